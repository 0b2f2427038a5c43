/*
 * Presents a Swing dialog that collects CSV export settings (character set, field separator, text
 * quote character, line ending, header row) plus a target file chosen through a save chooser. The
 * constructor fills the encoding list, merging the JVM default encoding in at its sorted position,
 * groups the radio buttons and picks the default line ending from the system line separator. The
 * caller shows the dialog, and once it is hidden reads the getters. Start hides the dialog and
 * keeps it reusable, while Cancel, Escape and the window close button dispose it. Showing the
 * dialog clears any earlier file, so getFile is non-null only after Start completed with an
 * approved chooser selection.
 */
package fendatec.forms;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import projektY.swing.Utils;

public class DlgCSVExport extends JDialog {

    /**
     * Creates new form DlgCSVExport
     */
    public DlgCSVExport(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run right after super and before anything else, because every component field used
        // below is still null until initComponents creates it.
        initComponents();

        // Encodings eintragen
        String defltEncoding = System.getProperty("file.encoding");
        // The merge loop below needs this list in ascending String.compareTo order to insert the
        // default encoding at the right place.
        String[] knownEncodings = {
                "ASCII",
                "Cp1252",           // für Windows
                "ISO-8859-1",       // Latin-1
                "ISO-8859-15",      // Latin-9
                "UTF-8",
        };
        // Ends up as the combo index of the default encoding. When the default is inserted just
        // before knownEncodings[i], the combo holds exactly i earlier entries, so the index equals
        // i. Example: default "Cp1250" sorts after "ASCII" but before "Cp1252", so it is added at
        // i=1 as the second entry and iDeflt=1.
        int iDeflt = -1;
        for (int i = 0; i < knownEncodings.length; i++) {
            // Once the position is found, comparisons stop, so the default is added at most once.
            if (iDeflt < 0) {
                // The comparison is case-sensitive, so a lower-case name such as "utf-8" sorts
                // after every entry here and is appended at the end rather than matched to
                // "UTF-8".
                int cmp = defltEncoding.compareTo(knownEncodings[i]);
                if (cmp < 0) {
                    cmbEncoding.addItem(defltEncoding);
                    iDeflt = i;
                }
                else if (cmp == 0) {
                    // An exact match adds nothing extra; the known entry itself becomes the
                    // selection.
                    iDeflt = i;
                }
            }
            // Every known encoding is added whatever the comparison result, keeping the list in
            // sorted order.
            cmbEncoding.addItem(knownEncodings[i]);
        }
        // Standard-Encoding sortiert hinter allen bekannten: am Ende anhängen
        if (iDeflt < 0) {
            cmbEncoding.addItem(defltEncoding);
            // Here the default sits after all five known names, so its index is 5.
            iDeflt = knownEncodings.length;
        }
        if (iDeflt >= 0) {
            cmbEncoding.setSelectedIndex(iDeflt);
        }

        // Each ButtonGroup makes its radio buttons mutually exclusive; initComponents has already
        // preselected Semikolon.
        rgFeldtrenner.add(rbKomma);
        rgFeldtrenner.add(rbSemikolon);
        rgFeldtrenner.add(rbDoppelpunkt);
        rgFeldtrenner.add(rbTabulator);

        // Anführungszeichen is preselected in initComponents, so getTextSeparator starts out
        // returning the double quote.
        rgTexttrenner.add(rbAnfuehrungszeichen);
        rgTexttrenner.add(rbApostrophe);

        rgZeilenende.add(rbUnix);
        rgZeilenende.add(rbDos);
        String defltLinePrinter = System.getProperty("line.separator");
        // rbUnix is preselected in initComponents; any other separator, such as "\r\n", switches
        // to DOS, and the ButtonGroup deselects rbUnix.
        if (!defltLinePrinter.equals("\n")) {
            rbDos.setSelected(true);
        }

        // Runs after the pack() in initComponents, so the final size is known when the window is
        // centred.
        Utils.centerWindow(this);

        // Enter anywhere in the dialog triggers Start.
        getRootPane().setDefaultButton(cmdStart);           // Standardbutton setzen
        actClose = new AbstractAction() {                   // Escape-Key: Dialog schliessen
            @Override
            public void actionPerformed(ActionEvent evt)
                { cmdCancelActionPerformed(evt); }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape fire whichever component has focus; the action reuses
        // the Cancel handler and so disposes the dialog.
        cmdCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
        cmdCancel.getActionMap().put("schliessen", actClose);

        // Kept as a field so the chooser is created once and reused on each Start rather than
        // built per click.
        fileChooser = new JFileChooser();
        // With this mode the selection may be a directory, so getFile can return a directory as
        // well as a plain file.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    }

    @Override
    public void setVisible(boolean b) {     // setVisible() wird auch verwendet,
                                            // um das Dialogfenster zu verstecken !
        if (b) {
            // Only showing resets the file; hiding keeps it so the caller can read it after a
            // modal setVisible(true) returns.
            file = null;
        }
        super.setVisible(b);
    }

    /**
     * Returns the combo's current item, which the constructor always sets to the default encoding
     * before first display.
     */
    public String getCharsetName() {
        return (String)cmbEncoding.getSelectedItem();
    }

    /**
     * The ButtonGroup keeps one button selected, so the else branch means Tabulator.
     */
    public char getFieldSeparator() {
        if (rbKomma.isSelected()) {
            return ',';
        }
        else if (rbSemikolon.isSelected()) {
            return ';';
        }
        else if (rbDoppelpunkt.isSelected()) {
            return ':';
        }
        else {
            return '\t';
        }
    }

    public char getTextSeparator() {
        if (rbAnfuehrungszeichen.isSelected()) {
            return '\"';
        }
        else {
            return '\'';
        }
    }

    /**
     * DOS/Windows yields CR LF; it is preselected only when the system line separator is not "\n".
     */
    public String getLineSeparator() {
        if (rbUnix.isSelected()) {
            return "\n";
        }
        else {
            return "\r\n";
        }
    }

    public boolean getWriteHeader() {
        return cbWriteHeader.isSelected();
    }

    /**
     * Null if the dialog was cancelled, the chooser was aborted, or Start has not completed since
     * the last show.
     */
    public File getFile() {
        return file;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        rgFeldtrenner = new javax.swing.ButtonGroup();
        rgTexttrenner = new javax.swing.ButtonGroup();
        rgZeilenende = new javax.swing.ButtonGroup();
        cmdCancel = new javax.swing.JButton();
        cmdStart = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        cmbEncoding = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        rbKomma = new javax.swing.JRadioButton();
        rbSemikolon = new javax.swing.JRadioButton();
        rbDoppelpunkt = new javax.swing.JRadioButton();
        rbTabulator = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        rbAnfuehrungszeichen = new javax.swing.JRadioButton();
        rbApostrophe = new javax.swing.JRadioButton();
        cbWriteHeader = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        rbUnix = new javax.swing.JRadioButton();
        rbDos = new javax.swing.JRadioButton();

        // Closing via the title bar disposes, like Cancel, and leaves the file null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("fendatec:CSV-Export");


        cmdCancel.setText("Abbruch");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        cmdStart.setText("Start !");
        cmdStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdStartActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Zeichensatz:");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Feldtrenner:");

        rbKomma.setText("Komma");
        rbKomma.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbKomma.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rbSemikolon.setSelected(true);
        rbSemikolon.setText("Semikolon");
        rbSemikolon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSemikolon.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rbDoppelpunkt.setText("Doppelpunkt");
        rbDoppelpunkt.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoppelpunkt.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rbTabulator.setText("Tabulator");
        rbTabulator.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTabulator.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Texttrenner:");

        rbAnfuehrungszeichen.setSelected(true);
        rbAnfuehrungszeichen.setText("Anführungszeichen: \" ... \"");
        rbAnfuehrungszeichen.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbAnfuehrungszeichen.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rbApostrophe.setText("Apostrophe: ' ... '");
        rbApostrophe.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbApostrophe.setMargin(new java.awt.Insets(0, 0, 0, 0));

        cbWriteHeader.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cbWriteHeader.setSelected(true);
        cbWriteHeader.setText("Spaltenüberschriften");
        cbWriteHeader.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbWriteHeader.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel4.setText("Zeilenende:");

        rbUnix.setSelected(true);
        rbUnix.setText("UNIX/Linux");
        rbUnix.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbUnix.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rbDos.setText("DOS/Windows");
        rbDos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDos.setMargin(new java.awt.Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the labels form one column and the radio buttons a second. The 253 and 219
        // gaps and the 292 combo width are preferred sizes that can grow up to Short.MAX_VALUE
        // when the dialog is resized.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rbKomma)
                    .add(rbSemikolon)
                    .add(rbDoppelpunkt)
                    .add(rbTabulator)
                    .add(rbAnfuehrungszeichen)
                    .add(rbUnix)
                    .add(rbApostrophe)
                    .add(rbDos))
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(cbWriteHeader)
                .addContainerGap(253, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbEncoding, 0, 292, Short.MAX_VALUE)
                .addContainerGap(12, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(cmdCancel)
                .addPreferredGap(LayoutStyle.RELATED, 219, Short.MAX_VALUE)
                .add(cmdStart)
                .addContainerGap(12, Short.MAX_VALUE))
        );
        // Vertically, each section label shares a baseline with its first radio button, and the
        // remaining options of that section stack below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(cmbEncoding, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(19, 19, 19)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(rbKomma))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbSemikolon)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbDoppelpunkt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbTabulator)
                .add(17, 17, 17)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(rbAnfuehrungszeichen))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbApostrophe)
                .add(16, 16, 16)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbUnix)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbDos)
                .addPreferredGap(LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(cbWriteHeader)
                .add(15, 15, 15)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cmdCancel)
                    .add(cmdStart))
                .addContainerGap())
        );

        // Sizes the dialog to its preferred layout; the constructor's centerWindow call relies on
        // this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdStartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdStartActionPerformed
        // The save dialog is modal to this dialog. Leaving it any other way than Approve returns
        // early, so the settings dialog stays open and file keeps its previous value.
        int rc = fileChooser.showSaveDialog(this);
        if (rc != JFileChooser.APPROVE_OPTION) {
            return;
        }
        file = fileChooser.getSelectedFile();

        // Hiding rather than disposing ends a modal caller's setVisible(true) call with file set,
        // and leaves the dialog reusable for another export.
        setVisible(false);
    }//GEN-LAST:event_cmdStartActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Disposing also hides the dialog, so a modal caller resumes with getFile() returning
        // null.
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbWriteHeader;
    /**
     * Holds charset names as Strings, which lets getCharsetName cast the selected item directly.
     */
    private javax.swing.JComboBox<String> cmbEncoding;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdStart;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JRadioButton rbAnfuehrungszeichen;
    private javax.swing.JRadioButton rbApostrophe;
    private javax.swing.JRadioButton rbDoppelpunkt;
    private javax.swing.JRadioButton rbDos;
    private javax.swing.JRadioButton rbKomma;
    private javax.swing.JRadioButton rbSemikolon;
    private javax.swing.JRadioButton rbTabulator;
    private javax.swing.JRadioButton rbUnix;
    private javax.swing.ButtonGroup rgFeldtrenner;
    private javax.swing.ButtonGroup rgTexttrenner;
    private javax.swing.ButtonGroup rgZeilenende;
    // End of variables declaration//GEN-END:variables

    private AbstractAction actClose;
    /**
     * Created in the constructor and reused by every Start click.
     */
    private JFileChooser fileChooser;
    /**
     * Written only by the Start handler and cleared on every show.
     */
    private File file;

}
