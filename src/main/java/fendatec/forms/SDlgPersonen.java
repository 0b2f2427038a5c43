/*
 * A Swing dialog for finding a person by last name, first name, place, an optional company and a
 * result limit, and handing the chosen person's id back to the caller. The constructors build the
 * widgets in initComponents, store the session, then call construct, which creates the YQLPersonen
 * query over that session and wires the Escape key. Pressing Suchen (also the default button)
 * turns the form into query filters, fetches, and loadFields copies the display strings into the
 * table model. Auswählen stores the object id of the marked row and hides the dialog, so a caller
 * showing it modally reads getSelected once setVisible returns.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLPersonen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.database.YSession;
import projektY.swing.Utils;

/**
 * Dialog whose company filter (firmaId) is set through setFirma or the company search button and
 * is applied on each fetch.
 */
public class SDlgPersonen extends javax.swing.JDialog {
    
    // ------------------------------------------------------------------------
    // Members:
    // ------------------------------------------------------------------------
    private int                 firmaId;
    /**
     * Database session handed in by the caller; construct builds the person query over it, and it
     * is passed on to the company search dialog.
     */
    private YSession            session;
    /**
     * Query list that holds the filters, the fetched rows and their object ids; table row i is
     * always filled from its row i.
     */
    private YQLPersonen         qlPersonen;     // Model
    /**
     * Close action bound to the Escape key; it runs the same handler as the Schließen button.
     */
    AbstractAction              actClose;
    /**
     * The JTable's own model, cast once in construct so loadFields can resize it and write cells
     * directly.
     */
    private DefaultTableModel   tmPersonen;     // View
    /**
     * Object id of the person chosen via Auswählen; construct sets it to 0, and it is only changed
     * by a successful selection.
     */
    private int                 persIdSelected;
    
    // ------------------------------------------------------------------------
    // Construction:
    // ------------------------------------------------------------------------
    
    private void construct() throws projektY.base.YException {
        
        // Misc:
        getRootPane().setDefaultButton(cmdFetch);
        
        // Actions:
        actClose = new AbstractAction() { public void actionPerformed(ActionEvent evt) { cmdCloseActionPerformed(evt); }};
        // WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is inside the dialog, not only
        // on the button. The name "schliessen" links this input map entry to the action map entry
        // on the next line.
        cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "schliessen");
        cmdClose.getActionMap().put("schliessen", actClose);
        
        // Session aktivieren:
        qlPersonen = new YQLPersonen(session);
        
        // The order here must match the table columns Name, Vorname, Ort, because loadFields
        // writes display column iCol of the query into table column iCol.
        qlPersonen.setDispFields(new String[] { "name", "vorname", "ort" });

        // View vorbereiten:
        tmPersonen = (DefaultTableModel)tblPersonen.getModel();
        
        // Misc:
        persIdSelected = 0;
        
    }
    
    /**
     * Order matters: initComponents must run before construct, because construct uses cmdFetch,
     * cmdClose and tblPersonen. The session must be set before construct, because the query object
     * is built with it. setSize then replaces the size that pack chose in initComponents with 600
     * by 400.
     */
    public SDlgPersonen(java.awt.Frame parent, YSession session, boolean modal) throws projektY.base.YException {
        super(parent, "Person suchen ...", modal);
        initComponents();
        this.session = session;
        construct();
        this.setSize(600, 400);
        Utils.centerWindow(this);
    }
    
    /**
     * Same setup as the Frame variant, but without setSize, so the dialog keeps the size set by
     * pack in initComponents.
     */
    public SDlgPersonen(java.awt.Dialog parent, YSession session, boolean modal) throws projektY.base.YException {
        super(parent, "Person suchen ...", modal);
        initComponents();
        this.session = session;
        construct();
        Utils.centerWindow(this);
    }
    
    // ------------------------------------------------------------------------
    // Loading:
    // ------------------------------------------------------------------------
    
    private void loadFields() throws projektY.base.YException {
        
        int         nRows;
        int         iRow;
        int         iCol;
        
        // Tabelle laden:
        nRows = qlPersonen.getRowCount();
        // Resizing the model to the fetched row count drops rows left over from an earlier, longer
        // search. A search with zero rows therefore empties the table.
        tmPersonen.setRowCount(nRows);
        for (iRow = 0; iRow < nRows; iRow++) { 
            // The column count comes from the query's display fields, so it relies on those fields
            // lining up with the three table columns.
            for (iCol = 0; iCol < qlPersonen.getDispColCount(); iCol++) {
                tmPersonen.setValueAt(qlPersonen.getDispString(iRow, iCol), iRow, iCol);
            }
        }
        
    }
    
    // ------------------------------------------------------------------------
    // Interface:
    // ------------------------------------------------------------------------
  
    public void setFirma(int firmaId, String name) {
        // Only stores the id and shows the name; the filter is applied when the user next presses
        // Suchen, and only while the id is greater than 0.
        this.firmaId = firmaId;
        lblFirmaName.setText(name);
    }
    
    /**
     * Returns 0 if no person was ever chosen via Auswählen, including when the dialog was closed
     * with Schließen or Escape.
     */
    public int getSelected() {
        return(persIdSelected);
    }

    // ------------------------------------------------------------------------
    // GUI Stuff:
    // ------------------------------------------------------------------------
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        panKriterien = new javax.swing.JPanel();
        lblName = new javax.swing.JLabel();
        fldName = new javax.swing.JTextField();
        lblOrt = new javax.swing.JLabel();
        fldOrt = new javax.swing.JTextField();
        cmdFetch = new javax.swing.JButton();
        lblVorname = new javax.swing.JLabel();
        fldVorname = new javax.swing.JTextField();
        lblFirma = new javax.swing.JLabel();
        lblFirmaName = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        fldMaxResults = new javax.swing.JTextField();
        jToolBar1 = new javax.swing.JToolBar();
        cmdFirma = new javax.swing.JButton();
        panGefunden = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPersonen = new javax.swing.JTable();
        panControl = new javax.swing.JPanel();
        cmdClose = new javax.swing.JButton();
        panSpace = new javax.swing.JPanel();
        lblResults = new javax.swing.JLabel();
        // The result notice starts hidden; cmdFetchActionPerformed shows it only when there are
        // more rows or no rows at all.
        lblResults.setVisible(false);
        cmdSelect = new javax.swing.JButton();
        
        // Closing through the window frame disposes the dialog, whereas Schließen, Escape and
        // Auswählen only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Personen suchen ...");
        // Minimum, maximum and preferred size are all 600 by 800, so pack in this method sizes the
        // dialog to exactly that.
        setMaximumSize(new java.awt.Dimension(600, 800));
        setMinimumSize(new java.awt.Dimension(600, 800));
        setPreferredSize(new java.awt.Dimension(600, 800));
        
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        panKriterien.setLayout(new java.awt.GridBagLayout());
        
        lblName.setFont(new java.awt.Font("Dialog", 0, 12));
        lblName.setText("Name:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(lblName, gridBagConstraints1);
        
        fldName.setMaximumSize(new java.awt.Dimension(40, 23));
        fldName.setMinimumSize(new java.awt.Dimension(40, 23));
        fldName.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 5);
        panKriterien.add(fldName, gridBagConstraints1);
        
        lblOrt.setFont(new java.awt.Font("Dialog", 0, 12));
        lblOrt.setText("Ort:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(lblOrt, gridBagConstraints1);
        
        fldOrt.setMaximumSize(new java.awt.Dimension(40, 23));
        fldOrt.setMinimumSize(new java.awt.Dimension(40, 23));
        fldOrt.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 5);
        panKriterien.add(fldOrt, gridBagConstraints1);
        
        cmdFetch.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdFetch.setText("Suchen");
        // The search button does not take focus, so the cursor stays in the criteria field; Enter
        // still triggers it because construct makes it the default button.
        cmdFetch.setFocusable(false);
        cmdFetch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFetchActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 5, 6);
        panKriterien.add(cmdFetch, gridBagConstraints1);
        
        lblVorname.setFont(new java.awt.Font("Dialog", 0, 12));
        lblVorname.setText("Vorname:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(lblVorname, gridBagConstraints1);
        
        fldVorname.setMaximumSize(new java.awt.Dimension(40, 23));
        fldVorname.setMinimumSize(new java.awt.Dimension(40, 23));
        fldVorname.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 5);
        panKriterien.add(fldVorname, gridBagConstraints1);
        
        lblFirma.setFont(new java.awt.Font("Dialog", 0, 12));
        lblFirma.setText("Firma:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(lblFirma, gridBagConstraints1);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(lblFirmaName, gridBagConstraints1);
        
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Max. Ergebnisse: ");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(jLabel1, gridBagConstraints1);
        
        // Default result limit; cmdFetchActionPerformed parses this text on every search.
        fldMaxResults.setText("100");
        fldMaxResults.setMaximumSize(new java.awt.Dimension(40, 23));
        fldMaxResults.setMinimumSize(new java.awt.Dimension(40, 23));
        fldMaxResults.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 2, 0);
        panKriterien.add(fldMaxResults, gridBagConstraints1);
        
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setOpaque(false);
        cmdFirma.setFont(new java.awt.Font("Dialog", 0, 12));
        // The search icon is loaded from the classpath, so the picture must be packaged under
        // /fendatec/pictures.
        cmdFirma.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
        cmdFirma.setToolTipText("Firma suchen ...");
        cmdFirma.setFocusable(false);
        cmdFirma.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdFirma.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdFirma.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirma.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirma.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirma.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Opens the company search; its result replaces firmaId and the shown company name.
        cmdFirma.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaActionPerformed(evt);
            }
        });
        
        jToolBar1.add(cmdFirma);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 2, 0);
        panKriterien.add(jToolBar1, gridBagConstraints1);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 4, 0, 4);
        getContentPane().add(panKriterien, gridBagConstraints1);
        
        panGefunden.setLayout(new java.awt.GridBagLayout());
        
        jScrollPane1.setPreferredSize(new java.awt.Dimension(453, 180));
        // Table model with three String columns and no initial rows; loadFields later sets the row
        // count and fills the cells.
        tblPersonen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Name", "Vorname", "Ort"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // All cells are read-only, so the table is only for viewing and marking a row.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };
            
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
            
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        }
        );
        jScrollPane1.setViewportView(tblPersonen);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 3);
        panGefunden.add(jScrollPane1, gridBagConstraints1);
        
        panControl.setLayout(new java.awt.GridBagLayout());
        
        cmdClose.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdClose.setText("Schließen");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 4);
        panControl.add(cmdClose, gridBagConstraints1);
        
        panSpace.setLayout(new java.awt.BorderLayout());
        
        lblResults.setFont(new java.awt.Font("Dialog", 0, 12));
        // Red text draws attention to the notice about more or no results.
        lblResults.setForeground(new java.awt.Color(255, 0, 51));
        lblResults.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblResults.setText("Es gibt weitere Ergebnisse.");
        panSpace.add(lblResults, java.awt.BorderLayout.CENTER);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        panControl.add(panSpace, gridBagConstraints1);
        
        cmdSelect.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdSelect.setText("Auswählen");
        // Auswählen is the only way persIdSelected gets changed.
        cmdSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelectActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 0);
        panControl.add(cmdSelect, gridBagConstraints1);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 4, 0);
        panGefunden.add(panControl, gridBagConstraints1);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panGefunden, gridBagConstraints1);
        
        pack();
    }
    
    // ------------------------------------------------------------------------
    // Event-Handling:
    // ------------------------------------------------------------------------

    private void cmdFirmaActionPerformed(ActionEvent evt) {
        try {
            SDlgFirmen sdlgFirmen;
            // The company dialog is modal, so setVisible blocks until it is hidden, and the
            // selected id and name are read only afterwards.
            sdlgFirmen = new SDlgFirmen(this, session, true);
            sdlgFirmen.setVisible(true);
            this.firmaId = sdlgFirmen.getSelected();
            this.lblFirmaName.setText(sdlgFirmen.getSelectedAsString());
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdSelectActionPerformed(ActionEvent evt) {
        try {
            int iRow;
            // getSelectedRow gives -1 when no row is marked, which leads to the hint message
            // below. Otherwise the view index is used directly as the query row, matching how
            // loadFields fills row i from query row i.
            iRow = tblPersonen.getSelectedRow();
            if (iRow >= 0) {
                this.persIdSelected = qlPersonen.getObjIdAsInt(iRow);
                // Hiding instead of disposing keeps the object usable, so the caller can still
                // call getSelected after a modal setVisible returns.
                this.setVisible(false);
            } else {
                JOptionPane.showMessageDialog(null, "Sie haben keine Person ausgewählt.", "", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Builds the filters from the form, applies the result limit, fetches, fills the table and
     * then decides which notice to show. Query errors are shown in an error dialog, and the table
     * keeps its previous contents when the fetch fails.
     */
    private void cmdFetchActionPerformed(ActionEvent evt) {
        try {
            
            // Daten laden:
            qlPersonen.clearFilterValues();
            
            // An empty field adds no filter for its column; only non-empty text is passed on,
            // exactly as typed.
            if(fldName.getText().length() > 0) {
                qlPersonen.setFilterValue("name", fldName.getText());
            }
            
            if(fldVorname.getText().length() > 0) {
                qlPersonen.setFilterValue("vorname", fldVorname.getText());
            }
            
            if(fldOrt.getText().length() > 0) {
                qlPersonen.setFilterValue("ort", fldOrt.getText());
            }
            
            // A company id of 0, the initial value, means no company restriction.
            if (this.firmaId > 0) {
                qlPersonen.setFilterValue("firma_id", String.valueOf(this.firmaId));
            }
            
            // An empty limit field passes 0 to setMaxRows instead of failing the parse.
            if(fldMaxResults.getText().length() == 0) {
                qlPersonen.setMaxRows(0);
            } else {
                try {
                    // For example, "100" gives a limit of 100, while "abc" throws
                    // NumberFormatException, which becomes a user-facing YUserException. A
                    // negative number such as "-5" parses and is passed on unchanged.
                    qlPersonen.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
                } catch (java.lang.NumberFormatException e) {
                    throw new projektY.base.YUserException("Ungültiges Zahlenformat bei 'Max. Ergebnisse'");
                }
                
            }
            
            // The notice is hidden before fetching, so a notice from an earlier search does not
            // linger beside new results.
            lblResults.setVisible(false);
            qlPersonen.fetch();
            
            // The table is filled only after a successful fetch, so it always shows the rows the
            // query currently holds.
            loadFields();
            
            // If the query reports further rows beyond the limit, the "more results" notice is
            // shown. Otherwise the notice appears only when nothing was found, and a normal,
            // complete result shows no notice.
            if(qlPersonen.hasMoreRows()) {
                // The text is set again because an earlier empty search may have replaced it with
                // the "no results" message.
                lblResults.setText("Es gibt weitere Ergebnisse.");
                lblResults.setVisible(true);
            } else {
                if(qlPersonen.getRowCount() == 0) {
                    lblResults.setText("Die Suche war ergebnislos.");
                    lblResults.setVisible(true);
                }
            }
            
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void cmdCloseActionPerformed(ActionEvent evt) {
        // Only hides the dialog and leaves persIdSelected as it was, so getSelected still returns
        // an earlier choice or 0.
        this.setVisible(false);
    }
    
    // ------------------------------------------------------------------------
    // Variables declaration
    private javax.swing.JButton cmdClose;
    /**
     * Default button of the dialog; it runs cmdFetchActionPerformed.
     */
    private javax.swing.JButton cmdFetch;
    private javax.swing.JButton cmdFirma;
    private javax.swing.JButton cmdSelect;
    private javax.swing.JTextField fldMaxResults;
    private javax.swing.JTextField fldName;
    private javax.swing.JTextField fldOrt;
    private javax.swing.JTextField fldVorname;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblFirma;
    /**
     * Shows the company name from setFirma or the company search; it sits beside the search
     * toolbar in row 3 of the criteria panel.
     */
    private javax.swing.JLabel lblFirmaName;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblOrt;
    /**
     * Notice line between the two buttons, reused for both the "more results" and the "no results"
     * messages.
     */
    private javax.swing.JLabel lblResults;
    private javax.swing.JLabel lblVorname;
    private javax.swing.JPanel panControl;
    private javax.swing.JPanel panGefunden;
    private javax.swing.JPanel panKriterien;
    private javax.swing.JPanel panSpace;
    /**
     * Result table whose model is cached in tmPersonen; its row indices line up with the query
     * rows.
     */
    private javax.swing.JTable tblPersonen;
    // End of variables declaration
    
}
