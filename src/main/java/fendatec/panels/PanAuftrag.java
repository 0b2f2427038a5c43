/*
 * Edits one order and its customer part (the object from getKauftrag) in a tabbed form, with the
 * order's positions in an editable table. loadFields copies the record into the widgets and ends
 * with loadAuftrpos; storeFields copies the widgets back and ends with storeAuftrpos. Table row i
 * mirrors position row i, and column i mirrors display field i; the last column holds
 * YStringObject entries of the VAT type combo. Each button handler that goes on to change data
 * first stores what was typed, then changes the record or the position list, then reloads, because
 * reloading overwrites every widget and the table. Dates pass as "dd.MM.yyyy" strings, and empty
 * values as empty strings.
 */
package fendatec.panels;

import fendatec.dbobjects.YPDLAuftrpos;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROKauftrag;
import fendatec.dbobjects.YROProjekt;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgPersonen;
import fendatec.swing.YJRowPanel;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import projektY.base.YException;
import projektY.base.YStringObject;
import projektY.base.YUserException;
import projektY.database.YFieldValue;
import projektY.database.YLookUpDBColumnDefinition;
import projektY.database.YRowObjectList;

/**
 * Panel zum Bearbeiten eines Auftrags: Kopfdaten, Kundendaten (Kundenauftrag mit Firma,
 * Ansprechpartner, Abonnement und Lastschrifteinzug) und die Auftragspositionen. Der Gesamtpreis
 * der Positionen und die Summe werden beim Speichern berechnet.
 */
public class PanAuftrag extends YJRowPanel {

    /**
     * The order being edited; the same object is also passed to the base class.
     */
    private YROAuftrag auftrag;
    /**
     * Customer part of the same order, taken once in the constructor. The firm and person buttons
     * set firma_id and pers_id on it, and loadFields reads the contact person through it.
     */
    private YROKauftrag kauftrag;
    /**
     * Model of tblAuftrpos, kept so that loadAuftrpos and storeAuftrpos can read and write cells
     * without a cast each time.
     */
    private DefaultTableModel tmAuftrpos;
    /**
     * Cell editor for column 2. Its entries are plain strings, so the chosen unit lands in the
     * cell as text.
     */
    private JComboBox cmbMengeneh;
    private DefaultComboBoxModel cmMengeneh;
    /**
     * Cell editor for the last column. Its model holds YStringObject entries, which findMwstart
     * searches by id.
     */
    private JComboBox cmbMwstart;
    private DefaultComboBoxModel cmMwstart;

    /** Creates new form PanAuftrag */
    public PanAuftrag(Frame frame, YROAuftrag auftrag) throws YException {
        // The base class receives the order before the widgets are built.
        super(frame, auftrag, "Auftrag: ");
        // Must run before anything below touches tblAuftrpos or the form fields, since they are
        // created here.
        initComponents();

        this.auftrag = auftrag;
        // Must be set before loadFields, which calls kauftrag.getPerson().
        this.kauftrag = auftrag.getKauftrag();

        // The cast holds because initComponents sets an anonymous DefaultTableModel subclass on
        // the table.
        tmAuftrpos = (DefaultTableModel) tblAuftrpos.getModel();
        // The order must match the nine columns of tblAuftrpos: cell i is display field i. Column 2
        // gets the Mengeneinheit combo and the last column (mwstart_id) the VAT type combo.
        final YPDLAuftrpos auftrpos = auftrag.getAuftrpos();
        auftrpos.setDispFields(new String[] {
            "pos_nr", "menge", "mengeneinheit", "preiseinheit", "kurztext", "text",
            "pn_einzel", "pn_gesamt", "mwstart_id"});

        // COMBOBOX    PosList: Mengeneinheit (aus der Look-up-Liste der Spalte)
        YRowObjectList mengeneinheiten = ((YLookUpDBColumnDefinition)
            auftrpos.getColumnDefinition("mengeneinheit")).getLookUpList();
        cmbMengeneh = new JComboBox();
        cmMengeneh = new DefaultComboBoxModel();
        // The empty first entry lets a position be left without a unit.
        cmMengeneh.addElement("");
        // One entry per look-up row, taken from its mengeneinheit column, in the look-up list's
        // order.
        for (int iRow = 0; iRow < mengeneinheiten.getRowCount(); iRow++) {
            cmMengeneh.addElement(mengeneinheiten.getAsString(iRow, "mengeneinheit"));
        }
        cmbMengeneh.setModel(cmMengeneh);
        // Index 2 is "Mengeneh.", the third display field. storeAuftrpos passes the chosen string
        // on to setDispString.
        tblAuftrpos.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cmbMengeneh));

        // COMBOBOX    PosList: Mehrwertsteuerart
        // Id 0 with empty text is the "no VAT type" entry; storeFields turns it into NULL.
        YRowObjectList mwstarten = ((YLookUpDBColumnDefinition)
            auftrpos.getColumnDefinition("mwstart_id")).getLookUpList();
        cmbMwstart = new JComboBox();
        cmMwstart = new DefaultComboBoxModel();
        cmMwstart.addElement(new YStringObject(0, ""));
        for (int iRow = 0; iRow < mwstarten.getRowCount(); iRow++) {
            // Each entry pairs the look-up row's mwstart_id with its text column. findMwstart
            // later matches on this id.
            cmMwstart.addElement(new YStringObject(
                mwstarten.getAsInt(iRow, "mwstart_id"),
                mwstarten.getAsString(iRow, "text")));
        }
        cmbMwstart.setModel(cmMwstart);
        // Column 8 is the last of nine, "MwSt.-Art", and matches mwstart_id as the ninth display
        // field.
        tblAuftrpos.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(cmbMwstart));

        TableColumnModel columnModel = tblAuftrpos.getColumnModel();
        // Preferred widths in pixels for the first six columns; columns 6 to 8 keep the table's
        // default width.
        columnModel.getColumn(0).setPreferredWidth(35);
        columnModel.getColumn(1).setPreferredWidth(55);
        columnModel.getColumn(2).setPreferredWidth(70);
        columnModel.getColumn(3).setPreferredWidth(55);
        columnModel.getColumn(4).setPreferredWidth(160);
        columnModel.getColumn(5).setPreferredWidth(160);
        // Right alignment for the number columns Pos., Menge, Preiseh., Preis pPE and Preis ges.
        // The renderer is not declared in this class and is used as a member of the base class.
        columnModel.getColumn(0).setCellRenderer(alignRightCellRenderer);
        columnModel.getColumn(1).setCellRenderer(alignRightCellRenderer);
        columnModel.getColumn(3).setCellRenderer(alignRightCellRenderer);
        columnModel.getColumn(6).setCellRenderer(alignRightCellRenderer);
        columnModel.getColumn(7).setCellRenderer(alignRightCellRenderer);

        // Runs last, after the combos exist, because loadAuftrpos fills the last column with
        // entries found in cmMwstart.
        loadFields();
    }

    /**
     * Copies header, customer and direct-debit fields into the order, then the positions. Firm and
     * contact person are not written here; their buttons set them on kauftrag directly.
     * summe_netto is never written from the form.
     */
    @Override
    public void storeFields() throws YException {
        auftrag.setAsString("nummer", fldNummer.getText());
        auftrag.setAsString("text", fldText.getText());
        // dateToString turns an empty chooser into "", so a cleared date is stored empty rather
        // than as a stale value.
        auftrag.setAsString("start", dateToString(fldStart));
        auftrag.setAsString("termin", dateToString(fldTermin));
        auftrag.setAsString("beginn", dateToString(fldBeginn));
        auftrag.setAsString("ende", dateToString(fldEnde));
        auftrag.setAsString("waehrung", fldWaehrung.getText());
        auftrag.setAsString("bemerkungen", txtBemerkungen.getText());

        // Kundenauftrag (firma_id and pers_id are set by the search buttons):
        auftrag.setAsString("kauftr_nr", fldKauftrNr.getText());
        auftrag.setAsString("eingang", dateToString(fldEingang));
        // getSelectedIndex returns -1 when nothing is selected, and the "<= 0" test below treats
        // that like the blank entry. Example: "Firmenanschrift" is index 3 and is stored as "3".
        int anschrArt = cmbAnschrArt.getSelectedIndex();
        // Index 0 (blank) is stored as NULL; indices 1 to 4 are the codes of anschr_art.
        auftrag.setAsString("anschr_art", anschrArt <= 0 ? "" : String.valueOf(anschrArt));
        // The check boxes are written only when they differ, so an order without customer data
        // does not get one just because it was shown.
        if (cbAbo.isSelected() != auftrag.getAsBool("abo", false)) {
            auftrag.setAsBool("abo", cbAbo.isSelected());
        }
        // Written as typed, whatever the state of the Abonnement check box.
        auftrag.setAsString("abo_zyklus", fldAboZyklus.getText());
        if (cbEinzug.isSelected() != auftrag.getAsBool("einzug", false)) {
            auftrag.setAsBool("einzug", cbEinzug.isSelected());
        }
        // BIC, IBAN, mandate reference, creditor id and debit time are stored as raw text; no
        // format check happens in this panel.
        auftrag.setAsString("einzug_bic", fldEinzugBic.getText());
        auftrag.setAsString("einzug_iban", fldEinzugIban.getText());
        auftrag.setAsString("einzug_mandref", fldEinzugMandref.getText());
        auftrag.setAsString("einzug_glid", fldEinzugGlid.getText());
        auftrag.setAsString("einzug_zeit", fldEinzugZeit.getText());

        // Comes last: storeAuftrpos stops an open cell editor, so the cell being typed into is
        // saved too.
        storeAuftrpos();
    }

    /**
     * Overwrites every widget and the whole table from the record, so text typed but not yet
     * stored is lost. That is why each handler calls storeFields or storeAuftrpos before it.
     */
    @Override
    public void loadFields() throws YException {
        // The field value object itself is fetched, so that setROValue below can fill it in place.
        YFieldValue fvProjekt = auftrag.getFieldValue("projekt_text");
        // Only a fetched order has the project text from the join. A new one gets the text of its
        // project once, as a value that is not written.
        if (fvProjekt.isNull() && !auftrag.getFieldValue("prj_id").isNull()) {
            // The project is fetched by prj_id, and its toString text becomes the shown value.
            // Because the field is then no longer null, later reloads skip the fetch.
            fvProjekt.setROValue(new YROProjekt(session).fetch(auftrag.getAsInt("prj_id")).toString());
        }
        // If both projekt_text and prj_id are null, the label shows whatever getValue gives for a
        // null field.
        lblProjekt.setText(fvProjekt.getValue());
        fldNummer.setText(auftrag.getAsString("nummer"));
        fldText.setText(auftrag.getAsString("text"));
        fldStart.setDate(stringToDate(auftrag.getAsString("start")));
        fldTermin.setDate(stringToDate(auftrag.getAsString("termin")));
        fldBeginn.setDate(stringToDate(auftrag.getAsString("beginn")));
        fldEnde.setDate(stringToDate(auftrag.getAsString("ende")));
        // Shown as a label only; the tooltip set in initComponents explains that saving computes
        // it from the positions.
        lblSummeNetto.setText(auftrag.getAsString("summe_netto"));
        fldWaehrung.setText(auftrag.getAsString("waehrung"));
        txtBemerkungen.setText(auftrag.getAsString("bemerkungen"));

        // Kundenauftrag:
        lblFirma.setText(auftrag.getAsString("firma"));
        // The contact text is built by the person object of the customer part, so it follows
        // pers_id after the person buttons reload.
        lblEmpfaenger.setText(kauftrag.getPerson().getAsEmpfaenger());
        fldKauftrNr.setText(auftrag.getAsString("kauftr_nr"));
        fldEingang.setDate(stringToDate(auftrag.getAsString("eingang")));
        // NULL and values outside 1..4 select the blank entry.
        int anschrArt = auftrag.getAsInt("anschr_art", 0);
        // Example: a stored 3 selects index 3, "Firmenanschrift", while 7 selects index 0. This
        // works because the combo indices line up with the anschr_art codes.
        cmbAnschrArt.setSelectedIndex(anschrArt >= YROAngebot.AnschrArt.person_privat.toInt()
                && anschrArt <= YROAngebot.AnschrArt.abweichend.toInt() ? anschrArt : 0);
        // NULL reads as false, so the box is unchecked, and storeFields then leaves the column
        // untouched because the state did not change.
        cbAbo.setSelected(auftrag.getAsBool("abo", false));
        fldAboZyklus.setText(auftrag.getAsString("abo_zyklus"));
        cbEinzug.setSelected(auftrag.getAsBool("einzug", false));
        fldEinzugBic.setText(auftrag.getAsString("einzug_bic"));
        fldEinzugIban.setText(auftrag.getAsString("einzug_iban"));
        fldEinzugMandref.setText(auftrag.getAsString("einzug_mandref"));
        fldEinzugGlid.setText(auftrag.getAsString("einzug_glid"));
        fldEinzugZeit.setText(auftrag.getAsString("einzug_zeit"));

        // Comes last, so header and customer fields are already shown if reading the positions
        // throws.
        loadAuftrpos();
    }

    /**
     * Copies the positions into the table. Table row i is list row i; a deleted position stays as
     * an empty row until the next post.
     */
    private void loadAuftrpos() throws YException {
        // The same list object that storeAuftrpos and the position buttons work on.
        final YPDLAuftrpos auftrpos = auftrag.getAuftrpos();
        int nRows = auftrpos.getRowCount();
        // setRowCount drops surplus table rows or adds empty ones, so the table is exactly as long
        // as the list before any cell is set.
        tmAuftrpos.setRowCount(nRows);
        final int nCols = auftrpos.getDispColCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            // Declared outside the loop so that afterwards it equals nCols - 1, the index of the
            // VAT column.
            int iCol;
            // Every column except the last is copied as the list's display string, including the
            // read-only Pos. and Preis ges.
            for (iCol = 0; iCol < nCols - 1; iCol++) {
                tmAuftrpos.setValueAt(auftrpos.getDispString(iRow, iCol), iRow, iCol);
            }
            // The last column holds the combo entry of the VAT type, so the text is shown while
            // the id travels with it.
            tmAuftrpos.setValueAt(findMwstart(auftrpos.getAsInt(iRow, "mwstart_id", 0)), iRow, iCol);
        }
    }

    /**
     * Writes the editable cells back into the positions. Pos. and Preis ges. are not written:
     * the position number follows the order of the rows and the total is computed on saving.
     */
    private void storeAuftrpos() throws YException {
        // Wenn der eingetragene Text noch nicht übernommen wurde,
        // stoppe den Eintrag, damit der Text übernommen wird.
        TableCellEditor tableCellEditor = tblAuftrpos.getCellEditor();
        // A non-null editor means a cell is still being edited.
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        final YPDLAuftrpos auftrpos = auftrag.getAuftrpos();
        // The row count is taken from the table, which loadAuftrpos made as long as the list.
        int nRows = tmAuftrpos.getRowCount();
        final int nCols = auftrpos.getDispColCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            // Kept outside the loop so that afterwards it points at the VAT column.
            int iCol;
            for (iCol = 0; iCol < nCols - 1; iCol++) {
                // The model's canEdit array is what excludes columns 0 and 7 here.
                if (tmAuftrpos.isCellEditable(iRow, iCol)) {
                    Object value = tmAuftrpos.getValueAt(iRow, iCol);
                    // A cell never filled gives null and is written as an empty string.
                    auftrpos.setDispString(iRow, iCol, value == null ? "" : value.toString());
                }
            }
            // The cast holds because this column is only filled by loadAuftrpos through
            // findMwstart and by the cmbMwstart editor, and both supply YStringObject entries.
            YStringObject soMwstart = (YStringObject) tmAuftrpos.getValueAt(iRow, iCol);
            // Example: an entry with id 2 is stored as "2", while the blank entry with id 0 or an
            // empty cell is stored as "".
            if (soMwstart == null || soMwstart.getId() == 0) {
                auftrpos.setAsString(iRow, "mwstart_id", "");
            } else {
                auftrpos.setAsString(iRow, "mwstart_id", String.valueOf(soMwstart.getId()));
            }
        }
    }

    /**
     * The combo entry of the VAT type with this id; the blank entry for 0 or an unknown id.
     */
    private YStringObject findMwstart(int mwstartId) {
        // Linear search in combo order, where the first entry with a matching id wins. Id 0
        // matches the blank entry at index 0 at once.
        for (int i = 0; i < cmMwstart.getSize(); i++) {
            YStringObject soMwstart = (YStringObject) cmMwstart.getElementAt(i);
            if (soMwstart.getId() == mwstartId) {
                return soMwstart;
            }
        }
        // Reached only for an id missing from the look-up list; the blank entry is returned, so
        // storing the row afterwards writes mwstart_id as empty.
        return (YStringObject) cmMwstart.getElementAt(0);
    }

    /**
     * Ein leeres Datumsfeld wird als leerer String (NULL) gespeichert.
     */
    private String dateToString(JDateChooser dateChooser) {
        // getDate returns null when the chooser was cleared or never set.
        Date date = dateChooser.getDate();
        if (date == null) {
            return "";
        }
        // Same pattern as stringToDate and as the choosers' setDateFormatString, so a date
        // survives a store and load round trip unchanged.
        return new SimpleDateFormat("dd.MM.yyyy").format(date);
    }

    /**
     * Liefert null für ein leeres Datum, so dass das Feld geleert wird.
     */
    private Date stringToDate(String datum) throws YException {
        // An empty stored value gives null, which clears the chooser instead of showing a date.
        if (datum.length() == 0) {
            return null;
        }
        try {
            // A new formatter on each call, matching the pattern used by dateToString.
            return new SimpleDateFormat("dd.MM.yyyy").parse(datum);
        } catch (ParseException e) {
            // The parse error becomes a user error naming the text, which aborts the rest of
            // loadFields.
            throw new YUserException("Ungültiges Datum: " + datum);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Reused: a fresh constraints object is created before each add, so no setting carries
        // over from one component to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        lblProjekt = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        fldNummer = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        lblSummeNetto = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        fldText = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        fldStart = new JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        fldTermin = new JDateChooser();
        jLabel7 = new javax.swing.JLabel();
        fldBeginn = new JDateChooser();
        jLabel8 = new javax.swing.JLabel();
        fldEnde = new JDateChooser();
        jLabel9 = new javax.swing.JLabel();
        fldWaehrung = new javax.swing.JTextField();
        tabDetails = new javax.swing.JTabbedPane();
        panKunde = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        lblFirma = new javax.swing.JLabel();
        cmdFirmaSuchen = new javax.swing.JButton();
        cmdFirmaLoeschen = new javax.swing.JButton();
        jLabel11 = new javax.swing.JLabel();
        lblEmpfaenger = new javax.swing.JLabel();
        cmdPersonSuchen = new javax.swing.JButton();
        cmdPersonLoeschen = new javax.swing.JButton();
        jLabel12 = new javax.swing.JLabel();
        cmbAnschrArt = new javax.swing.JComboBox();
        jLabel13 = new javax.swing.JLabel();
        fldKauftrNr = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        fldEingang = new JDateChooser();
        cbAbo = new javax.swing.JCheckBox();
        jLabel15 = new javax.swing.JLabel();
        fldAboZyklus = new javax.swing.JTextField();
        panEinzug = new javax.swing.JPanel();
        cbEinzug = new javax.swing.JCheckBox();
        jLabel16 = new javax.swing.JLabel();
        fldEinzugBic = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        fldEinzugIban = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        fldEinzugMandref = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        fldEinzugGlid = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        fldEinzugZeit = new javax.swing.JTextField();
        panPositionen = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        cmdPosHinzufuegen = new javax.swing.JButton();
        cmdPosLoeschen = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        cmdPosUp = new javax.swing.JButton();
        cmdPosDown = new javax.swing.JButton();
        scrlAuftrpos = new javax.swing.JScrollPane();
        tblAuftrpos = new javax.swing.JTable();
        // Delete and move act on the one selected row.
        tblAuftrpos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        scrlBemerkungen = new javax.swing.JScrollPane();
        txtBemerkungen = new javax.swing.JTextArea();

        // The main grid has four columns: label, field, label, field. Rows 0 to 5 hold the header
        // fields, and row 6 holds the tabs.
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Projekt:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // Insets are top, left, bottom, right; the first row gets 8 on top, and later rows get 0.
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 2, 4);
        add(jLabel1, gridBagConstraints);

        lblProjekt.setText("<projekt>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spans columns 1 to 3, the full width right of the label.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 2, 8);
        add(lblProjekt, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Nummer:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Columns 1 and 3 both get weightx 1, so extra width is shared between the Nummer field
        // and the net sum.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldNummer, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Summe, netto:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel3, gridBagConstraints);

        lblSummeNetto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSummeNetto.setText("<netto>");
        lblSummeNetto.setToolTipText("Wird beim Speichern aus den Positionen berechnet");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(lblSummeNetto, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel4.setText("Text:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldText, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel5.setText("Geplanter Beginn:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel5, gridBagConstraints);

        // The pattern must be the one used by dateToString and stringToDate.
        fldStart.setDateFormatString("dd.MM.yyyy");
        fldStart.setMinimumSize(new java.awt.Dimension(140, 23));
        fldStart.setPreferredSize(new java.awt.Dimension(140, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldStart, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel6.setText("Termin:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel6, gridBagConstraints);

        fldTermin.setDateFormatString("dd.MM.yyyy");
        fldTermin.setMinimumSize(new java.awt.Dimension(140, 23));
        fldTermin.setPreferredSize(new java.awt.Dimension(140, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldTermin, gridBagConstraints);

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel7.setText("Begonnen:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel7, gridBagConstraints);

        fldBeginn.setDateFormatString("dd.MM.yyyy");
        fldBeginn.setMinimumSize(new java.awt.Dimension(140, 23));
        fldBeginn.setPreferredSize(new java.awt.Dimension(140, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldBeginn, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel8.setText("Abgeschlossen:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel8, gridBagConstraints);

        fldEnde.setDateFormatString("dd.MM.yyyy");
        fldEnde.setMinimumSize(new java.awt.Dimension(140, 23));
        fldEnde.setPreferredSize(new java.awt.Dimension(140, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldEnde, gridBagConstraints);

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel9.setText("Währung:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel9, gridBagConstraints);

        // Four columns wide, enough for a short currency code; the tooltip says an empty field
        // means euro.
        fldWaehrung.setColumns(4);
        fldWaehrung.setToolTipText("Leer: €");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldWaehrung, gridBagConstraints);

        // The customer tab has five columns: label, two field columns, and two icon buttons.
        panKunde.setLayout(new java.awt.GridBagLayout());

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel10.setText("Firma:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 2, 4);
        panKunde.add(jLabel10, gridBagConstraints);

        lblFirma.setText("<firma>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 2, 4);
        panKunde.add(lblFirma, gridBagConstraints);

        cmdFirmaSuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdFirmaSuchen.setToolTipText("Firma suchen ...");
        cmdFirmaSuchen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirmaSuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        // Each button forwards its action to the handler method of the same name below.
        cmdFirmaSuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaSuchenActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 2, 2);
        panKunde.add(cmdFirmaSuchen, gridBagConstraints);

        cmdFirmaLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdFirmaLoeschen.setToolTipText("Keine Firma");
        cmdFirmaLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirmaLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaLoeschenActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 2, 6);
        panKunde.add(cmdFirmaLoeschen, gridBagConstraints);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel11.setText("Ansprechpartner:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 2, 4);
        panKunde.add(jLabel11, gridBagConstraints);

        lblEmpfaenger.setText("<empfaenger>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panKunde.add(lblEmpfaenger, gridBagConstraints);

        cmdPersonSuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdPersonSuchen.setToolTipText("Ansprechpartner suchen ...");
        cmdPersonSuchen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPersonSuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPersonSuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPersonSuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPersonSuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPersonSuchenActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 2);
        panKunde.add(cmdPersonSuchen, gridBagConstraints);

        cmdPersonLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdPersonLoeschen.setToolTipText("Kein Ansprechpartner");
        cmdPersonLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPersonLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPersonLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPersonLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPersonLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPersonLoeschenActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 6);
        panKunde.add(cmdPersonLoeschen, gridBagConstraints);

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel12.setText("Anschrift:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 2, 4);
        panKunde.add(jLabel12, gridBagConstraints);

        cmbAnschrArt.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        // Index i is the code i of anschr_art (look-up texts of YROKauftrag); index 0 is none.
        cmbAnschrArt.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "", "Privatanschrift des Ansprechpartners", "Dienstanschrift des Ansprechpartners", "Firmenanschrift", "Abweichende Anschrift" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panKunde.add(cmbAnschrArt, gridBagConstraints);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel13.setText("Auftragsnr. Kunde:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 2, 4);
        panKunde.add(jLabel13, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panKunde.add(fldKauftrNr, gridBagConstraints);

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel14.setText("Eingang:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 2, 4);
        panKunde.add(jLabel14, gridBagConstraints);

        fldEingang.setDateFormatString("dd.MM.yyyy");
        fldEingang.setMinimumSize(new java.awt.Dimension(140, 23));
        fldEingang.setPreferredSize(new java.awt.Dimension(140, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panKunde.add(fldEingang, gridBagConstraints);

        cbAbo.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cbAbo.setText("Abonnement");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 2, 2, 4);
        panKunde.add(cbAbo, gridBagConstraints);

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel15.setText("Zyklus:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 2, 4);
        panKunde.add(jLabel15, gridBagConstraints);

        // Four columns wide and right-aligned, so the text is laid out like a number; it is still
        // stored as typed.
        fldAboZyklus.setColumns(4);
        fldAboZyklus.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 2, 4);
        panKunde.add(fldAboZyklus, gridBagConstraints);

        // The direct-debit fields get their own titled sub-panel, placed in row 6 of the customer
        // tab.
        panEinzug.setBorder(javax.swing.BorderFactory.createTitledBorder("Lastschrifteinzug"));
        panEinzug.setLayout(new java.awt.GridBagLayout());

        cbEinzug.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cbEinzug.setText("Betrag einziehen");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panEinzug.add(cbEinzug, gridBagConstraints);

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel16.setText("BIC:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panEinzug.add(jLabel16, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panEinzug.add(fldEinzugBic, gridBagConstraints);

        jLabel17.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel17.setText("IBAN:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        panEinzug.add(jLabel17, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panEinzug.add(fldEinzugIban, gridBagConstraints);

        jLabel18.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel18.setText("Mandatsreferenz:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panEinzug.add(jLabel18, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panEinzug.add(fldEinzugMandref, gridBagConstraints);

        jLabel19.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel19.setText("Gläubiger-ID:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        panEinzug.add(jLabel19, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panEinzug.add(fldEinzugGlid, gridBagConstraints);

        jLabel20.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel20.setText("Einzugszeit:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        panEinzug.add(jLabel20, gridBagConstraints);

        fldEinzugZeit.setColumns(4);
        fldEinzugZeit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 4);
        panEinzug.add(fldEinzugZeit, gridBagConstraints);

        // The sub-panel spans all five columns. weighty 1 with anchor NORTH keeps it at the top,
        // with spare height below it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        panKunde.add(panEinzug, gridBagConstraints);

        tabDetails.addTab("Kunde", panKunde);

        panPositionen.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        cmdPosHinzufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png"))); // NOI18N
        cmdPosHinzufuegen.setToolTipText("Neue Auftragsposition");
        // Toolbar buttons do not take focus, so a click leaves the table's cell editor open;
        // storeAuftrpos then stops it and keeps the typed value.
        cmdPosHinzufuegen.setFocusable(false);
        cmdPosHinzufuegen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPosHinzufuegen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosHinzufuegen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosHinzufuegen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosHinzufuegenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosHinzufuegen);

        cmdPosLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png"))); // NOI18N
        cmdPosLoeschen.setToolTipText("Auftragsposition löschen");
        cmdPosLoeschen.setFocusable(false);
        cmdPosLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPosLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosLoeschenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosLoeschen);

        // An empty 14-pixel-wide panel that separates the add and delete buttons from the move
        // buttons.
        jPanel1.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel1.setMinimumSize(new java.awt.Dimension(14, 0));
        jPanel1.setOpaque(false);
        jToolBar1.add(jPanel1);

        cmdPosUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/up.png"))); // NOI18N
        cmdPosUp.setToolTipText("nach oben");
        cmdPosUp.setFocusable(false);
        cmdPosUp.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPosUp.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosUp.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosUp.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosUpActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosUp);

        cmdPosDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/down.png"))); // NOI18N
        cmdPosDown.setToolTipText("nach unten");
        cmdPosDown.setFocusable(false);
        cmdPosDown.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPosDown.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosDown.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosDown.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosDownActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosDown);

        panPositionen.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // Preferred size of the positions area, 780 by 200 pixels, which also shapes the tab.
        scrlAuftrpos.setPreferredSize(new java.awt.Dimension(780, 200));

        // Pos. and Preis ges. are read-only: the number follows the row order and the total is
        // computed on saving. Column 8 holds YStringObject values for the VAT type combo.
        tblAuftrpos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Pos.", "Menge", "Mengeneh.", "Preiseh.", "Kurztext", "Erläuterung", "Preis pPE", "Preis ges.", "MwSt.-Art"
            }
        ) {
            // Column 8 is typed Object, so the table keeps the YStringObject entries as they are.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class
            };
            // Columns 0 (Pos.) and 7 (Preis ges.) are read-only; storeAuftrpos checks the same
            // flags to skip them.
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true, true, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Editability depends on the column only, never on the row.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlAuftrpos.setViewportView(tblAuftrpos);

        panPositionen.add(scrlAuftrpos, java.awt.BorderLayout.CENTER);

        tabDetails.addTab("Positionen", panPositionen);

        // Wraps at word boundaries, so long remarks need no horizontal scrolling.
        txtBemerkungen.setColumns(20);
        txtBemerkungen.setLineWrap(true);
        txtBemerkungen.setRows(5);
        txtBemerkungen.setWrapStyleWord(true);
        scrlBemerkungen.setViewportView(txtBemerkungen);

        tabDetails.addTab("Bemerkungen", scrlBemerkungen);

        // The tabs span all four columns of row 6, and weighty 1 gives them all extra height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 4, 4, 4);
        add(tabDetails, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lets the user pick a firm and sets it on the customer part. Cancelling changes nothing and
     * does not store the form.
     */
    private void cmdFirmaSuchenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFirmaSuchenActionPerformed
        try {
            SDlgFirmen sdlgFirmen = new SDlgFirmen(frame, session, true);
            sdlgFirmen.setVisible(true);
            // A result of 0 counts as nothing chosen.
            int firmaId = sdlgFirmen.getSelected();
            if (firmaId == 0) { // Nichts gewählt ...
                return;
            }
            // Fields edited so far are kept, because loadFields below redisplays the order.
            storeFields();
            // Set on the Kundenauftrag itself: setting its key column loads the firm, which the
            // alias firma then shows.
            kauftrag.setAsInt("firma_id", firmaId);
            // Redisplays the whole order, including the position table, from the record just
            // updated.
            loadFields();
        } catch (YException e) {
            // Errors are shown in a dialog with no parent. Steps done before the failure stay
            // done, so if storeFields threw, firma_id was not changed.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            // Assertion errors from the record layer are shown the same way instead of escaping
            // the event handler.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFirmaSuchenActionPerformed

    private void cmdFirmaLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFirmaLoeschenActionPerformed
        try {
            storeFields();
            // The empty string clears firma_id, the same way empty values are stored elsewhere in
            // this panel.
            kauftrag.setAsString("firma_id", "");
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFirmaLoeschenActionPerformed

    /**
     * Lets the user pick a contact person and sets pers_id on the customer part.
     */
    private void cmdPersonSuchenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPersonSuchenActionPerformed
        try {
            SDlgPersonen sdlgPersonen = new SDlgPersonen(frame, session, true);
            // The firm is read through the order's firma_id and firma fields.
            YFieldValue fvFirmaId = auftrag.getFieldValue("firma_id");
            // With a firm on the order, the person search is limited to that firm.
            if (!fvFirmaId.isNull()) {
                sdlgPersonen.setFirma(fvFirmaId.getValueAsInt(), auftrag.getAsString("firma"));
            }
            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
            if (persId == 0) { // Nichts gewählt ...
                return;
            }
            storeFields();
            // After the reload, lblEmpfaenger shows the text of the new person through
            // kauftrag.getPerson().
            kauftrag.setAsInt("pers_id", persId);
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPersonSuchenActionPerformed

    private void cmdPersonLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPersonLoeschenActionPerformed
        try {
            storeFields();
            // Clears the contact person; the reload then shows the text built for an order without
            // a contact.
            kauftrag.setAsString("pers_id", "");
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPersonLoeschenActionPerformed

    /**
     * Adds an empty position at the end of the list and selects it.
     */
    private void cmdPosHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPosHinzufuegenActionPerformed
        try {
            // Cells typed so far are stored first, because loadAuftrpos rebuilds the table.
            storeAuftrpos();
            YPDLAuftrpos auftrpos = auftrag.getAuftrpos();
            // Example: with three positions, the new one gets index 3.
            auftrpos.appendRow();
            loadAuftrpos();
            // Index of the new last row, read after appendRow.
            int iRow = auftrpos.getRowCount() - 1;
            // The selection is set after loadAuftrpos, because rebuilding the rows may drop it.
            tblAuftrpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPosHinzufuegenActionPerformed

    /**
     * Blanks the selected position; storeAuftrpos runs first so that edits in other rows survive
     * the reload.
     */
    private void cmdPosLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPosLoeschenActionPerformed
        try {
            // -1 when no row is selected.
            int iRow = tblAuftrpos.getSelectedRow();
            if (iRow < 0) { // Nichts gewählt ...
                return;
            }
            storeAuftrpos();
            // The row is only blanked here; the next post deletes it.
            auftrag.getAuftrpos().clearDispValues(iRow);
            loadAuftrpos();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPosLoeschenActionPerformed

    /**
     * Moves the selected position one row up. Pos. is not written back, so the numbers follow the
     * new row order.
     */
    private void cmdPosUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPosUpActionPerformed
        try {
            int iRow = tblAuftrpos.getSelectedRow();
            if (iRow < 0) { // Nichts gewählt ...
                return;
            }
            // Must run before moveUp, or text typed into the table would be lost when loadAuftrpos
            // rebuilds the rows.
            storeAuftrpos();
            // moveUp returns the row's new index, which is selected again.
            iRow = auftrag.getAuftrpos().moveUp(iRow);
            loadAuftrpos();
            tblAuftrpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPosUpActionPerformed

    /**
     * Moves the selected position one row down, storing the table first for the same reason as
     * moving up.
     */
    private void cmdPosDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPosDownActionPerformed
        try {
            int iRow = tblAuftrpos.getSelectedRow();
            if (iRow < 0) { // Nichts gewählt ...
                return;
            }
            storeAuftrpos();
            // moveDown returns the row's new index, which is selected again after the reload.
            iRow = auftrag.getAuftrpos().moveDown(iRow);
            loadAuftrpos();
            tblAuftrpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPosDownActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbAbo;
    private javax.swing.JCheckBox cbEinzug;
    /**
     * Index i of this combo stands for anschr_art code i, and index 0 for none.
     */
    private javax.swing.JComboBox cmbAnschrArt;
    private javax.swing.JButton cmdFirmaLoeschen;
    private javax.swing.JButton cmdFirmaSuchen;
    private javax.swing.JButton cmdPersonLoeschen;
    private javax.swing.JButton cmdPersonSuchen;
    private javax.swing.JButton cmdPosDown;
    private javax.swing.JButton cmdPosHinzufuegen;
    private javax.swing.JButton cmdPosLoeschen;
    private javax.swing.JButton cmdPosUp;
    private javax.swing.JTextField fldAboZyklus;
    private JDateChooser fldBeginn;
    private JDateChooser fldEingang;
    private javax.swing.JTextField fldEinzugBic;
    private javax.swing.JTextField fldEinzugGlid;
    private javax.swing.JTextField fldEinzugIban;
    private javax.swing.JTextField fldEinzugMandref;
    private javax.swing.JTextField fldEinzugZeit;
    private JDateChooser fldEnde;
    private javax.swing.JTextField fldKauftrNr;
    private javax.swing.JTextField fldNummer;
    private JDateChooser fldStart;
    private JDateChooser fldTermin;
    private javax.swing.JTextField fldText;
    private javax.swing.JTextField fldWaehrung;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblEmpfaenger;
    private javax.swing.JLabel lblFirma;
    private javax.swing.JLabel lblProjekt;
    /**
     * Display only: the net sum is read in loadFields but never written back.
     */
    private javax.swing.JLabel lblSummeNetto;
    private javax.swing.JPanel panEinzug;
    private javax.swing.JPanel panKunde;
    private javax.swing.JPanel panPositionen;
    private javax.swing.JScrollPane scrlAuftrpos;
    private javax.swing.JScrollPane scrlBemerkungen;
    private javax.swing.JTabbedPane tabDetails;
    /**
     * Row i shows position i of the order's position list, and column i its display field i.
     */
    private javax.swing.JTable tblAuftrpos;
    private javax.swing.JTextArea txtBemerkungen;
    // End of variables declaration//GEN-END:variables
}
