/*
 * A Swing dialog edits the text of three row lists (Leistkat, Leistarten, Leiststati), one per
 * tab, each shown as a one-column table. The constructor fetches all three lists and copies their
 * texts into the table models. Switching tabs points the shared TabContext at the list and model
 * of the selected tab. The toolbar buttons and the Verwerfen and Speichern buttons act only on
 * that pair: they copy table text into the list by row index, revert or post the list, then reload
 * the table. The two closing buttons store or discard all three lists at once, and closing the
 * window discards pending changes after a warning.
 */
package fendatec.forms;

import fendatec.dbobjects.YRLLeistarten;
import fendatec.dbobjects.YRLLeistkat;
import fendatec.dbobjects.YRLLeiststati;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.database.YRowObjectList;
import projektY.database.YSession;
import projektY.swing.Utils;

/**
 * Dialog für die Einteilung und Systematik der Leistungen.
 */
public class DlgLeistSys extends JDialog {
    
    /**
     * Datenbankliste und Tabellenmodell des gerade gewählten Karteireiters
     */
    private class TabContext {
        public YRowObjectList dbList;
        public DefaultTableModel model;
        /**
         * True only after setContext matched one of the three tab panels with non-null list and
         * model; the per-tab handlers assert on it.
         */
        public boolean initialized = false;
        
        TabContext() {
            super();
        }
    }
    
    private YSession session;
    
    /**
     * Each list is paired with the model of its table; writing into a model changes the visible
     * table directly.
     */
    private YRLLeistkat leistkat;
    private DefaultTableModel tmLeistkat;
    private YRLLeistarten leistart;
    private DefaultTableModel tmLeistart;
    private YRLLeiststati leiststati;
    private DefaultTableModel tmLeiststati;
    
    /**
     * One instance for the whole dialog, re-pointed on every tab change rather than replaced.
     */
    private TabContext tabContext = new TabContext();

    // Variables declaration - do not modify
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdHinzufuegen;
    private javax.swing.JButton cmdLoeschen;
    private javax.swing.JButton cmdOK;
    private javax.swing.JButton cmdPost;
    private javax.swing.JButton cmdRevert;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel panArten;
    private javax.swing.JPanel panData;
    private javax.swing.JPanel panKategorien;
    private javax.swing.JPanel panStati;
    private javax.swing.JTabbedPane panSystematik;
    private javax.swing.JTable tblArten;
    private javax.swing.JTable tblKategorien;
    private javax.swing.JTable tblStati;
    // End of variables declaration

    private DlgLeistSys(Frame owner, YSession session, boolean modal) throws YException {
        super(owner, "YBDL... (zu Leistungen)", modal);
        this.session = session;
        initComponents();
        
        this.setSize(600, 400);
        Utils.centerWindow(this);
        
        leistkat = new YRLLeistkat(session);
        // Only the "text" field is displayed, which matches display column 0 used by the load and
        // store methods.
        leistkat.setDispFields(new String[] {"text"});
        // The assert is checked only when assertions are enabled. The cast holds anyway, because
        // every table model created in initComponents is a DefaultTableModel or an anonymous
        // subclass of it.
        assert tblKategorien.getModel() instanceof DefaultTableModel;
        tmLeistkat = (DefaultTableModel) tblKategorien.getModel();
        
        leistart = new YRLLeistarten(session);
        leistart.setDispFields(new String[] {"text"});
        assert tblArten.getModel() instanceof DefaultTableModel;
        tmLeistart = (DefaultTableModel) tblArten.getModel();
        
        leiststati = new YRLLeiststati(session);
        leiststati.setDispFields(new String[] {"text"});
        assert tblStati.getModel() instanceof DefaultTableModel;
        tmLeiststati = (DefaultTableModel) tblStati.getModel();
        
        leistkat.fetch();
        leistart.fetch();
        leiststati.fetch();
        
        // Runs again here because the selected tab (the first one added, Kategorien) only now has
        // a non-null list and model.
        setContext();
        loadAllFields();
    }

    /**
     * Erzeugt ein neues, nicht modales Dialogobjekt
     * 
     * @param owner Das übergeordnete Formular
     * @param session Die Datenbanksitzung
     * @throw YException
     */
    public DlgLeistSys(Frame owner, YSession session) throws YException {
        this(owner, session, false);
    }
    
    /**
     * Matches the selected tab by panel identity. When nothing matches, for example while no tab
     * is selected, it returns early: the previous list and model stay referenced, but the context
     * is flagged uninitialized.
     */
    private void setContext() {
        Component component = panSystematik.getSelectedComponent();
        if (component == panKategorien) {
            tabContext.dbList = leistkat;
            tabContext.model = tmLeistkat;
        } else if (component == panArten) {
            tabContext.dbList = leistart;
            tabContext.model = tmLeistart;
        } else if (component == panStati) {
            tabContext.dbList = leiststati;
            tabContext.model = tmLeiststati;
        } else {
            tabContext.initialized = false;
            return;
        }
        
        // The change listener is registered before the tabs are added, so it can run inside
        // initComponents while the lists are still null. This check then leaves the context
        // uninitialized until the constructor calls setContext again.
        tabContext.initialized = (tabContext.dbList != null && tabContext.model != null);
    }
    
    /**
     * Setzt im Datenbankobjekt die Beschreibungstexte der
     * bearbeiteten Einteilung
     * 
     * @throw YException
     */
    private void storeFields() throws YException {
        // Writes every model row back to the list row with the same index. With three table rows,
        // list rows 0, 1 and 2 receive column 0. Rows added with the add button carry null and
        // cleared rows carry "", and both are passed on as they are.
        int nRows = tabContext.model.getRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            tabContext.dbList.setDispString(iRow, 0, (String) tabContext.model.getValueAt(iRow, 0));
        }
    }
    
    /**
     * Setzt in allen Datenbankobjekten die Beschreibungstexte
     * aus den Tabellen
     * 
     * @throw YException
     */
    private void storeAllFields() throws YException {
        // The two arrays are parallel, so index iList pairs each list with its own model; any new
        // list must sit at the same position in both.
        YRowObjectList[] dbLists = { leistkat, leistart, leiststati };
        DefaultTableModel[] tabModels = { tmLeistkat, tmLeistart, tmLeiststati };
       for (int iList = 0; iList < dbLists.length; iList++) {
            int nRows = tabModels[iList].getRowCount();
            for (int iRow = 0; iRow < nRows; iRow++) {
                dbLists[iList].setDispString(iRow, 0, (String) tabModels[iList].getValueAt(iRow, 0));
            }
        }
    }
    
    /**
     * Lädt die Beschreibungstexte der bearbeiteten Einteilung
     * in die Tabelle
     * 
     * @throw YException
     */
    private void loadFields() throws YException {
        // Resizes the model to the list's row count before filling it. A model with five rows and
        // a list with three ends with three rows, so rows added but not held by the list are
        // dropped.
        int nRows = tabContext.dbList.getRowCount();
        tabContext.model.setRowCount(nRows);
        for (int iRow = 0; iRow < nRows; iRow++) {
            tabContext.model.setValueAt(tabContext.dbList.getDispString(iRow, 0), iRow, 0);
        }
    }
    
    /**
     * Lädt die Beschreibungstexte aller Datenbankobjekte
     * in die Tabellen
     * 
     * @throw YException
     */
    private void loadAllFields() throws YException {
        // Same as loadFields, but for all three pairs regardless of the selected tab; uses the
        // same parallel array order as storeAllFields.
        YRowObjectList[] dbLists = { leistkat, leistart, leiststati };
        DefaultTableModel[] tabModels = { tmLeistkat, tmLeistart, tmLeiststati };
        for (int iList = 0; iList < dbLists.length; iList++) {
            int nRows = dbLists[iList].getRowCount();
            tabModels[iList].setRowCount(nRows);
            for (int iRow = 0; iRow < nRows; iRow++) {
                tabModels[iList].setValueAt(dbLists[iList].getDispString(iRow, 0), iRow, 0);
            }
        }
    }
    
    /**
     * Übernimmt laufende Zelleingaben aller Tabellen in die Tabellenmodelle
     */
    private void stopCellEditing() {
        JTable[] tables = { tblKategorien, tblArten, tblStati };
        for (int i = 0; i < tables.length; i++) {
            if (tables[i].isEditing()) {
                tables[i].getCellEditor().stopCellEditing();
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jToolBar1 = new javax.swing.JToolBar();
        cmdHinzufuegen = new javax.swing.JButton();
        cmdLoeschen = new javax.swing.JButton();
        panData = new javax.swing.JPanel();
        panSystematik = new javax.swing.JTabbedPane();
        panKategorien = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblKategorien = new javax.swing.JTable();
        panArten = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblArten = new javax.swing.JTable();
        panStati = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblStati = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        cmdRevert = new javax.swing.JButton();
        cmdPost = new javax.swing.JButton();
        cmdOK = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // The dialog is disposed after the windowClosing listener has run, so formWindowClosing
        // always completes before disposal.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Einteilung der Leistungen");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setMargin(new java.awt.Insets(5, 5, 5, 0));
        jToolBar1.setOpaque(false);

        cmdHinzufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png")));
        cmdHinzufuegen.setToolTipText("Hinzufügen");
        cmdHinzufuegen.setFocusable(false);
        cmdHinzufuegen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdHinzufuegen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdHinzufuegenActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdHinzufuegen);

        cmdLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png")));
        cmdLoeschen.setToolTipText("Löschen");
        cmdLoeschen.setFocusable(false);
        cmdLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLoeschenActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdLoeschen);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        panData.setLayout(new java.awt.BorderLayout());

        panSystematik.setFocusable(false);
        panSystematik.setFont(new java.awt.Font("Dialog", 0, 12));
        panSystematik.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                panSystematikStateChanged(evt);
            }
        });

        panKategorien.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(453, 200));
        // Unlike the other two tables, this model does not override getColumnClass, so its column
        // reports Object.class.
        tblKategorien.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Kategorie (organisatorisch)"
            }
        ));
        jScrollPane1.setViewportView(tblKategorien);

        panKategorien.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        panSystematik.addTab("Kategorien", panKategorien);

        panArten.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(453, 200));
        tblArten.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Arten (fachlich)"
            }
        ) {
            // Declaring String for column 0 makes the JTable use its String renderer and editor
            // for this column.
            Class[] types = new Class [] {
                java.lang.String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jScrollPane2.setViewportView(tblArten);

        panArten.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        panSystematik.addTab("Arten", panArten);

        panStati.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setPreferredSize(new java.awt.Dimension(453, 200));
        tblStati.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Status (strategisch)"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jScrollPane3.setViewportView(tblStati);

        panStati.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        panSystematik.addTab("Status", panStati);

        panData.add(panSystematik, java.awt.BorderLayout.CENTER);

        getContentPane().add(panData, java.awt.BorderLayout.CENTER);

        cmdRevert.setText("Verwerfen");
        cmdRevert.setToolTipText("Verwerfen");
        cmdRevert.setFocusable(false);
        cmdRevert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRevert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRevert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRevertActionPerformed(evt);
            }
        });

        jPanel1.add(cmdRevert);

        cmdPost.setMnemonic('S');
        cmdPost.setText("Speichern");
        cmdPost.setToolTipText("Speichern");
        cmdPost.setFocusable(false);
        cmdPost.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPost.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPostActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPost);

        cmdOK.setText("Speichern und beenden");
        cmdOK.setToolTipText("Speichern und beenden");
        cmdOK.setFocusable(false);
        cmdOK.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdOK.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOK);

        cmdCancel.setText("Verwerfen und beenden");
        cmdCancel.setToolTipText("Verwerfen und beenden");
        cmdCancel.setFocusable(false);
        cmdCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdCancel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pack();
    }//GEN-END:initComponents

    /**
     * Stores all tables first so that unsaved cell values count toward hasChanged. The |= chain
     * queries every list. If any list changed, the user is warned, then all three lists are
     * reverted and the tables reloaded, so the dialog shows the list state if it is shown again.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        boolean hasChanged = false;
        try {
            storeAllFields();
            hasChanged |= leistkat.hasChanged();
            hasChanged |= leistart.hasChanged();
            hasChanged |= leiststati.hasChanged();
            if (hasChanged) {
                JOptionPane.showMessageDialog(null, "Alle Änderungen werden verworfen", "Warnung", JOptionPane.WARNING_MESSAGE);
                leistkat.revert();
                leistart.revert();
                leiststati.revert();
                loadAllFields();
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            // Only the first stack frame is shown, which locates the failed assert.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_formWindowClosing

    /**
     * Reverts all three lists without storing table text first, reloads the tables from them and
     * hides the dialog instead of disposing it. An exception leaves the dialog visible.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        try {
            leistkat.revert();
            leistart.revert();
            leiststati.revert();
            loadAllFields();
            setVisible(false);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Stops open edits, stores all tables, then posts in the order Kategorien, Arten, Status. If a
     * post throws, the later lists are not posted and the dialog stays visible with the error
     * shown.
     */
    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        try {
            stopCellEditing();
            storeAllFields();
            leistkat.post();
            leistart.post();
            leiststati.post();
            setVisible(false);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdOKActionPerformed

    /**
     * Re-points the shared context on every tab switch so the per-tab buttons act on the visible
     * table.
     */
    private void panSystematikStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_panSystematikStateChanged
        setContext();
    }//GEN-LAST:event_panSystematikStateChanged

    /**
     * Discards the pending changes of the selected tab only. Table text is stored into the list
     * first, then the list is reverted and its rows reloaded, which also drops rows added since
     * the last load.
     */
    private void cmdRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRevertActionPerformed
        try {
            assert tabContext.initialized;
            storeFields();
            tabContext.dbList.revert();
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdRevertActionPerformed

    /**
     * Blanks every column of the selected rows with "" instead of removing them, so the row count
     * stays unchanged. The blank text reaches the list only on a later store.
     */
    private void cmdLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdLoeschenActionPerformed
        try {
            assert tabContext.initialized;
            // Tabelle des gewählten Karteireiters
            JTable table = (tabContext.model == tmLeistart) ? tblArten
                    : (tabContext.model == tmLeiststati) ? tblStati : tblKategorien;
            // View row indices are used directly as model indices; no row sorter is set on these
            // tables, so the two coincide.
            int srows[] = table.getSelectedRows();
            for (int i = 0; i < srows.length; i++) {
                for (int iCol = 0; iCol < tabContext.model.getColumnCount(); iCol++) {
                    tabContext.model.setValueAt("", srows[i], iCol);
                }
            }
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdLoeschenActionPerformed

    /**
     * Saves the selected tab only. Open edits in all three tables are committed to their models,
     * but only the current model is stored and posted. Reloading afterwards shows the list as it
     * stands after the post.
     */
    private void cmdPostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPostActionPerformed
        try {
            assert tabContext.initialized;
            stopCellEditing();
            storeFields();
            tabContext.dbList.post();
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPostActionPerformed

    /**
     * Appends one row to the current model; DefaultTableModel fills its cell with null. The list
     * receives it by its new index on the next store, and a reload before that drops it.
     */
    private void cmdHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdHinzufuegenActionPerformed
        try {
            assert tabContext.initialized;
            // Grows the model only; the list learns of the row on the next store.
            tabContext.model.setRowCount(tabContext.model.getRowCount() + 1);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdHinzufuegenActionPerformed
}
