/*
 * Shows one project row object in a form with a title field and four date choosers, and copies
 * values between them in both directions. loadFields reads each value by key as a string and fills
 * the widgets, turning date strings into Date objects. storeFields writes the widget contents back
 * under the same keys, turning dates into dd.MM.yyyy strings and an empty chooser into an empty
 * string. The constructor runs initComponents first, which builds the widgets, and then
 * loadFields, which fills them.
 */
package fendatec.panels;

import fendatec.dbobjects.YROProjekt;
import fendatec.swing.YJRowPanel;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import projektY.base.YException;
import projektY.base.YUserException;

/**
 * Panel zum Bearbeiten eines Projekts: Titel, geplanter Beginn, Termin sowie tatsächlicher
 * Beginn und Abschluss.
 */
public class PanProjekt extends YJRowPanel {

    /**
     * The row object this panel edits. loadFields and storeFields both use the keys "text",
     * "start", "termin", "beginn" and "ende", so a key renamed in one method must be renamed in
     * the other.
     */
    private YROProjekt projekt;

    /** Creates new form PanProjekt */
    public PanProjekt(Frame frame, YROProjekt projekt) throws YException {
        super(frame, projekt, "Projekt: ");
        // Must come before loadFields, because the fld fields stay null until initComponents
        // creates them.
        initComponents();

        // Assigned before loadFields, which reads from this field.
        this.projekt = projekt;

        loadFields();
    }

    @Override
    public void storeFields() throws YException {
        // The title is written unchanged. Each date goes through dateToString, so a chooser with
        // no date writes an empty string rather than null.
        projekt.setAsString("text", fldText.getText());
        projekt.setAsString("start", dateToString(fldStart));
        projekt.setAsString("termin", dateToString(fldTermin));
        projekt.setAsString("beginn", dateToString(fldBeginn));
        projekt.setAsString("ende", dateToString(fldEnde));
    }

    @Override
    public void loadFields() throws YException {
        // Each stringToDate call can throw a YUserException. Fields set before that call keep
        // their new values, and later fields keep their old ones.
        fldText.setText(projekt.getAsString("text"));
        fldStart.setDate(stringToDate(projekt.getAsString("start")));
        fldTermin.setDate(stringToDate(projekt.getAsString("termin")));
        fldBeginn.setDate(stringToDate(projekt.getAsString("beginn")));
        fldEnde.setDate(stringToDate(projekt.getAsString("ende")));
    }

    /**
     * Ein leeres Datumsfeld wird als leerer String (NULL) gespeichert.
     */
    private String dateToString(JDateChooser dateChooser) {
        // JDateChooser.getDate gives null when the user has left or cleared the field empty.
        Date date = dateChooser.getDate();
        if (date == null) {
            return "";
        }
        // This pattern matches both stringToDate and the choosers' setDateFormatString, so a value
        // that is stored and then loaded again reads the same.
        return new SimpleDateFormat("dd.MM.yyyy").format(date);
    }

    /**
     * Liefert null für ein leeres Datum, so dass das Feld geleert wird.
     */
    private Date stringToDate(String datum) throws YException {
        // Only the exact empty string counts as empty; text made of spaces goes on to parse and
        // fails there.
        if (datum.length() == 0) {
            return null;
        }
        try {
            // A new SimpleDateFormat is lenient by default, so out-of-range parts such as day 32
            // roll over into the next month instead of failing. DateFormat.parse(String) also
            // ignores text after the date it recognises.
            return new SimpleDateFormat("dd.MM.yyyy").parse(datum);
        } catch (ParseException e) {
            // The ParseException becomes a YUserException, so the caller gets a framework
            // exception whose message quotes the bad text.
            throw new YUserException("Ungültiges Datum: " + datum);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Five labels and five inputs: a text field for the title and four date choosers.
        jLabel1 = new javax.swing.JLabel();
        fldText = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        fldStart = new JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        fldTermin = new JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        fldBeginn = new JDateChooser();
        jLabel5 = new javax.swing.JLabel();
        fldEnde = new JDateChooser();

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Titel:");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Geplanter Beginn:");

        // Each chooser gets the same 140x23 minimum, preferred and maximum size, so the layout
        // never stretches the date fields.
        fldStart.setDateFormatString("dd.MM.yyyy");
        fldStart.setMaximumSize(new java.awt.Dimension(140, 23));
        fldStart.setMinimumSize(new java.awt.Dimension(140, 23));
        fldStart.setPreferredSize(new java.awt.Dimension(140, 23));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Termin:");

        fldTermin.setDateFormatString("dd.MM.yyyy");
        fldTermin.setMaximumSize(new java.awt.Dimension(140, 23));
        fldTermin.setMinimumSize(new java.awt.Dimension(140, 23));
        fldTermin.setPreferredSize(new java.awt.Dimension(140, 23));

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel4.setText("Begonnen:");

        fldBeginn.setDateFormatString("dd.MM.yyyy");
        fldBeginn.setMaximumSize(new java.awt.Dimension(140, 23));
        fldBeginn.setMinimumSize(new java.awt.Dimension(140, 23));
        fldBeginn.setPreferredSize(new java.awt.Dimension(140, 23));

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel5.setText("Abgeschlossen:");

        fldEnde.setDateFormatString("dd.MM.yyyy");
        fldEnde.setMaximumSize(new java.awt.Dimension(140, 23));
        fldEnde.setMinimumSize(new java.awt.Dimension(140, 23));
        fldEnde.setPreferredSize(new java.awt.Dimension(140, 23));

        // The layout is a grid of three rows. The title row spans the full width. Below it sit two
        // rows of dates, each with a left and a right label-and-chooser pair.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Labels 1, 2 and 4 form the first column. The title field grows from 420 pixels, while
        // the left choosers, an 18 pixel gap, labels 3 and 5, and the right choosers line up
        // beneath it. A trailing gap of size 0 up to Short.MAX_VALUE takes up any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(fldText, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(fldStart, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(fldBeginn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel5))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(fldTermin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(fldEnde, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The title row aligns on the text baseline. The date rows use CENTER because the choosers
        // are composite widgets. The bottom container gap can grow, which keeps the rows at the
        // top.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(fldText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
                    .add(jLabel2)
                    .add(fldStart, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(fldTermin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
                    .add(jLabel4)
                    .add(fldBeginn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(fldEnde, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JDateChooser fldBeginn;
    /**
     * By their labels, fldStart and fldTermin hold the planned start and deadline, while fldBeginn
     * and fldEnde hold the actual start and completion.
     */
    private JDateChooser fldEnde;
    private JDateChooser fldStart;
    private JDateChooser fldTermin;
    private javax.swing.JTextField fldText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    // End of variables declaration//GEN-END:variables
}
