/*
 * Wraps a company record in a dialog: a PanFirma editing panel in the centre and a PanCommand bar
 * below. The bar receives the dialog, the command type and the panel. The record's values are
 * loaded into the panel last, after packing and centering.
 */
package fendatec.forms;

import fendatec.dbobjects.YROFirma;
import fendatec.panels.PanFirma;
import fendatec.swing.PanCommand;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

import projektY.base.YException;
import projektY.swing.Utils;

public class DlgFirma extends JDialog {
  YROFirma firma;
  PanFirma panFirma;
  PanCommand panCommand;

  /** Creates new form DlgFirma */
  public DlgFirma( Frame owner, YROFirma firma, PanCommand.CommandType commandType, boolean modal) throws YException {
    super( owner, modal);
    this.firma= firma;
    panFirma = new PanFirma( owner, firma );
    panCommand = new PanCommand( this, commandType, panFirma );
    this.getContentPane().add( panFirma, BorderLayout.CENTER );
    this.getContentPane().add( panCommand, BorderLayout.SOUTH );
    // Packing happens after both panels are added, so the size fits them, and centering uses that
    // packed size.
    initComponents();
    Utils.centerWindow(this);
    panFirma.loadFields();
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Firma");
    pack();
  }
  
}
