/*
 * Edits coded properties. A left-hand table lists each record of the YQLEigkodes query, and the
 * right-hand pane shows one YROEigkode record as a text field plus a two-column value table.
 * Selecting a list row fetches that record by object id and copies it into the form through
 * loadEigkode. Before any save or change check, storeFields copies the form back into the record.
 * The list query and the single record are shared by all handlers, and the event handlers that
 * call them show YException and AssertionError in a message box rather than passing them on.
 */
package fendatec.forms;

import fendatec.dbobjects.YDLEigwerte;
import fendatec.dbobjects.YQLEigkodes;
import fendatec.dbobjects.YROEigkode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.database.YSession;
import projektY.swing.Utils;

public class DlgEigkode extends JDialog {
    /**
     * Kept from the constructor; the list query and the edited record are both built on it.
     */
    private YSession session;
    /**
     * Row indexes of this query match those of tmEigkodes, because loadFields copies it cell by
     * cell in the same order, so a selected table row can be used directly as a query row.
     */
    private YQLEigkodes eigkodes;
    /**
     * One record object serves every selection: fetchSelected fetches a new object id into it, and
     * clear, revert, post and delete all act on this same instance.
     */
    private YROEigkode eigkode;
    /**
     * Backing model of the list table; it is filled only by loadFields.
     */
    private DefaultTableModel tmEigkodes;
    /**
     * Backing model of the value table; loadEigkode fills it from the record, and storeFields
     * reads it back.
     */
    private DefaultTableModel tmEigwerte;
    /**
     * The constructor sets it to -1, the same value getSelectedRow returns for no selection;
     * fetchSelected compares the selected row against it.
     */
    private int iKodeRow;
    private JButton cmdCancel;
    private JButton cmdClear;
    private JButton cmdDelete;
    private JButton cmdHinzufuegen;
    private JButton cmdLoeschen;
    private JButton cmdOK;
    private JButton cmdPost;
    private JButton cmdRevert;
    private JTextField fldText;
    private JLabel jLabel1;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JPanel panControl;
    private JPanel panEigkode;
    private JPanel panEigwerte;
    private JScrollPane scrlEigkode;
    private JScrollPane scrlEigwerte;
    private JTable tblEigkode;
    private JTable tblEigwerte;
    /** Creates new form DlgEigkode */
    public DlgEigkode(Frame owner, YSession session, boolean modal) throws YException {
        super(owner, modal);
        // Must run first, because the model casts and the row selection below need the tables it
        // creates.
        initComponents();
        tmEigkodes = (DefaultTableModel) tblEigkode.getModel( );
        tmEigwerte = (DefaultTableModel) tblEigwerte.getModel( );      
        iKodeRow = -1;
        this.session = session;
        eigkodes = new YQLEigkodes( session );
        eigkode  = new YROEigkode( session );
        // The query is fetched before loadFields, which sizes the list from its row count.
        eigkodes.fetch( );
        loadFields( );
        if ( eigkodes.getRowCount() > 0 ) {
          // Selecting row 0 also fires the selection listener. The explicit fetchSelected then
          // loads that row's record: with 5 properties, row 0's object id is fetched; with none,
          // the pane keeps the empty record that loadFields showed.
          tblEigkode.setRowSelectionInterval( 0,0 );
          fetchSelected( );
        }     
        pack();
        // The fixed size replaces the packed one and is set before centering, so centering uses
        // the final 600 by 400 size.
        setSize( 600,400 );
        Utils.centerWindow(this);      
    }
    
     
    /**
     * Opens the dialog non-modal.
     */
    public DlgEigkode(Frame owner, YSession session) throws YException {
        this( owner, session, false );
    }
    
    /**
     * Copies the record's "text" value and each display cell of its value list into the form,
     * replacing whatever the form showed before.
     */
    private void loadEigkode( ) throws YException {
      fldText.setText( eigkode.getAsString("text") );
      YDLEigwerte eigwerte = eigkode.getWerte( );
      int nRows = eigwerte.getRowCount();
      // Resizing the model drops or pads rows to match. For example, 6 shown rows and a record
      // with 2 values leave rows 0 and 1 filled and remove rows 2 to 5.
      tmEigwerte.setRowCount( nRows );
      for (int iRow=0; iRow < nRows; iRow++ ) {
        for ( int iCol=0; iCol < eigwerte.getDispColCount(); iCol++ ){
          tmEigwerte.setValueAt( eigwerte.getDispString(iRow,iCol), iRow, iCol );
        }
      } 
    }
    
    /**
     * Rebuilds the whole list from the query's display strings, then refreshes the detail pane
     * from the current record, so both panes match the loaded data.
     */
    private void loadFields( ) throws YException {
      int nRows = eigkodes.getRowCount();
      tmEigkodes.setRowCount( nRows );
      for (int iRow=0; iRow< nRows; iRow++ ) {
        for (int iCol=0; iCol< eigkodes.getDispColCount(); iCol++ ) {
          tmEigkodes.setValueAt( eigkodes.getDispString( iRow,iCol), iRow, iCol );
        }
      }
      loadEigkode( );      
    }
    
    /**
     * Writes the form back into the record without posting it; callers run it before hasChanged or
     * post, so typed edits are counted.
     */
    private void storeFields( ) throws YException {
      // An open cell editor still holds the typed text; stopping it commits the text to the model.
      TableCellEditor tableCellEditor = tblEigwerte.getCellEditor( );
      if ( tableCellEditor != null ) {
        tableCellEditor.stopCellEditing( );
      }
      eigkode.setAsString( "text", fldText.getText()  );
      // Rows are bounded by the table, which can hold more rows than the record's value list after
      // cmdHinzufuegen adds one. Columns are bounded by the record's display column count, which
      // must stay within the table's two columns.
      int nRows = tmEigwerte.getRowCount();
      YDLEigwerte eigwerte = eigkode.getWerte();
      for ( int iRow=0; iRow < nRows; iRow++ ) {
        for ( int iCol=0; iCol < eigwerte.getDispColCount(); iCol++ ){         
          // The cast matches the String column classes; cells of rows added by setRowCount hold
          // null, and null passes through the cast.
          eigwerte.setDispString( iRow,iCol,(String) tmEigwerte.getValueAt(iRow,iCol) );
        }
      }
    }
    
    /**
     * Loads the record behind the selected list row; with no selection it does nothing.
     */
    private void fetchSelected( ) {
      int iRow = tblEigkode.getSelectedRow( );
      if  (iRow == -1 ) return;
      if ( iRow == iKodeRow ) return;
      try {
        // Maps the list row to the record's object id, which relies on the list and query rows
        // sharing indexes.
        int objId = eigkodes.getObjIdAsInt(iRow);
        eigkode.fetch( objId );  
        loadEigkode( );        
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );        
      } catch ( java.lang.AssertionError e) {
        // Only the top stack frame of the assertion is shown, as the place where it failed.
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      }  
    }
    
    /**
     * Runs on every change of the list selection, including the changes made by code in the
     * constructor, cmdDelete and cmdPost.
     */
    private void tblEigkodeSelectionChanged(ListSelectionEvent evt) {                                            
      // Intermediate events of a drag are skipped, so one selection change gives at most one save
      // prompt.
      if ( evt.getValueIsAdjusting() )  return;
      try {
        // The form is stored before hasChanged is checked; otherwise edits typed since the last
        // load would not be seen.
        storeFields( );
        if ( eigkode.hasChanged() ){
          int r = JOptionPane.showConfirmDialog( null, "Änderungen an der Eigenschaft '" +
                    eigkode.getAsString("text") + "' speichern ?","Eigenschaft geändert", JOptionPane.YES_NO_OPTION );
          // Only a YES answer posts. On any other answer nothing is posted before fetchSelected
          // fetches the newly selected row into the same record.
          if ( r== JOptionPane.YES_OPTION ) eigkode.post();
        }
        fetchSelected( );
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );        
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      }      
    }                                           
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
      jSplitPane1 = new JSplitPane();
      panEigkode = new JPanel();
      scrlEigkode = new JScrollPane();
      tblEigkode = new JTable();
      // Single selection matches fetchSelected, which reads only one selected row.
      tblEigkode.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      // The listener is registered before any model is set, so later selection changes from code
      // reach tblEigkodeSelectionChanged as well.
      tblEigkode.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
          tblEigkodeSelectionChanged(evt);
        }
      });

      panEigwerte = new JPanel();
      jPanel3 = new JPanel();
      jLabel1 = new JLabel();
      fldText = new JTextField();
      scrlEigwerte = new JScrollPane();
      tblEigwerte = new JTable();
      jPanel1 = new JPanel();
      jPanel4 = new JPanel();
      panControl = new JPanel();
      jToolBar1 = new JToolBar();
      cmdClear = new JButton();
      cmdPost = new JButton();
      jPanel2 = new JPanel();
      cmdCancel = new JButton();
      cmdRevert = new JButton();
      cmdOK = new JButton();
      jPanel5 = new JPanel();
      cmdHinzufuegen = new JButton();
      cmdDelete = new JButton();
      jPanel6 = new JPanel();
      cmdLoeschen = new JButton();
      jMenuBar1 = new JMenuBar();
      jMenu1 = new JMenu();
      jMenuItem1 = new JMenuItem();
      jMenu2 = new JMenu();

      // Closing through the window frame first runs formWindowClosing, which never posts, and then
      // the dialog is disposed.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Kodierte Eigenschaften");
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          formWindowClosing(evt);
        }
      });

      // The list pane starts 200 pixels wide, and the divider is thin.
      jSplitPane1.setDividerLocation(200);
      jSplitPane1.setDividerSize(5);
      jSplitPane1.setMinimumSize(new Dimension(200, 74));
      jSplitPane1.setPreferredSize(new Dimension(500, 300));
      panEigkode.setLayout(new BorderLayout());

      scrlEigkode.setPreferredSize(new Dimension(100, 200));
      tblEigkode.setModel(new DefaultTableModel(
        new Object [][] {
        },
        new String [] {
          "Eigenschaft"
        }
      ) {
        // Declaring String for the single column makes cells render and edit as plain text.
        Class[] types = new Class [] {
          String.class
        };

        public Class getColumnClass(int columnIndex) {
          return types [columnIndex];
        }
      });
      scrlEigkode.setViewportView(tblEigkode);

      panEigkode.add(scrlEigkode, BorderLayout.CENTER);

      jSplitPane1.setLeftComponent(panEigkode);

      panEigwerte.setPreferredSize(new Dimension(200, 225));
      panEigwerte.setLayout(new BorderLayout());

      jPanel3.setLayout(new GridBagLayout());

      jLabel1.setFont(new Font("Dialog", 0, 12));
      jLabel1.setText("Eigenschaft:");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets(8, 4, 8, 4);
      jPanel3.add(jLabel1, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(4, 4, 4, 4);
      jPanel3.add(fldText, gridBagConstraints);

      panEigwerte.add(jPanel3, BorderLayout.NORTH);

      tblEigwerte.setModel(new DefaultTableModel(
        new Object [][] {
        },
        new String [] {
          "Wert", "Bedeutung"
        }
      ) {
        // Both columns are String, which storeFields relies on when it casts cell values.
        Class[] types = new Class [] {
          String.class, String.class
        };

        public Class getColumnClass(int columnIndex) {
          return types [columnIndex];
        }
      });
      scrlEigwerte.setViewportView(tblEigwerte);

      panEigwerte.add(scrlEigwerte, BorderLayout.CENTER);

      jPanel1.setLayout(new GridBagLayout());

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.weightx = 1.0;
      // An empty panel with horizontal weight, kept at the bottom of the detail pane.
      jPanel1.add(jPanel4, gridBagConstraints);

      panEigwerte.add(jPanel1, BorderLayout.SOUTH);

      jSplitPane1.setRightComponent(panEigwerte);

      getContentPane().add(jSplitPane1, BorderLayout.CENTER);

      panControl.setLayout(new GridBagLayout());

      getContentPane().add(panControl, BorderLayout.SOUTH);

      // The toolbar cannot be dragged off and is transparent, so it blends into the dialog
      // background.
      jToolBar1.setFloatable(false);
      jToolBar1.setMargin(new Insets(5, 5, 5, 0));
      jToolBar1.setOpaque(false);
      // Icons are loaded as classpath resources under /fendatec/pictures.
      cmdClear.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/new.gif")));
      cmdClear.setToolTipText("Neu");
      cmdClear.setFocusable(false);
      cmdClear.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdClear.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdClear.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdClearActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdClear);

      cmdPost.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/save.gif")));
      cmdPost.setToolTipText("Speichern");
      cmdPost.setFocusable(false);
      cmdPost.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdPost.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdPost.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdPostActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdPost);

      // Fixed 14-pixel panels serve as gaps between button groups on the toolbar; jPanel5 and
      // jPanel6 do the same below.
      jPanel2.setMaximumSize(new Dimension(14, 0));
      jPanel2.setMinimumSize(new Dimension(14, 0));
      jPanel2.setPreferredSize(new Dimension(14, 0));
      jToolBar1.add(jPanel2);

      cmdCancel.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/undo.gif")));
      cmdCancel.setToolTipText("Verwerfen und beenden");
      cmdCancel.setFocusable(false);
      cmdCancel.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdCancelActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdCancel);

      cmdRevert.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/redo.gif")));
      cmdRevert.setToolTipText("Verwerfen");
      cmdRevert.setFocusable(false);
      cmdRevert.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdRevert.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdRevertActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdRevert);

      cmdOK.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/ok.gif")));
      cmdOK.setToolTipText("Speichern und beenden");
      cmdOK.setFocusable(false);
      cmdOK.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdOK.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdOKActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdOK);

      jPanel5.setMaximumSize(new Dimension(14, 0));
      jPanel5.setMinimumSize(new Dimension(14, 0));
      jPanel5.setPreferredSize(new Dimension(14, 0));
      jToolBar1.add(jPanel5);

      cmdHinzufuegen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/neuezeile.gif")));
      cmdHinzufuegen.setToolTipText("Neue, leere Zeile hinzufügen");
      cmdHinzufuegen.setFocusable(false);
      cmdHinzufuegen.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdHinzufuegen.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdHinzufuegen.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdHinzufuegenActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdHinzufuegen);

      cmdDelete.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/neueloeschen.gif")));
      cmdDelete.setToolTipText("Löschen ...");
      cmdDelete.setFocusable(false);
      cmdDelete.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdDelete.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdDeleteActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdDelete);

      jPanel6.setMaximumSize(new Dimension(14, 0));
      jPanel6.setMinimumSize(new Dimension(14, 0));
      jPanel6.setPreferredSize(new Dimension(14, 0));
      jToolBar1.add(jPanel6);

      cmdLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/muelleimer.png")));
      cmdLoeschen.setToolTipText("Ausgewählten Wert löschen");
      cmdLoeschen.setFocusable(false);
      cmdLoeschen.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdLoeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdLoeschen.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cmdLoeschenActionPerformed(evt);
        }
      });

      jToolBar1.add(cmdLoeschen);

      getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

      jMenu1.setMnemonic('D');
      jMenu1.setText("Datei");
      jMenu1.setFont(new Font("Dialog", 0, 12));
      // Alt+E triggers the close item even when the menu is not open.
      jMenuItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));
      jMenuItem1.setFont(new Font("Dialog", 0, 12));
      jMenuItem1.setMnemonic('e');
      jMenuItem1.setText("Fenster schließen");
      jMenuItem1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          jMenuItem1ActionPerformed(evt);
        }
      });

      jMenu1.add(jMenuItem1);

      jMenuBar1.add(jMenu1);

      jMenu2.setMnemonic('H');
      // The help menu has no items.
      jMenu2.setText("Hilfe");
      jMenu2.setFont(new Font("Dialog", 0, 12));
      jMenuBar1.add(jMenu2);

      setJMenuBar(jMenuBar1);

      pack();
    }

    /**
     * Deletes the shown property with all its values, then rebuilds the list and selects its first
     * row, if one remains.
     */
    private void cmdDeleteActionPerformed(ActionEvent evt) {

      try {
        int r = JOptionPane.showConfirmDialog( null, "Eigenschaft mit allen kodierten Werten löschen ?",
                  "Eigenschaft löschen",JOptionPane.OK_CANCEL_OPTION );
        // Cancelling or closing the confirmation leaves everything untouched.
        if ( r != JOptionPane.OK_OPTION ) return;
        eigkode.delete( );
        // The emptied record is shown first: removing the selected list row fires the selection
        // listener, which stores the form into the record.
        loadEigkode( );
        // The query is fetched again, so the deleted property drops out of the list.
        eigkodes.fetch( );
        loadFields( );
        if ( eigkodes.getRowCount() > 0 ) {
          tblEigkode.setRowSelectionInterval( 0,0 );
          fetchSelected( );
        }           
      } catch (YException e ) { 
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );        
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      }         
    }

    /**
     * Stores the form before checking, so unsaved typed edits also count as changes. Any change is
     * warned about and reverted, never posted.
     */
    private void formWindowClosing(WindowEvent evt) {
      try {
        storeFields( );
        if ( eigkode.hasChanged() ){
          JOptionPane.showMessageDialog( null, "Alle Änderungen werden verworfen", "Warnung", JOptionPane.WARNING_MESSAGE );
          eigkode.revert( );
          loadEigkode( );
        } 
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );        
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      }       
    }

    /**
     * Discards changes without storing the form first, since loadFields overwrites the form from
     * the reverted record. The dialog is only hidden, not disposed, so it can be shown again.
     */
    private void cmdCancelActionPerformed(ActionEvent evt) {
      try {
        eigkode.revert( );
        loadFields( );            
        setVisible( false );
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      } 
    }

    /**
     * The dialog is hidden only after post succeeds; if post throws, the message box appears and
     * the dialog stays open with the edits.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {
      try {
        storeFields( );
        eigkode.post( ); 
        setVisible(false);
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      } 
    }

    /**
     * Empties the record and shows the empty form; a later post saves it as a new property.
     */
    private void cmdClearActionPerformed(ActionEvent evt) {
      try {
        eigkode.clear( );
        loadEigkode( );
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      }       
    }

    private void cmdRevertActionPerformed(ActionEvent evt) {
      try {
        eigkode.revert( );
        // A null key after revert means the record holds no stored row, so the selected list row
        // is fetched instead. Otherwise the reverted values are shown again.
        if ( eigkode.getPkFieldValue().isNull() )  fetchSelected( );
        else loadEigkode( );
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      }       
    }

    /**
     * Blanks the cells of the selected value row but keeps the row. The next storeFields therefore
     * writes empty strings for it rather than removing it from the record.
     */
    private void cmdLoeschenActionPerformed(ActionEvent evt) {
      int iRow = tblEigwerte.getSelectedRow( );
      if ( iRow == -1 ) return;
      for ( int iCol=0; iCol < tmEigwerte.getColumnCount(); iCol++ ) {
        tmEigwerte.setValueAt( "", iRow, iCol );
      }  
    }

    /**
     * Saves the shown property, reloads the list so new or renamed entries appear, and selects the
     * saved entry again.
     */
    private void cmdPostActionPerformed(ActionEvent evt) {
      try {
        storeFields( );
        eigkode.post( );
        eigkodes.fetch( );
        loadFields( );
        // A new record that has just been posted also has a key here, so it can be found in the
        // fresh list.
        if ( ! eigkode.getPkFieldValue().isNull() ) {
          int eigkodeId = eigkode.getAsInt("eigkode_id" );
          int nRows = eigkodes.getRowCount( );
          for (int iRow=0; iRow < nRows; iRow++ ) {
            if ( eigkodes.getAsInt(iRow,"eigkode_id") == eigkodeId ) {
              // Selecting the matching row fires the selection listener. For example, a saved
              // eigkode_id of 17 found at list row 2 selects rows 2 to 2. The loop does not stop
              // at a match, so with duplicate ids the last one stays selected.
              tblEigkode.setRowSelectionInterval( iRow, iRow );
            }  
          }
        }
      } catch (YException e ) {
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      }     
    }

    private void cmdHinzufuegenActionPerformed(ActionEvent evt) {
      // Adds an empty row to the table only; it reaches the record at the next storeFields. For
      // example, 3 rows become 4, and the new row's cells are null.
      tmEigwerte.setRowCount( tmEigwerte.getRowCount()+1 );
    }

    /**
     * Performs the same steps as cmdCancelActionPerformed: revert, reload, then hide.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
      try {
        eigkode.revert( );
        loadFields( );
        setVisible( false );        
      } catch (YException e ) {  
        JOptionPane.showMessageDialog( null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE );
      } catch ( java.lang.AssertionError e) {
        JOptionPane.showMessageDialog( null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE );
      } 
    }
    
}
