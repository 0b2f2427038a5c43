/*
 * Edits one person record in a Swing form and keeps the person's connection list in step with a
 * table. The constructor builds the widgets, fetches the connection types into a combo box and
 * then calls loadFields, which copies the person's columns into the fields and rebuilds the table
 * from the perstkom list. storeFields writes every field back as a string, then writes the
 * editable number column of the table into the same list. The add and remove handlers first store
 * the typed numbers, then change the list and then rebuild the table, and that order must be kept.
 * The firm is only shown in a label and is never written back.
 */
package fendatec.panels;

import fendatec.dbobjects.YCDLPerstkom;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YRLTkomarten;
import fendatec.swing.YJRowPanel;

import java.awt.Frame;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.base.YStringObject;

/**
 * Panel zum Bearbeiten einer Person mit Dienst- und Privatanschrift und ihren Verbindungen
 * (Telefon, Fax, E-Mail ...). Die Firma der Person wird nur angezeigt.
 */
public class PanPerson extends YJRowPanel {

    /**
     * Record this panel edits. It is set after initComponents, which does not use it, and
     * loadFields, storeFields and the constructor all read and write through it.
     */
    private YROPerson person;
    /**
     * Connection list taken from the person. Its row index equals the table row index, because
     * loadPerstkom fills table row i from list row i and storePerstkom writes table row i back to
     * list row i.
     */
    private YCDLPerstkom perstkom;
    /**
     * Model of tblPerstkom, kept so that loadPerstkom and storePerstkom need no cast each time. It
     * is the anonymous DefaultTableModel subclass installed in initComponents, so replacing the
     * table model there would break this field.
     */
    private DefaultTableModel tmPerstkom;
    /**
     * Connection types, fetched once in the constructor and used only to fill cmbTkomart. Types
     * added later elsewhere do not show up until a new panel is built.
     */
    private YRLTkomarten tkomarten;

    /** Creates new form PanPerson */
    public PanPerson(Frame frame, YROPerson person) throws YException {
        // The base class gets the frame, the record and a title prefix. initComponents must run
        // next, because every widget field used below is still null until it has run.
        super(frame, person, "Person: ");
        initComponents();

        this.person = person;
        // Registers the list with the person, so it is fetched and posted together with it.
        perstkom = person.getPerstkom();
        // The cast holds because initComponents sets an anonymous DefaultTableModel subclass on
        // tblPerstkom. This must stay after initComponents, or the table would not exist yet.
        tmPerstkom = (DefaultTableModel) tblPerstkom.getModel();

        // Verbindungsarten für die Auswahl einer neuen Verbindung:
        tkomarten = new YRLTkomarten(session);
        // session is not declared in this class, so it is inherited through YJRowPanel. After
        // fetch, getRowCount gives the number of types. With zero types the combo stays empty and
        // the add handler returns early on a null selection.
        tkomarten.fetch();
        DefaultComboBoxModel cmTkomarten = new DefaultComboBoxModel();
        // Builds one combo entry per type row, in fetch order. For example, three fetched types
        // give three YStringObject items, each pairing its int id with the text of its row values.
        for (int iRow = 0; iRow < tkomarten.getRowCount(); iRow++) {
            // The id travels with the text, so cmdTkomHinzufuegen needs no index mapping.
            cmTkomarten.addElement(new YStringObject(tkomarten.getObjIdAsInt(iRow),
                    tkomarten.getRowValues(iRow).toString()));
        }
        // Replaces the empty default model that initComponents gave the combo, so each entry the
        // user can pick is a YStringObject. The add handler casts to that type.
        cmbTkomart.setModel(cmTkomarten);

        // Must come last, because loadPerstkom uses both perstkom and tmPerstkom, and both are
        // only set above.
        loadFields();
    }

    @Override
    public void storeFields() throws YException {
        // Every field is written as a string under its column name. Conversion to the column type
        // is left to setAsString. The order of these calls does not matter, except that
        // storePerstkom runs last.
        person.setAsString("titel", fldTitel.getText());
        person.setAsString("vorname", fldVorname.getText());
        person.setAsString("vorname2", fldVorname2.getText());
        person.setAsString("name", fldName.getText());
        person.setAsString("zusatz", fldZusatz.getText());
        // Index 0 is the empty entry and stores NULL.
        person.setAsString("geschlecht", cmbGeschlecht.getSelectedItem().toString());
        // The two salutation fields are stored separately: one for the address block and one for
        // the letter, as the labels in initComponents show.
        person.setAsString("a_anrede", fldAAnrede.getText());
        person.setAsString("b_anrede", fldBAnrede.getText());
        person.setAsString("abteilung", fldAbteilung.getText());
        person.setAsString("funktion", fldFunktion.getText());
        person.setAsString("d_str_nr", fldDStrNr.getText());
        person.setAsString("d_plz", fldDPlz.getText());
        person.setAsString("d_ort", fldDOrt.getText());
        person.setAsString("p_str_nr", fldPStrNr.getText());
        person.setAsString("p_plz", fldPPlz.getText());
        person.setAsString("p_ort", fldPOrt.getText());
        // The remarks area may hold several lines. Its text is stored as one string, line breaks
        // included.
        person.setAsString("bemerkungen", txtBemerkungen.getText());
        // Runs after the person's own columns. It also ends any open table edit, so a number that
        // is still being typed when the panel is stored is not lost.
        storePerstkom();
    }

    @Override
    public void loadFields() throws YException {
        // Each field is set from the string form of its column. Any text the user typed before is
        // overwritten, so calling this discards unsaved edits.
        fldTitel.setText(person.getAsString("titel"));
        fldVorname.setText(person.getAsString("vorname"));
        fldVorname2.setText(person.getAsString("vorname2"));
        fldName.setText(person.getAsString("name"));
        fldZusatz.setText(person.getAsString("zusatz"));
        // Set on the model, so a stored value that is not in the list is still shown.
        cmbGeschlecht.getModel().setSelectedItem(person.getAsString("geschlecht"));
        // Mirror of the two salutation writes in storeFields. Both sides must use the same column
        // names, a_anrede and b_anrede, or a value would load but never save.
        fldAAnrede.setText(person.getAsString("a_anrede"));
        fldBAnrede.setText(person.getAsString("b_anrede"));
        // Firm is read into a label only. storeFields has no matching write, so this panel cannot
        // change the person's firm.
        lblFirma.setText(person.getAsString("firma"));
        fldAbteilung.setText(person.getAsString("abteilung"));
        fldFunktion.setText(person.getAsString("funktion"));
        fldDStrNr.setText(person.getAsString("d_str_nr"));
        fldDPlz.setText(person.getAsString("d_plz"));
        fldDOrt.setText(person.getAsString("d_ort"));
        fldPStrNr.setText(person.getAsString("p_str_nr"));
        fldPPlz.setText(person.getAsString("p_plz"));
        fldPOrt.setText(person.getAsString("p_ort"));
        txtBemerkungen.setText(person.getAsString("bemerkungen"));
        // Rebuilds the connection table from the list. This also drops any typed number that was
        // not stored first.
        loadPerstkom();
    }

    /**
     * Copies the connections into the table. Table row i is list row i; a removed entry stays as
     * an empty row until the next post.
     */
    private void loadPerstkom() throws YException {
        // The list length decides the table length. An empty list gives an empty table with its
        // headers still shown.
        int nRows = perstkom.getRowCount();
        // setRowCount drops surplus rows or appends rows of nulls. The loop below then overwrites
        // every cell in each kept row, so no stale text from the last load remains.
        tmPerstkom.setRowCount(nRows);
        for (int iRow = 0; iRow < nRows; iRow++) {
            // Display column iCol goes to table column iCol. storePerstkom reads the number from
            // column 2, so the list's display columns must keep the number third. Example: 2 rows
            // with 3 display columns give 6 setValueAt calls.
            for (int iCol = 0; iCol < perstkom.getDispColCount(); iCol++) {
                tmPerstkom.setValueAt(perstkom.getDispString(iRow, iCol), iRow, iCol);
            }
        }
    }

    /**
     * Writes the only editable column (Nummer) back into the list.
     */
    private void storePerstkom() throws YException {
        // Wenn der eingetragene Text noch nicht übernommen wurde,
        // stoppe den Eintrag, damit der Text übernommen wird.
        TableCellEditor tableCellEditor = tblPerstkom.getCellEditor();
        // getCellEditor is null when no cell is being edited. Then the model already holds every
        // typed value and nothing needs to be committed.
        if (tableCellEditor != null) {
            // Commits the editor's text into the model before it is read. Without this, a number
            // still being typed would be missed, and loadPerstkom would then overwrite it.
            tableCellEditor.stopCellEditing();
        }
        // Equals the list's row count after the last loadPerstkom, so iRow is also a valid list
        // row.
        int nRows = tmPerstkom.getRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            // Column 2 is Nummer, the only column marked editable in the table model. The other
            // two columns are written only from the list.
            Object nummer = tmPerstkom.getValueAt(iRow, 2);
            // A null cell is stored as an empty string rather than passed on. For example, a row
            // whose number cell holds null writes "" to the nummer column.
            perstkom.setAsString(iRow, "nummer", nummer == null ? "" : nummer.toString());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // One constraints variable is reused. Every add gets a fresh GridBagConstraints, so
        // settings such as gridwidth or weightx never carry over to the next component.
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        fldTitel = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cmbGeschlecht = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        fldVorname = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        fldVorname2 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        fldName = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        fldZusatz = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        fldAAnrede = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        fldBAnrede = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        lblFirma = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        fldAbteilung = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        fldFunktion = new javax.swing.JTextField();
        panDienstanschrift = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        fldDStrNr = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        fldDPlz = new javax.swing.JTextField();
        fldDOrt = new javax.swing.JTextField();
        panPrivatanschrift = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        fldPStrNr = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        fldPPlz = new javax.swing.JTextField();
        fldPOrt = new javax.swing.JTextField();
        panVerbindungen = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        cmbTkomart = new javax.swing.JComboBox();
        cmdTkomHinzufuegen = new javax.swing.JButton();
        cmdTkomLoeschen = new javax.swing.JButton();
        scrlPerstkom = new javax.swing.JScrollPane();
        tblPerstkom = new javax.swing.JTable();
        // The remove button acts on the one selected row.
        tblPerstkom.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        scrlBemerkungen = new javax.swing.JScrollPane();
        txtBemerkungen = new javax.swing.JTextArea();

        // The main grid has four columns: label and field pairs in columns 0 to 1 and 2 to 3 on
        // rows 0 to 5. The two address boxes share row 6, connections are on row 7 and remarks on
        // row 8.
        setPreferredSize(new java.awt.Dimension(720, 640));
        setLayout(new java.awt.GridBagLayout());

        // Style 0 is the plain font style, so these labels are not bold. The same font setting
        // repeats for every label below.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Titel:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 2, 4);
        add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Column 1 gets weightx 1.0 here, and column 3 gets it at fldVorname2. Extra width
        // therefore goes to the two field columns, and the label columns keep their preferred
        // width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 2, 4);
        add(fldTitel, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Geschlecht:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 2, 4);
        add(jLabel2, gridBagConstraints);

        // "m" and "w" are the codes of the look-up domain of geschlecht.
        cmbGeschlecht.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "", "m", "w" }));
        // The gender combo has no fill, so it keeps its preferred width. Its column still
        // stretches because fldVorname2 carries the weight.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 2, 8);
        add(cmbGeschlecht, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Vorname:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldVorname, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel4.setText("2. Vorname:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldVorname2, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel5.setText("Name:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldName, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel6.setText("Zusatz:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldZusatz, gridBagConstraints);

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel7.setText("Anrede (Anschrift):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel7, gridBagConstraints);

        // The tooltip explains what the address salutation replaces.
        fldAAnrede.setToolTipText("Ersetzt \"Herrn\" bzw. \"Frau\" in der Anschrift");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldAAnrede, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel8.setText("Anrede (Brief):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldBAnrede, gridBagConstraints);

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel9.setText("Firma:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // A top inset of 6 instead of 0 opens a small gap between the salutation rows and the firm
        // row.
        gridBagConstraints.insets = new java.awt.Insets(6, 8, 2, 4);
        add(jLabel9, gridBagConstraints);

        // Placeholder text for the designer only. loadFields replaces it with the stored firm.
        lblFirma.setText("<firma>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        // gridwidth 3 lets the firm label span columns 1 to 3, so a long firm name is not cut off
        // at the first field column.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 2, 8);
        add(lblFirma, gridBagConstraints);

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel10.setText("Abteilung:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel10, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldAbteilung, gridBagConstraints);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel11.setText("Funktion:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel11, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldFunktion, gridBagConstraints);

        panDienstanschrift.setBorder(javax.swing.BorderFactory.createTitledBorder("Dienstanschrift"));
        panDienstanschrift.setLayout(new java.awt.GridBagLayout());

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel12.setText("Straße, Nr.:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panDienstanschrift.add(jLabel12, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The street field spans both columns to the right of its label, matching the postcode and
        // town pair in the row below.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panDienstanschrift.add(fldDStrNr, gridBagConstraints);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel13.setText("PLZ, Ort:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        panDienstanschrift.add(jLabel13, gridBagConstraints);

        // Five columns give the postcode field a narrow preferred width. The town field beside it
        // takes all extra width through weightx 1.0.
        fldDPlz.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 4);
        panDienstanschrift.add(fldDPlz, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 4);
        panDienstanschrift.add(fldDOrt, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        // Spans columns 0 to 1, so the business address sits under the left label and field pair.
        // The private address takes columns 2 to 3 on the same row.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 2, 2);
        add(panDienstanschrift, gridBagConstraints);

        panPrivatanschrift.setBorder(javax.swing.BorderFactory.createTitledBorder("Privatanschrift"));
        panPrivatanschrift.setLayout(new java.awt.GridBagLayout());

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel14.setText("Straße, Nr.:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panPrivatanschrift.add(jLabel14, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panPrivatanschrift.add(fldPStrNr, gridBagConstraints);

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel15.setText("PLZ, Ort:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        panPrivatanschrift.add(jLabel15, gridBagConstraints);

        // Same width as the business postcode, so both address boxes line up.
        fldPPlz.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 4);
        panPrivatanschrift.add(fldPPlz, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 4);
        panPrivatanschrift.add(fldPOrt, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Columns 2 to 3 of row 6, beside the business address. The insets mirror those of the
        // left box.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 2, 2, 6);
        add(panPrivatanschrift, gridBagConstraints);

        panVerbindungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Verbindungen"));
        // BorderLayout puts the toolbar on top and lets the table's scroll pane fill the rest of
        // the connections box.
        panVerbindungen.setLayout(new java.awt.BorderLayout());

        // The toolbar cannot be dragged out of the box, and it lets the titled border's background
        // show through.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        cmbTkomart.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cmbTkomart.setToolTipText("Art der neuen Verbindung");
        // The maximum size stops the toolbar from stretching the combo across its whole width.
        cmbTkomart.setMaximumSize(new java.awt.Dimension(220, 24));
        cmbTkomart.setPreferredSize(new java.awt.Dimension(220, 24));
        jToolBar1.add(cmbTkomart);

        // The icon is loaded from the classpath through this class. The button shows only an icon,
        // so the tooltip is its text.
        cmdTkomHinzufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png"))); // NOI18N
        cmdTkomHinzufuegen.setToolTipText("Verbindung dieser Art hinzufügen");
        cmdTkomHinzufuegen.setFocusable(false);
        cmdTkomHinzufuegen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdTkomHinzufuegen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdTkomHinzufuegen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdTkomHinzufuegen.setPreferredSize(new java.awt.Dimension(28, 28));
        // The listener only forwards to the handler below. All of the add logic lives in the
        // handler.
        cmdTkomHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTkomHinzufuegenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdTkomHinzufuegen);

        cmdTkomLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png"))); // NOI18N
        cmdTkomLoeschen.setToolTipText("Ausgewählte Verbindung löschen");
        cmdTkomLoeschen.setFocusable(false);
        cmdTkomLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdTkomLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdTkomLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdTkomLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        // The same forwarding pattern is used for the remove button.
        cmdTkomLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTkomLoeschenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdTkomLoeschen);

        panVerbindungen.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // Gives the table a preferred height of about a few rows. The actual height comes from
        // weighty on row 7.
        scrlPerstkom.setPreferredSize(new java.awt.Dimension(450, 100));

        // Art and Bemerkung come from the connection type; only the number is typed in.
        tblPerstkom.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Art", "Bemerkung", "Nummer"
            }
        ) {
            // Every column is typed as String, so the default string renderer and editor are used.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // Only column 2, Nummer, can be edited, which matches the single column that
            // storePerstkom reads back.
            boolean[] canEdit = new boolean [] {
                false, false, true
            };

            // The index runs 0 to 2, because the model has exactly three columns.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Edit rights depend only on the column, so every row is treated the same, including a
            // blanked one.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlPerstkom.setViewportView(tblPerstkom);

        panVerbindungen.add(scrlPerstkom, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Rows 7 and 8 are the only rows with weighty, so extra height is split 0.6 to 0.4. For
        // example, 100 px of spare height gives the connections about 60 px and the remarks about
        // 40 px.
        gridBagConstraints.weighty = 0.6;
        gridBagConstraints.insets = new java.awt.Insets(2, 6, 2, 6);
        add(panVerbindungen, gridBagConstraints);

        scrlBemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Bemerkungen"));
        scrlBemerkungen.setPreferredSize(new java.awt.Dimension(450, 80));

        txtBemerkungen.setColumns(20);
        // Wraps long remarks at word boundaries, so the area needs no horizontal scrolling.
        txtBemerkungen.setLineWrap(true);
        txtBemerkungen.setRows(3);
        txtBemerkungen.setWrapStyleWord(true);
        scrlBemerkungen.setViewportView(txtBemerkungen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The remarks box takes the smaller share of spare height, paired with 0.6 for the
        // connections box above.
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new java.awt.Insets(2, 6, 8, 6);
        add(scrlBemerkungen, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void cmdTkomHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdTkomHinzufuegenActionPerformed
        try {
            // The constructor fills this combo only with YStringObject entries, so the cast holds
            // for any item shown.
            YStringObject soTkomart = (YStringObject) cmbTkomart.getSelectedItem();
            // getSelectedItem is null only when the combo is empty, that is, when no connection
            // types were fetched.
            if (soTkomart == null) { // Keine Verbindungsarten vorhanden ...
                return;
            }
            // Numbers typed so far are stored first, because loadPerstkom rebuilds the table.
            storePerstkom();
            // Adds an entry of the chosen type by its id. The returned row index is kept to select
            // that row once the table is rebuilt.
            int iRow = perstkom.qualify(soTkomart.getId());
            // Rebuilds the table, so the new row appears with the type's Art and Bemerkung and the
            // numbers stored just before.
            loadPerstkom();
            // Single selection mode makes this the only selected row, ready for the user to type
            // the number.
            tblPerstkom.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            // Errors from the list are shown in a dialog with no parent component, and the panel
            // stays open with its current state.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            // Assertion errors are caught too, so a failed assertion in the list code ends as a
            // message and does not leave the event handler.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdTkomHinzufuegenActionPerformed

    private void cmdTkomLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdTkomLoeschenActionPerformed
        try {
            // getSelectedRow returns -1 when nothing is selected. Because the table keeps list
            // order, a selected row is also the list row.
            int iRow = tblPerstkom.getSelectedRow();
            if (iRow < 0) { // Nichts gewählt ...
                return;
            }
            // Stores the typed numbers of all rows first, so the reload below does not throw away
            // edits in other rows.
            storePerstkom();
            // The row is only blanked here; the next post deletes it.
            perstkom.clearDispValues(iRow);
            // Redraws the table from the list, so the blanked row shows empty cells but keeps its
            // position.
            loadPerstkom();
        } catch (YException e) {
            // Handled the same way as in the add handler: a message dialog, and no change to the
            // table beyond what already happened.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdTkomLoeschenActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbGeschlecht;
    /**
     * Holds only YStringObject items, set in the constructor. The add handler relies on that type.
     */
    private javax.swing.JComboBox cmbTkomart;
    private javax.swing.JButton cmdTkomHinzufuegen;
    private javax.swing.JButton cmdTkomLoeschen;
    private javax.swing.JTextField fldAAnrede;
    private javax.swing.JTextField fldAbteilung;
    private javax.swing.JTextField fldBAnrede;
    private javax.swing.JTextField fldDOrt;
    private javax.swing.JTextField fldDPlz;
    private javax.swing.JTextField fldDStrNr;
    private javax.swing.JTextField fldFunktion;
    private javax.swing.JTextField fldName;
    private javax.swing.JTextField fldPOrt;
    private javax.swing.JTextField fldPPlz;
    private javax.swing.JTextField fldPStrNr;
    private javax.swing.JTextField fldTitel;
    private javax.swing.JTextField fldVorname;
    private javax.swing.JTextField fldVorname2;
    private javax.swing.JTextField fldZusatz;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JToolBar jToolBar1;
    /**
     * The only widget for the firm. It is written in loadFields and never read back.
     */
    private javax.swing.JLabel lblFirma;
    private javax.swing.JPanel panDienstanschrift;
    private javax.swing.JPanel panPrivatanschrift;
    private javax.swing.JPanel panVerbindungen;
    private javax.swing.JScrollPane scrlBemerkungen;
    private javax.swing.JScrollPane scrlPerstkom;
    /**
     * Its rows mirror perstkom one to one, and single selection makes the remove handler act on
     * exactly one row.
     */
    private javax.swing.JTable tblPerstkom;
    /**
     * Written in loadFields and read in storeFields as the bemerkungen column.
     */
    private javax.swing.JTextArea txtBemerkungen;
    // End of variables declaration//GEN-END:variables
}
