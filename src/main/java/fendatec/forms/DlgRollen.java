/*
 * Swing dialog for editing staff roles and the groups each role is assigned to. The left table
 * shows one description per role from YDLRollen, and the right table lists every group from
 * YQLGruppen with a tick column. Selecting a role first writes the previous role's edits back into
 * the data objects through storeFields, then loadGruppen narrows rollengrp to the new role and
 * sets the ticks. The save, discard and close buttons push the table models into the data objects
 * and then post, revert, or refuse to close while changes remain. Row i of tmRollen stands for row
 * i of rollen, and row i of tmGruppen for row i of gruppen, so neither model may be reordered on
 * its own.
 */
package fendatec.forms;

import fendatec.dbobjects.YDLRollen;
import fendatec.dbobjects.YLSDLRollengrp;
import fendatec.dbobjects.YQLGruppen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.database.YFieldValue;
import projektY.database.YSession;
import projektY.swing.Utils;

public class DlgRollen
                    extends javax.swing.JDialog {

    private AbstractAction actCancel;
    private YSession session;
    /**
     * Role data object, displayed through its single display field; its row order is the row order
     * of tmRollen.
     */
    private YDLRollen rollen;
    /**
     * Group links of rollen, moved to one role at a time by setSubWindow; a link row whose text is
     * null counts as an unticked group.
     */
    private YLSDLRollengrp rollengrp;
    /**
     * All groups, fetched once in the constructor; their row order fixes the row order of
     * tmGruppen and is relied on by both loadGruppen and storeFields.
     */
    private YQLGruppen gruppen;
    private DefaultTableModel tmRollen;
    private DefaultTableModel tmGruppen;
    private javax.swing.JButton cmdHinzufuegen;
    private javax.swing.JButton cmdLoeschen;
    private javax.swing.JButton cmdPost;
    private javax.swing.JButton cmdRevert;
    private javax.swing.JButton cmdClose;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel panRollen;
    private javax.swing.JScrollPane scrlGruppen;
    private javax.swing.JScrollPane scrlRollen;
    private javax.swing.JSplitPane spltRollen;
    private javax.swing.JTable tblGruppen;
    private javax.swing.JTable tblRollen;

    /**
     * initComponents must run first because the tables whose models are read below are created
     * there. Group names go into column 1 once, while the ticks in column 0 are filled per role by
     * loadGruppen.
     */
    public DlgRollen(java.awt.Frame parent, YSession session, boolean modal)
            throws YException {
        super(parent, "Mitarbeiterrollen", modal);
        initComponents();
        this.session = session;
        rollen = new YDLRollen(session);
        rollen.setDispFields(new String[] {"beschreibung"});
        rollen.fetch(1);
        rollengrp = rollen.getRollengrp();
        rollengrp.setDispFields(new String[] {"text"});
        gruppen = new YQLGruppen(session);
        gruppen.fetch();
        tmGruppen = (DefaultTableModel)tblGruppen.getModel();
        // Sizing the model to the group count is what keeps row i of tmGruppen aligned with row i
        // of gruppen.
        tmGruppen.setRowCount(gruppen.getRowCount());
        for (int iRow = 0; iRow < gruppen.getRowCount(); ++iRow)
            tmGruppen.setValueAt(gruppen.getAsString(iRow, "text"), iRow, 1);
        tblGruppen.getColumnModel().getColumn(0).setMaxWidth(32);
        tmRollen = (DefaultTableModel)tblRollen.getModel();
        Utils.centerWindow(this);
        // Roles are loaded before the selection below, because selecting fires the listener, which
        // reads rollen rows.
        loadFields();
        // Selecting row 0 triggers tblRollenSelectionChanged, which loads that role's groups;
        // storeFields is skipped there since rollengrp has no sub-window yet. With no roles
        // nothing is selected and the groups table stays disabled.
        if (rollen.getRowCount() > 0)
            tblRollen.getSelectionModel().setSelectionInterval(0,0);
    }

    /**
     * For each group, linearly searches the current role's link rows for the same grp_id, ticking
     * it only if a row is found and its text is not null. Example: groups 3, 5, 7 with links 5
     * (text set) and 7 (text null) give ticks false, true, false. A negative row clears all ticks
     * and disables the table, which storeFields checks.
     */
    private void loadGruppen(int iRow) throws YException {
        if (iRow >= 0) {
            // After this call iRow is reused as the inner loop counter, since the role index is no
            // longer needed.
            rollengrp.setSubWindow(rollen.getRowId(iRow));
            int nRowsGrp = rollengrp.getRowCount();
            for (int iRowGrp = 0; iRowGrp < gruppen.getRowCount(); ++iRowGrp) {
                int grpId = gruppen.getAsInt(iRowGrp, "grp_id");
                for (iRow = 0; iRow < nRowsGrp; ++iRow)
                    if (grpId == rollengrp.getAsInt(iRow, "grp_id")) {
                        if (rollengrp.getFieldValue(iRow, "text").isNull())
                            tmGruppen.setValueAt(new Boolean(false), iRowGrp, 0);
                        else
                            tmGruppen.setValueAt(new Boolean(true), iRowGrp, 0);
                        break;
                    }
                // The inner loop ran to its end without a break, so this group has no link row for
                // the role.
                if (iRow >= nRowsGrp)
                    tmGruppen.setValueAt(new Boolean(false), iRowGrp, 0);
            }
            tblGruppen.setEnabled(true);
        } else {
            for (iRow = 0; iRow < tmGruppen.getRowCount(); ++iRow)
                tmGruppen.setValueAt(new Boolean(false), iRow, 0);
            tblGruppen.setEnabled(false);
        }
    }

    /**
     * Copies the first display field of every role into column 0 and resizes the table to the role
     * count, dropping any table rows beyond it.
     */
    private void loadFields() throws YException {
        int nRows = rollen.getRowCount();
        tmRollen.setRowCount(nRows);
        for (int iRow = 0; iRow < nRows; ++iRow)
            tmRollen.setValueAt(rollen.getDispValue(iRow, 0), iRow, 0);
    }

    private void storeFields() throws YException {
        // An open editor still holds the typed text. Stopping it pushes the value into the model
        // so that it is stored.
        TableCellEditor tableCellEditor = tblRollen.getCellEditor();
        if (tableCellEditor != null)
            tableCellEditor.stopCellEditing();
        // A null cell is stored as an empty string so every row gets a display value.
        int nRows = tblRollen.getRowCount();
        for (int iRow = 0; iRow < nRows; ++iRow) {
            Object value = tmRollen.getValueAt(iRow, 0);
            if (value == null)
                rollen.setDispString(iRow, 0, "");
            else
                rollen.setDispString(iRow, 0, tmRollen.getValueAt(iRow, 0).toString());
        }
        // Ticks belong to a role only while rollengrp is on a sub-window and the table is enabled;
        // otherwise column 0 holds cleared ticks that must not be written. In this branch every
        // tick cell is non-null, because loadGruppen fills all rows before enabling the table.
        if (rollengrp.hasSubWindow() && tblGruppen.isEnabled()) {
            nRows = tblGruppen.getRowCount();
            for (int iRow = 0; iRow < nRows; ++iRow) {
                int grpId = gruppen.getAsInt(iRow, "grp_id");
                Boolean zugewiesen = (Boolean)tmGruppen.getValueAt(iRow, 0);
                int i;
                for (i = 0; i < rollengrp.getRowCount(); ++i)
                    if (grpId == rollengrp.getAsInt(i, "grp_id")) {
                        YFieldValue fvText = rollengrp.getFieldValue(i, "text");
                        // An unticked group keeps its row and only gets a null text, a ticked one
                        // gets its text back. loadGruppen reads a null text as not assigned, so
                        // both methods must agree on this marker.
                        if (!zugewiesen)
                            fvText.modifyToNull();
                        else
                            fvText.revert();
                        break;
                    }
                // A ticked group without a link row is passed to rollengrp.qualify with its id; an
                // unticked group without a row needs no change.
                if (i >= rollengrp.getRowCount() && zugewiesen)
                    rollengrp.qualify(grpId);
            }
        }
    }

    /**
     * Only the final selection is handled, not the intermediate adjusting events.
     */
    private void tblRollenSelectionChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting()) return;
        int iRow = tblRollen.getSelectedRow();
        try {
            // Storing must come before loadGruppen: at this point the ticks and rollengrp still
            // describe the previously selected role, and loading first would overwrite them with
            // the new role's state.
            if (rollengrp.hasSubWindow())
                storeFields();
            loadGruppen(iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        jToolBar1 = new javax.swing.JToolBar();
        cmdHinzufuegen = new javax.swing.JButton();
        cmdLoeschen = new javax.swing.JButton();
        spltRollen = new javax.swing.JSplitPane();
        panRollen = new javax.swing.JPanel();
        scrlRollen = new javax.swing.JScrollPane();
        tblRollen = new javax.swing.JTable();
        // Single selection lets getSelectedRow name the one role whose groups are shown.
        tblRollen.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblRollen.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                tblRollenSelectionChanged(evt);
            }
        });
        scrlGruppen = new javax.swing.JScrollPane();
        tblGruppen = new javax.swing.JTable();
        tblGruppen.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jPanel3 = new javax.swing.JPanel();
        cmdPost = new javax.swing.JButton();
        cmdRevert = new javax.swing.JButton();
        cmdClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Grid rows: toolbar in row 0, split pane in row 1 taking all extra space, button panel in
        // row 2.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMargin(new java.awt.Insets(5, 5, 5, 0));
        jToolBar1.setOpaque(false);
        cmdHinzufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png")));
        cmdHinzufuegen.setToolTipText("Rolle hinzufügen");
        cmdHinzufuegen.setFocusPainted(false);
        cmdHinzufuegen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdHinzufuegenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdHinzufuegen);

        cmdLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png")));
        cmdLoeschen.setToolTipText("Rolle löschen");
        cmdLoeschen.setFocusPainted(false);
        cmdLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdLoeschenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdLoeschen);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(jToolBar1, gridBagConstraints1);

        spltRollen.setDividerLocation(250);
        spltRollen.setDividerSize(5);
        spltRollen.setPreferredSize(new java.awt.Dimension(510, 300));
        panRollen.setLayout(new java.awt.GridBagLayout());

        scrlRollen.setPreferredSize(new java.awt.Dimension(75, 200));
        // One String column, empty at first and filled by loadFields.
        tblRollen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Rollen"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        scrlRollen.setViewportView(tblRollen);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        panRollen.add(scrlRollen, gridBagConstraints2);

        spltRollen.setLeftComponent(panRollen);

        // Column 0 is declared Boolean so JTable renders it as a check box, and only that column
        // is editable; the names in column 1 are read-only.
        tblGruppen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "", "Gruppen"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Object.class
            };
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
        // Stays disabled until loadGruppen runs for a selected role.
        tblGruppen.setEnabled(false);
        tblGruppen.getColumnModel().getColumn(0).setPreferredWidth(20);
        scrlGruppen.setViewportView(tblGruppen);

        spltRollen.setRightComponent(scrlGruppen);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(spltRollen, gridBagConstraints1);

        cmdPost.setMnemonic('S');
        cmdPost.setText("Speichern");
        cmdPost.setToolTipText("Speichern");
        cmdPost.setFocusPainted(false);
        cmdPost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPostActionPerformed(evt);
            }
        });
        jPanel3.add(cmdPost);

        cmdRevert.setMnemonic('V');
        cmdRevert.setText("Verwerfen");
        cmdRevert.setToolTipText("Änderungen verwerfen");
        cmdRevert.setFocusPainted(false);
        cmdRevert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRevertActionPerformed(evt);
            }
        });
        jPanel3.add(cmdRevert);

        cmdClose.setText("Fenster schließen");
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        jPanel3.add(cmdClose);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel3, gridBagConstraints1);

        pack();
    }

    /**
     * Blanks the selected role's description, clears the display values of every link row
     * rollengrp currently holds, and unticks all groups. The row itself stays in the table; the
     * blanked state reaches rollen on the next storeFields.
     */
    private void cmdLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
        int iRow = tblRollen.getSelectedRow();
        if (iRow < 0) return;
        try {
            tmRollen.setValueAt("", iRow, 0);
            for (iRow = 0; iRow < rollengrp.getRowCount(); ++iRow)
                rollengrp.clearDispValues(iRow);
            for (iRow = 0; iRow < tmGruppen.getRowCount(); ++iRow)
                tmGruppen.setValueAt(new Boolean(false), iRow, 0);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            // For an AssertionError, only the topmost stack frame is shown, naming where the
            // assertion failed.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(),
                                          "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Appends an empty table row and immediately runs storeFields so the new row is written into
     * rollen together with all the others. The new row is not selected.
     */
    private void cmdHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            tmRollen.setRowCount(tmRollen.getRowCount()+1);
            storeFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(),
                                          "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * storeFields comes first so typed text and ticks reach the data objects before post.
     */
    private void cmdPostActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            storeFields();
            rollen.post();
            // Reloading after post resizes the table to the role count held by rollen after
            // posting.
            loadFields();
            int iRow = tblRollen.getSelectedRow();
            // If nothing is selected, row 0 is selected, which also fires the selection listener;
            // the explicit loadGruppen call below then runs for that row. With no roles, iRow
            // stays -1 and the groups table is cleared and disabled.
            if (iRow < 0 && rollen.getRowCount() > 0) {
                tblRollen.getSelectionModel().setSelectionInterval(0,0);
                iRow = 0;
            }
            loadGruppen(iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(),
                                          "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reverts rollen without calling storeFields first, so edits still sitting in the tables are
     * dropped along with the unsaved data.
     */
    private void cmdRevertActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            rollen.revert();
            loadFields();
            int iRow = tblRollen.getSelectedRow();
            // With no selection, the last role's groups are loaded, but that row is not selected
            // in the table. With no roles, loadGruppen is skipped and the groups table keeps its
            // previous state.
            if (iRow < 0)
                iRow = rollen.getRowCount() - 1;
            if (iRow >= 0)
                loadGruppen(iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * storeFields runs first so edits still only in the tables count as changes for hasChanged.
     * While changes remain, the dialog stays open; otherwise it is only hidden with
     * setVisible(false) and not disposed.
     */
    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            storeFields();
            if (rollen.hasChanged()) {
                JOptionPane.showMessageDialog(this, "Änderungen bitte speichern oder verwerfen.");
                return;
            }
            setVisible(false);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

}
