/*
 * Search dialog for orders: the criteria fields become filters on a YQLAuftraege list, a search
 * fetches that list and copies its display strings into a read-only table, and Auswählen records
 * the chosen row's id and number. After each search, row i of the table mirrors row i of the list,
 * since loadFields fills the model by index and the table has no sorter. setPrjId must be called
 * before a search to restrict that search to one project. Schließen and Escape only hide the
 * dialog, so the choice can still be read afterwards.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLAuftraege;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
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
 * Dialog zum Suchen und Auswaehlen von Auftraegen, auf Wunsch nur eines Projekts.
 * Modal: nach 'Auswaehlen' liefert getSelected() den Auftrag. Nicht modal: jeder gewaehlte
 * Auftrag wird den ChooseListeners gemeldet, der Dialog bleibt offen.
 */
public class SDlgAuftraege extends YSuchdialog {
    /**
     * Holds the rows of the last search; the selection handler reads the id and the number from it
     * by table row.
     */
    private YQLAuftraege qlAuftraege;
    /**
     * The table's own model; only loadFields writes to it.
     */
    private DefaultTableModel tmListe;
    /**
     * Only orders of this project are searched; 0 searches all projects.
     */
    private int prjId;
    /**
     * 0 means no order chosen. Only a successful Auswaehlen changes it.
     */
    private int auftrIdSelected;
    /**
     * The number of the chosen order; null until an order has been chosen.
     */
    private String nummerSelected;
    /**
     * Bound to Escape; runs the same handler as the Schließen button.
     */
    private AbstractAction actClose;

    /**
     * Shared by both constructors. initComponents must run first, because every component field is
     * null until it has run.
     */
    private void construct() throws YException {
        initComponents();
        // Enter in any criteria field starts a search.
        getRootPane().setDefaultButton(cmdFetch);

        actClose = new AbstractAction() {
           public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
           }
        };

        // 'Escape' fuer cmdClose registrieren
        cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
        // The key name schliessen links the input-map entry above to this action, so both strings
        // must stay equal; WHEN_IN_FOCUSED_WINDOW lets Escape work wherever the focus is within
        // the dialog.
        cmdClose.getActionMap().put("schliessen", actClose);

        // Centering comes after initComponents, whose pack() sets the final size.
        Utils.centerWindow(this);

        qlAuftraege = new YQLAuftraege(session);
        // The order must match the table columns Nummer, Text, Projekt, Begonnen, Beendet.
        qlAuftraege.setDispFields(new String[] { "nummer", "text", "projekt", "beginn", "ende" });

        // The cast holds because initComponents installs a DefaultTableModel subclass as the
        // model.
        tmListe = (DefaultTableModel) tblListe.getModel();
        // immer nur eine Zeile auswaehlbar
        tblListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The dialog starts with no project limit and no selection.
        prjId = 0;
        auftrIdSelected = 0;
    }

    /**
     * Builds the dialog owned by a frame.
     */
    public SDlgAuftraege(Frame parent, YSession session, boolean modal) throws YException {
        // The title set here is set again in initComponents.
        super(parent, session, "Auftr\u00e4ge suchen ...", modal);
        construct();
    }

    /**
     * Builds the dialog owned by another dialog.
     */
    public SDlgAuftraege(Dialog parent, YSession session, boolean modal) throws YException {
        super(parent, session, "Auftr\u00e4ge suchen ...", modal);
        construct();
    }

    /**
     * Limits the search to the orders of one project; 0 searches all.
     */
    public void setPrjId(int prjId) {
        // Takes effect at the next search; rows already shown are not reloaded.
        this.prjId = prjId;
    }

    /**
     * Fuellt die Tabelle mit den gefundenen Auftraegen.
     */
    private void loadFields() throws YException {
        // setRowCount drops or adds rows to match the result: with 30 rows shown, a search that
        // finds 5 removes 25, so no stale rows remain.
        int nRows = qlAuftraege.getRowCount();
        tmListe.setRowCount(nRows);

        for (int iRow = 0; iRow < nRows; iRow++) {
            // Display column iCol goes to table column iCol; the list has five display fields for
            // the five table columns, and these counts must stay equal.
            for (int iCol = 0; iCol < qlAuftraege.getDispColCount(); iCol++) {
                tmListe.setValueAt(qlAuftraege.getDispString(iRow, iCol), iRow, iCol);
            }
        }
    }

    /**
     * Returns 0 if no order was chosen.
     */
    public int getSelected() {
        return auftrIdSelected;
    }

    /**
     * Returns the number of the chosen order, null if nothing was chosen.
     */
    public String getSelectedAsString() {
        return nummerSelected;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panKriterien = new JPanel();
        lblNummer = new JLabel();
        fldNummer = new JTextField();
        lblBegonnen = new JLabel();
        fldBegonnenAb = new JTextField();
        fldBegonnenBis = new JTextField();
        lblAbgeschlossen = new JLabel();
        fldAbgeschlossenAb = new JTextField();
        fldAbgeschlossenBis = new JTextField();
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

        // The window's close box disposes the dialog, while Schließen and Escape only hide it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auftr\u00e4ge suchen ...");
        // The minimum size keeps the criteria and the list usable when the window is shrunk.
        setMinimumSize(new Dimension(600, 400));
        setPreferredSize(new Dimension(650, 500));
        // The content pane has two rows: the criteria on top and the results below.
        getContentPane().setLayout(new GridBagLayout());

        panKriterien.setLayout(new GridBagLayout());

        lblNummer.setFont(new Font("Dialog", 0, 12));
        lblNummer.setText("Nummer:");
        // Criteria grid: column 0 holds the labels and columns 1 and 2 the fields; rows 0 to 3 are
        // Nummer, begin dates, end dates and maximum, and row 4 holds the Suchen button.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 2, 0);
        panKriterien.add(lblNummer, gridBagConstraints1);

        // With a minimum and preferred width of 40, the width the fields actually get comes from
        // weightx as the panel widens.
        fldNummer.setMinimumSize(new Dimension(40, 23));
        fldNummer.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // Spanning two columns lines the Nummer field up with both date fields below it.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 8, 2, 5);
        panKriterien.add(fldNummer, gridBagConstraints1);

        lblBegonnen.setFont(new Font("Dialog", 0, 12));
        lblBegonnen.setText("Begonnen (von, bis):");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(lblBegonnen, gridBagConstraints1);

        // The tooltip only hints at the format; the text goes to the filter unchanged.
        fldBegonnenAb.setToolTipText("TT.MM.JJJJ");
        fldBegonnenAb.setMinimumSize(new Dimension(40, 23));
        fldBegonnenAb.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 0);
        panKriterien.add(fldBegonnenAb, gridBagConstraints1);

        fldBegonnenBis.setToolTipText("TT.MM.JJJJ");
        fldBegonnenBis.setMinimumSize(new Dimension(40, 23));
        fldBegonnenBis.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        // Only the column-2 fields have a right inset of 5, which aligns their right edge with the
        // Nummer field.
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldBegonnenBis, gridBagConstraints1);

        lblAbgeschlossen.setFont(new Font("Dialog", 0, 12));
        lblAbgeschlossen.setText("Abgeschlossen (von, bis):");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(lblAbgeschlossen, gridBagConstraints1);

        fldAbgeschlossenAb.setToolTipText("TT.MM.JJJJ");
        fldAbgeschlossenAb.setMinimumSize(new Dimension(40, 23));
        fldAbgeschlossenAb.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 0);
        panKriterien.add(fldAbgeschlossenAb, gridBagConstraints1);

        fldAbgeschlossenBis.setToolTipText("TT.MM.JJJJ");
        fldAbgeschlossenBis.setMinimumSize(new Dimension(40, 23));
        fldAbgeschlossenBis.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldAbgeschlossenBis, gridBagConstraints1);

        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Max. Ergebnisse: ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(jLabel1, gridBagConstraints1);

        // By default a search returns at most 100 rows.
        fldMaxResults.setText("100");
        fldMaxResults.setMinimumSize(new Dimension(40, 23));
        fldMaxResults.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        // Anchored west without fill, so this field keeps its own width instead of stretching.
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
        gridBagConstraints1.gridy = 4;
        // Row 4, column 2, pushed to the east edge below the bis fields.
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 0, 5, 5);
        panKriterien.add(cmdFetch, gridBagConstraints1);

        // gridx and gridy stay at RELATIVE, which puts the criteria panel first, above panGefunden
        // in row 1; without weighty it keeps its height.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 5, 3, 5);
        getContentPane().add(panKriterien, gridBagConstraints1);

        panGefunden.setLayout(new GridBagLayout());

        scrlListe.setPreferredSize(new Dimension(453, 180));
        // Five text columns and no rows; loadFields sets the row count after each search.
        tblListe.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Nummer", "Text", "Projekt", "Begonnen", "Beendet"
            }
        ) {
            // Every column is String, so the cells use the plain text renderer.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // All cells are read-only, so the table is only used to pick a row.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Indexed by column only, so every row of a column gives the same answer.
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
        // Weights of 1.0 let the list take all free space in panGefunden.
        panGefunden.add(scrlListe, gridBagConstraints1);

        // Control row: Auswählen at the left, a stretching spacer holding the result label in the
        // middle, and Schließen at the right.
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
        lblResults.setForeground(new Color(255, 0, 51));
        lblResults.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; cmdFetch sets the text each time it shows the label.
        lblResults.setText("Es gibt weitere Ergebnisse.");
        panSpace.add(lblResults, BorderLayout.CENTER);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // weightx 1.0 gives the spacer all the free width, which pushes the two buttons to the
        // edges.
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
        // The control row sits under the list in panGefunden.
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        panGefunden.add(panControl, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // weighty 1.0 gives panGefunden all extra height, so the table grows with the window.
        getContentPane().add(panGefunden, gridBagConstraints1);

        // pack applies the preferred size of 650 by 500 set above.
        pack();
    }//GEN-END:initComponents

    /**
     * Stores the selected row as the choice, then either hides a modal dialog or reports the id to
     * the listeners.
     */
    private void cmdSelectActionPerformed(ActionEvent evt) {
        try {
            // The table has no sorter, so the selected view row is the row of qlAuftraege.
            int iRow = tblListe.getSelectedRow();

            if (iRow >= 0) {
                // The id comes from getObjIdAsInt and the number from the nummer column of the
                // same list row.
                auftrIdSelected = qlAuftraege.getObjIdAsInt(iRow);
                nummerSelected = qlAuftraege.getAsString(iRow, "nummer");
                // A modal dialog hides, so the caller's setVisible(true) returns and it reads
                // getSelected; a non-modal one reports the order and stays open for more.
                if (isModal()) {
                    setVisible(false);
                } else {
                    // Listeners receive only the id; getSelectedAsString gives the number.
                    fireObjChosen(auftrIdSelected);
                }
            } else {
                // With no row selected, the stored choice stays as it was.
                JOptionPane.showMessageDialog(null, "Sie haben keinen Auftrag ausgew\u00e4hlt.", "", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (YException e) {
            // A failed read is shown as an error and does not close the dialog.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdSelectActionPerformed

    /**
     * Turns the criteria fields into filters, fetches the list and fills the table; an error
     * before the fetch leaves the table as it was.
     */
    private void cmdFetchActionPerformed(ActionEvent evt) {
        try {
            // A field emptied since the last search must drop its criterion.
            qlAuftraege.clearFilterValues();

            // prjId applies only when positive; 0 and negative values search all projects.
            if (prjId > 0) {
                qlAuftraege.setFilterValue("prj_id", String.valueOf(prjId));
            }

            // A field counts as filled at any length above 0, so a single space is still sent as a
            // criterion.
            if (fldNummer.getText().length() > 0) {
                qlAuftraege.setFilterValue("nummer", fldNummer.getText());
            }

            if (fldBegonnenAb.getText().length() > 0) {
                qlAuftraege.setFilterValue("beginn_ab", fldBegonnenAb.getText());
            }

            if (fldBegonnenBis.getText().length() > 0) {
                qlAuftraege.setFilterValue("beginn_bis", fldBegonnenBis.getText());
            }

            if (fldAbgeschlossenAb.getText().length() > 0) {
                qlAuftraege.setFilterValue("ende_ab", fldAbgeschlossenAb.getText());
            }

            if (fldAbgeschlossenBis.getText().length() > 0) {
                qlAuftraege.setFilterValue("ende_bis", fldAbgeschlossenBis.getText());
            }

            // An empty field passes 0 to setMaxRows, and a negative number is passed on as it is;
            // a non-number such as 1o0 ends the search with a user error before any fetch, and the
            // table keeps the previous result.
            if (fldMaxResults.getText().length() == 0) {
                qlAuftraege.setMaxRows(0);
            } else {
                try {
                    qlAuftraege.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
                } catch (NumberFormatException e) {
                    throw new YUserException("Ung\u00fcltiges Zahlenformat bei 'Max. Ergebnisse'");
                }
            }

            // Hidden before fetching, so a failing fetch does not leave an old message showing.
            lblResults.setVisible(false);

            qlAuftraege.fetch();
            // If fetch throws, loadFields is skipped and the table keeps the previous rows.
            loadFields();

            // The capped case is checked first; the empty case is checked only when there are no
            // more rows.
            if (qlAuftraege.hasMoreRows()) {
                lblResults.setText("Es gibt weitere Ergebnisse.");
                lblResults.setVisible(true);
            } else if (qlAuftraege.getRowCount() == 0) {
                lblResults.setText("Die Suche war ergebnislos.");
                lblResults.setVisible(true);
            }
        } catch (YException e) {
            // Filter and database errors are shown in a dialog with the exception's text.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFetchActionPerformed

    /**
     * The same handler serves the button and the Escape action.
     */
    private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        // Only hides the dialog and leaves the stored selection unchanged.
        this.setVisible(false);
    }//GEN-LAST:event_cmdCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdClose;
    private JButton cmdFetch;
    private JButton cmdSelect;
    private JTextField fldAbgeschlossenAb;
    private JTextField fldAbgeschlossenBis;
    private JTextField fldBegonnenAb;
    private JTextField fldBegonnenBis;
    /**
     * Read on every search; its text sets the row limit.
     */
    private JTextField fldMaxResults;
    private JTextField fldNummer;
    private JLabel jLabel1;
    private JLabel lblAbgeschlossen;
    private JLabel lblBegonnen;
    private JLabel lblNummer;
    /**
     * Hidden at first and again at the start of each search; cmdFetch shows it for a capped or an
     * empty result.
     */
    private JLabel lblResults;
    private JPanel panControl;
    private JPanel panGefunden;
    private JPanel panKriterien;
    private JPanel panSpace;
    private JScrollPane scrlListe;
    /**
     * Single selection and read-only cells; its row index is used directly on qlAuftraege.
     */
    private JTable tblListe;
    // End of variables declaration//GEN-END:variables

}
