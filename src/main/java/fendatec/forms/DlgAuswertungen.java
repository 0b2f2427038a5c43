/*
 * Shows a window for running stored evaluation queries: a tree on the left lists query categories
 * and queries read from the database, and opening a query builds a filter form and a result table
 * on the right. fillTreeAuswertungen builds the tree during construction. A tree click or key
 * press stores the chosen id in abfrageId, and oeffneAbfrage passes it to fillPanAbfrage, which
 * loads the query, creates one Filter per filter row and configures the shared YEvaluationList
 * with filters, columns, grouping and ordering. The Start and CSV-Export buttons then read the
 * filter inputs through getFilter and fetch rows into the table model or into a CSV file. Filters
 * are addressed by position, so the index in vectFilter, the button names and the filter keys
 * "f0", "f1", ... must agree, and all of them are rebuilt whenever a query is opened.
 */
package fendatec.forms;

import fendatec.Main;
import fendatec.dbobjects.YDLAbfragekat;
import fendatec.dbobjects.YDLAbfragen;
import fendatec.dbobjects.YPDLAbfragefilt;
import fendatec.dbobjects.YPDLAbfragespalt;
import fendatec.dbobjects.YRLAbfragekat;
import fendatec.dbobjects.YRLCombo;
import fendatec.dbobjects.YROAbfrage;
import fendatec.swing.YJRowPanel;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YEvaluationList;
import projektY.database.YSession;
import projektY.swing.Utils;
import projektY.swing.YSuchdialog;

/**
 * Frame holding both the navigation tree and the panel of the currently opened query. abfrage,
 * evaluationList, tmGefunden, fldMaxResults and vectFilter all describe that one open query and
 * are replaced each time another query is opened.
 */
public class DlgAuswertungen extends javax.swing.JFrame {

    /**
     * Database session passed in by the caller; it is used for all tree, combo and query lookups
     * and for the current date behind the H buttons.
     */
    private YSession session;
    
    /**
     * Query loaded by the last fillPanAbfrage. Its column rows supply the titles and the column
     * names used when Start and CSV export read results.
     */
    private YROAbfrage abfrage;
    
    private javax.swing.AbstractAction actClose;
    private javax.swing.AbstractAction actStart;

    /**
     * Id of the query node last picked in the tree. The tree handlers set it before showing the
     * popup or opening, so the popup menu item opens the node it was shown for.
     */
    private int abfrageId;
    private javax.swing.JButton cmdCSVExport;
    private javax.swing.JButton cmdStart;
    /**
     * Created anew for each opened query. An empty text means 0, and non-numeric text stops
     * cmdStartActionPerformed with a user error.
     */
    private javax.swing.JTextField fldMaxResults;
    /**
     * One renderer instance shared by all numeric result columns of every opened query.
     */
    private YJRowPanel.AlignRightCellRenderer alignRightCellRenderer;
    /**
     * Model of the result table of the open query, with one column per query column row; every
     * Start replaces its rows.
     */
    private javax.swing.table.DefaultTableModel tmGefunden;
    /**
     * Query builder for the open query. fillPanAbfrage adds filters, columns and clauses and then
     * calls finalize; after that, getFilter only sets filter values and the fetch methods read
     * from it.
     */
    private YEvaluationList evaluationList;
    
    private javax.swing.JLabel lblTest;
    
    private javax.swing.JMenuItem mniAbfrageOeffnen;

    private javax.swing.JMenuItem mniSchliessen;
    private javax.swing.JMenu mnuDatei;

    private javax.swing.JMenu mnuHilfe;
    private javax.swing.JMenuBar mnuMain;
    private javax.swing.JPanel panAbfrage;
    private javax.swing.JPanel panAuswertungen;
    private javax.swing.JPopupMenu pupAbfrage;
    private javax.swing.JScrollPane scrlAuswertungen;
   
    private javax.swing.JSplitPane spltNavigation;
    private javax.swing.JTree treeAuswertungen;
      
    
    /**
     * Tree node payload. toString gives the text JTree shows, and an id of 0 marks category nodes,
     * which the tree handlers ignore.
     */
    private class Abfrage {
        
        private int abfrageId;
        private java.lang.String text;
        
        public Abfrage(int abfrageId, String text) {
            this.abfrageId = abfrageId;
            this.text = text;
        }
        
        @Override
        public String toString() {
            return text;
        }
        
        public int getAbfrageId() {
            return abfrageId;
        }
        
    }

    /**
     * State of one filter row of the open query. The constructor used decides the kind, and
     * getFilter tells the kinds apart by whether cmbFilter or lblFilter is non-null, falling back
     * to textField otherwise.
     */
    private class Filter {
        
        
        JLabel lblBez = new JLabel();
        String spalte;
        YColumnDefinition.FieldType feldtyp;
        
        // Bei Zahlen und Datum freie Eingabe 
        JTextField textField;
        /**
         * Stored only for text, number and date filters. The filter expression itself is built
         * from the database row in fillPanAbfrage, not from this field.
         */
        String operation; 
        
        // Bei Verknüpfungen Combobox
        JComboBox       cmbFilter;
        /**
         * Maps combo index to database id. Index 0 is the blank entry with id 0, so ids has one
         * more element than the combo query has rows.
         */
        int[]           ids;
        
        // Bei Verknüpfungen Suchdialog
        int suchabfrage_id;
        /**
         * Table name that cmdSuchenActionPerformed maps to a search dialog. idSelected holds the
         * picked id, where 0 means no restriction.
         */
        String sdlg_tabelle;
        JLabel lblFilter;
        JButton cmdSuchdialog; 
        int idSelected;

        
        // Freie Suche nach ZAHL, TEXT, DATUM
        public Filter(
                String bez,
                String spalte, 
                String operation,
                YColumnDefinition.FieldType feldtyp){
                
            // Für alle Filter:
            lblBez.setFont(new java.awt.Font("Dialog", 0, 12)); 
            // The label text gets a trailing colon, so bez "Kunde" shows as "Kunde:".
            lblBez.setText(bez + ":");
            this.spalte = spalte;
            this.feldtyp = feldtyp;
            
            // Nur für ZAHL TEXT DATUM:
            this.operation = operation;
            // All three size hints are fixed at 100 by 28 pixels; the horizontal fill set in
            // fillPanAbfrage can still stretch the field inside its grid cell.
            textField = new JTextField();
            textField.setMaximumSize(new java.awt.Dimension(100, 28));
            textField.setMinimumSize(new java.awt.Dimension(100, 28));
            textField.setPreferredSize(new java.awt.Dimension(100, 28));
        }
        
        // Auswahl mit Kombobox
        public Filter(
                String bez,
                String spalte,
                YColumnDefinition.FieldType feldtyp,
                String link_tabelle, 
                String link_id,
                String link_text) throws YException {
                
            // Für alle Filter:
            lblBez.setFont(new java.awt.Font("Dialog", 0, 12)); 
            lblBez.setText(bez + ":");
            this.spalte = spalte;
            this.feldtyp = feldtyp;
                
            // Nur für VERKNÜPFUNGEN mit Kombobox
            YRLCombo combo = new YRLCombo(session, link_tabelle, link_id, link_text);
            combo.fetch();
            int nRows = combo.getRowCount();
            
            cmbFilter = new JComboBox();
            // Example: link rows with ids 7 and 9 give ids {0, 7, 9} and combo entries blank, text
            // of 7, text of 9. Picking the third entry (index 2) later sends "9" as filter value.
            ids = new int[nRows +1];
            ids[0] = 0;
            cmbFilter.addItem("");
            
            for(int iRow = 0; iRow < nRows; iRow++){
                ids[iRow + 1] = combo.getAsInt(iRow, "id");
                cmbFilter.addItem(combo.getAsString(iRow, "text"));
            }
       
            
        }
        
        // Auswahl per Suchdialog
        public Filter(
                String bez,
                String spalte,
                YColumnDefinition.FieldType feldtyp,
                int suchabfrage_id,
                String sdlg_tabelle){
            
            // Für alle Filter:
            lblBez.setFont(new java.awt.Font("Dialog", 0, 12)); 
            lblBez.setText(bez + ":");
            this.spalte = spalte;
            this.feldtyp = feldtyp;
            
            // Nur für Filte Suchdialog:
            this.suchabfrage_id = suchabfrage_id;
            this.sdlg_tabelle = sdlg_tabelle;
            // A non-null lblFilter is how getFilter recognises a search-dialog filter. Its text is
            // set by fillPanAbfrage and by the search and reset buttons.
            lblFilter = new JLabel();
       
        }
    }
    
    /**
     * One entry per filter row of the open query, in row order, so index i matches the filter key
     * "f"+i and the name of that row's buttons.
     */
    Vector<Filter> vectFilter;
    
    /** Creates new form DlgAuswertungen */
    public DlgAuswertungen(java.awt.Frame owner, YSession session) throws YException {
        // initComponents must run first, because fillTreeAuswertungen below fills treeAuswertungen
        // and the Escape binding uses mniSchliessen.
        initComponents();
        setIconImage(Main.getImage());
        

        
        this.session = session;
               
        actClose = new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent evt){
                mniSchliessenActionPerformed(evt);
            }
        };
        // Binds Escape anywhere in the focused window to the same close action as the menu item.
        mniSchliessen.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
        mniSchliessen.getActionMap().put("schliessen", actClose);
        
        
        alignRightCellRenderer = new YJRowPanel.AlignRightCellRenderer();
        // Builds the tree from the database right away, so a YException here aborts construction
        // of the frame.
        fillTreeAuswertungen();

        
        vectFilter = new Vector<Filter>();
        
        // Größe des Fensters setzen
        pack();
        // Replaces the packed size with a fixed 800 by 600 before the window is centered.
        setSize(800,600);
        setIconImage(getImage());
        Utils.centerWindow(this);
        
        // Button Start
        cmdStart = new JButton();
        cmdStart.setText("Start !");
        cmdStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e){
                cmdStartActionPerformed(e);
            }
        });
        
        
    }   
    
    /**
     * Looks up pictures/icon.png relative to this class's package and returns null when the
     * resource is not found.
     */
    protected static Image getImage(){
        final URL imgURL = DlgAuswertungen.class.getResource("pictures/icon.png");
        if (imgURL != null) {
            return new ImageIcon(imgURL).getImage();
        } else {
            return null;
        }
    }
    
    
    /**
     * Builds the filter form and result table for one query into panAbfrage and configures
     * evaluationList; the caller empties panAbfrage beforehand. Any IllegalArgumentException, such
     * as FieldType.valueOf with an unknown type name, is rethrown as a YException carrying its
     * message.
     */
    private void fillPanAbfrage(JPanel panAbfrage, int abfrageId) throws YException {
        
        try {
            // A new query object is created on each open and replaces the previous one in the
            // field.
            abfrage = new YROAbfrage(session);
            abfrage.fetch(abfrageId);
        
            // Filter rows, in their order, define the filter form; column rows define the result
            // table and the selected columns.
            YPDLAbfragefilt abfragefilt = abfrage.getAbfragefilt();
        
            YPDLAbfragespalt abfragespalten = abfrage.getAbfragespalten();
        
            JPanel panFilter;
            panFilter = new JPanel();
            panFilter.setLayout(new java.awt.GridBagLayout());
        
            javax.swing.JLabel label; 
            javax.swing.JButton button = null;  
            java.awt.GridBagConstraints gridBagConstraints;
 
                // Sized with the number of result columns of the query before any filter or column
                // is added.
                evaluationList = new YEvaluationList(session, abfrage.getAbfragespalten().getRowCount());
        
            // Drops the filters of the previously opened query so that indices start at 0 again.
            vectFilter.clear();
            int nRows = abfragefilt.getRowCount();
            int iRow;
            for(iRow = 0; iRow < nRows; iRow++){
                Filter filter;
                // The kind is chosen by row content: a link table gives a combo filter; otherwise
                // a search-query id gives a search-dialog filter; otherwise a free text field is
                // used.
                if(!abfragefilt.getFieldValue(iRow, "link_tabelle").isNull()){
            
                    // Verknüpfung mit der Datenbank
                    filter  = new Filter(
                            abfragefilt.getAsString(iRow, "bez"),
                            abfragefilt.getAsString(iRow, "spalte"),
                            YColumnDefinition.FieldType.valueOf(abfragefilt.getAsString(iRow, "feldtyp")),
                            abfragefilt.getAsString(iRow, "link_tabelle"), 
                            abfragefilt.getAsString(iRow, "link_id"),
                            abfragefilt.getAsString(iRow, "link_text"));
                    
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = iRow;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                    panFilter.add(filter.lblBez, gridBagConstraints);

                
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = iRow;
                    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
                    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                    gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
                    // Only row 0 sets horizontal weight. GridBagLayout derives a column's weight
                    // from its components, so one weighted row is enough to stretch the filter
                    // column.
                    if(iRow == 0) gridBagConstraints.weightx = 1.0;
                    panFilter.add(filter.cmbFilter, gridBagConstraints);
                }
                else if(!abfragefilt.getFieldValue(iRow, "suchabfrage_id").isNull()){
            
                    // Verknüpfung durch einen Suchdialog
                    filter = new Filter(
                            abfragefilt.getAsString(iRow, "bez"),
                            abfragefilt.getAsString(iRow, "spalte"),
                            YColumnDefinition.FieldType.valueOf(abfragefilt.getAsString(iRow, "feldtyp")),
                            abfragefilt.getAsInt(iRow, "suchabfrage_id"),
                            abfragefilt.getAsString(iRow, "sdlg_tabelle"));
                
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = iRow;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                    panFilter.add(filter.lblBez, gridBagConstraints);
                
                    label = filter.lblFilter;
                    // Hint text shown until a value is picked with the search button or reset to
                    // any.
                    label.setText("<Bitte mit Taste '...'  suchen !>");
                
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = iRow;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                    gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
                    if(iRow == 0) gridBagConstraints.weightx = 1.0;          
                    panFilter.add(label, gridBagConstraints);
                
                    javax.swing.JPanel panSuchdialog = new javax.swing.JPanel();
                    panSuchdialog.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 2, 2));
                    button = new javax.swing.JButton();
                    // The button name carries the filter row index, which the handlers parse back
                    // to find the Filter in vectFilter. The reset button below gets the same name.
                    button.setName(String.valueOf(iRow));
                    button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/suchen.gif")));
                    button.setSize(28, 28);
                    // Not focusable, so clicking it leaves keyboard focus where it was.
                    button.setFocusable(false);
                    button.setToolTipText(abfragefilt.getAsString(iRow, "bez") + " suchen ...");
                    button.setMargin(new java.awt.Insets(2, 8, 2, 8));
                    button.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            cmdSuchenActionPerformed(evt);
                        }
                    });

                    panSuchdialog.add(button);
                    button = new javax.swing.JButton();
                    button.setName(String.valueOf(iRow));
                    button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/undo.gif")));
                    button.setSize(28, 28);
                    button.setToolTipText(abfragefilt.getAsString(iRow, "bez") + " beliebig");
                    button.setMargin(new java.awt.Insets(2, 8, 2, 8));
                    button.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            cmdBeliebigActionPerformed(evt);
                        }
                    });
                    panSuchdialog.add(button);

                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 2;
                    gridBagConstraints.gridy = iRow;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
                    panFilter.add(panSuchdialog, gridBagConstraints);                   
                }
                else {
            
                    // Freie Filterumgebung Zahl, Text, Datum
                    YColumnDefinition.FieldType feldtyp = YColumnDefinition.FieldType.valueOf(abfragefilt.getAsString(iRow, "feldtyp"));
                    filter = new Filter(
                            abfragefilt.getAsString(iRow, "bez"),
                            abfragefilt.getAsString(iRow, "spalte"), 
                            abfragefilt.getAsString(iRow, "operation"),
                            feldtyp);
                    
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = iRow;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                    panFilter.add(filter.lblBez, gridBagConstraints);

                
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = iRow;
                    // Non-date fields span to the end of the row; date fields leave column 2 free
                    // for the H button.
                    if(feldtyp != YColumnDefinition.FieldType.DATE)
                        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
                    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                    if(iRow == 0) gridBagConstraints.weightx = 1.0;
                    gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
                    panFilter.add(filter.textField, gridBagConstraints);
                
                    if(feldtyp == YColumnDefinition.FieldType.DATE){
                    
                        button = new javax.swing.JButton();
                        button.setName(String.valueOf(iRow));                
                        // H fills the field with today's date as formatted by the session.
                        button.setText("H");
                        button.setToolTipText(abfragefilt.getAsString(iRow, "bez") + " = Heute");
                        button.setMargin(new java.awt.Insets(2, 8, 2, 8));
                        button.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                cmdHeuteActionPerformed(evt);
                            }
                        });
                        gridBagConstraints = new java.awt.GridBagConstraints();
                        gridBagConstraints.gridx = 2;
                        gridBagConstraints.gridy = iRow;
                        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
                        panFilter.add(button, gridBagConstraints);
                    }
                }
                // Added in row order, so this filter's index in vectFilter equals iRow.
                vectFilter.add(filter);
                
                String operation;
                // A missing operation means equality. The filter expression is the column name
                // followed by the operation: spalte "kunde_id" with no operation gives
                // "kunde_id=:value:", registered under the key "f" plus the row index.
                if(abfragefilt.getFieldValue(iRow, "operation").isNull())
                    operation = "=:value:";
                else
                    operation = abfragefilt.getAsString(iRow, "operation");
                        
                evaluationList.addFilter("f" + iRow,
                    abfragefilt.getAsString(iRow, "spalte") + operation,
                    YColumnDefinition.FieldType.valueOf(abfragefilt.getAsString(iRow, "feldtyp")));
            }
            // An optional extra condition from the query record is handed to the evaluation list
            // unchanged.
            if(!abfrage.getFieldValue("and_where").isNull())
                    evaluationList.setAndWhere(abfrage.getAsString("and_where"));
        
            // Merkfeld "Max. Ergebnisse" ========================================
        
            label = new javax.swing.JLabel();
            // After the loop, iRow equals the number of filters, so this row sits directly below
            // the last filter. With three filters it is row 3, and the buttons go to row 4.
            label.setFont(new java.awt.Font("Dialog", 0, 12));
            label.setText("Max. Ergebnisse:");
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = iRow;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            panFilter.add(label, gridBagConstraints);

            fldMaxResults = new javax.swing.JTextField();
            // Default limit of 100 rows for the screen table, reset each time a query is opened.
            fldMaxResults.setText("100");
            fldMaxResults.setToolTipText("Maximale Anzahl Zeilen für die Bildschirmanzeige");
            fldMaxResults.setMaximumSize(new java.awt.Dimension(50, 28));
            fldMaxResults.setMinimumSize(new java.awt.Dimension(50, 28));
            fldMaxResults.setPreferredSize(new java.awt.Dimension(50, 28));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = iRow;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
            panFilter.add(fldMaxResults, gridBagConstraints);
     
            // Button "CSV-Export" =============================================================
            iRow++;
            
            // A new export button is made for each opened query. It is placed in column 0 of the
            // last row, while Start goes to column 2.
            cmdCSVExport = new JButton();
            cmdCSVExport.setText("CSV-Export");
            cmdCSVExport.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e){
                    cmdCSVExportActionPerformed(e);
                }
            });
            
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = iRow;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
            panFilter.add(cmdCSVExport, gridBagConstraints);
            
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = iRow;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
            panFilter.add(cmdStart, gridBagConstraints);
            
            // Enter anywhere in the frame triggers Start.
            getRootPane().setDefaultButton(cmdStart);
            
            // Filters sit at the top of the query panel, and the result table fills the rest.
            panAbfrage.add(panFilter, java.awt.BorderLayout.NORTH);
        
        
            // Gefundene Daten anzeigen
            // -----------------------------

            JPanel panGefunden = new JPanel();
            panGefunden.setLayout(new BorderLayout());
            JScrollPane scrlGefunden = new JScrollPane();
            JTable tblGefunden = new JTable();

        
            // Each column row gives a table title and registers its database column with the
            // evaluation list, in the same order in which Start later reads the values.
            nRows = abfragespalten.getRowCount();
            String[] spaltentitel = new String[nRows];
        
            for(iRow = 0; iRow < nRows; iRow++) {
                spaltentitel[iRow] = abfragespalten.getAsString(iRow, "titel");
                evaluationList.addDBField(
                    abfragespalten.getAsString(iRow, "spalte"),
                    YColumnDefinition.FieldType.valueOf(abfragespalten.getAsString(iRow, "feldtyp")));
            }

            tmGefunden = new DefaultTableModel(spaltentitel, 0);
            tblGefunden.setModel(tmGefunden);
        
            // Numeric column types are drawn right aligned; all other types keep the default
            // renderer.
            for(iRow = 0; iRow < nRows; iRow++){
                YColumnDefinition.FieldType fieldType = YColumnDefinition.FieldType.valueOf(abfragespalten.getAsString(iRow, "feldtyp"));
                if(
                        fieldType == YColumnDefinition.FieldType.DOUBLE ||
                        fieldType == YColumnDefinition.FieldType.FLOAT  ||
                        fieldType == YColumnDefinition.FieldType.INT    ||
                        fieldType == YColumnDefinition.FieldType.LONG   ||
                        fieldType == YColumnDefinition.FieldType.SHORT)
                    tblGefunden.getColumnModel().getColumn(iRow).setCellRenderer(alignRightCellRenderer);
            }
            scrlGefunden.setViewportView(tblGefunden);
            panGefunden.add(scrlGefunden, BorderLayout.CENTER);        
            panAbfrage.add(panGefunden, BorderLayout.CENTER); 
            
            // Restliche Felder uebertragen
            evaluationList.setSqlSelect(abfrage.getAsString("select_from"));

            if(!abfrage.getFieldValue("group_by").isNull()){
                // Splits the comma-separated list at every comma, including commas inside
                // parentheses. Only the whole text is trimmed, so "a, b" yields "a" and " b".
                StringBuffer strGroupBy = new StringBuffer(abfrage.getAsString("group_by").trim());
                Vector<String> vectGroupBy= new Vector<String>();

                int iKomma;
                while((iKomma = strGroupBy.indexOf(",")) >= 0){
                    vectGroupBy.add(strGroupBy.substring(0, iKomma));
                    strGroupBy.delete(0, iKomma + 1);
                }
                // The text after the last comma is the final element, or the whole text when there
                // is no comma.
                vectGroupBy.add(strGroupBy.toString());
                
                String[] arrayGroupBy = new String[vectGroupBy.size()];
                for(int i = 0; i < vectGroupBy.size(); i++)
                    arrayGroupBy[i] = vectGroupBy.get(i);

                evaluationList.setGroupBy(arrayGroupBy);
            }
            
            
            
            if(!abfrage.getFieldValue("having_clause").isNull())
                evaluationList.setHaving(abfrage.getAsString("having_clause"));
            
            // Parsed the same way as group by, so "datum,kunde" gives "datum" and "kunde".
            if(!abfrage.getFieldValue("order_by").isNull()){
                StringBuffer strOrderBy = new StringBuffer(abfrage.getAsString("order_by").trim());
                Vector<String> vectOrderBy= new Vector<String>();
                
                int iKomma;
                while((iKomma = strOrderBy.indexOf(",")) >= 0){
                    vectOrderBy.add(strOrderBy.substring(0, iKomma));
                    strOrderBy.delete(0, iKomma + 1);
                }
                vectOrderBy.add(strOrderBy.toString());
                
                String[] arrayGroupBy = new String[vectOrderBy.size()];
                for(int i = 0; i < vectOrderBy.size(); i++)
                    arrayGroupBy[i] = vectOrderBy.get(i);

                evaluationList.setOrder(arrayGroupBy);
            }
            
            // Called after all parts are set and before any filter value is set or any fetch runs.
            evaluationList.finalize();
            
            // Layout and repaint are needed because components were added to an already visible
            // panel.
            panAbfrage.revalidate();
            panAbfrage.repaint();
        
        }
        catch(java.lang.IllegalArgumentException e){
            // Wraps the message of the invalid type name so that oeffneAbfrage reports it like any
            // other YException.
            throw new YException("Üngültiger Feldtyp: " + e.getMessage());
        }
    }
    
    /**
     * Opens the query in abfrageId and replaces whatever the right panel showed. On failure the
     * message is shown and the panel is left empty rather than half built.
     */
    private void oeffneAbfrage(){
        try {
            panAbfrage.removeAll();
            fillPanAbfrage(panAbfrage, abfrageId);
        } catch (YException e ) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
            panAbfrage.removeAll();
            panAbfrage.repaint();
        }
        catch(java.lang.AssertionError e){
            // For assertion failures only the top stack frame is shown.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
            panAbfrage.removeAll();
            panAbfrage.repaint();
        }
    }
    
    /**
     * Recursively adds a category's subcategories. A category with no subcategories gets its
     * queries as leaves, while a category that has subcategories gets no query leaves of its own.
     * Category nodes carry id 0 and query nodes carry their query id.
     */
    private void fillSubTreeAuswertungen(DefaultMutableTreeNode node, int abfragekat_id) throws YException {      
        YDLAbfragekat abfragekat = new YDLAbfragekat(session, abfragekat_id);
        int nRows = abfragekat.getRowCount();
        DefaultMutableTreeNode child;
        
        if(nRows == 0){
            // Datensatz lesen
            YDLAbfragen abfragen = new YDLAbfragen(session, abfragekat_id);
            int aRows = abfragen.getRowCount();
            int abfrage_id;
            String text;
                    
            for(int iRow = 0; iRow < aRows; iRow++){
                abfrage_id = abfragen.getAsInt(iRow, "abfrage_id");
                // The node text is the first display column of the query row.
                text = abfragen.getDispString(iRow, 0);
                child = new DefaultMutableTreeNode(new Abfrage(abfrage_id, text));
                node.add(child);
            }   
        }
        else {
            for(int iRow = 0; iRow < nRows; iRow++){
                // Each subcategory node is filled recursively before it is attached, using the
                // category id read from its row.
                child = new DefaultMutableTreeNode(new Abfrage(0, abfragekat.getDispString(iRow, 0)));
                int id = abfragekat.getAsInt(iRow, "abfragekat_id");
                fillSubTreeAuswertungen(child, id);
                node.add(child);
            }
        }
    }
    
    /**
     * Rebuilds the whole tree model from the top-level categories under a root whose payload is a
     * plain String, and allows one selected node at a time.
     */
    public void fillTreeAuswertungen() throws YException {
        
        DefaultMutableTreeNode ndAuswertung = new DefaultMutableTreeNode("Auswertungen");
        DefaultTreeModel tmAuswertungen = new DefaultTreeModel(ndAuswertung);      
               
        YRLAbfragekat abfragekat0 = new YRLAbfragekat(session);

        DefaultMutableTreeNode child;
        int nRows = abfragekat0.getRowCount();
        for(int iRow = 0; iRow < nRows; iRow++){
            child = new DefaultMutableTreeNode(new Abfrage(0, abfragekat0.getDispString(iRow,0)));
            int id = abfragekat0.getAsInt(iRow, "abfragekat_id");
            fillSubTreeAuswertungen(child, id);          
            ndAuswertung.add(child);
        }


        treeAuswertungen.setModel(tmAuswertungen);
        
        javax.swing.tree.TreeSelectionModel tsm =
            new javax.swing.tree.DefaultTreeSelectionModel();
        tsm.setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeAuswertungen.setSelectionModel(tsm);
        
    }
    
    /**
     * Opens the search dialog named by the filter's table, with the owner frame as parent, and
     * stores the picked id and its display text in the filter. An unknown table name is reported
     * as an error message.
     */
    private void cmdSuchenActionPerformed(java.awt.event.ActionEvent evt) {        
        try {
            javax.swing.JButton cmdSuchen = (javax.swing.JButton)evt.getSource();
            // The button name is the filter row index set in fillPanAbfrage.
            int iFilt = Integer.parseInt(cmdSuchen.getName());
            Filter filter = vectFilter.get(iFilt);
            YSuchdialog suchdialog;
            if(filter.sdlg_tabelle.equals("auftraege"))
                suchdialog = new SDlgAuftraege((java.awt.Frame)(this.getOwner()), session, true);
            else if(filter.sdlg_tabelle.equals("chargen"))
                suchdialog = new SDlgChargen((java.awt.Frame)(this.getOwner()), session, true);
            else if(filter.sdlg_tabelle.equals("projekte"))
                suchdialog = new SDlgProjekte((java.awt.Frame)(this.getOwner()), session, true);
            else if(filter.sdlg_tabelle.equals("mitarbeiter"))
                suchdialog = new SDlgMitarbeiter((java.awt.Frame)(this.getOwner()), session, true);
            else
                throw new YException("Für die Tabelle " + filter.sdlg_tabelle + " wurde kein passender Suchdialog gefunden.");
                
            suchdialog.setVisible(true);
            // Takes focus back to this frame after the dialog closes.
            requestFocus();
            
            // Hier Berücksichtigen, dass der User auf Abbrechen geklickt hat
            // Erkennungszeichen --> id == 0
            int id = suchdialog.getSelected();
            if(id == 0) return;
            
            // getFilter later passes this id as the filter value; the label shows the dialog's
            // text for it.
            filter.idSelected = id;
            filter.lblFilter.setText(suchdialog.getSelectedAsString());
        
        }
        catch(YException e){
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch(AssertionError e){
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    
    /**
     * Resets a search-dialog filter to no restriction, since getFilter skips an id of 0.
     */
    private void cmdBeliebigActionPerformed(java.awt.event.ActionEvent evt) {        
        javax.swing.JButton cmdSuchen = (javax.swing.JButton)evt.getSource();
        int iFilt = Integer.parseInt(cmdSuchen.getName());
        Filter filter = vectFilter.get(iFilt);
        filter.lblFilter.setText("<beliebig>");
        filter.idSelected = 0;
    }
    
    /**
     * Fills a date filter with the session's text for today; the button name gives the row index
     * into vectFilter.
     */
    private void cmdHeuteActionPerformed(java.awt.event.ActionEvent evt) {        
        javax.swing.JButton cmdHeute = (javax.swing.JButton)evt.getSource();
        int iFilt = Integer.parseInt(cmdHeute.getName());
        Filter filter = vectFilter.get(iFilt);
        filter.textField.setText(session.stringToday());
    }
    
    /**
     * Copies the user's input into evaluationList after clearing earlier values. Only filters with
     * input get a value, so a blank combo, an unset search or an empty text field does not
     * restrict the result.
     */
    private void getFilter() throws YException {
            
        evaluationList.clearFilterValues();

        for(int iFilt = 0; iFilt < vectFilter.size(); iFilt++){
            Filter filter = vectFilter.get(iFilt);
            if(filter.cmbFilter != null) {
                JComboBox cmbFilter = filter.cmbFilter;
                int iId = cmbFilter.getSelectedIndex();
                // Index 0 is the blank entry; any other index maps to its id through ids.
                if(iId > 0)
                    evaluationList.setFilterValue("f" + iFilt, String.valueOf(filter.ids[iId]));
            }
            else if(filter.lblFilter != null){                   
                if(filter.idSelected != 0)
                    evaluationList.setFilterValue("f" + iFilt, String.valueOf(filter.idSelected));
            }
            else {
                // Text is passed exactly as typed, with no trimming or type check here.
                if(!filter.textField.getText().equals(""))
                    evaluationList.setFilterValue("f" + iFilt, filter.textField.getText());
            }
        }
    }
    
    /**
     * Runs the open query with the current filters and row limit and refills the result table,
     * telling the user when nothing was found.
     */
    private void cmdStartActionPerformed(java.awt.event.ActionEvent evt) {        
        try {
            getFilter();
           
            int maxRows;
            // An empty field gives 0. Unparsable text stops the run with a YUserException that
            // names the text.
            if(fldMaxResults.getText().length() == 0)
                    maxRows = 0;
            else {
                try {
                    maxRows = Integer.parseInt(fldMaxResults.getText());
                } catch(NumberFormatException e){
                    throw new YUserException("Ungültige Zahlenangabe für Max. Ergebnisse: " + fldMaxResults.getText());
                }
            }
            
            evaluationList.setMaxRows(maxRows);
            evaluationList.fetch();
            
            // The column count comes from the loaded query and equals the table model's column
            // count.
            int nCols = abfrage.getAbfragespalten().getRowCount();
            String[] row = new String[nCols];
            
            // Old rows are removed before the results are added, so an empty result also leaves
            // the table empty.
            tmGefunden.setRowCount(0);
            
            int nRows = evaluationList.getRowCount();
            if(nRows == 0)
                JOptionPane.showMessageDialog(null, "Die Auswertung lieferte keine Ergebnisse.", "Hinweis", JOptionPane.INFORMATION_MESSAGE);
            else {
                for(int iRow = 0; iRow < nRows; iRow++){
                    for(int iCol = 0; iCol < nCols; iCol++){
                        // Values are read by column name in query column order, matching the table
                        // columns.
                        row[iCol] = evaluationList.getAsString(iRow, abfrage.getAbfragespalten().getAsString(iCol, "spalte")); 
                    }
                    // The same row array is refilled for every row, so each added row receives its
                    // own copy.
                    tmGefunden.addRow((Object[])row.clone());
                }
            }

        }
        catch(YException e){
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch(AssertionError e){
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Asks for file, charset and separators, applies the current filters and writes an optional
     * header line plus all result rows to the file. Cancelling the dialog writes nothing.
     */
    private void cmdCSVExportActionPerformed(ActionEvent evt) {

        java.io.File file = null;
        String charsetName = null;
        FileOutputStream os = null;
        
        try {   
            DlgCSVExport dlgCSVExport = new DlgCSVExport(this, true);
            dlgCSVExport.setVisible(true);
            
            file = dlgCSVExport.getFile();
            // A null file means the dialog was cancelled.
            if(file == null) return;
            
            charsetName = dlgCSVExport.getCharsetName();
            char fieldSeparator = dlgCSVExport.getFieldSeparator();
            char textSeparator = dlgCSVExport.getTextSeparator();
            String lineSeparator = dlgCSVExport.getLineSeparator();
            
            // Filters are read before the file is opened, so a filter error leaves no file behind.
            getFilter();
          
            os = new java.io.FileOutputStream(file);
            // The chosen charset is applied here; an unknown name raises
            // UnsupportedEncodingException.
            OutputStreamWriter osw = new OutputStreamWriter(os, charsetName);
            YPDLAbfragespalt abfragespalten = abfrage.getAbfragespalten();
            
            // Write Header in einer Zeile
            if(dlgCSVExport.getWriteHeader()){
                // The header holds the column titles joined by the field separator, without the
                // text separator around them.
                for(int iRow = 0; iRow < abfragespalten.getRowCount(); iRow++){
                    if(iRow > 0) osw.write(fieldSeparator);
                    osw.write(abfragespalten.getAsString(iRow, "titel"));
                }
                osw.write(lineSeparator);
            }
            
            // Row values come from the evaluation list, written with the same separators and
            // charset.
            evaluationList.fetchAsCSV(osw, fieldSeparator, textSeparator, lineSeparator, charsetName);
            osw.close();  
            JOptionPane.showMessageDialog(null, "Die Auswertung wurde in der Datei " + file.getPath() + " gespeichert.");
        }
        catch(UnsupportedEncodingException ex){
            JOptionPane.showMessageDialog(null, "Nicht unterstützter Zeichensatz: " + charsetName, "Fehler", JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch(FileNotFoundException e){
            // Only reached after file is set, since the stream is opened after the null check.
            JOptionPane.showMessageDialog(null, "Die Ausgabedatei " + file.getName() + " kann nicht angelegt werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch(IOException e){
            JOptionPane.showMessageDialog(null, "Fehler beim Schließen der CSV-Datei: " + e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch(YException e){
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch(AssertionError e){
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            // Closes the underlying stream on every path, including errors after it was opened; a
            // failure while closing here is ignored.
            if(os != null) {
                try {
                    os.close();
                } catch(IOException e) {
                }
            }
        }
    }
        
        
        
    /**
     * Builds the static part of the frame: the popup menu with the open item, the split pane with
     * the tree and the query panel, and the menu bar with the close and help menus.
     */
    private void initComponents() {
        pupAbfrage = new javax.swing.JPopupMenu();
        mniAbfrageOeffnen = new javax.swing.JMenuItem();
        spltNavigation = new javax.swing.JSplitPane();
        panAuswertungen = new javax.swing.JPanel();
        scrlAuswertungen = new javax.swing.JScrollPane();
        treeAuswertungen = new javax.swing.JTree();
        panAbfrage = new javax.swing.JPanel();
        mnuMain = new javax.swing.JMenuBar();
        mnuDatei = new javax.swing.JMenu();
        mniSchliessen = new javax.swing.JMenuItem();
        mnuHilfe = new javax.swing.JMenu();

        mniAbfrageOeffnen.setText("Abfrage öffnen");
        mniAbfrageOeffnen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniAbfrageOeffnenActionPerformed(evt);
            }
        });

        pupAbfrage.add(mniAbfrageOeffnen);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("fendatec: Auswertungen");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // The tree pane starts 200 pixels wide.
        spltNavigation.setDividerLocation(200);
        spltNavigation.setDividerSize(5);
        panAuswertungen.setLayout(new java.awt.BorderLayout());

        treeAuswertungen.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                treeAuswertungenKeyTyped(evt);
            }
        });
        treeAuswertungen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                treeAuswertungenMouseClicked(evt);
            }
        });

        scrlAuswertungen.setViewportView(treeAuswertungen);

        panAuswertungen.add(scrlAuswertungen, java.awt.BorderLayout.CENTER);

        spltNavigation.setLeftComponent(panAuswertungen);

        panAbfrage.setPreferredSize(new java.awt.Dimension(400, 300));
        panAbfrage.setLayout(new java.awt.BorderLayout());

        spltNavigation.setRightComponent(panAbfrage);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(spltNavigation, gridBagConstraints);

        mnuDatei.setMnemonic('D');
        mnuDatei.setText("Datei");
        mnuDatei.setFont(new java.awt.Font("Dialog", 0, 12));
        // Alt+E also closes the window, alongside Escape and the menu item.
        mniSchliessen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.ALT_MASK));
        mniSchliessen.setFont(new java.awt.Font("Dialog", 0, 12));
        mniSchliessen.setMnemonic('e');
        mniSchliessen.setText("Fenster schließen");
        mniSchliessen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mniSchliessenActionPerformed(evt);
            }
        });

        mnuDatei.add(mniSchliessen);

        mnuMain.add(mnuDatei);

        mnuHilfe.setMnemonic('H');
        mnuHilfe.setText("Hilfe");
        mnuHilfe.setFont(new java.awt.Font("Dialog", 0, 12));
        mnuMain.add(mnuHilfe);

        setJMenuBar(mnuMain);

        pack();
    }


    /**
     * Space on a selected query node shows the popup menu next to that row. Other keys, the root,
     * empty nodes and category nodes are ignored.
     */
    private void treeAuswertungenKeyTyped(java.awt.event.KeyEvent evt) {
        char c = evt.getKeyChar();
        if(c != 0x20) return;
        
        TreePath path = treeAuswertungen.getSelectionPath();
        if(path == null) return;
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        Object o = node.getUserObject();
        if(o == null) return;
        
        // Wurzelknoten ignorieren
        if(!(o instanceof Abfrage)) return;
        
        abfrageId = ((Abfrage)o).getAbfrageId();
        // Category nodes carry 0 and are never opened.
        if(abfrageId == 0) return;
        
        if(c == 0x20){
            
            int row = treeAuswertungen.getRowForPath(path);
            java.awt.Rectangle r = treeAuswertungen.getRowBounds(row);
            // Half the row height is added to both coordinates: with a row 18 pixels high, the
            // menu opens 9 pixels right of and below the row's top left corner, shifted by the
            // tree's own position.
            int offset = r.height / 2;

            pupAbfrage.show(treeAuswertungen, 
                    treeAuswertungen.getX() + r.x + offset, 
                    treeAuswertungen.getY() + r.y + offset);
        }
        else
            oeffneAbfrage();
    }

    private void mniAbfrageOeffnenActionPerformed(java.awt.event.ActionEvent evt) {
        oeffneAbfrage();
    }


    /**
     * Uses the row closest to the click, so a click beside a row still picks its node. A right
     * click shows the popup, and a left double click opens the query directly.
     */
    private void treeAuswertungenMouseClicked(java.awt.event.MouseEvent evt) {
        java.awt.Point position = evt.getPoint();
        
        TreePath path = treeAuswertungen.getClosestPathForLocation(position.x, position.y);
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        // The class-name test below only passes for Abfrage payloads, since the root carries a
        // String.
        Object o = node.getUserObject();

        // Leere Nodes ignorieren
        if(o == null) return;
        
        // Nur Abfrage-Knoten berücksichtigen (Wurzelknoten ignorieren)
        if(!o.getClass().toString().endsWith("Abfrage")) return;
        
        // Kategorie-Knoten (ohne Abfrage) ignorieren
        abfrageId = ((Abfrage)o).getAbfrageId();
        if(abfrageId == 0) return;
        
        // Button 3 is the right mouse button and button 1 the left.
        if(evt.getButton() == 3){
            pupAbfrage.show(treeAuswertungen, position.x, position.y);
        }
        else if(evt.getButton() == 1){
            if(evt.getClickCount() == 2)
                oeffneAbfrage();
        }

    }
    

    /**
     * Hides the frame without disposing it.
     */
    private void mniSchliessenActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }
    

    
}
