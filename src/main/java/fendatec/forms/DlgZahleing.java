/*
 * Lets the user edit a caller-supplied YDLZahleing list of payments as date and amount strings in
 * a table. Edits are made on a copy: loadFields fills a DefaultTableModel from the list's display
 * strings, and the add and clear buttons change only that model. storeFields writes every model
 * cell back when the window frame is closed. The revert button asks the list to revert and then
 * reloads the model, discarding table edits not yet stored. Because the dialog keeps the caller's
 * reference, the stored values reach the caller's object.
 */
package fendatec.forms;

import fendatec.dbobjects.YDLZahleing;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.swing.Utils;

public class   DlgZahleing
extends  JDialog
{
  /**
   * Shared with the caller rather than created here: the dialog never fetches or posts it, and
   * only storeFields and the revert handler write to it.
   */
  YDLZahleing  zahleing;
  
  /**
   * initComponents must create tblZahleing and its model before loadFields replaces the four
   * placeholder rows. A YException from loading propagates, so no dialog is returned.
   */
  public DlgZahleing(Frame parent, YDLZahleing zahleing, boolean modal)
                    throws    YException
  {
    super(parent,modal);
    this.zahleing = zahleing;
    initComponents();
    Utils.centerWindow(this);
    loadFields();
  }
  
  /**
   * Resizes the model first, then copies display strings cell by cell. A list with 2 rows shrinks
   * the 4 placeholder rows to 2, and a list with 6 rows grows the model to 6. The column count
   * comes from the list, while the model defines the two columns Datum and Betrag.
   */
  private void loadFields()
          throws   YException
  {
    int  iRow, iCol;
    int  nRows = zahleing.getRowCount();
    int  nCols = zahleing.getDispColCount();
    DefaultTableModel  model = (DefaultTableModel)tblZahleing.getModel();
    model.setRowCount(nRows);
    for ( iRow=0; iRow < nRows; iRow++ )
      for ( iCol=0; iCol < nCols; iCol++ )
        model.setValueAt(zahleing.getDispString(iRow,iCol),iRow,iCol);
  }
  
  /**
   * Writes back using the model's row count, which is larger than the list's once the add button
   * has been used, together with the list's column count. Cells of added rows that were never
   * edited are still null and reach setDispString as null; cleared rows reach it as empty strings.
   */
  private void storeFields()
          throws   YException
  {
    int  iRow, iCol;
    DefaultTableModel  model = (DefaultTableModel)tblZahleing.getModel();
    int  nRows = model.getRowCount();
    int  nCols = zahleing.getDispColCount();
    for ( iRow=0; iRow < nRows; iRow++ )
      for ( iCol=0; iCol < nCols; iCol++ )
        zahleing.setDispString(iRow,iCol,(String)model.getValueAt(iRow,iCol));
  }
  
  
  /**
   * Builds a two-row GridBag layout with the toolbar in row 0 and the table in row 1. It also
   * installs a model with four empty rows, which loadFields resizes right after.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    panControl = new JPanel();
    jToolBar1 = new JToolBar();
    cmdZahlungHinzufuegen = new JButton();
    cmdZahlungLoeschen = new JButton();
    cmdRevert = new JButton();
    scrlZahleing = new JScrollPane();
    tblZahleing = new JTable();

    tblZahleing.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // No button closes this dialog. Closing through the frame is the moment the table is written
    // back, because the listener runs before the dispose.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Zahlungseingang");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    getContentPane().setLayout(new java.awt.GridBagLayout());

    panControl.setLayout(new java.awt.BorderLayout());

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);
    cmdZahlungHinzufuegen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/new.png")));
    cmdZahlungHinzufuegen.setToolTipText("Neue Zahlung");
    cmdZahlungHinzufuegen.setFocusable(false);
    cmdZahlungHinzufuegen.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdZahlungHinzufuegen.setMaximumSize(new java.awt.Dimension(28, 28));
    cmdZahlungHinzufuegen.setMinimumSize(new java.awt.Dimension(28, 28));
    cmdZahlungHinzufuegen.setPreferredSize(new java.awt.Dimension(28, 28));
    cmdZahlungHinzufuegen.setVerticalTextPosition(SwingConstants.BOTTOM);
    cmdZahlungHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdZahlungHinzufuegenActionPerformed(evt);
      }
    });

    jToolBar1.add(cmdZahlungHinzufuegen);

    cmdZahlungLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png")));
    cmdZahlungLoeschen.setToolTipText("Ausgewählte Zahlung löschen");
    cmdZahlungLoeschen.setFocusable(false);
    cmdZahlungLoeschen.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdZahlungLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
    cmdZahlungLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
    cmdZahlungLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
    cmdZahlungLoeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
    cmdZahlungLoeschen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdZahlungLoeschenActionPerformed(evt);
      }
    });

    jToolBar1.add(cmdZahlungLoeschen);

    cmdRevert.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/reload.png")));
    cmdRevert.setToolTipText("Änderungen zurücknehmen");
    cmdRevert.setFocusable(false);
    cmdRevert.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdRevert.setMaximumSize(new java.awt.Dimension(28, 28));
    cmdRevert.setMinimumSize(new java.awt.Dimension(28, 28));
    cmdRevert.setPreferredSize(new java.awt.Dimension(28, 28));
    cmdRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
    cmdRevert.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdRevertActionPerformed(evt);
      }
    });

    jToolBar1.add(cmdRevert);

    panControl.add(jToolBar1, "Center");

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.weightx = 1.0;
    getContentPane().add(panControl, gridBagConstraints1);

    scrlZahleing.setPreferredSize(new java.awt.Dimension(240, 120));
    tblZahleing.setModel(new DefaultTableModel( new Object [][]{ {null,null},  {null,null},
                                                                 {null,null},  {null,null} },
                                                new String [] { "Datum","Betrag" }){
      // Declaring both columns as String makes JTable use its plain text editor, which commits
      // String values and so matches the casts in storeFields.
      Class[]  types = new Class [] { String.class,String.class };
      public Class getColumnClass(int columnIndex) { return types[columnIndex]; }  
                                                }
    );
    scrlZahleing.setViewportView(tblZahleing);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    getContentPane().add(scrlZahleing, gridBagConstraints1);

    pack();
  }//GEN-END:initComponents
  
  /**
   * An open editor is stopped first so the text being typed is in the model before storeFields
   * copies it. Errors are shown but cannot stop the close; the dispose follows anyway.
   */
  private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    try {
      if ( tblZahleing.isEditing() ) tblZahleing.getCellEditor().stopCellEditing();
      storeFields();
    } catch (YException e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    }
  }//GEN-LAST:event_formWindowClosing
  
  /**
   * Grows only the model: setRowCount appends a row of null cells, and the list learns of it only
   * through storeFields when the window is closed.
   */
  private void cmdZahlungHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdZahlungHinzufuegenActionPerformed
    DefaultTableModel  model = (DefaultTableModel)tblZahleing.getModel();
    model.setRowCount(model.getRowCount()+1);
  }//GEN-LAST:event_cmdZahlungHinzufuegenActionPerformed
  
  /**
   * Clears the selected row by setting each of its cells to an empty string instead of removing
   * it, so the row count written back on close stays the same. With no selection, getSelectedRow
   * returns -1 and nothing happens.
   */
  private void cmdZahlungLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdZahlungLoeschenActionPerformed
    int  iRow, iCol;
    iRow =  tblZahleing.getSelectedRow();
    if ( iRow < 0 ) return;
    DefaultTableModel  model = (DefaultTableModel)tblZahleing.getModel();
    int  nCols = model.getColumnCount();
    for ( iCol = 0; iCol < nCols; iCol++ ) model.setValueAt("",iRow,iCol);
  }//GEN-LAST:event_cmdZahlungLoeschenActionPerformed
  
  /**
   * The list is reverted first and the model then rebuilt from it, so every table edit made since
   * the dialog opened is replaced, because none of them has reached the list yet.
   */
  private void cmdRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRevertActionPerformed
    try {
      zahleing.revert();
      loadFields();
    } catch (YException e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    }
  }//GEN-LAST:event_cmdRevertActionPerformed
  
  
  // Variablendeklaration - ////////////////////////////////////////////
  private JButton cmdRevert;
  private JButton cmdZahlungHinzufuegen;
  private JButton cmdZahlungLoeschen;
  private JToolBar jToolBar1;
  private JPanel panControl;
  private JScrollPane scrlZahleing;
  /**
   * Its model is always the DefaultTableModel installed in initComponents, which the casts in
   * loadFields, storeFields and the row handlers rely on.
   */
  private JTable tblZahleing;
  // Variablendeklaration - /////////////////////////////////////////////
  
}
