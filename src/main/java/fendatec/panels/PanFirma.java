/*
 * Edits one firm record in a Swing form. The constructor builds the widgets, keeps the firm and
 * its contact list, and fills the form once through loadFields. loadFields copies each firm column
 * into its widget and rebuilds the contact table from the list, row by row. storeFields writes the
 * field texts back into the firm under the same column names, except stand, which is only shown in
 * a label. A column added to one of the two methods normally needs the matching line in the other,
 * or its edits are lost or never shown.
 */
package fendatec.panels;

import fendatec.dbobjects.YQDLAnsprechpartner;
import fendatec.dbobjects.YROFirma;
import fendatec.swing.YJRowPanel;

import java.awt.Frame;

import javax.swing.table.DefaultTableModel;

import projektY.base.YException;

/**
 * Panel zum Bearbeiten einer Firma mit ihrem Firmensitz. Die Ansprechpartner der Firma werden
 * nur angezeigt; sie werden über die Personen gepflegt.
 */
public class PanFirma extends YJRowPanel {

    /**
     * The record this panel edits. It is the same object handed to the base-class constructor, so
     * every setAsString in storeFields changes that shared row.
     */
    private YROFirma firma;
    /**
     * Contact rows taken from the firm in the constructor. Only loadFields reads them and nothing
     * here writes to them, so edits to contacts never go through this panel.
     */
    private YQDLAnsprechpartner ansprechpartner;
    /**
     * The model behind tblAnsprechpartner, cast once in the constructor so loadFields can resize
     * it and set cells without casting again.
     */
    private DefaultTableModel tmAnsprechpartner;

    /** Creates new form PanFirma */
    public PanFirma(Frame frame, YROFirma firma) throws YException {
        // The super call must come first. It hands the base class the frame, the firm and the
        // title prefix "Firma: ".
        super(frame, firma, "Firma: ");
        // Must run before any widget is touched. tblAnsprechpartner and every text field are null
        // until initComponents creates them, so the model cast and loadFields below depend on this
        // order.
        initComponents();

        // Set before loadFields runs, because loadFields reads every value from this field.
        this.firma = firma;
        // Registers the list with the firm, so every fetch of the firm reloads the contacts
        // before loadFields runs.
        ansprechpartner = firma.getAnsprechpartner();
        // The cast holds because initComponents installs an anonymous subclass of
        // DefaultTableModel on the table.
        tmAnsprechpartner = (DefaultTableModel) tblAnsprechpartner.getModel();

        // Fills every widget and the contact table from the firm's current values. At this point
        // the table still has zero rows from initComponents.
        loadFields();
    }

    /**
     * Copies the text of each field back into the firm by column name through setAsString. No
     * check or conversion happens here, and stand is never written because it is only shown. The
     * thirteen text fields and the remarks area map one to one onto the columns that loadFields
     * reads.
     */
    @Override
    public void storeFields() throws YException {
        firma.setAsString("name", fldName.getText());
        firma.setAsString("name2", fldName2.getText());
        firma.setAsString("str_nr", fldStrNr.getText());
        firma.setAsString("plz", fldPlz.getText());
        firma.setAsString("ort", fldOrt.getText());
        firma.setAsString("land", fldLand.getText());
        firma.setAsString("tel", fldTel.getText());
        firma.setAsString("fax", fldFax.getText());
        firma.setAsString("email", fldEmail.getText());
        firma.setAsString("web", fldWeb.getText());
        firma.setAsString("ustid", fldUstid.getText());
        // The text of the right-aligned employee field is stored as a string, so any numeric
        // conversion is left to setAsString.
        firma.setAsString("beschaeftg", fldBeschaeftg.getText());
        firma.setAsString("produkte", fldProdukte.getText());
        // The remarks come from the multi-line text area, so any line breaks the user typed become
        // part of the stored string.
        firma.setAsString("bemerkungen", txtBemerkungen.getText());
    }

    /**
     * Fills the widgets from the firm and rebuilds the contact table. Each field gets getAsString
     * of the same column that storeFields writes. That keeps a load followed by a store from
     * changing any column the user did not edit.
     */
    @Override
    public void loadFields() throws YException {
        fldName.setText(firma.getAsString("name"));
        fldName2.setText(firma.getAsString("name2"));
        fldStrNr.setText(firma.getAsString("str_nr"));
        fldPlz.setText(firma.getAsString("plz"));
        fldOrt.setText(firma.getAsString("ort"));
        fldLand.setText(firma.getAsString("land"));
        // Stand goes into a label, not a text field. The user cannot change it, and storeFields
        // does not write it back.
        lblStand.setText(firma.getAsString("stand"));
        fldTel.setText(firma.getAsString("tel"));
        fldFax.setText(firma.getAsString("fax"));
        fldEmail.setText(firma.getAsString("email"));
        fldWeb.setText(firma.getAsString("web"));
        fldUstid.setText(firma.getAsString("ustid"));
        fldBeschaeftg.setText(firma.getAsString("beschaeftg"));
        fldProdukte.setText(firma.getAsString("produkte"));
        txtBemerkungen.setText(firma.getAsString("bemerkungen"));

        // Ansprechpartner (nur Anzeige):
        int nRows = ansprechpartner.getRowCount();
        // setRowCount both adds and drops rows, so no stale rows stay behind. With 5 rows shown
        // and 3 contacts now in the list, rows 3 and 4 are removed and rows 0 to 2 are
        // overwritten. With 0 contacts the table ends up empty.
        tmAnsprechpartner.setRowCount(nRows);
        // Column indexes 0 to 3 must match the header order Name, Vorname, Abteilung, Funktion set
        // in initComponents. Reordering either side without the other puts values under the wrong
        // heading.
        for (int iRow = 0; iRow < nRows; iRow++) {
            tmAnsprechpartner.setValueAt(ansprechpartner.getAsString(iRow, "name"), iRow, 0);
            tmAnsprechpartner.setValueAt(ansprechpartner.getAsString(iRow, "vorname"), iRow, 1);
            tmAnsprechpartner.setValueAt(ansprechpartner.getAsString(iRow, "abteilung"), iRow, 2);
            tmAnsprechpartner.setValueAt(ansprechpartner.getAsString(iRow, "funktion"), iRow, 3);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // A fresh GridBagConstraints is built for each component. That way insets, fill or
        // gridwidth from the previous component cannot carry over to the next one.
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        fldName = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        fldName2 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        fldStrNr = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        fldPlz = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        fldOrt = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        fldLand = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        lblStand = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        fldTel = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        fldFax = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        fldEmail = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        fldWeb = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        fldUstid = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        fldBeschaeftg = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        fldProdukte = new javax.swing.JTextField();
        scrlBemerkungen = new javax.swing.JScrollPane();
        txtBemerkungen = new javax.swing.JTextArea();
        scrlAnsprechpartner = new javax.swing.JScrollPane();
        tblAnsprechpartner = new javax.swing.JTable();

        // The preferred size of 680 by 600 sets the starting size of the form. Extra space is then
        // shared out through the weightx and weighty values below.
        setPreferredSize(new java.awt.Dimension(680, 600));
        // The form is a grid of four columns: a label at gridx 0, a field at 1, a second label at
        // 2 and a second field at 3. Rows 0 to 8 hold fields, 9 the remarks and 10 the contacts.
        setLayout(new java.awt.GridBagLayout());

        // Font style 0 is Font.PLAIN, so every label in this form is plain Dialog at 12 points.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Name:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // Only row 0 gets a top inset of 8, which keeps the first line away from the panel edge.
        // The rows below use 0 so the lines sit close together.
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 2, 4);
        add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // gridwidth 3 lets the name field span columns 1 to 3, over the space of the second label
        // and field.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 2, 8);
        add(fldName, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Zusatz:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldName2, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Straße, Nr.:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldStrNr, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel4.setText("PLZ:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // weightx 1.0 on the PLZ field and on the Ort field in column 3 sends extra width to the
        // two field columns. The label columns 0 and 2 keep their preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldPlz, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel5.setText("Ort:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldOrt, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel6.setText("Land:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldLand, gridBagConstraints);

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel7.setText("Stand:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel7, gridBagConstraints);

        // Placeholder text that loadFields replaces in the constructor, so it never shows once the
        // panel is built.
        lblStand.setText("<stand>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(lblStand, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel8.setText("Telefon:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The top inset of 6 on row 5 leaves a gap between the address block above and the
        // telephone and mail block.
        gridBagConstraints.insets = new java.awt.Insets(6, 8, 2, 4);
        add(jLabel8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 2, 4);
        add(fldTel, gridBagConstraints);

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel9.setText("Fax:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 8, 2, 4);
        add(jLabel9, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 2, 8);
        add(fldFax, gridBagConstraints);

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel10.setText("E-Mail:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel10, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldEmail, gridBagConstraints);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel11.setText("Internet:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel11, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldWeb, gridBagConstraints);

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel12.setText("USt-IdNr.:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel12, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
        add(fldUstid, gridBagConstraints);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel13.setText("Beschäftigte:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel13, gridBagConstraints);

        // The employee count is right-aligned like a number, although storeFields still passes its
        // text through unchanged.
        fldBeschaeftg.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldBeschaeftg, gridBagConstraints);

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel14.setText("Produkte:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 4);
        add(jLabel14, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 8);
        add(fldProdukte, gridBagConstraints);

        // The titled border names the text area, so the remarks need no separate label in column
        // 0.
        scrlBemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Bemerkungen"));
        scrlBemerkungen.setPreferredSize(new java.awt.Dimension(500, 90));

        txtBemerkungen.setColumns(20);
        // Line wrap at word boundaries keeps long remarks inside the visible width. Only vertical
        // scrolling is then needed.
        txtBemerkungen.setLineWrap(true);
        txtBemerkungen.setRows(3);
        txtBemerkungen.setWrapStyleWord(true);
        scrlBemerkungen.setViewportView(txtBemerkungen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // weighty 0.3 here and 0.7 on the contact table split any extra height 3 to 7. The contact
        // list grows most when the form is enlarged.
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 2, 6);
        add(scrlBemerkungen, gridBagConstraints);

        scrlAnsprechpartner.setBorder(javax.swing.BorderFactory.createTitledBorder("Ansprechpartner"));
        scrlAnsprechpartner.setPreferredSize(new java.awt.Dimension(500, 130));

        // The contacts are only shown here, so every cell is read-only.
        tblAnsprechpartner.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Name", "Vorname", "Abteilung", "Funktion"
            }
        ) {
            // Every column reports String, so JTable renders the cells as plain text, which
            // matches the getAsString values loadFields writes.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // The edit flags are looked up by column only, so isCellEditable ignores the row index
            // and the same rule holds for every row.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            // Indexes the array directly. It is valid only for column indexes 0 to 3, the four
            // columns given in the header array.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Always returns false through canEdit. A double click therefore opens no editor, and
            // the model changes only through loadFields.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // The table sits inside the scroll pane, which shows the column header above it and lets
        // more contacts than fit scroll.
        scrlAnsprechpartner.setViewportView(tblAnsprechpartner);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // This weighty of 0.7 gives the contact table the larger share of extra height, against
        // 0.3 for the remarks.
        gridBagConstraints.weighty = 0.7;
        gridBagConstraints.insets = new java.awt.Insets(2, 6, 8, 6);
        add(scrlAnsprechpartner, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField fldBeschaeftg;
    private javax.swing.JTextField fldEmail;
    private javax.swing.JTextField fldFax;
    private javax.swing.JTextField fldLand;
    private javax.swing.JTextField fldName;
    private javax.swing.JTextField fldName2;
    private javax.swing.JTextField fldOrt;
    private javax.swing.JTextField fldPlz;
    private javax.swing.JTextField fldProdukte;
    private javax.swing.JTextField fldStrNr;
    private javax.swing.JTextField fldTel;
    private javax.swing.JTextField fldUstid;
    private javax.swing.JTextField fldWeb;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * lblStand is the one label whose text changes at run time. loadFields sets it from the stand
     * column, while every jLabel keeps the text set in initComponents.
     */
    private javax.swing.JLabel lblStand;
    private javax.swing.JScrollPane scrlAnsprechpartner;
    private javax.swing.JScrollPane scrlBemerkungen;
    /**
     * The table's model is the one cached in tmAnsprechpartner, so reading or changing rows
     * through either reference affects the same data.
     */
    private javax.swing.JTable tblAnsprechpartner;
    private javax.swing.JTextArea txtBemerkungen;
    // End of variables declaration//GEN-END:variables
}
