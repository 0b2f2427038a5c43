/*
 * Displays one YROLeistung record in a tabbed Swing panel and copies values between the record and
 * the widgets in both directions. The constructor fills the lookup combo boxes and builds the
 * property table, which has one combo-box editor per row. It then calls panActivated to fill the
 * property-bar and unit lists, and loadFields to copy the record into the widgets. storeFields
 * copies the widgets back into the record; post and most button handlers call storeFields, act on
 * the record or its sub-service list, then call loadFields again. The lookup combo boxes start
 * with an empty entry at index 0, so a combo index i maps to lookup row i - 1, and the flag
 * ignoreBoxChanges keeps cmbEigleisteActionPerformed from rebuilding the property table while code
 * sets selections.
 */
package fendatec.panels;

import fendatec.dbobjects.YDLEigwerte;
import fendatec.dbobjects.YLDLTeilleistungen;
import fendatec.dbobjects.YPDLEigdef;
import fendatec.dbobjects.YPRLMengeneinheiten;
import fendatec.dbobjects.YQLEigleisten;
import fendatec.dbobjects.YRLLeistarten;
import fendatec.dbobjects.YRLLeistkat;
import fendatec.dbobjects.YRLLeiststati;
import fendatec.dbobjects.YRLMwstarten;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.forms.DlgFirma;
import fendatec.forms.DlgLeistung;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgLeistungen;
import fendatec.swing.PanCommand;
import fendatec.swing.YJRowPanel;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import projektY.base.YException;
import projektY.database.YFieldValue;
import projektY.swing.ChooseListener;

/**
 * PanLeistung:
 * - Register Details/Eigenschaften/Kosten/Preis/Teilleistungen/Lager einer Leistung
 * - Hauptlieferant: Firma, welche die Leistung erbringt
 *
 */
public class PanLeistung extends YJRowPanel {
    /**
     * Record shown and edited by this panel; every load, store and button action reads or writes
     * it, and the constructor also hands it to the superclass.
     */
    private YROLeistung leistung;
    /**
     * Search dialog for sub-services. It is created on the first click of cmdTeilleistSuchen and
     * then reused, so its choose listener is registered only once.
     */
    private SDlgLeistungen sdlgLeistungen;
    private YRLLeistkat leistkat; // Leistungskategorien
    private YRLLeistarten leistart;  // Leistungsarten
    private YRLLeiststati leiststati;  // Leistungsstati
    private YPDLEigdef eigdef; // Eigenschaften zur Eigenschaftsleiste
    private JComboBox cmbLeisteig; // Auswahl der Eigenschaftswerte
    private YQLEigleisten eigleisten; //Eigenschaftsleisten
    private YPRLMengeneinheiten mengeneinheiten; // Auswahl der Mengeneinheiten
    private YRLMwstarten mwstarten; // Mehrwertsteuerarten
    /**
     * Parallel to the items of cmbMwstart: slot 0 holds 0 for the empty entry, and slot i holds
     * the mwstart_id of mwstarten row i - 1. For example, rows with ids 3 and 7 give {0, 3, 7},
     * and selecting combo index 2 stores id 7.
     */
    private int[] mwstartIds; // MwStartIds, die zur ComboBox kommen <-- mwstarten
    /**
     * tmEigenschaften is built in the constructor with four columns; tmTeilleistungen is the model
     * that initComponents installs in tblTeilleistungen, taken over by the constructor.
     */
    private DefaultTableModel tmEigenschaften, tmTeilleistungen;
    /**
     * Length of the per-row arrays below. Property-table row indexes are used directly as indexes
     * into them, so a property bar can fill at most 12 table rows.
     */
    private final int maxEigenschaften = 12;
    /**
     * Slot i holds the value list for property-table row i; its row r corresponds to entry r + 1
     * of the combo model cmLeisteig[i], because entry 0 is empty.
     */
    private YDLEigwerte eigwerte[]; // Eigenschaftswerte für die Combo-Boxen
    private DefaultComboBoxModel cmLeisteig[];
    private DefaultCellEditor ceWerte[]; // Combo-Boxen der Spalte "Bedeutung"
    /**
     * Read by the property table's isCellEditable: when true only the Bedeutung combo can be
     * edited, when false only the Wert text.
     */
    private boolean hasVorgaben[]; // true, wenn die Eigenschaft einen Vorgabewert hat, false --> Wert kann frei editiert werden
    /**
     * Table whose column 2 uses a separate combo editor per row, taken from ceWerte.
     */
    private JTableEigenschaften tblEigenschaften;
    /**
     * Only cmbEigleisteActionPerformed reads this flag. Code that sets combo selections raises it
     * first, because JComboBox fires action events for programmatic selections too.
     */
    private boolean ignoreBoxChanges; // verhindert Auswertung, solange Properties gesetzt werden

    /**
     * Erstellung mit Übergabe der Leistung, die dargestellt/bearbeitet wird.
     *
     * @param frame
     * @param leistung
     * @throws projektY.base.YException
     */
    public PanLeistung(Frame frame, YROLeistung leistung) throws YException {
        // session and frame, used throughout this class, are inherited fields, not declared here.
        super(frame, leistung);
        // Must run before anything else touches a widget, since every widget field stays null
        // until initComponents creates it.
        initComponents();
        this.leistung = leistung;

        // Mehrwertsteuerarten
        mwstarten = new YRLMwstarten(session);
        mwstarten.fetch();
        // One slot longer than the row count, to make room for the empty first entry.
        mwstartIds = new int[mwstarten.getRowCount() + 1];
        // Clears the items that initComponents put into the model, before the VAT texts are added.
        cmbMwstart.removeAllItems();
        mwstartIds[0] = 0;
        cmbMwstart.addItem("");
        for (int iRow = 0; iRow < mwstarten.getRowCount(); ++iRow) {
            mwstartIds[iRow + 1] = mwstarten.getAsInt(iRow, "mwstart_id");
            cmbMwstart.addItem(mwstarten.getAsString(iRow, "text"));
        }

        // Tabelle der Eigenschaften
        tmEigenschaften = new DefaultTableModel(
                new Object[][]{},
                new String[]{"Eigenschaft", "Wert", "Bedeutung", "Variabel"}) {
            // Declaring column 3 as Boolean makes the JTable render and edit it as a check box.
            Class[] types = new Class[]{String.class, String.class, String.class, Boolean.class};

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int iRow, int iCol) {
                // Editability is decided per cell at the moment of the edit. Wert and Bedeutung
                // depend on hasVorgaben for the row, and Variabel on whether cbChargen is ticked
                // right now, so ticking Chargen unlocks the column without a reload.
                switch (iCol) {
                case 1: // Wert
                    // A row with a value list is read-only here; its Wert is filled by
                    // cmbLeisteigActionPerformed when a Bedeutung is chosen.
                    return !hasVorgaben[iRow];
                case 2: // Bedeutung
                    return hasVorgaben[iRow];
                case 3: // Variabel
                    return cbChargen.isSelected();
                default:
                    return false;
                }
            }
        };
        // Swapping in JTableEigenschaften makes column 2 use the row's own combo editor from
        // ceWerte.
        tblEigenschaften = new JTableEigenschaften();
        tblEigenschaften.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblEigenschaften.setModel(tmEigenschaften);
        scrlEigenschaften.setViewportView(tblEigenschaften);

        // Combo-Boxen zu den Werten initialisieren
        cmbLeisteig = new JComboBox();
        cmbLeisteig.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbLeisteigActionPerformed(evt);
            }
        });
        eigwerte = new YDLEigwerte[maxEigenschaften];
        cmLeisteig = new DefaultComboBoxModel[maxEigenschaften];
        ceWerte = new DefaultCellEditor[maxEigenschaften];
        hasVorgaben = new boolean[maxEigenschaften];
        // Each possible table row gets its own value list, combo model and cell editor. Each
        // editor's combo uses the model in cmLeisteig[i], so refilling that model changes the
        // choices the editor offers; a choice in it is handled by cmbLeisteigActionPerformed.
        for (int i = 0; i < maxEigenschaften; ++i) {
            eigwerte[i] = new YDLEigwerte(session);
            cmLeisteig[i] = new DefaultComboBoxModel();
            // When editing stops, the DefaultCellEditor puts the chosen combo item, the Bedeutung
            // text, into column 2.
            ceWerte[i] = new DefaultCellEditor(new JComboBox(cmLeisteig[i]));
            ((JComboBox) ceWerte[i].getComponent()).addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    cmbLeisteigActionPerformed(evt);
                }
            });
        }
        // Raised while the three lookup combo boxes below are filled, and lowered after them.
        ignoreBoxChanges = true;
        

        // ComboBoxes der Leistungskategorien, -arten und -stati
        leistkat = new YRLLeistkat(session);
        // With text as the only display field, getDispString(iRow, 0) returns the text, and combo
        // index iRow + 1 shows lookup row iRow; storeFields relies on this when it calls
        // getObjId(index - 1).
        leistkat.setDispFields(new String [] {"text"});
        leistkat.fetch();
        cmbLeistkat.addItem(""); // erster Eintrag = 0
        for (int iRow = 0; iRow < leistkat.getRowCount(); ++iRow) {
            cmbLeistkat.addItem(leistkat.getDispString(iRow, 0));
        }
        // Starts on the empty entry; loadFields selects the record's category afterward.
        cmbLeistkat.setSelectedIndex(0);
        leistart = new YRLLeistarten(session);
        leistart.setDispFields(new String [] {"text"});
        leistart.fetch();
        cmbLeistart.addItem(""); // erster Eintrag = 0
        for (int iRow = 0; iRow < leistart.getRowCount(); ++iRow) {
            cmbLeistart.addItem(leistart.getDispString(iRow, 0));
        }
        cmbLeistart.setSelectedIndex(0);
        leiststati = new YRLLeiststati(session);
        leiststati.setDispFields(new String [] {"text"});
        leiststati.fetch();
        cmbLeiststat.addItem(""); // erster Eintrag = 0
        for (int iRow = 0; iRow < leiststati.getRowCount(); ++iRow) {
            cmbLeiststat.addItem(leiststati.getDispString(iRow, 0));
        }
        cmbLeiststat.setSelectedIndex(0);
        ignoreBoxChanges = false;

        // Eigenschaftsleisten
        eigleisten = new YQLEigleisten(session);
        eigdef = new YPDLEigdef(session);
        // Fetched for one bar at a time in cmbEigleisteActionPerformed. Column 0 is the text, and
        // rows whose text is null are skipped both when the table is filled and when it is stored.
        eigdef.setDispFields(new String [] {"text"});

        // Mengeneinheiten
        mengeneinheiten = new YPRLMengeneinheiten(session);
        // Ansicht der Teilleistungen
        leistung.getTeilleistungen().setDispFields(new String [] {"menge", "mengeneinheit", "bez", "text", "preis_ek", "kosten", "preis_vk", "preiseinheit", "richtpreis"});
        // The cast holds because initComponents installs an anonymous DefaultTableModel subclass
        // in tblTeilleistungen.
        tmTeilleistungen = (DefaultTableModel) tblTeilleistungen.getModel();

        // Must run before loadFields. It fills cmbEigleiste, which starts empty, and
        // setSelectedIndex(0) on an empty JComboBox throws IllegalArgumentException.
        panActivated();
        loadFields();

    }
    
    /**
     * Shows the stock fields only when the record qualifies as a stock item. Tab 4 is Lager. When
     * the record does not qualify, a selected Lager tab is first switched to tab 3, so the visible
     * tab is not the one being disabled, and both fields are emptied.
     */
    private void loadLager() throws YException {
        // Lagerdaten
        boolean isLager = leistung.isQualifiedAs(leistung.getLager());
        cbLager.setSelected(isLager);
        if (isLager) {
            tabLeistung.setEnabledAt(4, true);
            fldBestandMin.setText(leistung.getAsString("bestand_min"));
            fldBestand.setText(leistung.getAsString("bestand"));
        }
        else {
            if (tabLeistung.getSelectedIndex() == 4) {
                tabLeistung.setSelectedIndex(3);
            }
            tabLeistung.setEnabledAt(4, false);
            fldBestandMin.setText("");
            fldBestand.setText("");
        }
    }

    @Override
    public void loadFields() throws YException {
        // The finally block lowers ignoreBoxChanges even when a YException aborts loading
        // part-way.
        try {
            // Keeps the lookup selections below from starting property-table rebuilds.
            ignoreBoxChanges = true;

            // Grunddaten, Eigenschaftsleisten und Kosten/Preise
            fldBez.setText(leistung.getAsString("bez")); // EAN-Nummer
            fldBez2.setText(leistung.getAsString("bez2")); // Bestellnummer
            fldText.setText(leistung.getAsString("text")); // Kurztext

            // A null id selects the empty entry. Otherwise findIRow gives the lookup row, and its
            // display text is set as the selected item. The selection is made by text, so with two
            // entries of the same text the combo reports the first one as its index, and
            // storeFields then saves that entry's id.
            if (leistung.getFieldValue("leistkat_id").isNull()) {
                cmbLeistkat.setSelectedIndex(0);
            }
            else {
                int iRow = leistkat.findIRow(leistung.getAsString("leistkat_id"));
                cmbLeistkat.getModel().setSelectedItem(leistkat.getDispString(iRow, 0));
            }

            if (leistung.getFieldValue("leistart_id").isNull()) {
                cmbLeistart.setSelectedIndex(0);
            }
            else {
                int iRow = leistart.findIRow(leistung.getAsString("leistart_id"));
                cmbLeistart.getModel().setSelectedItem(leistart.getDispString(iRow, 0));
            }

            if (leistung.getFieldValue("leiststat_id").isNull()) {
                cmbLeiststat.setSelectedIndex(0);
            }
            else {
                int iRow = leiststati.findIRow(leistung.getAsString("leiststat_id"));
                cmbLeiststat.getModel().setSelectedItem(leiststati.getDispString(iRow, 0));
            }
            
            // Hauptlieferant
            if (leistung.getFieldValue("firma_id").isNull()) {
                lblHauptlieferant.setText("");
            }
            else {
                lblHauptlieferant.setText(leistung.getAsString("hauptlieferant"));
            }            

            // Beschreibung
            boolean basisleistung = leistung.getAsString("basisleistung").equals("true");
            cbBasisleistung.setSelected(basisleistung);
            // Tab 3 is Teilleistungen: a base service has no sub-services, the same rule
            // cbBasisleistungActionPerformed applies when the box is clicked.
            tabLeistung.setEnabledAt(3, !basisleistung); // Tab "Teilleistungen"
            cbChargen.setSelected(leistung.getAsString("chargen").equals("true"));
            txtBeschreibung.setText(leistung.getAsString("beschreibung"));
            txtBemerkungen.setText(leistung.getAsString("bemerkungen"));
            // Lowered before the bar is selected, on purpose: the selection below fires
            // cmbEigleisteActionPerformed. With the flag false it rebuilds the property table and,
            // because the bar matches the record's eleiste_id, loads the stored values.
            ignoreBoxChanges = false;

            // cmbEigleiste
            if (!leistung.getFieldValue("eleiste_id").isNull()) {
                // Searches the fetched bars by id; combo index is row + 1 for the empty entry. For
                // example, id 42 found at row 2 selects index 3. An id not in the list leaves the
                // previous selection.
                int eleisteId = Integer.parseInt(leistung.getAsString("eleiste_id"));
                int n = eigleisten.getRowCount();
                for (int i = 0; i < n; ++i) {
                    if (eigleisten.getObjIdAsInt(i) == eleisteId) {
                        cmbEigleiste.setSelectedIndex(i + 1);
                        break;
                    }
                }
            }
            else {
                // Selecting the empty entry also runs the handler, which empties the table and
                // calls clearEigenschaften on the record.
                cmbEigleiste.setSelectedIndex(0);
            }

            // PREISE/KOSTEN
            fldPreisEk.setText(leistung.getAsString("preis_ek"));
            fldKosten.setText(leistung.getAsString("kosten"));
            fldPreisVk.setText(leistung.getAsString("preis_vk"));
            fldPreiseinheit.setText(leistung.getAsString("preiseinheit"));
            // The unit is selected through the model, not the JComboBox, so even a unit text
            // missing from the fetched list becomes the selected item and storeFields writes it
            // back unchanged.
            if (leistung.getFieldValue("mengeneinheit").isNull()) {
                cmbMengeneh.setSelectedIndex(0);

            }
            else {
                ignoreBoxChanges = true;
                cmbMengeneh.getModel().setSelectedItem(leistung.getAsString("mengeneinheit"));
                ignoreBoxChanges = false;
            }

            //preisDatum
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            String PreisDatum = leistung.getAsString("preis_datum");
            Calendar calendar = Calendar.getInstance();
            String customDate = "" + calendar.get(Calendar.DATE) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR);
            Date date = null;
            if (PreisDatum == null || PreisDatum.equals("")) {
                PreisDatum = customDate;
            }
            // On a parse failure the error is logged, date stays null and the date chooser keeps
            // whatever it showed before.
            try {
                date = formatter.parse(PreisDatum);
            } catch (ParseException ex) {
                Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (date != null) {
                fldPreisDatum.setDate(date);
            }
            
            // Linear search through mwstartIds starting at slot 1, skipping the empty slot. An id
            // not in the list leaves the current selection as it was.
            if (!leistung.getFieldValue("mwstart_id").isNull()) {
                int mwstartId = leistung.getAsInt("mwstart_id");
                for (int i = 1; i <= mwstarten.getRowCount(); ++i) {
                    if (mwstartIds[i] == mwstartId) {
                        cmbMwstart.setSelectedIndex(i);
                        break;
                    }
                }
            }
            else {
                cmbMwstart.setSelectedIndex(0);
            }
            cbRichtpreis.setSelected(leistung.getAsString("richtpreis").equals("true"));

            // Runs after the price fields so that the stock tab's state matches the record's stock
            // qualification.
            loadLager();
            
            // Teilleistungen
            YLDLTeilleistungen teilleistungen = leistung.getTeilleistungen();
            int nRows = teilleistungen.getRowCount();
            tmTeilleistungen.setRowCount(nRows);
            for (int iRow = 0; iRow < nRows; ++iRow) {
                for (int iCol = 0; iCol < teilleistungen.getDispColCount(); ++iCol) {
                    if (tmTeilleistungen.getColumnClass(iCol).getName().equals("java.lang.Boolean")) {
                        YFieldValue dispValue = teilleistungen.getDispValue(iRow, iCol);
                        if (dispValue.isNull()) {
                            tmTeilleistungen.setValueAt(null, iRow, iCol);
                        }
                        else {
                            tmTeilleistungen.setValueAt(new Boolean(dispValue.toString()), iRow, iCol);
                        }
                    }
                    else {
                        tmTeilleistungen.setValueAt(teilleistungen.getDispString(iRow, iCol), iRow, iCol);
                    }
                }
            }
        } finally {
            ignoreBoxChanges = false;
        }
    }

    @Override
    public void storeFields() throws YException {
        // An open cell editor still holds the typed text; stopping it commits the text to the
        // model.
        TableCellEditor tableCellEditor = tblEigenschaften.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        tableCellEditor = tblTeilleistungen.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        // Grunddaten, Eigenschaftsleisten und Kosten/Preise
        leistung.setAsString("bez", fldBez.getText()); // EAN-Nummer
        leistung.setAsString("bez2", fldBez2.getText()); // Bestellnummer
        leistung.setAsString("text", fldText.getText()); // Kurztext

        // Index 0 stores an empty id; index i stores the id of lookup row i - 1. For example,
        // choosing the third text entry (index 3) stores the id of row 2.
        int iRow = cmbLeistkat.getSelectedIndex();
        if (iRow == 0) {
            leistung.setAsString("leistkat_id", "");
        }
        else {
            leistung.setAsString("leistkat_id", leistkat.getObjId(iRow - 1));
        }

        iRow = cmbLeistart.getSelectedIndex();
        if (iRow == 0) {
            leistung.setAsString("leistart_id", "");
        }
        else {
            leistung.setAsString("leistart_id", leistart.getObjId(iRow - 1));
        }

        iRow = cmbLeiststat.getSelectedIndex();
        if (iRow == 0) {
            leistung.setAsString("leiststat_id", "");
        }
        else {
            leistung.setAsString("leiststat_id", leiststati.getObjId(iRow - 1));
        }

        // Beschreibung
        leistung.setAsString("basisleistung", cbBasisleistung.isSelected() ? "true" : "false");
        leistung.setAsString("chargen", cbChargen.isSelected() ? "true" : "false");
        leistung.setAsString("beschreibung", txtBeschreibung.getText());
        leistung.setAsString("bemerkungen", txtBemerkungen.getText());

        // Eigenschaftsleiste
        int iCmbEigleiste = cmbEigleiste.getSelectedIndex();
        // Also catches index -1 (no selection), which likewise leaves the record without a
        // property bar.
        if (iCmbEigleiste <= 0) { // 0 = leerer erster Eintrag
            leistung.getFieldValue("eleiste_id").modifyToNull();
        }
        else {
            leistung.setAsString("eleiste_id", eigleisten.getObjId(iCmbEigleiste - 1));
            // Uebertragen der Eigenschaften
            int nRows = eigdef.getRowCount();
            // Two counters are needed because definitions with a null text have no table row. For
            // definitions [A, null, B], table rows 0 and 1 map to definition rows 0 and 2. Each
            // kept definition writes Wert (column 1) to the field named by spalte, and Variabel
            // (column 3) as "true" or "false" to "cm" + spalte. eigdef must therefore still hold
            // the definitions of the selected bar.
            for (int iRowTm = 0, iRowEigdef = 0; iRowEigdef < nRows; ++iRowEigdef) {
                if (eigdef.getDispValue(iRowEigdef, 0).isNull()) {
                    continue;
                }
                String spalte = eigdef.getAsString(iRowEigdef, "spalte");
                leistung.setAsString(spalte, tmEigenschaften.getValueAt(iRowTm, 1).toString());
                leistung.setAsString("cm" + spalte, tmEigenschaften.getValueAt(iRowTm, 3).toString());
                ++iRowTm;
            }
        }


        // Kosten-Daten mit Preis-Datum
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // If the chooser is empty, the record keeps its previous date text; otherwise the date is
        // written as dd.MM.yyyy.
        String PreisDatum = fldPreisDatum.getDate() == null ? leistung.getAsString("preis_datum") : dateFormat.format(fldPreisDatum.getDate());
        leistung.setAsString("preis_ek", fldPreisEk.getText());
        leistung.setAsString("kosten", fldKosten.getText());
        leistung.setAsString("preis_vk", fldPreisVk.getText());
        leistung.setAsString("preiseinheit", fldPreiseinheit.getText());
        // The empty entry writes "" as the unit; a unit text absent from the list is written back
        // as it was loaded.
        leistung.setAsString("mengeneinheit", cmbMengeneh.getSelectedItem().toString());
        leistung.setAsString("preis_datum", PreisDatum);

        // Index 0 clears the VAT type; index i stores the id held in slot i, as built by the
        // constructor.
        int iSelected = cmbMwstart.getSelectedIndex();
        if (iSelected == 0) {
            leistung.setAsString("mwstart_id", "");
        }
        else {
            leistung.setAsString("mwstart_id", String.valueOf(mwstartIds[iSelected]));
        }
        leistung.setAsString("richtpreis", cbRichtpreis.isSelected() ? "true" : "false");

        // Bestand
        leistung.setAsString("bestand_min", fldBestandMin.getText());
        leistung.setAsString("bestand", fldBestand.getText());

        // Teilleistungen
        YLDLTeilleistungen teilleistungen = leistung.getTeilleistungen();
        int nRows = tmTeilleistungen.getRowCount();
        for (iRow = 0; iRow < nRows; ++iRow) {
            for (int iCol = 0; iCol < teilleistungen.getDispColCount(); ++iCol) {
                Object value = tmTeilleistungen.getValueAt(iRow, iCol);
                teilleistungen.setDispString(iRow, iCol, value == null ? "" : value.toString());
            }
        }
     }

    @Override
    public void post() throws YException{
        // After the inherited post, the widgets are reloaded so they show the record as it stands
        // after posting.
        super.post();
        loadFields();
    }

    /**
     * Aufgerufen, wenn das Register aktiviert wird.
     * 1. Aktualisiert die Combo-Boxen der Eigenschaftsleisten und der Mengeneinheiten.
     */
    @Override
    public void panActivated() {
        // Refills the property-bar and unit lists from the database while keeping the user's
        // choices. The bar is remembered by id and the unit by text, because list positions can
        // shift after a refetch. ignoreBoxChanges stays raised throughout, so the refill does not
        // clear or rebuild the property table.
        try {
            int iRow;
            ignoreBoxChanges = true;

            // cmbEigleiste
            // gewählte Leiste sichern
            int iCmbEigleiste = cmbEigleiste.getSelectedIndex();
            int eleisteId;
            if (iCmbEigleiste <= 0) {
                eleisteId = 0; // Leer
            }
            else {
                // Index i maps to bar row i - 1, read before the refetch replaces the rows.
                eleisteId = Integer.parseInt(eigleisten.getObjId(iCmbEigleiste - 1));
            }
            eigleisten.fetch();
            int nRows = eigleisten.getRowCount();
            cmbEigleiste.removeAllItems();
            cmbEigleiste.addItem("");
            for (iRow = 0; iRow < nRows; ++iRow) {
                // Adds the field-value object itself, not a String; the combo displays its
                // toString text.
                cmbEigleiste.addItem(eigleisten.getFieldValue(iRow, "text"));
            }
            // The remembered id is searched in the new rows. For example, bar 17 at row 1 before
            // and row 2 after, because another bar was added ahead of it, is reselected at index
            // 3. If it is gone, the combo stays on the empty entry, which DefaultComboBoxModel
            // selects when the first item is added.
            if (eleisteId > 0) {
                int n = eigleisten.getRowCount();
                for (int i = 0; i < n; ++i) {
                    if (eigleisten.getObjIdAsInt(i) == eleisteId) {
                        cmbEigleiste.setSelectedIndex(i + 1);
                        break;
                    }
                }
            }
            // cmbmengeneinheiten
            String mengeneinheit;
            // gewählte Einheit sichern
            mengeneinheit = cmbMengeneh.getSelectedItem().toString() ;
            mengeneinheiten.fetch();
            nRows = mengeneinheiten.getRowCount();
            cmbMengeneh.removeAllItems();
            cmbMengeneh.addItem("");
            for (iRow = 0; iRow < nRows; ++iRow) {
                cmbMengeneh.addItem(mengeneinheiten.getFieldValue(iRow, "mengeneinheit"));
            }
            // Set through the model, so the remembered unit stays selected even if the refetched
            // list no longer contains it.
            cmbMengeneh.getModel().setSelectedItem(mengeneinheit);

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            // An AssertionError is shown by its top stack frame only, not by its message.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        } finally {
            ignoreBoxChanges = false;
        }
    }

    /**
     * Selektion einer neuen Eigenschaft der Eigenschaftsleiste aus
     * der ComboBox: Der Wert wird in der Tabelle (Spalte 1) aktualisiert.
     * Handler für cmbLeisteig und die Combo-Boxen der Zeilen (ceWerte).
     * @param evt
     */
    private void cmbLeisteigActionPerformed(java.awt.event.ActionEvent evt) {
        // Translates a Bedeutung chosen in a row's combo into that row's value code. The combo's
        // index k (k > 0) picks row k - 1 of the row's value list, and its wert field is written
        // into column 1. Index 0, the empty entry, clears the value. For example, entry 2 writes
        // the wert of list row 1.
        try {
            int iSelected = ((JComboBox) evt.getSource()).getSelectedIndex();
            // The row being edited; -1 while the editor is only being prepared for a cell.
            int iRow = tblEigenschaften.getEditingRow();
            // With no selection in the combo or no row being edited there is nothing to update.
            if (iSelected < 0 || iRow < 0) {
                return;
            }
            String wert;
            // A row without a value list only empties its Bedeutung, and its Wert is left as it
            // was.
            if (eigwerte[iRow].getRowCount() == 0) {
                tmEigenschaften.setValueAt("", iRow, 2);
                return;
            }
            if (iSelected == 0) { // erster Eintrag == Leer
                wert = "";
            }
            else {
                wert = eigwerte[iRow].getAsString(iSelected - 1, "wert");
            }
            tmEigenschaften.setValueAt(wert, iRow, 1);

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    } // cmbLeisteigActionPerformed

    /**
     * Callback aus SDlgLeistungen.
     * @param leistId
     */
    private void leistungChosen(int leistId) {
        // Stores first so table and field edits are not overwritten by the loadFields that
        // follows. The chosen service id is then handed to qualify on the sub-service list, and
        // the reload shows the result.
        try {
            storeFields(); // Änderungen nicht verlieren!
            leistung.getTeilleistungen().qualify(leistId);
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }

    } // leistungChosen
    

    /**
     * CellEditor für die Spalte "Bedeutung" der Eigenschaften-Tabelle.
     */
    private class JTableEigenschaften extends JTable {
        public JTableEigenschaften () {
            super();
        }
        @Override
        public TableCellEditor getCellEditor(int iRow, int iCol) {
            if (iCol != 2) {
                return super.getCellEditor(iRow, iCol);
            }
            return ceWerte[iRow];

        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates every widget first and lays them out afterward; all other methods assume these
        // fields are non-null.
        lblBezeichnung = new JLabel();
        lblBezeichnung2 = new JLabel();
        lblKurztext = new JLabel();
        fldBez = new JTextField();
        fldBez2 = new JTextField();
        fldText = new JTextField();
        tabLeistung = new JTabbedPane();
        panDetails = new JPanel();
        lblKategorie = new JLabel();
        lblArt = new JLabel();
        lblStatus = new JLabel();
        cmbLeistkat = new JComboBox<String>();
        cmbLeistart = new JComboBox<String>();
        cmbLeiststat = new JComboBox<String>();
        lblHauptlieferant = new JLabel();
        lblHauptliferantTitel = new JLabel();
        spltLangtexte = new JSplitPane();
        scrlBeschreibung = new JScrollPane();
        txtBeschreibung = new JTextArea();
        scrlBemerkungen = new JScrollPane();
        txtBemerkungen = new JTextArea();
        jPanel1 = new JPanel();
        cbBasisleistung = new JCheckBox();
        cbChargen = new JCheckBox();
        cbLager = new JCheckBox();
        jPanel2 = new JPanel();
        cmdHauptlieferantSuchen = new JButton();
        cmdHauptlieferantBearbeiten = new JButton();
        cmdKeinHauptlieferant = new JButton();
        panEigenschaften = new JPanel();
        jLabel7 = new JLabel();
        cmbEigleiste = new JComboBox<String>();
        scrlEigenschaften = new JScrollPane();
        panKosten = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        cbRichtpreis = new JCheckBox();
        fldPreisEk = new JTextField();
        fldKosten = new JTextField();
        fldPreisVk = new JTextField();
        fldPreiseinheit = new JTextField();
        cmbMwstart = new JComboBox<String>();
        jLabel17 = new JLabel();
        cmbMengeneh = new JComboBox<String>();
        fldPreisDatum = new JDateChooser();
        panTeilleistungen = new JPanel();
        scrlTeilleistungen = new JScrollPane();
        tblTeilleistungen = new JTable();
        jToolBar2 = new JToolBar();
        cmdTeilleistSuchen = new JButton();
        cmdTeilleistAktualisieren = new JButton();
        cmdTeilleistBearbeiten = new JButton();
        cmdTeilleistLoeschen = new JButton();
        cmdKalkulieren = new JButton();
        panLager = new JPanel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        fldBestand = new JTextField();
        fldBestandMin = new JTextField();

        // The panel uses three label/field rows at gridy 0 to 2, with the tab pane at gridy 3
        // spanning both columns.
        setLayout(new GridBagLayout());

        lblBezeichnung.setFont(new Font("Dialog", 0, 12));
        lblBezeichnung.setText("EAN-Nummer:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        add(lblBezeichnung, gridBagConstraints);

        lblBezeichnung2.setFont(new Font("Dialog", 0, 12));
        lblBezeichnung2.setText("Bestellnummer:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 2, 5);
        add(lblBezeichnung2, gridBagConstraints);

        lblKurztext.setFont(new Font("Dialog", 0, 12));
        lblKurztext.setText("Kurztext:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 2, 5);
        add(lblKurztext, gridBagConstraints);

        // The fixed 40-pixel sizes are small; with HORIZONTAL fill, the text fields take the width
        // of their grid column instead.
        fldBez.setMaximumSize(new Dimension(40, 23));
        fldBez.setMinimumSize(new Dimension(40, 23));
        fldBez.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 0, 2, 5);
        add(fldBez, gridBagConstraints);

        fldBez2.setMaximumSize(new Dimension(40, 23));
        fldBez2.setMinimumSize(new Dimension(40, 23));
        fldBez2.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 2, 5);
        add(fldBez2, gridBagConstraints);

        fldText.setMaximumSize(new Dimension(40, 23));
        fldText.setMinimumSize(new Dimension(40, 23));
        fldText.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 2, 5);
        add(fldText, gridBagConstraints);

        // Tab indexes follow the addTab order below: 0 Details, 1 Eigenschaften, 2 Kosten/Preis, 3
        // Teilleistungen, 4 Lager, the numbers used by loadLager, loadFields and
        // cbBasisleistungActionPerformed.
        tabLeistung.setFont(new Font("Dialog", 0, 12));
        panDetails.setLayout(new GridBagLayout());

        lblKategorie.setFont(new Font("Dialog", 0, 12));
        lblKategorie.setText("Kategorie (org.)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 2, 5);
        panDetails.add(lblKategorie, gridBagConstraints);

        lblArt.setFont(new Font("Dialog", 0, 12));
        lblArt.setText("Art (fachlich)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 2, 5);
        panDetails.add(lblArt, gridBagConstraints);

        lblStatus.setFont(new Font("Dialog", 0, 12));
        lblStatus.setText("Status (strategisch)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 2, 5);
        panDetails.add(lblStatus, gridBagConstraints);

        cmbLeistkat.setFont(new Font("Dialog", 0, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 0, 2, 5);
        panDetails.add(cmbLeistkat, gridBagConstraints);

        cmbLeistart.setFont(new Font("Dialog", 0, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 2, 5);
        panDetails.add(cmbLeistart, gridBagConstraints);

        cmbLeiststat.setFont(new Font("Dialog", 0, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 2, 5);
        panDetails.add(cmbLeiststat, gridBagConstraints);

        lblHauptlieferant.setFont(new Font("Dialog", 0, 12));
        lblHauptlieferant.setText("<hauptlieferant>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panDetails.add(lblHauptlieferant, gridBagConstraints);

        lblHauptliferantTitel.setFont(new Font("Dialog", 0, 12));
        lblHauptliferantTitel.setText("Lieferant/Hersteller:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panDetails.add(lblHauptliferantTitel, gridBagConstraints);

        spltLangtexte.setBorder(null);
        spltLangtexte.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.5 splits extra height equally between description and remarks.
        spltLangtexte.setResizeWeight(0.5);
        spltLangtexte.setFont(new Font("Dialog", 0, 12));
        spltLangtexte.setOneTouchExpandable(true);

        scrlBeschreibung.setBorder(BorderFactory.createTitledBorder("Beschreibung"));

        txtBeschreibung.setColumns(20);
        txtBeschreibung.setLineWrap(true);
        txtBeschreibung.setRows(5);
        txtBeschreibung.setWrapStyleWord(true);
        scrlBeschreibung.setViewportView(txtBeschreibung);

        spltLangtexte.setLeftComponent(scrlBeschreibung);

        scrlBemerkungen.setBorder(BorderFactory.createTitledBorder("Bemerkungen (intern)"));

        txtBemerkungen.setColumns(20);
        txtBemerkungen.setLineWrap(true);
        txtBemerkungen.setRows(5);
        txtBemerkungen.setWrapStyleWord(true);
        scrlBemerkungen.setViewportView(txtBemerkungen);

        spltLangtexte.setRightComponent(scrlBemerkungen);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        // Weights of 1.0 give the split pane all spare space in the Details tab.
        panDetails.add(spltLangtexte, gridBagConstraints);

        cbBasisleistung.setFont(new Font("Dialog", 0, 12));
        cbBasisleistung.setText("Basisleistung");
        cbBasisleistung.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbBasisleistung.setMargin(new Insets(0, 0, 0, 0));
        // Clicking the box only enables or disables the Teilleistungen tab; the flag reaches the
        // record in storeFields.
        cbBasisleistung.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbBasisleistungActionPerformed(evt);
            }
        });
        jPanel1.add(cbBasisleistung);

        cbChargen.setFont(new Font("Dialog", 0, 12));
        cbChargen.setText("Chargen");
        cbChargen.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbChargen.setMargin(new Insets(0, 0, 0, 0));
        jPanel1.add(cbChargen);

        cbLager.setFont(new Font("Dialog", 0, 12));
        cbLager.setText("Lagerhaltung");
        cbLager.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Unlike the other check boxes, this one changes the record at once, through
        // cbLagerActionPerformed, rather than in storeFields.
        cbLager.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbLagerActionPerformed(evt);
            }
        });
        jPanel1.add(cbLager);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panDetails.add(jPanel1, gridBagConstraints);

        // Icons are loaded from the classpath, so the image files must be packaged under
        // /fendatec/pictures.
        cmdHauptlieferantSuchen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdHauptlieferantSuchen.setToolTipText("Firma suchen ...");
        cmdHauptlieferantSuchen.setFocusable(false);
        cmdHauptlieferantSuchen.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdHauptlieferantSuchen.setMargin(new Insets(2, 4, 2, 4));
        cmdHauptlieferantSuchen.setMaximumSize(new Dimension(28, 28));
        cmdHauptlieferantSuchen.setMinimumSize(new Dimension(28, 28));
        cmdHauptlieferantSuchen.setPreferredSize(new Dimension(28, 28));
        cmdHauptlieferantSuchen.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdHauptlieferantSuchen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdHauptlieferantSuchenActionPerformed(evt);
            }
        });
        jPanel2.add(cmdHauptlieferantSuchen);

        cmdHauptlieferantBearbeiten.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdHauptlieferantBearbeiten.setToolTipText("Firma bearbeiten/anlegen ...");
        cmdHauptlieferantBearbeiten.setFocusable(false);
        cmdHauptlieferantBearbeiten.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdHauptlieferantBearbeiten.setMargin(new Insets(2, 4, 2, 4));
        cmdHauptlieferantBearbeiten.setMaximumSize(new Dimension(28, 28));
        cmdHauptlieferantBearbeiten.setMinimumSize(new Dimension(28, 28));
        cmdHauptlieferantBearbeiten.setPreferredSize(new Dimension(28, 28));
        cmdHauptlieferantBearbeiten.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdHauptlieferantBearbeiten.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdHauptlieferantBearbeitenActionPerformed(evt);
            }
        });
        jPanel2.add(cmdHauptlieferantBearbeiten);

        cmdKeinHauptlieferant.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdKeinHauptlieferant.setToolTipText("Kein Hauptlieferant");
        cmdKeinHauptlieferant.setFocusable(false);
        cmdKeinHauptlieferant.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdKeinHauptlieferant.setMargin(new Insets(2, 4, 2, 4));
        cmdKeinHauptlieferant.setMaximumSize(new Dimension(28, 28));
        cmdKeinHauptlieferant.setMinimumSize(new Dimension(28, 28));
        cmdKeinHauptlieferant.setPreferredSize(new Dimension(28, 28));
        cmdKeinHauptlieferant.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdKeinHauptlieferant.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdKeinHauptlieferantActionPerformed(evt);
            }
        });
        jPanel2.add(cmdKeinHauptlieferant);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        panDetails.add(jPanel2, gridBagConstraints);

        tabLeistung.addTab("Details", panDetails);
        
        jLabel7.setFont(new Font("Dialog", 0, 12));
        jLabel7.setText("Eigenschaftsleiste");

        cmbEigleiste.setFont(new Font("Dialog", 0, 12));
        // Runs for programmatic selections as well as user clicks; ignoreBoxChanges decides
        // whether the handler acts.
        cmbEigleiste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbEigleisteActionPerformed(evt);
            }
        });

        GroupLayout panEigenschaftenLayout = new GroupLayout(panEigenschaften);
        panEigenschaften.setLayout(panEigenschaftenLayout);
        // GroupLayout here comes from org.jdesktop.layout; the property table grows with the tab,
        // and the bar combo grows beside its label.
        panEigenschaftenLayout.setHorizontalGroup(
            panEigenschaftenLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panEigenschaftenLayout.createSequentialGroup()
                .addContainerGap()
                .add(panEigenschaftenLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(1, scrlEigenschaften, GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
                    .add(panEigenschaftenLayout.createSequentialGroup()
                        .add(jLabel7)
                        .add(36, 36, 36)
                        .add(cmbEigleiste, 0, 391, Short.MAX_VALUE)))
                .addContainerGap())
        );
        panEigenschaftenLayout.setVerticalGroup(
            panEigenschaftenLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panEigenschaftenLayout.createSequentialGroup()
                .addContainerGap()
                .add(panEigenschaftenLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(cmbEigleiste, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlEigenschaften, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabLeistung.addTab("Eigenschaften", panEigenschaften);

        jLabel8.setFont(new Font("Dialog", 0, 12));
        jLabel8.setText("Kosten:");

        jLabel9.setFont(new Font("Dialog", 0, 12));
        jLabel9.setText("Einkaufspreis (netto):");

        jLabel10.setFont(new Font("Dialog", 0, 12));
        jLabel10.setText("Verkaufspreis (netto):");

        jLabel11.setFont(new Font("Dialog", 0, 12));
        jLabel11.setText("Preiseinheit:");

        jLabel12.setFont(new Font("Dialog", 0, 12));
        jLabel12.setText("Mengeneinheit:");

        jLabel13.setFont(new Font("Dialog", 0, 12));
        jLabel13.setText("Preisdatum:");

        cbRichtpreis.setFont(new Font("Dialog", 0, 12));
        cbRichtpreis.setText("Richtpreis");
        cbRichtpreis.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbRichtpreis.setMargin(new Insets(0, 0, 0, 0));

        fldPreisEk.setMaximumSize(new Dimension(140, 23));
        fldPreisEk.setMinimumSize(new Dimension(140, 23));
        fldPreisEk.setPreferredSize(new Dimension(140, 23));

        fldKosten.setMaximumSize(new Dimension(140, 23));
        fldKosten.setMinimumSize(new Dimension(140, 23));
        fldKosten.setPreferredSize(new Dimension(140, 23));

        fldPreisVk.setMaximumSize(new Dimension(140, 23));
        fldPreisVk.setMinimumSize(new Dimension(140, 23));
        fldPreisVk.setPreferredSize(new Dimension(140, 23));

        cmbMwstart.setFont(new Font("Dialog", 0, 12));
        // These initial items are removed by the constructor before the VAT texts are added.
        cmbMwstart.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbMwstart.setMaximumSize(new Dimension(140, 23));
        cmbMwstart.setMinimumSize(new Dimension(140, 23));
        cmbMwstart.setPreferredSize(new Dimension(140, 23));

        jLabel17.setFont(new Font("Dialog", 0, 12));
        jLabel17.setText("Mehrwertst.:");

        cmbMengeneh.setFont(new Font("Dialog", 0, 12));
        // These initial items stay until the first panActivated call replaces them with the
        // fetched units.
        cmbMengeneh.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbMengeneh.setMaximumSize(new Dimension(140, 23));
        cmbMengeneh.setMinimumSize(new Dimension(140, 23));
        cmbMengeneh.setPreferredSize(new Dimension(140, 23));

        fldPreisDatum.setMaximumSize(new Dimension(140, 23));
        fldPreisDatum.setMinimumSize(new Dimension(140, 23));
        fldPreisDatum.setPreferredSize(new Dimension(140, 23));

        GroupLayout panKostenLayout = new GroupLayout(panKosten);
        panKosten.setLayout(panKostenLayout);
        // The labels form one column and the fields another. The field group is created with
        // resizable false, so its members share one width.
        panKostenLayout.setHorizontalGroup(
            panKostenLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panKostenLayout.createSequentialGroup()
                .addContainerGap()
                .add(panKostenLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panKostenLayout.createSequentialGroup()
                        .add(panKostenLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel12)
                            .add(jLabel11)
                            .add(jLabel10)
                            .add(jLabel13)
                            .add(jLabel17))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(panKostenLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(cmbMengeneh, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(cmbMwstart, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(cbRichtpreis, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(fldPreiseinheit, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .add(fldPreisEk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(fldKosten, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(fldPreisVk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(fldPreisDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(jLabel8)
                    .add(jLabel9))
                .addContainerGap(264, Short.MAX_VALUE))
        );
        panKostenLayout.setVerticalGroup(
            panKostenLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panKostenLayout.createSequentialGroup()
                .addContainerGap()
                .add(panKostenLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(fldPreisEk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panKostenLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(fldKosten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panKostenLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(fldPreisVk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panKostenLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(fldPreiseinheit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panKostenLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(cmbMengeneh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panKostenLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel13)
                    .add(fldPreisDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panKostenLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cmbMwstart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbRichtpreis)
                .addContainerGap(157, Short.MAX_VALUE))
        );

        tabLeistung.addTab("Kosten/Preis", panKosten);

        panTeilleistungen.setLayout(new GridBagLayout());

        // Starts with four empty rows; loadFields sets the row count from the record. Column 8 is
        // Boolean, so Richtpreis shows as a check box. Mengeneh. and Kosten ges. are read-only.
        tblTeilleistungen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Menge", "Mengeneh.", "EAN-Nummer", "Kurztext", "EKPreis pPE", "Kosten pPE", "VKPreis pPE", "PreisEh.", "Richtpreis", "Kosten ges."
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                true, false, true, true, true, true, true, true, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlTeilleistungen.setViewportView(tblTeilleistungen);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panTeilleistungen.add(scrlTeilleistungen, gridBagConstraints);

        // A fixed, non-floating toolbar holds the five sub-service buttons above the table.
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setMargin(new Insets(5, 5, 5, 0));
        jToolBar2.setOpaque(false);

        cmdTeilleistSuchen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdTeilleistSuchen.setToolTipText("Teilleistung hinzufügen ...");
        cmdTeilleistSuchen.setFocusable(false);
        cmdTeilleistSuchen.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdTeilleistSuchen.setMargin(new Insets(2, 4, 2, 4));
        cmdTeilleistSuchen.setMaximumSize(new Dimension(28, 28));
        cmdTeilleistSuchen.setMinimumSize(new Dimension(28, 28));
        cmdTeilleistSuchen.setPreferredSize(new Dimension(28, 28));
        cmdTeilleistSuchen.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdTeilleistSuchen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTeilleistSuchenActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdTeilleistSuchen);

        cmdTeilleistAktualisieren.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/reload.png"))); // NOI18N
        cmdTeilleistAktualisieren.setToolTipText("Teilleistungen aktualisieren");
        cmdTeilleistAktualisieren.setFocusable(false);
        cmdTeilleistAktualisieren.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdTeilleistAktualisieren.setMargin(new Insets(2, 4, 2, 4));
        cmdTeilleistAktualisieren.setMaximumSize(new Dimension(28, 28));
        cmdTeilleistAktualisieren.setMinimumSize(new Dimension(28, 28));
        cmdTeilleistAktualisieren.setPreferredSize(new Dimension(28, 28));
        cmdTeilleistAktualisieren.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdTeilleistAktualisieren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTeilleistAktualisierenActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdTeilleistAktualisieren);

        cmdTeilleistBearbeiten.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdTeilleistBearbeiten.setToolTipText("Ausgewählte Teilleistung bearbeiten ...");
        cmdTeilleistBearbeiten.setFocusable(false);
        cmdTeilleistBearbeiten.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdTeilleistBearbeiten.setMargin(new Insets(2, 4, 2, 4));
        cmdTeilleistBearbeiten.setMaximumSize(new Dimension(28, 28));
        cmdTeilleistBearbeiten.setMinimumSize(new Dimension(28, 28));
        cmdTeilleistBearbeiten.setPreferredSize(new Dimension(28, 28));
        cmdTeilleistBearbeiten.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdTeilleistBearbeiten.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTeilleistBearbeitenActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdTeilleistBearbeiten);

        cmdTeilleistLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdTeilleistLoeschen.setToolTipText("Teilleistung löschen");
        cmdTeilleistLoeschen.setFocusable(false);
        cmdTeilleistLoeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdTeilleistLoeschen.setMargin(new Insets(2, 4, 2, 4));
        cmdTeilleistLoeschen.setMaximumSize(new Dimension(28, 28));
        cmdTeilleistLoeschen.setMinimumSize(new Dimension(28, 28));
        cmdTeilleistLoeschen.setPreferredSize(new Dimension(28, 28));
        cmdTeilleistLoeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdTeilleistLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTeilleistLoeschenActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdTeilleistLoeschen);

        cmdKalkulieren.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/calculator.png"))); // NOI18N
        cmdKalkulieren.setToolTipText("Kosten für die gesamte Leistung berechnen");
        cmdKalkulieren.setFocusable(false);
        cmdKalkulieren.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdKalkulieren.setMargin(new Insets(2, 4, 2, 4));
        cmdKalkulieren.setMaximumSize(new Dimension(28, 28));
        cmdKalkulieren.setMinimumSize(new Dimension(28, 28));
        cmdKalkulieren.setPreferredSize(new Dimension(28, 28));
        cmdKalkulieren.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdKalkulieren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdKalkulierenActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdKalkulieren);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panTeilleistungen.add(jToolBar2, gridBagConstraints);

        tabLeistung.addTab("Teilleistungen", panTeilleistungen);

        panLager.setEnabled(false);
        // AbsoluteLayout places the stock labels and fields at fixed pixel positions.
        panLager.setLayout(new AbsoluteLayout());

        jLabel14.setFont(new Font("Dialog", 0, 12));
        jLabel14.setText("Mindestbestand:");
        panLager.add(jLabel14, new AbsoluteConstraints(20, 10, -1, -1));

        jLabel15.setFont(new Font("Dialog", 0, 12));
        jLabel15.setText("Aktueller Bestand:");
        panLager.add(jLabel15, new AbsoluteConstraints(20, 40, -1, -1));
        panLager.add(fldBestand, new AbsoluteConstraints(150, 40, 116, -1));
        panLager.add(fldBestandMin, new AbsoluteConstraints(150, 10, 116, -1));

        tabLeistung.addTab("Lager", panLager);

        // The tab pane takes all spare space of the panel below the three header rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(tabLeistung, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * Mirrors the rule in loadFields: a base service has its Teilleistungen tab (index 3)
     * disabled.
     */
    private void cbBasisleistungActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbBasisleistungActionPerformed
        if (cbBasisleistung.isSelected()) {
            tabLeistung.setEnabledAt(3, false);
        }
        else {
            tabLeistung.setEnabledAt(3, true);
        }
}//GEN-LAST:event_cbBasisleistungActionPerformed

    /**
     * Empties every cell of the selected row, null for the Boolean column and "" elsewhere, but
     * keeps the row. The table's row count therefore still matches the record, and storeFields
     * writes the empty strings into that record row. Nothing happens without a selection.
     */
    private void cmdTeilleistLoeschenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdTeilleistLoeschenActionPerformed
        int iRow = tblTeilleistungen.getSelectedRow();
        if (iRow < 0) {
            return;
        }
        for (int iCol = 0; iCol < tmTeilleistungen.getColumnCount(); ++iCol) {
            if (tmTeilleistungen.getColumnClass(iCol).getName().equals("java.lang.Boolean")) {
                tmTeilleistungen.setValueAt(null, iRow, iCol);
            }
            else {
                tmTeilleistungen.setValueAt("", iRow, iCol);
            }
        }
    }//GEN-LAST:event_cmdTeilleistLoeschenActionPerformed

    /**
     * Stores, re-reads the sub-services from the database and reloads, so edits made in the other
     * fields survive the refresh.
     */
    private void cmdTeilleistAktualisierenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdTeilleistAktualisierenActionPerformed
        try {
            storeFields(); // Änderungen nicht verlieren!
            leistung.getTeilleistungen().requery(); // Teilleistungen neu einlesen
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdTeilleistAktualisierenActionPerformed

    /**
     * The cost calculation runs on the record after storeFields, so it uses the values currently
     * typed in, and loadFields then shows the results.
     */
    private void cmdKalkulierenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdKalkulierenActionPerformed
        try {
            storeFields(); // Änderungen nicht verlieren!
            leistung.calcKosten();
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdKalkulierenActionPerformed

    /**
     * Opens the selected sub-service in its own dialog, with the edits typed into the table
     * applied. Its leist2_id is read first. storeFields then writes the table into the record's
     * display values, and columns 1 onward are copied into the freshly fetched sub-service by
     * column name. After the dialog, requery(iRow) refreshes only that row and loadFields redraws
     * the table.
     */
    private void cmdTeilleistBearbeitenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdTeilleistBearbeitenActionPerformed
        try {
            int iRow = tblTeilleistungen.getSelectedRow();
            if (iRow < 0) {
                return;
            }
            YLDLTeilleistungen teilLeistungen = leistung.getTeilleistungen();
            int leist2Id = teilLeistungen.getAsInt(iRow, "leist2_id");

            YROLeistung teilLeistung = new YROLeistung(session);
            teilLeistung.fetch(leist2Id);

            // weiterreichen aller veränderten Teilleistungsfelder
            storeFields();
            int nCols = leistung.getTeilleistungen().getDispColCount();
            for (int iCol = 1; iCol < nCols; ++iCol) { // erste Spalte (Menge) nicht
                YFieldValue fieldValue = teilLeistungen.getDispValue(iRow, iCol);
                teilLeistung.setAsString(fieldValue.getColumnDefinition().getName(), fieldValue.getValue());
            }
            DlgLeistung dlgLeistung = new DlgLeistung(frame, teilLeistung, PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            dlgLeistung.setVisible(true);
            teilLeistungen.requery(iRow); // Anzeige der Teilleistung aktualisieren
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdTeilleistBearbeitenActionPerformed

    /**
     * Reuses the search dialog across clicks; each choice made in it reaches leistungChosen
     * through the listener.
     */
    private void cmdTeilleistSuchenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdTeilleistSuchenActionPerformed
        try {
            if (sdlgLeistungen == null) {
                sdlgLeistungen = new SDlgLeistungen(frame, session, false);
                sdlgLeistungen.addChooseListener(new ChooseListener() {
                    @Override
                    public void objChosen(int leistId, Component source) {
                        leistungChosen(leistId);
                    }
                });
            }
            sdlgLeistungen.setVisible(true);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdTeilleistSuchenActionPerformed

    /**
     * Stores first, so the reload after the firm dialog keeps the fields edited on this panel.
     */
    private void cmdHauptlieferantBearbeitenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdHauptlieferantBearbeitenActionPerformed
        try {
            storeFields();
            new DlgFirma(frame, leistung.getFirma(), PanCommand.CommandType.EINZELN_BEARBEITEN, true).setVisible(true);
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
}//GEN-LAST:event_cmdHauptlieferantBearbeitenActionPerformed

    /**
     * Clears the label and firma_id at once, without waiting for storeFields.
     */
    private void cmdKeinHauptlieferantActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdKeinHauptlieferantActionPerformed
        try {
            lblHauptlieferant.setText("");
            leistung.setAsString("firma_id", "");
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdKeinHauptlieferantActionPerformed

    /**
     * A result of 0 or less leaves everything unchanged. Otherwise the chosen firm is fetched into
     * the object returned by leistung.getFirma(), and its name is shown in the label.
     */
    private void cmdHauptlieferantSuchenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdHauptlieferantSuchenActionPerformed
        try {
            SDlgFirmen sdlgFirmen = new SDlgFirmen(frame, session, true);
            sdlgFirmen.setVisible(true);
            int firmaId = sdlgFirmen.getSelected();
            if (firmaId > 0) {
                YROFirma firma = leistung.getFirma();
                firma.fetch(firmaId);
                lblHauptlieferant.setText(firma.getAsString("name"));
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdHauptlieferantSuchenActionPerformed

    /**
     * Laden einer neuen Eigenschaftsleiste ausgewählt
     * @param evt
     */
    private void cmbEigleisteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbEigleisteActionPerformed
        // Rebuilds the property table for the bar selected in cmbEigleiste. For each definition
        // with a text it resets the row's cells, refills that row's combo model from the
        // definition's value list, and marks whether the row has one. Stored values are loaded
        // back only when the selected bar is the one recorded in eleiste_id.
        try {
            int iSelected = cmbEigleiste.getSelectedIndex();
            // The index is read before this check, but nothing is done while code is setting
            // selections.
            if (ignoreBoxChanges) {
                return;
            }
            // Index 0 or -1 empties the table and clears the record's property values.
            if (iSelected <= 0) { // leerer Eintrag oder keine Auswahl
                tmEigenschaften.setRowCount(0);
                leistung.clearEigenschaften();
            }
            else {
                // Index i maps to bar row i - 1 because of the empty first entry.
                int eleisteId = eigleisten.getAsInt(iSelected - 1 , "eleiste_id"); // iSelected: erster Eintrag == Leer
                int iRowTm = 0;
                eigdef.fetch(eleisteId);
                int nRows = eigdef.getRowCount();
                // Rows are sized to all definitions first and trimmed after the loop. For example,
                // 5 definitions, one with a null text, end with 4 rows.
                tmEigenschaften.setRowCount(nRows);
                int nCols = tmEigenschaften.getColumnCount();
                for (int iRowEigdef = 0; iRowEigdef < nRows; ++iRowEigdef) {
                    if (eigdef.getDispValue(iRowEigdef, 0).isNull()) {
                        continue;
                    }
                    // Daten in Tabelle eintragen
                    tmEigenschaften.setValueAt(eigdef.getDispString(iRowEigdef, 0) , iRowTm, 0); // Eigenschaft
                    // Resets Wert, Bedeutung and Variabel to "" for the row; Variabel is set to
                    // false further down.
                    for (int iCol = 1; iCol < nCols; ++iCol) {
                        tmEigenschaften.setValueAt("" , iRowTm, iCol); // Wert, Bedeutung und Variabel
                    }
                    // Aktualisieren des CellEditors für die Bedeutung (Spalte 2)
                    cmLeisteig[iRowTm].removeAllElements();
                    cmLeisteig[iRowTm].addElement("");
                    // A definition has a value list exactly when it carries an eigkode_id; only
                    // then are values fetched for the row.
                    hasVorgaben[iRowTm] = !(eigdef.getFieldValue(iRowEigdef, "eigkode_id").isNull());
                    if (hasVorgaben[iRowTm]) {
                        int eigkodeId = Integer.parseInt(eigdef.getAsString(iRowEigdef, "eigkode_id"));
                        eigwerte[iRowTm].fetch(eigkodeId);
                        int nWerte = eigwerte[iRowTm].getRowCount();
                        for (int iWert = 0; iWert < nWerte; ++iWert) {
                            cmLeisteig[iRowTm].addElement(eigwerte[iRowTm].getAsString(iWert, "text"));
                        }
                    }                    
                    tmEigenschaften.setValueAt(false, iRowTm, 3);
                    ++iRowTm;
                }
                tmEigenschaften.setRowCount(iRowTm);

                // Wenn bisher schon Werte zur Eigenschaftsleiste eingetragen waren,
                // dann werden diese geladen.
                if (leistung.getFieldValue("eleiste_id").getValue0().equals(eigleisten.getAsString(iSelected - 1, "eleiste_id"))) {
                    leistung.revertEigenschaften();
                    nRows = eigdef.getRowCount();
                    iRowTm = 0;
                    for (int iRowEigdef = 0; iRowEigdef < nRows; ++iRowEigdef) {
                        if (eigdef.getDispValue(iRowEigdef, 0).isNull()) {
                            continue;
                        }
                        // spalte names the record field that holds this property's value.
                        String spalte = eigdef.getAsString(iRowEigdef, "spalte");
                        String wert = leistung.getAsString(spalte);
                        tmEigenschaften.setValueAt(wert, iRowTm, 1);
                        int nEigwerte = eigwerte[iRowTm].getRowCount();
                        // Without a value list or with an empty value, Bedeutung stays empty.
                        // Otherwise it shows the text of the first list row whose wert equals the
                        // stored value; with no match it stays empty.
                        if (!hasVorgaben[iRowTm] || nEigwerte == 0 || wert.equals("")) {
                            tmEigenschaften.setValueAt("", iRowTm, 2);
                        }
                        else {
                            for (int iEigwert = 0; iEigwert < nEigwerte; ++iEigwert) {
                                if (wert.equals(eigwerte[iRowTm].getAsString(iEigwert, "wert"))) {
                                    tmEigenschaften.setValueAt(eigwerte[iRowTm].getAsString(iEigwert, "text"), iRowTm, 2);
                                    break;
                                }
                            }
                        }
                        // The Variabel flag is kept in the field named "cm" plus the property's
                        // field, as the string "true" or "false".
                        if (leistung.getAsString("cm" + spalte).equals("true")) {
                            tmEigenschaften.setValueAt(true, iRowTm, 3);
                        }
                        else {
                            tmEigenschaften.setValueAt(false, iRowTm, 3);
                        }
                        ++iRowTm;
                    }
                }
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
}//GEN-LAST:event_cmbEigleisteActionPerformed

    /**
     * Changes the record's stock qualification at once when the box is clicked, then lets
     * loadLager enable or disable the Lager tab and fill or empty the stock fields.
     */
    private void cbLagerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbLagerActionPerformed
        try {
            if (cbLager.isSelected()) {
                leistung.qualifyAs(leistung.getLager());
            }
            else {
                leistung.disqualifyFrom(leistung.getLager());
            }
            loadLager();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cbLagerActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cbBasisleistung;
    private JCheckBox cbChargen;
    private JCheckBox cbLager;
    private JCheckBox cbRichtpreis;
    /**
     * Holds an empty String followed by field-value objects, as added in panActivated, hence the
     * raw type.
     */
    private JComboBox cmbEigleiste;
    private JComboBox<String> cmbLeistart;
    private JComboBox<String> cmbLeistkat;
    private JComboBox<String> cmbLeiststat;
    /**
     * Holds an empty String followed by field values from panActivated; the selected item may also
     * be a unit text missing from that list.
     */
    private JComboBox cmbMengeneh;
    private JComboBox<String> cmbMwstart;
    private JButton cmdHauptlieferantBearbeiten;
    private JButton cmdHauptlieferantSuchen;
    private JButton cmdKalkulieren;
    private JButton cmdKeinHauptlieferant;
    private JButton cmdTeilleistAktualisieren;
    private JButton cmdTeilleistBearbeiten;
    private JButton cmdTeilleistLoeschen;
    private JButton cmdTeilleistSuchen;
    private JTextField fldBestand;
    private JTextField fldBestandMin;
    private JTextField fldBez;
    private JTextField fldBez2;
    private JTextField fldKosten;
    /**
     * Date chooser for the price date; storeFields keeps the record's date text while it is empty.
     */
    private JDateChooser fldPreisDatum;
    private JTextField fldPreisEk;
    private JTextField fldPreisVk;
    private JTextField fldPreiseinheit;
    private JTextField fldText;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel17;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JToolBar jToolBar2;
    private JLabel lblArt;
    private JLabel lblBezeichnung;
    private JLabel lblBezeichnung2;
    private JLabel lblHauptlieferant;
    private JLabel lblHauptliferantTitel;
    private JLabel lblKategorie;
    private JLabel lblKurztext;
    private JLabel lblStatus;
    private JPanel panDetails;
    private JPanel panEigenschaften;
    private JPanel panKosten;
    private JPanel panLager;
    private JPanel panTeilleistungen;
    private JScrollPane scrlBemerkungen;
    private JScrollPane scrlBeschreibung;
    private JScrollPane scrlEigenschaften;
    private JScrollPane scrlTeilleistungen;
    private JSplitPane spltLangtexte;
    /**
     * Tab indexes 3 and 4 are enabled and disabled by code, so inserting a tab before them shifts
     * those numbers.
     */
    private JTabbedPane tabLeistung;
    /**
     * Its model is replaced by the anonymous DefaultTableModel built in initComponents, which the
     * constructor keeps in tmTeilleistungen.
     */
    private JTable tblTeilleistungen;
    private JTextArea txtBemerkungen;
    private JTextArea txtBeschreibung;
    // End of variables declaration//GEN-END:variables
}
