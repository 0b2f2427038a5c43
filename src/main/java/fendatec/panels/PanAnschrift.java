/*
 * Binds one address record to four text fields. The constructor builds the form, keeps the record
 * and fills the fields from it. storeFields copies the field texts back under four column names,
 * and loadFields reads the same columns again. Both override YJRowPanel methods, so the
 * surrounding dialog can push edits into the record or refresh the form. Neither may run before
 * the constructor has called initComponents and set the record.
 */
package fendatec.panels;

import fendatec.dbobjects.YROAnschrift;
import fendatec.swing.YJRowPanel;

import java.awt.Frame;

import projektY.base.YException;

/**
 * Panel zum Bearbeiten einer Anschrift (Straße, PLZ, Ort, Land).
 */
public class PanAnschrift extends YJRowPanel {

    /**
     * The record the fields are read from and written to. It is set once in the constructor, and
     * the same object goes to the base class, so panel and base work on one instance.
     */
    private YROAnschrift anschrift;

    /** Creates new form PanAnschrift */
    public PanAnschrift(Frame frame, YROAnschrift anschrift) throws YException {
        // The base class gets the frame, the record and the title prefix before any field exists.
        super(frame, anschrift, "Anschrift: ");
        // Must come first: loadFields below writes into the text fields created here, which are
        // null until then.
        initComponents();

        // Set before loadFields, which reads through this field.
        this.anschrift = anschrift;

        // Fills the form from the record, so the panel shows the stored address as soon as it is
        // built.
        loadFields();
    }

    /**
     * Writes each field's text as is; an empty field gives an empty string, and any conversion is
     * left to setAsString. The column names must be the same as in loadFields, or a value would be
     * read from one column and written to another.
     */
    @Override
    public void storeFields() throws YException {
        anschrift.setAsString("str_nr", fldStrNr.getText());
        anschrift.setAsString("plz", fldPlz.getText());
        anschrift.setAsString("ort", fldOrt.getText());
        anschrift.setAsString("land", fldLand.getText());
    }

    /**
     * Mirror of storeFields with the same four column names; each value replaces whatever was
     * typed into its field.
     */
    @Override
    public void loadFields() throws YException {
        fldStrNr.setText(anschrift.getAsString("str_nr"));
        fldPlz.setText(anschrift.getAsString("plz"));
        fldOrt.setText(anschrift.getAsString("ort"));
        fldLand.setText(anschrift.getAsString("land"));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        fldStrNr = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        fldPlz = new javax.swing.JTextField();
        fldOrt = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        fldLand = new javax.swing.JTextField();

        // Style 0 is the plain style of java.awt.Font.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Straße, Nr.:");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("PLZ, Ort:");

        // The horizontal group below gives fldPlz a fixed width of 70 as well, so the postal code
        // box stays narrow while fldOrt takes the rest of that row.
        fldPlz.setPreferredSize(new java.awt.Dimension(70, 19));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Land:");

        // Horizontally there is one column of labels and one column of fields. fldStrNr, fldOrt
        // and fldLand may grow to Short.MAX_VALUE as the panel widens, while fldPlz keeps its
        // preferred 70.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(fldStrNr, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(fldPlz, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(fldOrt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE))
                    .add(fldLand, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically there are three baseline-aligned rows: street, postal code with town, and
        // country. Only the trailing gap may grow, so extra height ends up below the last row and
        // the fields keep their height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(fldStrNr, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(fldPlz, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(fldOrt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(fldLand, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField fldLand;
    private javax.swing.JTextField fldOrt;
    private javax.swing.JTextField fldPlz;
    private javax.swing.JTextField fldStrNr;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    // End of variables declaration//GEN-END:variables
}
