/*
 * Shows a dialog for searching batches by name and by an optional service limit, lists the hits,
 * and keeps the id and name of the row the user picks. A caller sets the service limit with
 * setLeistId, shows the dialog, and after it is hidden reads getSelected and getSelectedAsString.
 * Suchen copies the field values and leistId into the qlChargen filters, fetches, and copies the
 * display columns into the table model row by row. Auswaehlen maps the selected table row back to
 * the same row index in qlChargen. Both Schliessen and Escape only hide the dialog, so the stored
 * choice stays readable.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLChargen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YSession;
import projektY.swing.Utils;
import projektY.swing.YSuchdialog;

/**
 * Dialog zum Suchen und Auswaehlen von Chargen, auf Wunsch nur einer Leistung.
 * Zum Auswaehlen einer Charge muss 'Auswaehlen' geklickt werden.
 * Nach Aufruf kann ueber getSelected() die ausgewaehlte Charge bezogen werden.
 */
public class SDlgChargen extends YSuchdialog {
    /**
     * Holds the filters, the row limit and the fetched rows; row indexes here match table rows one
     * to one.
     */
    private YQLChargen qlChargen;
    /**
     * The table's own model, cached so that loadFields can resize and fill it.
     */
    private DefaultTableModel tmListe;
    /**
     * Only batches of this service are searched; 0 searches all.
     */
    private int leistId;
    /**
     * 0 means no batch chosen. Only a successful Auswaehlen changes it.
     */
    private int chargeIdSelected;
    /**
     * The name of the chosen batch; null until a batch has been chosen.
     */
    private String bezSelected;
    /**
     * Shared by the Schliessen button's Escape binding so Escape and the button run the same
     * handler.
     */
    private AbstractAction actClose;

    /**
     * initComponents must run first because the default button, the key binding and the table
     * model below all use components that it creates.
     */
    public SDlgChargen(Frame parent, YSession session, boolean modal) throws YException {
        super(parent, session, "Chargen suchen ...", modal);
        initComponents();
        // Enter in the criteria field starts a search.
        getRootPane().setDefaultButton(cmdFetch);

        actClose = new AbstractAction() {
           public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
           }
        };

        // 'Escape' fuer cmdClose registrieren
        cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus,
        // not only the button.
        cmdClose.getActionMap().put("schliessen", actClose);

        // Centering comes after initComponents, whose pack() sets the final size.
        Utils.centerWindow(this);

        // Built after the UI; a YException from here leaves the constructor through its throws
        // clause.
        qlChargen = new YQLChargen(session);
        // The order must match the table columns Leistung, Charge.
        qlChargen.setDispFields(new String[] { "leist_bez", "bez" });

        // The cast holds because initComponents installs a DefaultTableModel subclass.
        tmListe = (DefaultTableModel) tblListe.getModel();
        // immer nur eine Zeile auswaehlbar
        tblListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The defaults are set explicitly, so a dialog without setLeistId searches all services
        // and reports no choice.
        leistId = 0;
        chargeIdSelected = 0;
    }

    /**
     * Limits the search to the batches of one service; 0 searches all.
     */
    public void setLeistId(int leistId) {
        // Read only when Suchen runs, so a change takes effect at the next search.
        this.leistId = leistId;
    }

    /**
     * Fuellt die Tabelle mit den gefundenen Chargen.
     */
    private void loadFields() throws YException {
        // setRowCount drops surplus rows or appends empty ones; for example 5 old rows and 3 hits
        // leave rows 0 to 2, and each of those cells is then overwritten.
        int nRows = qlChargen.getRowCount();
        tmListe.setRowCount(nRows);

        for (int iRow = 0; iRow < nRows; iRow++) {
            // The display column count follows setDispFields, so column 0 gets leist_bez and
            // column 1 gets bez.
            for (int iCol = 0; iCol < qlChargen.getDispColCount(); iCol++) {
                tmListe.setValueAt(qlChargen.getDispString(iRow, iCol), iRow, iCol);
            }
        }
    }

    /**
     * Returns 0 if the dialog was closed without choosing a batch.
     */
    public int getSelected() {
        // Stays at the last successful pick, because closing the dialog later does not reset it.
        return chargeIdSelected;
    }

    /**
     * Returns the name of the chosen batch, null if nothing was chosen.
     */
    public String getSelectedAsString() {
        return bezSelected;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panKriterien = new JPanel();
        lblCharge = new JLabel();
        fldCharge = new JTextField();
        jLabel1 = new JLabel();
        fldMaxResults = new JTextField();
        cmdFetch = new JButton();
        panGefunden = new JPanel();
        scrlListe = new JScrollPane();
        tblListe = new JTable();
        panControl = new JPanel();
        cmdSelect = new JButton();
        panSpace = new JPanel();
        lblResults = new JLabel();
        // Hidden until a search reports either more rows or no rows.
        lblResults.setVisible(false);
        cmdClose = new JButton();

        // Closing through the window frame disposes the dialog, while the buttons and Escape only
        // hide it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Chargen suchen ...");
        setMinimumSize(new Dimension(500, 350));
        setPreferredSize(new Dimension(550, 450));
        getContentPane().setLayout(new GridBagLayout());

        panKriterien.setLayout(new GridBagLayout());

        // Style 0 is Font.PLAIN.
        lblCharge.setFont(new Font("Dialog", 0, 12));
        lblCharge.setText("Charge:");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 2, 0);
        panKriterien.add(lblCharge, gridBagConstraints1);

        fldCharge.setMinimumSize(new Dimension(40, 23));
        fldCharge.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // Spans the label's column and the button's column so the field stretches over the full
        // width.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 8, 2, 5);
        panKriterien.add(fldCharge, gridBagConstraints1);

        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Max. Ergebnisse: ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(jLabel1, gridBagConstraints1);

        // By default a search returns at most 100 rows.
        fldMaxResults.setText("100");
        fldMaxResults.setMinimumSize(new Dimension(40, 23));
        fldMaxResults.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 0);
        panKriterien.add(fldMaxResults, gridBagConstraints1);

        cmdFetch.setFont(new Font("Dialog", 0, 12));
        cmdFetch.setText("Suchen");
        cmdFetch.setFocusPainted(false);
        cmdFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFetchActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 0, 5, 5);
        panKriterien.add(cmdFetch, gridBagConstraints1);

        // gridx and gridy are left at their defaults, so this panel takes the first cell of the
        // content pane, above panGefunden.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 5, 3, 5);
        getContentPane().add(panKriterien, gridBagConstraints1);

        panGefunden.setLayout(new GridBagLayout());

        scrlListe.setPreferredSize(new Dimension(453, 180));
        // Starts with no rows and two columns; rows come only from loadFields.
        tblListe.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Leistung", "Charge"
            }
        ) {
            // Indexed by column; entry 0 is Leistung and entry 1 is Charge.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            // All cells are read-only, so the table is only used to pick a row.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlListe.setViewportView(tblListe);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 3);
        panGefunden.add(scrlListe, gridBagConstraints1);

        panControl.setLayout(new GridBagLayout());

        cmdSelect.setFont(new Font("Dialog", 0, 12));
        cmdSelect.setText("Ausw\u00e4hlen");
        cmdSelect.setFocusPainted(false);
        cmdSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSelectActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panControl.add(cmdSelect, gridBagConstraints1);

        panSpace.setLayout(new BorderLayout());

        lblResults.setFont(new Font("Dialog", 0, 12));
        // Red, so the notice about more rows or no rows stands out.
        lblResults.setForeground(new Color(255, 0, 51));
        lblResults.setHorizontalAlignment(SwingConstants.CENTER);
        lblResults.setText("Es gibt weitere Ergebnisse.");
        panSpace.add(lblResults, BorderLayout.CENTER);

        // The spacer column takes all spare width, pushing Auswaehlen to the left and Schliessen
        // to the right.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        panControl.add(panSpace, gridBagConstraints1);

        cmdClose.setFont(new Font("Dialog", 0, 12));
        cmdClose.setText("Schlie\u00dfen");
        cmdClose.setFocusPainted(false);
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
        panControl.add(cmdClose, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        panGefunden.add(panControl, gridBagConstraints1);

        // Only this panel has vertical weight, so extra height goes to the result list and the
        // criteria panel keeps its preferred height.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panGefunden, gridBagConstraints1);

        // pack sizes the dialog from the preferred sizes, here at least 550 by 450.
        pack();
    }//GEN-END:initComponents

    private void cmdSelectActionPerformed(ActionEvent evt) {
        try {
            // The table has no sorter, so the selected view row is the row of qlChargen.
            int iRow = tblListe.getSelectedRow();

            // getSelectedRow returns -1 when nothing is selected, which leads to the notice and
            // leaves the dialog open.
            if (iRow >= 0) {
                chargeIdSelected = qlChargen.getObjIdAsInt(iRow);
                bezSelected = qlChargen.getAsString(iRow, "bez");
                // Hiding instead of disposing keeps the fields readable, and for a modal dialog it
                // returns control to the caller of setVisible(true).
                setVisible(false);
            } else {
                // With a null parent the message box is not tied to this dialog's window.
                JOptionPane.showMessageDialog(null, "Sie haben keine Charge ausgew\u00e4hlt.", "", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdSelectActionPerformed

    private void cmdFetchActionPerformed(ActionEvent evt) {
        try {
            // A field emptied since the last search must drop its criterion.
            qlChargen.clearFilterValues();

            // Zero and negative ids add no service filter, so all services are searched.
            if (leistId > 0) {
                qlChargen.setFilterValue("leist_id", String.valueOf(leistId));
            }

            // An empty name field sets no bez filter; any other text is passed on unchanged,
            // spaces included.
            if (fldCharge.getText().length() > 0) {
                qlChargen.setFilterValue("bez", fldCharge.getText());
            }

            // An empty field gives setMaxRows(0); "100" gives setMaxRows(100).
            if (fldMaxResults.getText().length() == 0) {
                qlChargen.setMaxRows(0);
            } else {
                try {
                    qlChargen.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
                } catch (NumberFormatException e) {
                    // Input such as "12a" stops the search here, after the filters are already
                    // set, so the table and the notice keep their previous state.
                    throw new YUserException("Ung\u00fcltiges Zahlenformat bei 'Max. Ergebnisse'");
                }
            }

            // Reset before fetching so that a failed fetch does not leave a notice from the
            // previous search showing.
            lblResults.setVisible(false);

            qlChargen.fetch();
            // Runs only after a fetch that did not throw, so the table is never filled from a
            // failed query.
            loadFields();

            // The notice about more rows is checked first; the empty-result notice is shown only
            // when no further rows are reported.
            if (qlChargen.hasMoreRows()) {
                lblResults.setText("Es gibt weitere Ergebnisse.");
                lblResults.setVisible(true);
            } else if (qlChargen.getRowCount() == 0) {
                lblResults.setText("Die Suche war ergebnislos.");
                lblResults.setVisible(true);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFetchActionPerformed

    /**
     * The window frame's close button disposes the dialog instead; both paths leave
     * chargeIdSelected as it was.
     */
    private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        // Only hides the dialog and leaves the stored selection unchanged.
        this.setVisible(false);
    }//GEN-LAST:event_cmdCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdClose;
    private JButton cmdFetch;
    private JButton cmdSelect;
    private JTextField fldCharge;
    private JTextField fldMaxResults;
    private JLabel jLabel1;
    private JLabel lblCharge;
    private JLabel lblResults;
    private JPanel panControl;
    private JPanel panGefunden;
    private JPanel panKriterien;
    private JPanel panSpace;
    private JScrollPane scrlListe;
    private JTable tblListe;
    // End of variables declaration//GEN-END:variables

}
