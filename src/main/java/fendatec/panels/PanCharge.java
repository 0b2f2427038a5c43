/*
 * Edits a single YROCharge record in a Swing panel. loadFields fills text fields, labels and a
 * three-column property table from the charge, and storeFields writes them back. Which property
 * rows appear is decided once in the constructor by loadEigleiste: it fetches the property
 * definitions for the charge's eleiste_id and keeps each one that has a text and whose "cm"+spalte
 * flag on the charge is not "false". A value list for each definition feeds one shared combo
 * editor in the third column, and the selection listener swaps that combo's model and switches
 * which columns are editable. Each button handler calls storeFields so typed input is kept, then
 * changes the charge or opens a dialog, then calls loadFields to redisplay.
 */
package fendatec.panels;

import fendatec.dbobjects.YDLEigwerte;
import fendatec.dbobjects.YPDLEigdef;
import fendatec.dbobjects.YPRLMengeneinheiten;
import fendatec.dbobjects.YROCharge;
import fendatec.forms.DlgAuftrag;
import fendatec.forms.DlgFirma;
import fendatec.forms.DlgLeistung;
import fendatec.forms.SDlgAuftraege;
import fendatec.forms.SDlgFirmen;
import fendatec.swing.PanCommand;
import fendatec.swing.YJRowPanel;

import java.awt.Frame;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.database.YFieldValue;

/**
 * This panel enables the editing of one charge. To be put into e container that
 * is able to properly handle it.
 */
public class PanCharge extends YJRowPanel {

    /**
     * The record this panel edits. loadFields reads every displayed value from it and storeFields
     * writes every edited value into it, so the widgets hold only a copy between those calls.
     */
    private YROCharge charge;
    /**
     * Definitions of the properties for the charge's eleiste_id. Its row index, the "eigdef row",
     * is the index used for cmLeisteig and eigwerte and the value stored in iRowLeisteig. It is
     * fetched only in loadEigleiste.
     */
    private YPDLEigdef eigdef; // Eigleiste -> Eigenschaften/Spalten
    /**
     * Maps a visible table row to its eigdef row, because filtered-out definitions leave gaps.
     * Example: if eigdef rows 0 and 2 pass the filter, entries 0 and 1 hold 0 and 2. Entries past
     * the visible row count keep their previous value, initially 0.
     */
    private int[] iRowLeisteig;

    /**
     * A single combo that serves as the cell editor for column 2 of every row.
     * tblEigenschaftenSelectionChanged gives it the value list of the selected row's definition.
     */
    private JComboBox cmbLeisteig;
    /**
     * The table model reads this array on every isCellEditable call, so writing to it changes
     * editability at once for all rows. Index 0, the property name, is never set to true in this
     * class.
     */
    private boolean[] tmEigenschaftenCanEdit = {false, true, true};
    private DefaultTableModel tmEigenschaften;
    /**
     * Sizes cmLeisteig, eigwerte and iRowLeisteig. Every eigdef row index used with them must stay
     * below 12.
     */
    private final int maxEigenschaften = 12;
    /**
     * One list per eigdef row: an empty entry first, then the "text" of each coded value. Combo
     * index k therefore corresponds to eigwerte row k-1.
     */
    private DefaultComboBoxModel cmLeisteig[]; // Eigenschaften-enum.
    /**
     * Coded values per eigdef row, fetched by its eigkode_id. A row count of zero means the
     * property has no coded values and is entered as free text.
     */
    private YDLEigwerte[] eigwerte; // Eigenschaften-enum.
    /**
     * Source for the unit combo. panActivated fetches it again on each call.
     */
    private YPRLMengeneinheiten mengeneinheiten;

    /**
     * Creates new form PanCharge
     *
     * @param frame
     * @param charge The charge.
     * @throws projektY.base.YException
     */
    public PanCharge(Frame frame, YROCharge charge) throws YException {
        // The order of steps matters. The generated widgets must exist before the table model is
        // replaced. The per-row lists must exist before loadEigleiste fills them. mengeneinheiten
        // must be created before panActivated fetches it. loadFields runs last, so it writes into
        // rows that loadEigleiste has already sized and named, and into a unit combo that already
        // holds its list.
        super(frame, charge, "Charge: ");
        initComponents();

        this.charge = charge;

        eigdef = new YPDLEigdef(session); // Eigenschaften-Definition
        // Only "text" is a display field, so getDispString(iRow, 0) in loadEigleiste returns the
        // property name.
        eigdef.setDispFields(new String[]{"text"});
        iRowLeisteig = new int[maxEigenschaften];

        // Definiere Aufbau der Tabelle.
        tmEigenschaften = new DefaultTableModel(
                new Object[][]{}, new String[]{"Eigenschaft", "Wert", "Bedeutung"}) {

            // All three columns report String, so the table renders and edits them as plain text.
            Class[] types = new Class[]{String.class, String.class, String.class};

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Editability comes from the shared field rather than a copy inside the model, so
                // the selection listener can change it for the selected row.
                return tmEigenschaftenCanEdit[columnIndex];
            }
        };
        // Replaces the four-row placeholder model that initComponents set. The new model starts
        // with no rows until loadEigleiste sets the count.
        tblEigenschaften.setModel(tmEigenschaften);

        // Definiere ComboBox mit dem semantischen Wert:
        cmbLeisteig = new JComboBox();
        cmbLeisteig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Copies a choice in the value list into the Wert column. See
                // cmbLeisteigActionPerformed.
                cmbLeisteigActionPerformed(evt);
            }
        });
        // Erzeuge leere Modelle für die Wertelisten:
        cmLeisteig = new DefaultComboBoxModel[maxEigenschaften];
        eigwerte = new YDLEigwerte[maxEigenschaften];
        // Each eigdef row gets its own empty list and its own YDLEigwerte, so fetching the values
        // of one property does not overwrite those of another.
        for (int i = 0; i < maxEigenschaften; i++) {
            cmLeisteig[i] = new DefaultComboBoxModel();
            eigwerte[i] = new YDLEigwerte(session);
        }

        // Verwende Combobox statt Textfeld
        tblEigenschaften.getColumnModel().getColumn(2).setCellEditor(
                new DefaultCellEditor(cmbLeisteig));

        // Must run before loadFields: loadFields writes only into rows this call has created, and
        // it reads the eigdef and eigwerte rows fetched here.
        loadEigleiste();

        mengeneinheiten = new YPRLMengeneinheiten(session); // Mengeneinheiten
        
        // Fills the unit list now, so the unit selected by loadFields appears among the listed
        // items.
        panActivated();
        loadFields();
    }

    /**
     * Builds the visible property rows. The table is first sized to all definitions so setValueAt
     * has room; each accepted definition is then written to the next free table row and its eigdef
     * row is recorded in iRowLeisteig; at the end the table is cut to the number of accepted rows.
     * A definition is accepted only when its "text" is set and the charge's "cm"+spalte value is
     * not the string "false". Any other value, including an empty string, counts as used.
     */
    private void loadEigleiste() throws YException {
        // Lade Eigenschaften zur Eigleiste.
        YFieldValue fvEleisteId = charge.getFieldValue("eleiste_id");
        // Counts the accepted definitions. iRowTm advances in step with it, so both end up equal.
        int cntRows = 0;
        try {
            // With no eleiste_id, nothing is fetched and the table keeps the zero rows the
            // constructor gave it.
            if (fvEleisteId.isNull()) {
                return;
            }
            int eleisteId = fvEleisteId.getValueAsInt();

            // Befinde die möglichen Eigenschaften:
            eigdef.fetch(eleisteId); // Eigdef-enum
            // Befinde Anzahl der Zeilen:
            int nRows = eigdef.getRowCount(); // Eigdef-enum
            // Setze die Zeilenanzahl entsprechend und befülle:
            tmEigenschaften.setRowCount(nRows);
            int nCols = tmEigenschaften.getColumnCount();
            int iRowTm = 0;
            // Worked example: 3 definitions, where row 1 has its flag set to "false". Row 0 goes
            // to table row 0, row 2 goes to table row 1, iRowLeisteig begins [0, 2], and cntRows
            // ends at 2.
            for (int iRow = 0; iRow < nRows; iRow++) {
                String spalte = eigdef.getAsString(iRow, "spalte"); // Eigdef-enum
                // Wenn eine Eigenschaft definiert ist und die Leistung das Feld ankreuzt,
                // füge Eigenschaft hinzu:
                if (!eigdef.getFieldValue(iRow, "text").isNull()
                        && !charge.getAsString("cm" + spalte).equals("false")) {
                    cntRows++;

                    // Definiere Namen der Spalte
                    tmEigenschaften.setValueAt(eigdef.getDispString(iRow, 0), iRowTm, 0);
                    // Restliche Spalten leeren.
                    for (int iCol = 1; iCol < nCols; iCol++) {
                        // Clears Wert and Bedeutung so no text from an earlier fill stays behind.
                        // loadFields writes the real values afterwards.
                        tmEigenschaften.setValueAt("", iRowTm, iCol);
                    }

                    // Zuweisen von Wertelisten:
                    // Lösche den Modell für die Wertelisten:
                    cmLeisteig[iRow].removeAllElements();
                    // Leerer Wert vorweg:
                    cmLeisteig[iRow].addElement("");
                    // Füge die Werte hinzu:
                    if (!eigdef.getFieldValue(iRow, "eigkode_id").isNull()) {
                        // The id is read as a string and parsed. A non-numeric value throws
                        // NumberFormatException, which the catch below rethrows as a YException.
                        int eigkodeId = Integer.parseInt(eigdef.getAsString(iRow, "eigkode_id"));
                        eigwerte[iRow].fetch(eigkodeId);
                        int nWerte = eigwerte[iRow].getRowCount();
                        for (int iWert = 0; iWert < nWerte; iWert++) {
                            // Only the display "text" goes into the list.
                            // cmbLeisteigActionPerformed reads the matching "wert" back by
                            // position, so this order must match the row order of eigwerte.
                            cmLeisteig[iRow].addElement(eigwerte[iRow].getAsString(iWert, "text"));
                        }
                    }

                    iRowLeisteig[iRowTm] = iRow;
                    iRowTm++;
                }
            }
            // Removes the unused trailing rows. Example: 5 definitions with 3 accepted leaves rows
            // 3 and 4 to be dropped here.
            tmEigenschaften.setRowCount(cntRows);
        } catch (NumberFormatException e) {
            throw new YException(e.toString());
        }
    }

    /**
     * Copies the panel into charge. Property values come from column 1 (Wert), never from the
     * Bedeutung text. They are written only for rows whose "cm" flag is not "false". The
     * definition for each row is found through iRowLeisteig, because table rows and eigdef rows
     * differ once some definitions are filtered out.
     */
    @Override
    public void storeFields() throws YException {
        // An open cell editor still holds the typed text; stopping it commits the text to the
        // model.
        TableCellEditor tableCellEditor = tblEigenschaften.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        // Field values are written as raw text. Any parsing or validation is left to charge's
        // setAsString.
        charge.setAsString("bez", fldBez.getText());
        charge.setAsString("menge", fldMenge.getText());
        charge.setAsString("bemerkungen", txtBemerkungen.getText());
        charge.setAsString("bestand", fldBestand.getText());
        charge.setAsString("kosten", fldKosten.getText());
        charge.setAsString("kosten_ppe", fldKostenPPE.getText());
        charge.setAsString("preiseinheit", fldPreiseinheit.getText());
        // The unit is stored through the selected item's toString. The list always starts with an
        // empty entry, and selecting it stores the empty string.
        charge.setAsString("mengeneinheit", cmbMengeneinheit.getSelectedItem().toString());
        // Die Eigenschaften:
        int nRows = tmEigenschaften.getRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            // iRowLeisteig gives the definition that produced this table row. Using iRow directly
            // would read the wrong spalte once any definition is skipped.
            String spalte = eigdef.getAsString(iRowLeisteig[iRow], "spalte"); // Eigdef-enum
            if (!charge.getAsString("cm" + spalte).equals("false")) {
                // The Wert cell holds either free text or the "wert" code set by
                // cmbLeisteigActionPerformed. Either way, it is what goes into the charge column
                // named by spalte.
                charge.setAsString(spalte, tmEigenschaften.getValueAt(iRow, 1).toString());
            }
        }
    }

    /**
     * Refreshes every widget from charge. The property loop repeats loadEigleiste's filter over
     * eigdef, so iRowTm reaches the same table row that loadEigleiste created for each definition.
     * The two filters must stay identical. Leistung, Firma and Auftrag are shown in labels from
     * the fields leist_text, firma and auftrag, and are not written back.
     */
    @Override
    public void loadFields() throws YException {
        lblLeistung.setText(charge.getAsString("leist_text"));
        fldBez.setText(charge.getAsString("bez"));
        fldMenge.setText(charge.getAsString("menge"));
        lblMengeneinheit.setText(charge.getAsString("leist_mengeneinheit"));
        txtBemerkungen.setText(charge.getAsString("bemerkungen"));
        fldBestand.setText(charge.getAsString("bestand"));
        lblFirma.setText(charge.getAsString("firma"));
        lblAuftrag.setText(charge.getAsString("auftrag"));
        fldKosten.setText(charge.getAsString("kosten"));
        fldKostenPPE.setText(charge.getAsString("kosten_ppe"));
        fldPreiseinheit.setText(charge.getAsString("preiseinheit"));
        // Die Eigenschaften:
        int nRows = eigdef.getRowCount(); // Eigdef-enum
        int iRowTm = 0;
        for (int iRow = 0; iRow < nRows; iRow++) {
            String spalte = eigdef.getAsString(iRow, "spalte"); // Eigdef-enum
            // Prüfe, ob die derzeitige Leistung diese Eigenschaft verwendet:
            if (!eigdef.getFieldValue(iRow, "text").isNull()
                    && !charge.getAsString("cm" + spalte).equals("false")) {
                // Spalte enthält Zahlenwert bzw. semantischen Wert.
                // Beides übernehmen:
                String wert = charge.getAsString(spalte);
                // The stored value goes into Wert unchanged. For a coded property this is the
                // "wert" key, not its text.
                tmEigenschaften.setValueAt(wert, iRowTm, 1);

                // Suche aus der Eigkode die richtige Text-Beschreibung zum Wert.
                // Wenn die kodierten Werte für diese Eigenschaft existieren ...
                int nEigwerte = eigwerte[iRow].getRowCount();
                // For a coded property with a value, the text is looked up. Example: value "2"
                // finds the eigwerte row whose "wert" is "2" and puts that row's "text" into
                // Bedeutung. If no row matches, Bedeutung keeps what it held before. A property
                // without codes, or with an empty value, gets an empty Bedeutung.
                if (nEigwerte != 0 && !wert.equals("")) {
                    for (int iEigwert = 0; iEigwert < nEigwerte; iEigwert++) {
                        if (wert.equals(eigwerte[iRow].getAsString(iEigwert, "wert"))) {
                            tmEigenschaften.setValueAt(eigwerte[iRow].getAsString(iEigwert, "text"), iRowTm, 2);
                            break;
                        }
                    }
                } else {
                    tmEigenschaften.setValueAt("", iRowTm, 2);
                }
                iRowTm++;
            }
        }
        // The unit is set on the model after the list is filled. The selected object is the stored
        // string, whereas the list items are field values.
        cmbMengeneinheit.getModel().setSelectedItem(charge.getAsString("mengeneinheit"));
    }

    /**
     * Reloads the list of mengeneinheiten, keeping the current selection.
     */
    @Override
    public void panActivated() {
        // Keeps the user's unit across the refetch. The current selection is read first, then the
        // list is rebuilt with a leading empty entry, then the old selection is set again. Errors
        // are shown in a dialog instead of being thrown, because this method declares no checked
        // exception.
        try {
            // Mengeneinheiten-Liste aktualisieren.
            String mengeneinheit = cmbMengeneinheit.getSelectedItem().toString();

            mengeneinheiten.fetch();
            int nRows = mengeneinheiten.getRowCount();
            // Clearing the items drops the selection, which is why it was saved just above.
            cmbMengeneinheit.removeAllItems();
            cmbMengeneinheit.addItem("");
            for (int iRow = 0; iRow < nRows; iRow++) {
                // The items are the field objects themselves. storeFields saves the chosen one by
                // its toString.
                cmbMengeneinheit.addItem(mengeneinheiten.getFieldValue(iRow,
                        "mengeneinheit"));
            }
            cmbMengeneinheit.getModel().setSelectedItem(mengeneinheit);
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            // For an AssertionError only the top stack frame is shown, which gives the place where
            // the check failed.
            javax.swing.JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(),
                    "AssertionError", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Revert the panel to db-values, keeping the current leist_id.
     *
     * @throws YException
     */
    @Override
    public void revert() throws YException {
        // The id is read before super.revert and written back afterwards, so the Leistung chosen
        // in this panel survives the revert. The default 0 is used when no id can be read, and 0
        // or less is not written back.
        int leistId = charge.getAsInt("leist_id", 0);
        super.revert();
        if (leistId > 0) {
            charge.setAsInt("leist_id", leistId);
        }
    }

    /**
     * Eine neue Auswahl in der Wertelisten-ComboBox wurde gemacht. Der
     * zugehörige Wert wird in die Spalte "Wert" der Tabelle übernommen.
     *
     * @param evt
     */
    private void cmbLeisteigActionPerformed(java.awt.event.ActionEvent evt) {
        // Turns a choice in the value list into the stored code. Index 0 is the blank entry and
        // clears Wert. Index k reads "wert" from eigwerte row k-1 of the selected row's
        // definition. Example: the third entry (index 2) stores the "wert" of eigwerte row 1 into
        // column 1. The chosen text itself reaches column 2 through the cell editor.
        try {
            int iSelected = cmbLeisteig.getSelectedIndex();
            int iRow = tblEigenschaften.getSelectedRow();
            if (iSelected < 0 || iRow < 0) {
                // Das passiert, wenn noch keine Zeile angewählt / übergeben.
                return;
            }
            // The selected table row is mapped to its definition, because eigwerte is indexed by
            // eigdef row.
            int iRowEigdef = iRowLeisteig[iRow];
            // Wenn hier kein Modell besteht / keine Werte existieren ...
            if (eigwerte[iRowEigdef].getRowCount() == 0) {
                // ... dann über direkte Setzung leeren:
                tmEigenschaften.setValueAt("", iRow, 2);
                return;
            }

            String wert;
            // The blank first entry has no eigwerte row, so it yields an empty value instead of an
            // index of -1.
            if (iSelected == 0) {
                wert = "";
            } else {
                wert = eigwerte[iRowEigdef].getAsString(iSelected - 1, "wert");
            }
            // Only Wert is set here. storeFields saves column 1, so this code is what gets stored.
            tmEigenschaften.setValueAt(wert, iRow, 1);
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(),
                    "AssertionError", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sets up editing for the newly selected row. A property without eigkode_id allows typing into
     * Wert and locks Bedeutung. A coded property locks Wert and lets Bedeutung be picked from the
     * list. A row whose "cm" flag is not exactly "true" allows neither, which is stricter than the
     * not-"false" test loadFields uses. Finally the shared combo receives that row's list.
     */
    private void tblEigenschaftenSelectionChanged(javax.swing.event.ListSelectionEvent evt) {
        try {
            // Skips the intermediate events sent while a selection change is still in progress, so
            // the work runs once per final selection.
            if (evt.getValueIsAdjusting()) {
                return;
            }
            int iSelectedRow = tblEigenschaften.getSelectedRow();
            if (iSelectedRow < 0) {
                return;
            }
            // The stored mapping is needed because spalte and eigkode_id belong to the definition,
            // not to the table row number.
            int iRow = iRowLeisteig[iSelectedRow];
            if (iRow == -1) {
                return;
            }
            if (charge.getAsString("cm" + eigdef.getAsString(iRow, "spalte")).equals("true")) {
                if (eigdef.getFieldValue(iRow, "eigkode_id").isNull()) {
                    // Diese Eigenschaft darf beschrieben werden:
                    tmEigenschaftenCanEdit[1] = true;
                    tmEigenschaftenCanEdit[2] = false;
                } else {
                    // Diese Eigenschaft darf aus der Werteliste gewählt werden:
                    tmEigenschaftenCanEdit[1] = false;
                    tmEigenschaftenCanEdit[2] = true;
                }
            } else {
                // Diese Eigenschaft darf hier nicht beschrieben werden:
                tmEigenschaftenCanEdit[1] = false;
                tmEigenschaftenCanEdit[2] = false;
            }
            // Closes any open popup before its model is swapped, so a list from the previous row
            // is not left showing.
            cmbLeisteig.hidePopup();
            // cmLeisteig is indexed by eigdef row, matching how loadEigleiste filled it.
            cmbLeisteig.setModel(cmLeisteig[iRow]);
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(),
                    "AssertionError", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates and lays out every widget. The table model set here is replaced in the
        // constructor, and the sample texts in the cost fields are overwritten by loadFields.
        jLabel1 = new javax.swing.JLabel();
        lblLeistung = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        fldBez = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        fldMenge = new javax.swing.JTextField();
        lblMengeneinheit = new javax.swing.JLabel();
        scrlBemerkungen = new javax.swing.JScrollPane();
        txtBemerkungen = new javax.swing.JTextArea();
        scrlEigenschaften = new javax.swing.JScrollPane();
        tblEigenschaften = new javax.swing.JTable();
        // Single selection keeps getSelectedRow unambiguous for both the combo handler and the
        // editability switch.
        tblEigenschaften.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Every row selection passes through tblEigenschaftenSelectionChanged, which decides which
        // cells may be edited.
        tblEigenschaften.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                tblEigenschaftenSelectionChanged(evt);
            }
        });
        jLabel4 = new javax.swing.JLabel();
        fldBestand = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        lblFirma = new javax.swing.JLabel();
        lblAuftrag = new javax.swing.JLabel();
        cmdAuftragSuchen = new javax.swing.JButton();
        cmdFirmaSuchen = new javax.swing.JButton();
        panKosten = new javax.swing.JPanel();
        fldKosten = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        fldKostenPPE = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        fldPreiseinheit = new javax.swing.JTextField();
        cmbMengeneinheit = new javax.swing.JComboBox();
        jLabel10 = new javax.swing.JLabel();
        cmdKostenBerechnen = new javax.swing.JButton();
        cmdLeistungBearbeiten = new javax.swing.JButton();
        cmdFirmaBearbeiten = new javax.swing.JButton();
        cmdFirmaLoeschen = new javax.swing.JButton();
        cmdAuftragLoeschen = new javax.swing.JButton();
        cmdAuftragBearbeiten = new javax.swing.JButton();

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Leistung:");

        lblLeistung.setText("<leistung>");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Lieferschein-/Rechnungsnr:");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Produzierte/eingekaufte Menge:");

        lblMengeneinheit.setText("<me>");

        scrlBemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Bemerkungen (Besonderheiten)"));

        txtBemerkungen.setColumns(20);
        txtBemerkungen.setRows(5);
        scrlBemerkungen.setViewportView(txtBemerkungen);

        scrlEigenschaften.setBorder(javax.swing.BorderFactory.createTitledBorder("Eigenschaften"));

        // Placeholder with four empty rows. The constructor replaces this model, so its types and
        // canEdit array have no effect afterwards.
        tblEigenschaften.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Eigenschaft", "Wert", "Bedeutung"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlEigenschaften.setViewportView(tblEigenschaften);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel4.setText("Lagerbestand:");

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel5.setText("Lieferant:");

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel6.setText("Interner Herstellungsauftrag:");

        lblFirma.setText("<lieferant>");

        lblAuftrag.setText("<auftrag>");

        cmdAuftragSuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdAuftragSuchen.setToolTipText("Auftrag suchen ...");
        cmdAuftragSuchen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdAuftragSuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdAuftragSuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdAuftragSuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdAuftragSuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAuftragSuchenActionPerformed(evt);
            }
        });

        cmdFirmaSuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdFirmaSuchen.setToolTipText("Firma suchen ...");
        cmdFirmaSuchen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirmaSuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaSuchenActionPerformed(evt);
            }
        });

        panKosten.setBorder(javax.swing.BorderFactory.createTitledBorder("Herstellungs-/Beschaffungskosten"));
        panKosten.setLayout(new java.awt.GridBagLayout());

        fldKosten.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Sample values that loadFields replaces with the charge's kosten, kosten_ppe and
        // preiseinheit.
        fldKosten.setText("100");
        fldKosten.setPreferredSize(new java.awt.Dimension(60, 19));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        panKosten.add(fldKosten, gridBagConstraints);

        jLabel9.setText("(");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        panKosten.add(jLabel9, gridBagConstraints);

        fldKostenPPE.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        fldKostenPPE.setText("10");
        fldKostenPPE.setPreferredSize(new java.awt.Dimension(60, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        panKosten.add(fldKostenPPE, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel8.setText("pro PE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        panKosten.add(jLabel8, gridBagConstraints);

        fldPreiseinheit.setText("10");
        fldPreiseinheit.setPreferredSize(new java.awt.Dimension(60, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        panKosten.add(fldPreiseinheit, gridBagConstraints);

        // Starts with one empty entry, so getSelectedItem in the first panActivated call returns
        // the empty string rather than null.
        cmbMengeneinheit.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        panKosten.add(cmbMengeneinheit, gridBagConstraints);

        jLabel10.setText(")");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        panKosten.add(jLabel10, gridBagConstraints);

        cmdKostenBerechnen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/calculator.png"))); // NOI18N
        cmdKostenBerechnen.setToolTipText("Kosten aus Auftragsleistungen berechnen");
        cmdKostenBerechnen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdKostenBerechnen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdKostenBerechnen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdKostenBerechnen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdKostenBerechnen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdKostenBerechnenActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        panKosten.add(cmdKostenBerechnen, gridBagConstraints);

        cmdLeistungBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdLeistungBearbeiten.setToolTipText("Leistung bearbeiten ...");
        cmdLeistungBearbeiten.setMargin(new java.awt.Insets(2, 6, 2, 6));
        cmdLeistungBearbeiten.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdLeistungBearbeiten.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdLeistungBearbeiten.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdLeistungBearbeiten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLeistungBearbeitenActionPerformed(evt);
            }
        });

        cmdFirmaBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdFirmaBearbeiten.setToolTipText("Firma bearbeiten ...");
        cmdFirmaBearbeiten.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirmaBearbeiten.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirmaBearbeiten.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirmaBearbeiten.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirmaBearbeiten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaBearbeitenActionPerformed(evt);
            }
        });

        cmdFirmaLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdFirmaLoeschen.setToolTipText("Kein Lieferant");
        cmdFirmaLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirmaLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaLoeschenActionPerformed(evt);
            }
        });

        cmdAuftragLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdAuftragLoeschen.setToolTipText("Kein Auftrag");
        cmdAuftragLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdAuftragLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdAuftragLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdAuftragLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdAuftragLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAuftragLoeschenActionPerformed(evt);
            }
        });

        cmdAuftragBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdAuftragBearbeiten.setToolTipText("Auftrag bearbeiten ...");
        cmdAuftragBearbeiten.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdAuftragBearbeiten.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdAuftragBearbeiten.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdAuftragBearbeiten.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdAuftragBearbeiten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAuftragBearbeitenActionPerformed(evt);
            }
        });

        // Lays out the panel with GroupLayout from the org.jdesktop.layout library. Horizontally,
        // the cost panel, remarks and property table span the full width and can grow up to
        // Short.MAX_VALUE.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panKosten, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(15, 15, 15)
                        .add(lblLeistung)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 393, Short.MAX_VALUE)
                        .add(cmdLeistungBearbeiten, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jLabel5)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel2)
                            .add(jLabel4)
                            .add(jLabel6))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(fldBez, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(lblFirma)
                                    .add(lblAuftrag)
                                    .add(fldMenge, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                                    .add(fldBestand))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                            .add(cmdFirmaBearbeiten, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(cmdAuftragBearbeiten, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                            .add(layout.createSequentialGroup()
                                                .add(cmdAuftragSuchen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                                                .add(cmdAuftragLoeschen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                            .add(layout.createSequentialGroup()
                                                .add(cmdFirmaSuchen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(cmdFirmaLoeschen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                                    .add(lblMengeneinheit, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)))))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, scrlBemerkungen, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, scrlEigenschaften, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical order: Leistung, Bez, Menge, Bestand, Lieferant, Auftrag, costs, remarks, then
        // the property table. The table is the only element here given room to grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(13, 13, 13)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(lblLeistung)
                    .add(cmdLeistungBearbeiten, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(fldBez, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(fldMenge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblMengeneinheit))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(fldBestand, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE, false)
                    .add(jLabel5)
                    .add(lblFirma)
                    .add(cmdFirmaLoeschen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmdFirmaSuchen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmdFirmaBearbeiten, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel6)
                        .add(lblAuftrag))
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(cmdAuftragSuchen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(cmdAuftragLoeschen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(cmdAuftragBearbeiten, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panKosten, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlBemerkungen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlEigenschaften, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                .add(12, 12, 12))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Removes the Auftrag link by setting auftr_id to the empty string. storeFields comes first so
     * unsaved input survives the loadFields that redisplays the charge.
     */
    private void cmdAuftragLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAuftragLoeschenActionPerformed
        try {
            storeFields();
            charge.setAsString("auftr_id", "");
            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdAuftragLoeschenActionPerformed

    /**
     * Opens the Auftrag dialog in single-edit mode for the charge's current Auftrag. storeFields
     * runs before the dialog is shown, so panel input is in charge while it is open. loadFields
     * afterwards redisplays everything from charge.
     */
    private void cmdAuftragBearbeitenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAuftragBearbeitenActionPerformed
        try {
            DlgAuftrag dlgAuftrag = new DlgAuftrag(frame, charge.getAuftrag(),
                    PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            // Wichtig für die Erfassung von jetzt neu festgesetzten oder geänderten
            // Daten:
            storeFields();
            dlgAuftrag.setVisible(true);
            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
     }//GEN-LAST:event_cmdAuftragBearbeitenActionPerformed

    /**
     * Removes the supplier link by setting firma_id to the empty string. It follows the same
     * store, change, reload order as the Auftrag variant.
     */
    private void cmdFirmaLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFirmaLoeschenActionPerformed
        try {
            storeFields();
            charge.setAsString("firma_id", "");
            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFirmaLoeschenActionPerformed

    /**
     * Opens the Firma dialog for the charge's supplier. Input is stored first and the panel is
     * reloaded once the dialog is left, so the supplier label shows the charge's current value.
     */
    private void cmdFirmaBearbeitenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFirmaBearbeitenActionPerformed
        try {
            DlgFirma dlgFirma = new DlgFirma(frame, charge.getFirma(),
                    PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            // Wichtig für die Erfassung von jetzt neu festgesetzten oder geänderten
            // Daten:
            storeFields();
            dlgFirma.setVisible(true);
            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFirmaBearbeitenActionPerformed

    /**
     * Opens the Leistung dialog for the charge's Leistung. Input is stored first and the panel is
     * reloaded after setVisible returns, so the Leistung label and the unit label come from charge
     * again.
     */
    private void cmdLeistungBearbeitenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdLeistungBearbeitenActionPerformed
        try {
            DlgLeistung dlgLeistung = new DlgLeistung(frame, charge.getLeistung(),
                    PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            // Wichtig für die Erfassung von jetzt neu festgesetzten oder geänderten
            // Daten:
            storeFields();
            dlgLeistung.setVisible(true);
            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdLeistungBearbeitenActionPerformed

    /**
     * Stores the input first so calcKosten sees the current panel values in charge. loadFields
     * then shows the computed cost fields.
     */
    private void cmdKostenBerechnenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdKostenBerechnenActionPerformed
        try {
            storeFields();

            charge.calcKosten();

            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdKostenBerechnenActionPerformed

    /**
     * Lets the user pick an Auftrag. The search dialog returns 0 when nothing was chosen, and then
     * the method returns without changing auftr_id or reloading. The charge still holds the values
     * copied by storeFields.
     */
    private void cmdAuftragSuchenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAuftragSuchenActionPerformed
        try {
            storeFields();
            SDlgAuftraege sdlgAuftraege = new SDlgAuftraege(frame, session, true);
            sdlgAuftraege.setVisible(true);
            int auftrId = sdlgAuftraege.getSelected();
            if (auftrId == 0) { // Nichts gewählt ...
                return;
            }
            charge.setAsInt("auftr_id", auftrId);
            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdAuftragSuchenActionPerformed

    /**
     * Lets the user pick a supplier. A result of 0 means nothing was chosen and leaves firma_id
     * untouched. Any other id is set on the charge, and the reload then shows the new firma label.
     */
    private void cmdFirmaSuchenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFirmaSuchenActionPerformed
        try {
            storeFields();
            SDlgFirmen sdlgFirmen = new SDlgFirmen(frame, session, true);
            sdlgFirmen.setVisible(true);
            int firmaId = sdlgFirmen.getSelected();
            if (firmaId == 0) { // Nichts gewählt ...
                return;
            }
            charge.setAsInt("firma_id", firmaId);
            loadFields();
        } catch (YException e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            javax.swing.JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFirmaSuchenActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbMengeneinheit;
    /**
     * Each button calls storeFields before its action and loadFields after it, so field contents
     * are never lost between the two.
     */
    private javax.swing.JButton cmdAuftragBearbeiten;
    private javax.swing.JButton cmdAuftragLoeschen;
    private javax.swing.JButton cmdAuftragSuchen;
    private javax.swing.JButton cmdFirmaBearbeiten;
    private javax.swing.JButton cmdFirmaLoeschen;
    private javax.swing.JButton cmdFirmaSuchen;
    private javax.swing.JButton cmdKostenBerechnen;
    private javax.swing.JButton cmdLeistungBearbeiten;
    /**
     * storeFields copies these text fields into charge, and loadFields sets them from it. The
     * field names they map to are bez, menge, bestand, kosten, kosten_ppe and preiseinheit.
     */
    private javax.swing.JTextField fldBestand;
    private javax.swing.JTextField fldBez;
    private javax.swing.JTextField fldKosten;
    private javax.swing.JTextField fldKostenPPE;
    private javax.swing.JTextField fldMenge;
    private javax.swing.JTextField fldPreiseinheit;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Read-only labels. loadFields refreshes them from charge after each link or dialog action,
     * and storeFields does not write them back.
     */
    private javax.swing.JLabel lblAuftrag;
    private javax.swing.JLabel lblFirma;
    private javax.swing.JLabel lblLeistung;
    private javax.swing.JLabel lblMengeneinheit;
    private javax.swing.JPanel panKosten;
    private javax.swing.JScrollPane scrlBemerkungen;
    private javax.swing.JScrollPane scrlEigenschaften;
    /**
     * Shows the rows built by loadEigleiste. Its model is the anonymous tmEigenschaften, whose
     * editability follows tmEigenschaftenCanEdit.
     */
    private javax.swing.JTable tblEigenschaften;
    private javax.swing.JTextArea txtBemerkungen;
    // End of variables declaration//GEN-END:variables
}
