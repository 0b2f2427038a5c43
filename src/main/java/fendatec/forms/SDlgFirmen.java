/*
 * Lets the user search firms by name, place and an extra name field, then pick one from the result
 * list. Suchen clears and refills the filter values of a single YQLFirmen query list from the
 * non-empty criteria fields. It then fetches and copies the display strings into a read-only
 * table, and a red label reports further or no results. Auswaehlen stores the id and name of the
 * selected row and hides the dialog; the caller then reads them through getSelected and
 * getSelectedAsString. Table row i and query row i stay in step because each completed search
 * rewrites the whole table from the query list.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLFirmen;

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
 * Dialog zum Suchen und Auswaehlen von Firmen (nach Name, Ort und Zusatz).
 * Zum Auswaehlen einer Firma muss 'Auswaehlen' geklickt werden.
 * Nach Aufruf kann ueber getSelected() die ausgewaehlte Firma bezogen werden.
 */
public class SDlgFirmen extends YSuchdialog {
    /**
     * Holds the current filter values and, after fetch, the found rows. Row i here is row i of
     * tblListe, which cmdSelectActionPerformed relies on to turn a highlighted table row into a
     * firm id.
     */
    private YQLFirmen qlFirmen;
    /**
     * The model installed by initComponents, kept already cast so loadFields can resize it and set
     * cells directly without going through the table.
     */
    private DefaultTableModel tmListe;
    /**
     * 0 means no firm chosen. Only a successful Auswaehlen changes it.
     */
    private int firmaIdSelected;
    /**
     * The name of the chosen firm; null until a firm has been chosen.
     */
    private String nameSelected;
    /**
     * Routes the Escape binding to the same handler as the Abbruch button, so both only hide the
     * dialog and leave the stored selection as it is.
     */
    private AbstractAction actClose;

    /**
     * Shared setup for both constructors. initComponents must run first because every later step
     * uses components it creates. The query list needs the session handed to the superclass
     * constructor, so this can only run after super.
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
        // WHEN_IN_FOCUSED_WINDOW lets Escape fire from whichever component has the focus, not only
        // when the button itself is focused.
        cmdClose.getActionMap().put("schliessen", actClose);

        // Centering comes after initComponents, whose pack() sets the final size.
        Utils.centerWindow(this);

        // Uses the session field inherited from YSuchdialog, which the superclass constructor has
        // already set by the time construct runs.
        qlFirmen = new YQLFirmen(session);
        // The order must match the table columns Name, Ort, Zusatz.
        qlFirmen.setDispFields(new String[] { "name", "ort", "name2" });

        // The cast holds because initComponents installs an anonymous DefaultTableModel subclass
        // as the table model.
        tmListe = (DefaultTableModel) tblListe.getModel();
        // immer nur eine Zeile auswaehlbar
        tblListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        firmaIdSelected = 0;
    }

    /**
     * Builds the dialog owned by a frame.
     */
    public SDlgFirmen(Frame parent, YSession session, boolean modal) throws YException {
        super(parent, session, "Firmen suchen ...", modal);
        // A YException from construct propagates out of the constructor, so the caller receives no
        // dialog object at all.
        construct();
    }

    /**
     * Builds the dialog owned by another dialog.
     */
    public SDlgFirmen(Dialog parent, YSession session, boolean modal) throws YException {
        super(parent, session, "Firmen suchen ...", modal);
        construct();
    }

    /**
     * Fuellt die Tabelle mit den gefundenen Firmen.
     */
    private void loadFields() throws YException {
        // Resizing first drops rows left over from a longer earlier result and appends empty rows
        // for a longer new one. For example, 40 old rows and 12 new ones leave exactly 12 rows,
        // each fully overwritten below.
        int nRows = qlFirmen.getRowCount();
        tmListe.setRowCount(nRows);

        for (int iRow = 0; iRow < nRows; iRow++) {
            // The display column count follows the three fields set in construct, so iCol lands in
            // the matching Name, Ort or Zusatz column. More display fields than table columns
            // would make setValueAt throw.
            for (int iCol = 0; iCol < qlFirmen.getDispColCount(); iCol++) {
                tmListe.setValueAt(qlFirmen.getDispString(iRow, iCol), iRow, iCol);
            }
        }
    }

    /**
     * Returns 0 if the dialog was closed without choosing a firm.
     */
    public int getSelected() {
        return firmaIdSelected;
    }

    /**
     * Returns the name of the chosen firm, null if nothing was chosen.
     */
    public String getSelectedAsString() {
        return nameSelected;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds two panels on the content pane's GridBagLayout: the criteria grid on top, and
        // below it the result table with the button row. Only the lower panel gets vertical
        // weight, so any extra height goes to the table.
        panKriterien = new JPanel();
        lblName = new JLabel();
        fldName = new JTextField();
        lblOrt = new JLabel();
        fldOrt = new JTextField();
        lblZusatz = new JLabel();
        fldZusatz = new JTextField();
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

        // Closing by the window frame disposes the dialog, while Abbruch and Escape only hide it.
        // In both cases the object stays reachable, so the caller can still read the stored
        // selection.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Firmen suchen ...");
        setMinimumSize(new Dimension(600, 400));
        setPreferredSize(new Dimension(600, 500));
        getContentPane().setLayout(new GridBagLayout());

        panKriterien.setLayout(new GridBagLayout());

        lblName.setFont(new Font("Dialog", 0, 12));
        lblName.setText("Name:");
        // Labels sit in column 0 and fields span columns 1 and 2. A fresh constraints object per
        // component keeps values such as gridwidth or weightx from carrying over to the next
        // component.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 2, 0);
        panKriterien.add(lblName, gridBagConstraints1);

        // Equal minimum and preferred widths of 40 pixels keep the fields from forcing the dialog
        // wider. Their real width comes from fill HORIZONTAL and weightx 1.
        fldName.setMinimumSize(new Dimension(40, 23));
        fldName.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 8, 2, 5);
        panKriterien.add(fldName, gridBagConstraints1);

        lblOrt.setFont(new Font("Dialog", 0, 12));
        lblOrt.setText("Ort:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(lblOrt, gridBagConstraints1);

        fldOrt.setMinimumSize(new Dimension(40, 23));
        fldOrt.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldOrt, gridBagConstraints1);

        lblZusatz.setFont(new Font("Dialog", 0, 12));
        lblZusatz.setText("Zusatz:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(lblZusatz, gridBagConstraints1);

        fldZusatz.setMinimumSize(new Dimension(40, 23));
        fldZusatz.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldZusatz, gridBagConstraints1);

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
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 0);
        // This field has no fill, so it keeps its narrow 40-pixel width instead of stretching like
        // the text fields above it.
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
        // Row 4, column 2, anchored east, puts Suchen under the right end of the fields in the row
        // after the limit field.
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 0, 5, 5);
        panKriterien.add(cmdFetch, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 5, 3, 5);
        // Without weighty this panel keeps its preferred height as the dialog grows, while fill
        // HORIZONTAL stretches it to the width of the column.
        getContentPane().add(panKriterien, gridBagConstraints1);

        panGefunden.setLayout(new GridBagLayout());

        // The preferred size only sets the starting size before pack. The fill BOTH with weight 1
        // given below lets the list grow with the dialog.
        scrlListe.setPreferredSize(new Dimension(453, 180));
        tblListe.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Name", "Ort", "Zusatz"
            }
        ) {
            // JTable asks getColumnClass to choose a renderer. Every column is String, matching
            // the strings that loadFields writes, and the three entries match the three column
            // names.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // All cells are read-only, so the table is only used to pick a row.
            boolean[] canEdit = new boolean [] {
                false, false, false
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
        lblResults.setForeground(new Color(255, 0, 51));
        lblResults.setHorizontalAlignment(SwingConstants.CENTER);
        lblResults.setText("Es gibt weitere Ergebnisse.");
        panSpace.add(lblResults, BorderLayout.CENTER);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // Weight 1 makes the spacer take all the free width. That pushes Auswaehlen to the left
        // edge and Abbruch to the right, with the result label centered between them.
        panControl.add(panSpace, gridBagConstraints1);

        cmdClose.setFont(new Font("Dialog", 0, 12));
        cmdClose.setText("Abbruch");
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

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panGefunden, gridBagConstraints1);

        // Sizes the dialog from its preferred size of 600 by 500 before construct centers it on
        // the screen.
        pack();
    }//GEN-END:initComponents

    /**
     * Example: with the third row highlighted, getSelectedRow gives 2 and the id comes from query
     * row 2. With nothing highlighted it gives -1, and the user gets a hint while the dialog stays
     * open.
     */
    private void cmdSelectActionPerformed(ActionEvent evt) {
        try {
            // The table has no sorter, so the selected view row is the row of qlFirmen.
            int iRow = tblListe.getSelectedRow();

            if (iRow >= 0) {
                // Both values are stored before hiding; a modal caller reads them at once.
                firmaIdSelected = qlFirmen.getObjIdAsInt(iRow);
                // If this read throws, the id above has already been updated while the name keeps
                // its previous value, and the dialog stays visible.
                nameSelected = qlFirmen.getAsString(iRow, "name");
                setVisible(false);
            } else {
                JOptionPane.showMessageDialog(null, "Sie haben keine Firma ausgew\u00e4hlt.", "", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (YException e) {
            // The error box has a null parent, so it is not owned by this dialog. This dialog
            // itself stays open after the message is dismissed.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdSelectActionPerformed

    private void cmdFetchActionPerformed(ActionEvent evt) {
        try {
            // A field emptied since the last search must drop its criterion.
            qlFirmen.clearFilterValues();

            // Only a zero-length field is skipped, so a field holding just spaces still becomes a
            // filter value.
            if (fldName.getText().length() > 0) {
                qlFirmen.setFilterValue("name", fldName.getText());
            }

            if (fldOrt.getText().length() > 0) {
                qlFirmen.setFilterValue("ort", fldOrt.getText());
            }

            if (fldZusatz.getText().length() > 0) {
                qlFirmen.setFilterValue("name2", fldZusatz.getText());
            }

            // Integer.parseInt does not trim or accept fractions, so input such as " 100" or "1.5"
            // ends in the user error below. That error is raised after the filters are set but
            // before any fetch.
            if (fldMaxResults.getText().length() == 0) {
                qlFirmen.setMaxRows(0);
            } else {
                try {
                    qlFirmen.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
                } catch (NumberFormatException e) {
                    throw new YUserException("Ung\u00fcltiges Zahlenformat bei 'Max. Ergebnisse'");
                }
            }

            // The label is hidden before fetching, so no stale hint remains if fetch or loadFields
            // throws. The table, however, may keep content from the earlier search.
            lblResults.setVisible(false);

            qlFirmen.fetch();
            loadFields();

            // At most one message is shown. Further rows take precedence, zero rows give the
            // second text, and any other result leaves the label hidden.
            if (qlFirmen.hasMoreRows()) {
                lblResults.setText("Es gibt weitere Ergebnisse.");
                lblResults.setVisible(true);
            } else if (qlFirmen.getRowCount() == 0) {
                lblResults.setText("Die Suche war ergebnislos.");
                lblResults.setVisible(true);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFetchActionPerformed

    private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        // Only hides the dialog; the caller then reads getSelected, 0 if nothing was chosen.
        this.setVisible(false);
    }//GEN-LAST:event_cmdCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdClose;
    private JButton cmdFetch;
    private JButton cmdSelect;
    private JTextField fldMaxResults;
    private JTextField fldName;
    private JTextField fldOrt;
    private JTextField fldZusatz;
    private JLabel jLabel1;
    private JLabel lblName;
    private JLabel lblOrt;
    private JLabel lblResults;
    private JLabel lblZusatz;
    private JPanel panControl;
    private JPanel panGefunden;
    private JPanel panKriterien;
    private JPanel panSpace;
    private JScrollPane scrlListe;
    private JTable tblListe;
    // End of variables declaration//GEN-END:variables

}
