/*
 * Builds a modal info dialog that shows the program name, the login user, the connection's catalog
 * and its JDBC URL in a two-column grid, with one button to close it. The constructor first lets
 * initComponents create and place the labels. It then overwrites their placeholder texts from the
 * session, binds Escape and Enter to the close handler, and finally sizes and centers the window.
 * Closing by button, Escape, Enter or the title bar disposes the dialog, so each display needs a
 * new instance.
 */
package fendatec;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import projektY.base.YException;
import projektY.swing.Utils;

/**
 * Info-Dialog: Programmname, angemeldeter Benutzer und Datenbank der Sitzung.
 */
public class DlgFendatecInfo extends JDialog {

    /**
     * Action behind the Escape binding; it calls the same handler as the button, so both ways of
     * closing behave alike.
     */
    AbstractAction actClose;

    /** Creates new form DlgFendatecInfo */
    public DlgFendatecInfo(JFrame owner, YFendatecSession session) throws YException {
        // Modal to the owner frame, so setVisible(true) on this dialog blocks the caller until the
        // dialog is closed.
        super(owner, true);
        // Must come before the setText calls below, which would otherwise hit labels that are
        // still null.
        initComponents();

        lblBenutzer.setText(session.getUser());
        // A failing metadata or catalog call is rethrown as YException with the driver's message,
        // so the caller never gets a dialog with half-filled labels.
        try {
            // The catalog of a PostgreSQL connection is the database name; the URL shows server
            // and port as well.
            DatabaseMetaData metaData = session.getDatabase().getConnection().getMetaData();
            lblDatenbank.setText(session.getDatabase().getConnection().getCatalog());
            lblServer.setText(metaData.getURL());
        } catch (SQLException e) {
            throw new YException("Datenbankfehler: " + e.getMessage());
        }

        // Wraps the close handler so the key binding below can reuse it.
        actClose = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        };
        // 'Escape' fuer cmdClose registrieren
        cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
        // Binding under WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has focus;
        // the key "schliessen" only has to match the entry in the input map.
        cmdClose.getActionMap().put("schliessen", actClose);
        // Enter also closes the dialog, because the close button is the root pane's default
        // button.
        getRootPane().setDefaultButton(cmdClose);

        // Packed after the real texts are set, so the window fits a long URL rather than the short
        // placeholders.
        pack();
        // Centered after packing, so the final size is the one that gets centered.
        Utils.centerWindow(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // A fresh constraints object is created for each component, so no setting carries over
        // from one cell to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        lblProgramm = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        lblBenutzer = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lblDatenbank = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        lblServer = new javax.swing.JLabel();
        cmdClose = new javax.swing.JButton();

        // The title bar close disposes the window, the same end as the close handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Info");
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Style 1 is bold at 20 points for the heading; gridwidth 2 makes it span both columns of
        // row 0.
        lblProgramm.setFont(new java.awt.Font("Dialog", 1, 20)); // NOI18N
        lblProgramm.setText("fendatec");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 12);
        getContentPane().add(lblProgramm, gridBagConstraints);

        // Rows 1 to 3 pair a plain caption in column 0 with a value label in column 1, both
        // anchored west so each column lines up on the left.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Benutzer:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 4, 8);
        getContentPane().add(jLabel1, gridBagConstraints);

        // Placeholder only; the constructor replaces it with the session's user.
        lblBenutzer.setText("<benutzer>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 12);
        getContentPane().add(lblBenutzer, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Datenbank:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 4, 8);
        getContentPane().add(jLabel2, gridBagConstraints);

        lblDatenbank.setText("<datenbank>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 12);
        getContentPane().add(lblDatenbank, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Verbindung:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 4, 8);
        getContentPane().add(jLabel3, gridBagConstraints);

        // Receives the full JDBC URL, which can be much wider than the other values and then sets
        // the dialog's width when packed.
        lblServer.setText("<server>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 12);
        getContentPane().add(lblServer, gridBagConstraints);

        cmdClose.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cmdClose.setText("Schließen");
        // A mouse click ends in the same handler as Escape and Enter.
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        // Spans both columns, so the button sits centered under the grid.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 12, 12);
        getContentPane().add(cmdClose, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        // Hides the window first, then releases its resources; the instance cannot be shown again
        // afterwards.
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_cmdCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdClose;
    /**
     * The jLabel fields are fixed captions; the lbl fields hold the values filled in by the
     * constructor.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel lblBenutzer;
    private javax.swing.JLabel lblDatenbank;
    private javax.swing.JLabel lblProgramm;
    private javax.swing.JLabel lblServer;
    // End of variables declaration//GEN-END:variables
}
