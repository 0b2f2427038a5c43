/*
 * Edits one employee in a Swing form: personal data, office and private address, database login
 * and the set of roles. The constructor fetches all roles once into rollen and fills column 1 of a
 * two-column table, so table row i always stands for row i of rollen. loadFields ticks column 0
 * wherever findRolle finds that role among the employee's links in mitarbrollen. storeFields first
 * checks the password pair, then copies the fields back by column name, then turns changed ticks
 * into link changes. A new tick qualifies the role and a removed tick blanks the link row.
 */
package fendatec.panels;

import fendatec.dbobjects.YCDLMitarbrollen;
import fendatec.dbobjects.YDLRollen;
import fendatec.dbobjects.YROMitarbeiter;
import fendatec.swing.YJRowPanel;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.base.YUserException;

/**
 * Panel zum Bearbeiten eines Mitarbeiters: Personendaten, Datenbank-Benutzer mit Passwort und
 * die Rollen des Mitarbeiters.
 */
public class PanMitarbeiter extends YJRowPanel {

    /**
     * The record this panel edits. It is the same object given to the base class, so storeFields
     * changes that shared row.
     */
    private YROMitarbeiter mitarbeiter;
    /**
     * Rows here are matched to roles by primary key in findRolle, not by position, so their order
     * need not follow rollen.
     */
    private YCDLMitarbrollen mitarbrollen; // Rollen des Mitarbeiters
    private YDLRollen rollen; // alle Rollen
    /**
     * The model of tblRollen. Column 0 holds a Boolean tick and column 1 the role description, and
     * its row count equals the number of rows in rollen.
     */
    private DefaultTableModel tmRollen;

    /** Creates new form PanMitarbeiter */
    public PanMitarbeiter(Frame frame, YROMitarbeiter mitarbeiter) throws YException {
        // The super call must come first. It receives the frame, the employee and the title prefix
        // "Mitarbeiter: ".
        super(frame, mitarbeiter, "Mitarbeiter: ");
        // Must run before tblRollen or any field is used. Those widgets are null until
        // initComponents creates them.
        initComponents();

        this.mitarbeiter = mitarbeiter;
        // Registers the list with the employee, so it is fetched and posted together with it.
        mitarbrollen = mitarbeiter.getRollen();

        // One table row per role; table row i is row i of rollen.
        rollen = new YDLRollen(session);
        // session is used here without a declaration in this class, so it comes from the base
        // class. The roles are fetched only here, so a role added later shows up only in a panel
        // built afterwards.
        rollen.fetch(1);
        tmRollen = (DefaultTableModel) tblRollen.getModel();
        // Only column 1 is filled in the loop below. Column 0 stays null until loadFields sets a
        // Boolean in every row.
        tmRollen.setRowCount(rollen.getRowCount());
        for (int iRow = 0; iRow < rollen.getRowCount(); iRow++) {
            // The description is the only text shown for a role. The role id is looked up again
            // from rollen by row index whenever it is needed.
            tmRollen.setValueAt(rollen.getAsString(iRow, "beschreibung"), iRow, 1);
        }

        // Runs last because its tick loop walks tmRollen and calls findRolle, which needs both
        // rollen and mitarbrollen in place.
        loadFields();
    }

    /**
     * Row of mitarbrollen that links the role, -1 if the employee does not have it. Rows blanked
     * by clearDispValues no longer count.
     */
    private int findRolle(int rolleId) throws YException {
        // Linear scan over all link rows. For rows with keys 3 and 7, findRolle(7) returns 1 and
        // findRolle(5) returns -1. If two live rows carry the same key, the first one wins.
        for (int iRow = 0; iRow < mitarbrollen.getRowCount(); iRow++) {
            if (mitarbrollen.hasValuesToStore(iRow) && mitarbrollen.getPkAsInt(iRow) == rolleId) {
                return iRow;
            }
        }
        // -1 marks "not linked". Callers test only for less than 0 or at least 0, never for a
        // particular row.
        return -1;
    }

    /**
     * Order matters here. The password pair is checked before anything is written, so a mismatch
     * throws YUserException and leaves every column and link of the employee unchanged in that
     * call. After that the fields are copied by column name, and finally the ticks are turned into
     * role links.
     */
    @Override
    public void storeFields() throws YException {
        // Das Passwort wird nur gesetzt, wenn eines eingegeben wurde.
        char[] passwort = fldPasswort.getPassword();
        char[] wiederholung = fldPasswortWdh.getPassword();
        // Either field being non-empty starts the check. "abc" with an empty repeat has lengths 3
        // and 0, fails Arrays.equals and throws. Typing only the repeat fails the same way.
        if (passwort.length > 0 || wiederholung.length > 0) {
            if (!Arrays.equals(passwort, wiederholung)) {
                throw new YUserException("Die Passwörter stimmen nicht überein.");
            }
            // Reached only when both arrays are equal and at least one is non-empty. Both are then
            // non-empty, so an empty password is never set here.
            mitarbeiter.setPassword(passwort);
        }

        // The tooltip in initComponents says that leaving the user name empty means no database
        // access. The text is stored as entered.
        mitarbeiter.setAsString("dbuser", fldDbuser.getText());
        mitarbeiter.setAsString("titel", fldTitel.getText());
        mitarbeiter.setAsString("vorname", fldVorname.getText());
        mitarbeiter.setAsString("name", fldName.getText());
        // Index 0 is the empty entry and stores NULL.
        mitarbeiter.setAsString("geschlecht", cmbGeschlecht.getSelectedItem().toString());
        mitarbeiter.setAsString("abteilung", fldAbteilung.getText());
        mitarbeiter.setAsString("funktion", fldFunktion.getText());
        mitarbeiter.setAsString("d_str_nr", fldDStrNr.getText());
        mitarbeiter.setAsString("d_plz", fldDPlz.getText());
        mitarbeiter.setAsString("d_ort", fldDOrt.getText());
        mitarbeiter.setAsString("p_str_nr", fldPStrNr.getText());
        mitarbeiter.setAsString("p_plz", fldPPlz.getText());
        mitarbeiter.setAsString("p_ort", fldPOrt.getText());
        mitarbeiter.setAsString("bemerkungen", txtBemerkungen.getText());

        // Die Rollen:
        TableCellEditor tableCellEditor = tblRollen.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        for (int iRow = 0; iRow < tmRollen.getRowCount(); iRow++) {
            // Boolean.TRUE.equals counts null and FALSE alike as not ticked, so a row never set by
            // loadFields cannot cause a NullPointerException here.
            boolean angekreuzt = Boolean.TRUE.equals(tmRollen.getValueAt(iRow, 0));
            // Relies on table row i being row i of rollen, which the constructor set up and
            // nothing since has reordered.
            int rolleId = rollen.getObjIdAsInt(iRow);
            int iRowMitarbrolle = findRolle(rolleId);
            // Only differences are applied, so storing twice changes nothing more.
            if (angekreuzt && iRowMitarbrolle < 0) {
                // Ticked but not linked, so the role is qualified in mitarbrollen for this
                // employee.
                mitarbrollen.qualify(rolleId);
            } else if (!angekreuzt && iRowMitarbrolle >= 0) {
                // Unticked but linked, so the link row is blanked, and findRolle skips it from
                // then on. For roles 1, 2 and 3 with only 2 linked, ticking 1 and unticking 2
                // gives qualify(1) and clears the row of 2, while role 3 is left alone.
                mitarbrollen.clearDispValues(iRowMitarbrolle);
            }
        }
    }

    /**
     * Fills the widgets from the employee and ticks the roles it holds. The columns read here are
     * the ones storeFields writes, and the password fields are emptied rather than loaded.
     */
    @Override
    public void loadFields() throws YException {
        fldDbuser.setText(mitarbeiter.getAsString("dbuser"));
        // Ein Passwort wird nie angezeigt.
        fldPasswort.setText("");
        // Both password fields are cleared. A reload therefore also drops any half-typed password,
        // and the next storeFields sets no password unless one is typed again.
        fldPasswortWdh.setText("");
        fldTitel.setText(mitarbeiter.getAsString("titel"));
        fldVorname.setText(mitarbeiter.getAsString("vorname"));
        fldName.setText(mitarbeiter.getAsString("name"));
        // The value goes to the combo model as it is. "m" and "w" select those entries, and an
        // empty string selects the first one.
        cmbGeschlecht.getModel().setSelectedItem(mitarbeiter.getAsString("geschlecht"));
        fldAbteilung.setText(mitarbeiter.getAsString("abteilung"));
        fldFunktion.setText(mitarbeiter.getAsString("funktion"));
        fldDStrNr.setText(mitarbeiter.getAsString("d_str_nr"));
        fldDPlz.setText(mitarbeiter.getAsString("d_plz"));
        fldDOrt.setText(mitarbeiter.getAsString("d_ort"));
        fldPStrNr.setText(mitarbeiter.getAsString("p_str_nr"));
        fldPPlz.setText(mitarbeiter.getAsString("p_plz"));
        fldPOrt.setText(mitarbeiter.getAsString("p_ort"));
        txtBemerkungen.setText(mitarbeiter.getAsString("bemerkungen"));

        for (int iRow = 0; iRow < tmRollen.getRowCount(); iRow++) {
            // Every row gets an explicit TRUE or FALSE, so ticks left over from before a reload
            // are overwritten. Roles that findRolle does not find, including blanked links, show
            // as unticked.
            tmRollen.setValueAt(Boolean.valueOf(findRolle(rollen.getObjIdAsInt(iRow)) >= 0), iRow, 0);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // One fresh GridBagConstraints per component keeps settings like gridwidth or weightx from
        // the previous component out of the next one.
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        fldTitel = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cmbGeschlecht = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        fldVorname = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        fldName = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        fldAbteilung = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        fldFunktion = new javax.swing.JTextField();
        panDienstanschrift = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        fldDStrNr = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        fldDPlz = new javax.swing.JTextField();
        fldDOrt = new javax.swing.JTextField();
        panPrivatanschrift = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        fldPStrNr = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        fldPPlz = new javax.swing.JTextField();
        fldPOrt = new javax.swing.JTextField();
        panZugang = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        fldDbuser = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        fldPasswort = new javax.swing.JPasswordField();
        jLabel13 = new javax.swing.JLabel();
        fldPasswortWdh = new javax.swing.JPasswordField();
        scrlRollen = new javax.swing.JScrollPane();
        tblRollen = new javax.swing.JTable();
        scrlBemerkungen = new javax.swing.JScrollPane();
        txtBemerkungen = new javax.swing.JTextArea();

        // The preferred size of 700 by 560 sets the starting size. Extra height is later split
        // evenly between the role table and the remarks.
        setPreferredSize(new java.awt.Dimension(700, 560));
        setLayout(new java.awt.GridBagLayout());

        // Font style 0 is Font.PLAIN, so the labels use plain Dialog at 12 points.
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
        // weightx 1.0 on the fields in column 1 and column 3 sends extra width to the field
        // columns, while the labels keep their preferred width.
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
        // The combo box anchors WEST without fill, so it keeps the width of its longest entry
        // instead of stretching across column 3.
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
        jLabel4.setText("Name:");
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
        add(fldName, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel5.setText("Abteilung:");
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
        add(fldAbteilung, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel6.setText("Funktion:");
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
        add(fldFunktion, gridBagConstraints);

        // The office address has its own GridBagLayout inside a titled panel, so the gridx and
        // gridy values of its children count only within that panel.
        panDienstanschrift.setBorder(javax.swing.BorderFactory.createTitledBorder("Dienstanschrift"));
        panDienstanschrift.setLayout(new java.awt.GridBagLayout());

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel7.setText("Straße, Nr.:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panDienstanschrift.add(jLabel7, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // gridwidth 2 lets the street field span the PLZ and Ort columns of the row below.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panDienstanschrift.add(fldDStrNr, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel8.setText("PLZ, Ort:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        panDienstanschrift.add(jLabel8, gridBagConstraints);

        // Five columns give the PLZ field a narrow preferred width. Ort at gridx 2 takes any extra
        // width through its weightx.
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

        // The office address sits at row 3 over columns 0 and 1, and the private address sits
        // beside it in columns 2 and 3.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 2, 2);
        add(panDienstanschrift, gridBagConstraints);

        panPrivatanschrift.setBorder(javax.swing.BorderFactory.createTitledBorder("Privatanschrift"));
        panPrivatanschrift.setLayout(new java.awt.GridBagLayout());

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel9.setText("Straße, Nr.:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panPrivatanschrift.add(jLabel9, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panPrivatanschrift.add(fldPStrNr, gridBagConstraints);

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel10.setText("PLZ, Ort:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        panPrivatanschrift.add(jLabel10, gridBagConstraints);

        // Same layout as the office address: a five-column PLZ field with Ort taking the extra
        // width.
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

        // Placed at row 3, columns 2 and 3, next to the office address panel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 2, 2, 6);
        add(panPrivatanschrift, gridBagConstraints);

        panZugang.setBorder(javax.swing.BorderFactory.createTitledBorder("Zugang zur Datenbank"));
        panZugang.setLayout(new java.awt.GridBagLayout());

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel11.setText("Benutzer:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panZugang.add(jLabel11, gridBagConstraints);

        // The tooltip states what an empty user name means. storeFields passes the text through
        // without checking it.
        fldDbuser.setToolTipText("Leer: kein Zugang zur Datenbank");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panZugang.add(fldDbuser, gridBagConstraints);

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel12.setText("Passwort:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 2, 4);
        panZugang.add(jLabel12, gridBagConstraints);

        // The hint matches storeFields, which changes the password only when at least one of the
        // two password fields holds text.
        fldPasswort.setToolTipText("Leer lassen, um das Passwort nicht zu ändern");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        panZugang.add(fldPasswort, gridBagConstraints);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel13.setText("Wiederholung:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 4);
        panZugang.add(jLabel13, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 4);
        panZugang.add(fldPasswortWdh, gridBagConstraints);

        // The login panel fills only horizontally and anchors NORTH. If the role table beside it
        // in row 4 is taller, the panel stays at the top of its cell.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 6, 2, 2);
        add(panZugang, gridBagConstraints);

        // The titled border names the list, which matters because the table header is removed
        // further down.
        scrlRollen.setBorder(javax.swing.BorderFactory.createTitledBorder("Rollen"));
        scrlRollen.setPreferredSize(new java.awt.Dimension(220, 110));

        // Column 0 ticks the role; the role names come from the table rollen.
        tblRollen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "", "Rolle"
            }
        ) {
            // The Boolean class of column 0 makes JTable render and edit that column as a
            // checkbox. Column 1 shows the description as text.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.String.class
            };
            // Only column 0 is editable, so the user can tick roles but cannot change their
            // descriptions.
            boolean[] canEdit = new boolean [] {
                true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Removing the header leaves no column titles, so the empty title of column 0 and "Rolle"
        // are never shown.
        tblRollen.setTableHeader(null);
        scrlRollen.setViewportView(tblRollen);
        // Must follow setModel, because setting a model rebuilds the table columns. The limit of
        // 30 pixels keeps the checkbox column narrow.
        tblRollen.getColumnModel().getColumn(0).setMaxWidth(30);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // weighty 0.5 here and on the remarks share extra height equally between the roles and the
        // remarks.
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 6);
        add(scrlRollen, gridBagConstraints);

        scrlBemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Bemerkungen"));
        scrlBemerkungen.setPreferredSize(new java.awt.Dimension(450, 80));

        txtBemerkungen.setColumns(20);
        txtBemerkungen.setLineWrap(true);
        txtBemerkungen.setRows(3);
        txtBemerkungen.setWrapStyleWord(true);
        scrlBemerkungen.setViewportView(txtBemerkungen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Like the role table's 0.5, so both grow by the same amount when the form gets taller.
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 6, 8, 6);
        add(scrlBemerkungen, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbGeschlecht;
    private javax.swing.JTextField fldAbteilung;
    private javax.swing.JTextField fldDOrt;
    private javax.swing.JTextField fldDPlz;
    private javax.swing.JTextField fldDStrNr;
    private javax.swing.JTextField fldDbuser;
    private javax.swing.JTextField fldFunktion;
    private javax.swing.JTextField fldName;
    /**
     * Password fields return their content as char arrays through getPassword. storeFields
     * compares those arrays directly.
     */
    private javax.swing.JPasswordField fldPasswort;
    private javax.swing.JPasswordField fldPasswortWdh;
    private javax.swing.JTextField fldPOrt;
    private javax.swing.JTextField fldPPlz;
    private javax.swing.JTextField fldPStrNr;
    private javax.swing.JTextField fldTitel;
    private javax.swing.JTextField fldVorname;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel panDienstanschrift;
    private javax.swing.JPanel panPrivatanschrift;
    private javax.swing.JPanel panZugang;
    private javax.swing.JScrollPane scrlBemerkungen;
    private javax.swing.JScrollPane scrlRollen;
    /**
     * The role table's model is the one cached in tmRollen, so edits through the table and reads
     * through tmRollen see the same cells.
     */
    private javax.swing.JTable tblRollen;
    private javax.swing.JTextArea txtBemerkungen;
    // End of variables declaration//GEN-END:variables
}
