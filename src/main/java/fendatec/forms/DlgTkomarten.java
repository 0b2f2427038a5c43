/*
 * Shows the connection types held in a YRLTkomarten list in an editable table, and lets the user
 * add rows, clear a selected row, save, reload or discard edits. The constructor first builds the
 * Swing components, then fetches the list, limits its displayed fields to technik and text, and
 * hands the table and the list to YJTableManager. After that, the handlers act only on the list
 * and rely on that pairing to keep the table in step. Each handler calls one or two list methods
 * and turns any YException or AssertionError into an error dialog instead of letting it escape the
 * event thread. Closing by button hides the dialog after a revert, while closing by the window
 * frame disposes it.
 */
package fendatec.forms;

import fendatec.dbobjects.YRLTkomarten;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.database.YSession;
import projektY.swing.Utils;
import projektY.swing.YJTableManager;

public class   DlgTkomarten
extends  JDialog
{
  /**
   * Created and fetched once in the constructor and never replaced, so every handler works on the
   * same instance; it is still null while initComponents runs.
   */
  private YRLTkomarten  tkomarten ;
  
  /**
   * initComponents has to run before the list is wired up, because tblTkomarten is only assigned
   * there. The title passed to super is replaced by setTitle, and centring runs last, after
   * initComponents has packed the dialog to its size.
   */
  private DlgTkomarten(Frame parent, YSession session, boolean modal)
          throws     YException
  {
    super(parent,"YDBLTkomart",modal);
    initComponents();
    tkomarten =  new YRLTkomarten(session);
    // A YException from fetch propagates out of the constructor, so the caller never receives a
    // dialog whose list failed to load.
    tkomarten.fetch();
    tkomarten.setDispFields(new String[] {"technik","text"});
    YJTableManager.createTableManager(tblTkomarten,tkomarten);
    setTitle("Verbindungsarten");
    Utils.centerWindow(this);
  }
  
   /**
    * Public entry point; it always builds the dialog non-modal, so the caller continues while the
    * dialog and its list stay live.
    */
   public DlgTkomarten(Frame owner, YSession session)
                throws    YException
    {
      this(owner,session,false);
    }



  /**
   * Builds a three-row GridBag layout: the icon toolbar with add and clear in row 0, and the
   * scrollable table in row 1 as the only cell with weights, so it takes all extra space on
   * resize. The text buttons sit in row 2. Each listener forwards to exactly one private handler
   * below.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    tbCommand = new JToolBar();
    cmdHinzufuegen = new JButton();
    cmdLoeschen = new JButton();
    panData = new JPanel();
    scrlTkomarten = new JScrollPane();
    tblTkomarten = new JTable();
    jPanel1 = new JPanel();
    cmdRequery = new JButton();
    cmdRevert = new JButton();
    cmdPost = new JButton();
    cmdClose = new JButton();

    // DISPOSE_ON_CLOSE acts only on the frame's close box, and JDialog notifies the registered
    // listener before disposing, so formWindowClosing can revert pending edits first.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    getContentPane().setLayout(new java.awt.GridBagLayout());

    tbCommand.setFloatable(false);
    tbCommand.setRollover(true);
    tbCommand.setMargin(new java.awt.Insets(5, 5, 5, 0));
    tbCommand.setOpaque(false);
    // getResource yields null when the image is absent from the classpath, and ImageIcon throws on
    // a null URL, so the icon files must be present for the dialog to open.
    cmdHinzufuegen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png")));
    cmdHinzufuegen.setToolTipText("Hinzuf\u00FCgen");
    cmdHinzufuegen.setFocusable(false);
    cmdHinzufuegen.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdHinzufuegen.setVerticalTextPosition(SwingConstants.BOTTOM);
    cmdHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdHinzufuegenActionPerformed(evt);
      }
    });

    tbCommand.add(cmdHinzufuegen);

    cmdLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png")));
    cmdLoeschen.setToolTipText("L\u00F6schen");
    cmdLoeschen.setFocusable(false);
    cmdLoeschen.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdLoeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
    cmdLoeschen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdLoeschenActionPerformed(evt);
      }
    });

    tbCommand.add(cmdLoeschen);

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    getContentPane().add(tbCommand, gridBagConstraints1);

    panData.setLayout(new java.awt.BorderLayout());

    scrlTkomarten.setPreferredSize(new java.awt.Dimension(453, 200));
    // Single selection keeps getSelectedRow unambiguous for the clear handler, which acts on
    // exactly one row.
    tblTkomarten.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    scrlTkomarten.setViewportView(tblTkomarten);

    panData.add(scrlTkomarten, "Center");

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    getContentPane().add(panData, gridBagConstraints1);

    cmdRequery.setText("Aktualisieren");
    cmdRequery.setToolTipText("Aktualisieren");
    cmdRequery.setFocusable(false);
    cmdRequery.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdRequery.setVerticalTextPosition(SwingConstants.BOTTOM);
    cmdRequery.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdRequeryActionPerformed(evt);
      }
    });

    jPanel1.add(cmdRequery);

    cmdRevert.setText("Verwerfen");
    cmdRevert.setToolTipText("Verwerfen");
    cmdRevert.setFocusable(false);
    cmdRevert.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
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
    cmdPost.setHorizontalTextPosition(SwingConstants.CENTER);
    cmdPost.setVerticalTextPosition(SwingConstants.BOTTOM);
    cmdPost.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdPostActionPerformed(evt);
      }
    });

    jPanel1.add(cmdPost);

    cmdClose.setMnemonic('X');
    cmdClose.setText("Fenster schlie\u00DFen");
    cmdClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdCloseActionPerformed(evt);
      }
    });

    jPanel1.add(cmdClose);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    getContentPane().add(jPanel1, gridBagConstraints1);

    pack();
  }//GEN-END:initComponents
  
  /**
   * Hides the dialog rather than disposing it. Only OK_OPTION discards changes; Cancel or the
   * confirmation's close box keeps them. revert() runs even when
   * nothing changed.
   */
  private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
    try {
      if ( tkomarten.hasChanged() ) {
        int answer = JOptionPane.showConfirmDialog(this, "Änderungen verwerfen ?", "Änderungen",
                JOptionPane.OK_CANCEL_OPTION);
        if ( answer != JOptionPane.OK_OPTION ) return;
      }
      // revert comes before hiding, so a dialog shown again finds the list reverted. If revert
      // throws, the error dialog appears and setVisible is skipped, leaving the dialog open.
      tkomarten.revert();
      setVisible(false);
    } catch (YException e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    }
  }//GEN-LAST:event_cmdCloseActionPerformed
  
  /**
   * Any YException is shown with its own text. An AssertionError shows only its top stack frame,
   * naming the place where the check failed.
   */
  private void cmdPostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPostActionPerformed
    try {
      // An open cell editor still holds the typed text; stopping it commits the text to the list.
      TableCellEditor tableCellEditor = tblTkomarten.getCellEditor();
      if (tableCellEditor != null) {
        tableCellEditor.stopCellEditing();
      }
      tkomarten.post();
    } catch (YException e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(null,e.getStackTrace()[0].toString(),
                                     "AssertionError",JOptionPane.ERROR_MESSAGE );
    }
  }//GEN-LAST:event_cmdPostActionPerformed
  
  /**
   * Aktualisieren is done by revert(). Only OK_OPTION discards the pending changes.
   */
  private void cmdRequeryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRequeryActionPerformed
    try {
      if( tkomarten.hasChanged() ) 
      {
          int answer =  JOptionPane.showConfirmDialog(this,
            "Änderungen gehen verloren.","Aktualisieren",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE );
          if ( answer != JOptionPane.OK_OPTION ) return;
      }
      tkomarten.revert();
    } catch (YException e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(null,e.getStackTrace()[0].toString(),
                                     "AssertionError",JOptionPane.ERROR_MESSAGE );
    }
  }//GEN-LAST:event_cmdRequeryActionPerformed
  
  /**
   * Appends through the list rather than the table, then selects the new last row so the user can
   * start typing there. With 3 rows before the append, getRowCount returns 4 and index 3 is
   * selected. This only works if the table already reflects the list's new row count.
   */
  private void cmdHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdHinzufuegenActionPerformed
    try {
      tkomarten.appendRow();
      int iRow = tkomarten.getRowCount()-1;
      tblTkomarten.getSelectionModel().setSelectionInterval(iRow,iRow);
    } catch (YException e) {
      JOptionPane.showMessageDialog(this,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(this,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } 
  }//GEN-LAST:event_cmdHinzufuegenActionPerformed
  
  /**
   * The selected table row index goes straight to clearDispValues, so table rows and list rows
   * must be in the same order. With nothing selected, getSelectedRow returns -1 and only a hint is
   * shown.
   */
  private void cmdLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdLoeschenActionPerformed
    try {
      int  iRow =  tblTkomarten.getSelectedRow();
      if ( iRow < 0 )
        JOptionPane.showMessageDialog(this,"Bitte erst eine Zeile auswählen !",
                          "Hinweis",JOptionPane.INFORMATION_MESSAGE    );
      else
        tkomarten.clearDispValues(iRow);
    } catch (YException e) {
      JOptionPane.showMessageDialog(this,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(this,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } 
  }//GEN-LAST:event_cmdLoeschenActionPerformed
  
  /**
   * Verwerfen reverts at once, without the confirmation that Aktualisieren and the close button
   * ask for when the list has changed.
   */
  private void cmdRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRevertActionPerformed
    try {
      tkomarten.revert();
    } catch (YException e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    }
  }//GEN-LAST:event_cmdRevertActionPerformed
  
  /**
   * Hiding through cmdClose already reverts first, so this usually finds nothing changed. Only a
   * direct window close reaches the warning.
   */
  private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    try {
      if ( tkomarten.hasChanged() ) {
        // The message only informs and offers no way to keep the edits; because it is modal, the
        // revert runs once the user dismisses it.
        JOptionPane.showMessageDialog(null,"Alle Änderungen werden verworfen","Warnung",
                                      JOptionPane.WARNING_MESSAGE );
        tkomarten.revert();
      }
    } catch (YException e) {
      JOptionPane.showMessageDialog(null,e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE );
    } catch (AssertionError e) {
      JOptionPane.showMessageDialog(null,e.getStackTrace()[0].toString(),
                                     "AssertionError",JOptionPane.ERROR_MESSAGE );
    }
  }//GEN-LAST:event_formWindowClosing
  

  // Variablendeklaration ///////////////////////////////////
  private JButton cmdHinzufuegen;
  private JButton cmdLoeschen;
  private JButton cmdPost;
  private JButton cmdRequery;
  private JButton cmdRevert;
  private JButton cmdClose;
  private JPanel jPanel1;
  private JPanel panData;
  private JScrollPane scrlTkomarten;
  private JToolBar tbCommand;
  /**
   * Created in initComponents and tied to tkomarten in the constructor; the save and clear
   * handlers read its cell editor and its selection.
   */
  private JTable tblTkomarten;
  // Variablendeklaration - Ende ////////////////////////////
  
}
