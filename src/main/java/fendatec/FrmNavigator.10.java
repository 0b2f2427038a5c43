package fendatec;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROMitarbeiter;
import fendatec.dbobjects.YROProjekt;
import fendatec.dbobjects.YRORechnung;
import fendatec.forms.DlgAuswertungen;
import fendatec.forms.FrmAbrechnung;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgMitarbeiter;
import fendatec.forms.SDlgRechnungen;
import fendatec.panels.PanFirma;
import fendatec.panels.PanLeistung;
import fendatec.panels.PanProjekt;
import fendatec.panels.PanRechnung;
import fendatec.swing.YJRowPanel;
import java.awt.CardLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import projektY.base.YException;

/**
 * Main window: navigation trees on the left switch by card, and record panels open as tabs in a
 * left and a right tabbed pane.
 */
public class FrmNavigator extends JFrame {
	
	protected YFendatecSession session;
	private FrmAbrechnung frmAbrechnung;

	/**
	 * The row panel that save and close act on; null when no panel is open.
	 */
	private YJRowPanel panAktuell;

	private DefaultMutableTreeNode nodeClicked;   
	private YTreeNode ynodeClicked;

	//--<tree definitions>--------------------------
	DefaultTreeModel tmKontakte;
	/**
	 * Firm ids shown under ndFirmen; used to refuse a firm that is already listed.
	 */
	YFavList fvFirmen;
	DefaultMutableTreeNode ndFirmen;
	//--</tree definitions>---------------------------------

	KontaktTree kontaktTree;
	PostDispatcher postDispatcher;

	private JPanel panNavTree;
	
	//--<Popupmenus>------------------------------------------
	private JPopupMenu pupFirma;
	//--</Popupmenus>-----------------------------------------


	//--<Tabpanels und deren Inhalt>--------------------------------
	private javax.swing.JTabbedPane tabpanLeft;
	private javax.swing.JTabbedPane tabpanRight;
	
	private javax.swing.JTree treeAngebote;
	private javax.swing.JTree treeBestellungen;
	private javax.swing.JTree treeKontakte;
	private javax.swing.JTree treeLeistungen;
	private javax.swing.JTree treeMarketing;
	private javax.swing.JTree treeProjekte;
	private javax.swing.JTree treeRechnungen;
	//--</Tabpanels und deren Inhalt>--------------------------------

	private void mniFirmenHinzufuegenActionPerformed(ActionEvent evt) {
	    try {
			SDlgFirmen sdlgFirmen = new SDlgFirmen(this, session, true);
			sdlgFirmen.setVisible(true);
			int firmaId = sdlgFirmen.getSelected();
			// The selection dialog yields 0 when no firm is chosen; the action then ends without
			// changes.
			if(firmaId == 0) return;
			// contains returns a position, so any value of 0 or more means the firm is already
			// listed and nothing is added.
			if(fvFirmen.contains(firmaId) >= 0) {
				JOptionPane.showMessageDialog(null, "Die Firma befindet sich bereits in der Liste.");
				return;
			}
			fvFirmen.qualify(firmaId);

			YROFirma firma = new YROFirma(session);
			firma.fetch(firmaId);

			//Firmenname ermitteln
			String name = firma.getAsString("name"); 
			
			DefaultMutableTreeNode ndFirma = new DefaultMutableTreeNode(
					new YTreeNode(name, pupFirma, firmaId));

			// Inserting through the model notifies treeKontakte; an index of getChildCount appends
			// the firm as the last child.
			tmKontakte.insertNodeInto(ndFirma, ndFirmen, ndFirmen.getChildCount());

			// The new node is scrolled into view and then selected.
			TreePath path = new TreePath(ndFirma.getPath());
			treeKontakte.scrollPathToVisible(path);
			treeKontakte.getSelectionModel().setSelectionPath(path);		

			//Ansprechpartner der Firma im KontaktTree ergänzen
			kontaktTree.addAnsprechpartner(ndFirma, firma);
			
 		} catch( YException e ) {
				JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
			
 		} catch( AssertionError e) { 
				JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}

	} 


	/**
   * Eintrag in der Datenbank speichern.
   */
  private void cmdTbPostActionPerformed(ActionEvent evt) {

	    try {
	        if (panAktuell != null) {
	        	// storeFields runs before post and loadFields after it, so the saved row holds the
	        	// form's edits and the form shows the saved state.
	        	panAktuell.storeFields();
	        	panAktuell.post();
	        	panAktuell.loadFields();
	        }
	      } catch (YException e) { 
	    	  	JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	      	} catch ( AssertionError e ) { 
	    	  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	      	}
	      
  }
	  
  private void mniFirmenNeuActionPerformed(ActionEvent evt) {
	    // Zeilen- und Panelobjekt anlegen und innerhalb Panel leeren Datensatz erzeugen
		try {
			YROFirma firma = new YROFirma(session);
			// The dispatcher is registered before the panel is shown, so every later post of this
			// row reaches it.
			firma.addPostListener(postDispatcher);
			PanFirma panFirma = new PanFirma(this, firma);
			tabpanLeft.add(panFirma, panFirma.getLabel() + "<neu>");  
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panFirma));
			setPanAktuell(panFirma);
		} catch( YException e ) { 
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch( AssertionError e ) { 
			// Shows the first stack frame, the place where the assertion failed, instead of the
			// message.
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
  }


	/**
	 * Link Leiste den Section Rechnungen anzeigen
	 */
	private void cmdRechnungenActionPerformed(ActionEvent evt) {
		
		// The card name must match the name under which the tree card was added to panNavTree.
		CardLayout panNav = (CardLayout) panNavTree.getLayout();
		panNav.show(panNavTree, "cardRechnungen");
		treeRechnungen.requestFocus();
	}

	/**
	 * Link Leiste den Section Kontakte anzeigen
	 */
	private void cmdKontakteActionPerformed(ActionEvent evt) {
		
		CardLayout panNav = (CardLayout) panNavTree.getLayout();
		panNav.show(panNavTree, "cardKontakte");
		treeKontakte.requestFocus();
	}

	/**
	 * Link Leiste den Section Leistungen anzeigen
	 */
	private void cmdLeistungenActionPerformed(ActionEvent evt) {
		
		CardLayout panNav = (CardLayout) panNavTree.getLayout();
		panNav.show(panNavTree, "cardLeistungen");
		treeLeistungen.requestFocus();
	}

	/**
	 * Link Leiste den Section Angebote anzeigen
	 */
	private void cmdAngeboteActionPerformed(ActionEvent evt) {
		
		CardLayout panNav = (CardLayout) panNavTree.getLayout();
		panNav.show(panNavTree, "cardAngebote");
		treeAngebote.requestFocus();
	}

	
	/**
	 * Link Leiste den Section Projekte anzeigen
	 */
	private void cmdProjekteActionPerformed(ActionEvent evt) {
		
		CardLayout panNav = (CardLayout) panNavTree.getLayout();
		panNav.show(panNavTree, "cardProjekte");
		treeProjekte.requestFocus();
	}
	/**
   * Eintrag in der Datenbank speichern.
   */
  private void mniPostActionPerformed(ActionEvent evt) {
	    
	    // Unlike cmdTbPostActionPerformed, this also requeries the row after posting and loads the
	    // fields a second time.
	    if (panAktuell == null)
	  	  return;
	    
	    try {
	      panAktuell.storeFields();
	      panAktuell.post();
	      panAktuell.loadFields();
  		  panAktuell.requery();
	      panAktuell.loadFields();
	      
	    } catch (YException e) { 
	  	  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	    } catch ( AssertionError e ) { 
	  	  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	    }
	        
  }

  private void mniProjekteNeuActionPerformed(ActionEvent evt) {
	    try {
	          
	          YROProjekt projekt = new YROProjekt(session);
	          projekt.addPostListener(postDispatcher);
	          PanProjekt panProjekt = new PanProjekt(this, projekt);
	          // This tab gets a fixed title, while the other new panels use their label plus
	          // "<neu>".
	          tabpanLeft.add(panProjekt, "Neues Projekt");  
	          tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panProjekt));
	          setPanAktuell(panProjekt);
	      } catch( YException e ) {
	    	  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	      } catch( AssertionError e ) {
	    	  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	      }
  }

  private void mniLeistungenNeuActionPerformed(ActionEvent evt) {
	    try {
	          YROLeistung leistung = new YROLeistung(session);
	          leistung.addPostListener(postDispatcher);
	          PanLeistung panLeistung = new PanLeistung(this, leistung);
	          tabpanLeft.add(panLeistung, panLeistung.getLabel() + "<neu>");  
	          tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panLeistung));
	          setPanAktuell(panLeistung);
	      } catch( YException e ) { 
	    	  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	      } catch( AssertionError e) { 
	    	  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	      }
  }


  private void treeLeistungenMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {  
		  // The clicked node is stored in fields, overwriting the previous right-click even when
		  // nothing was hit; a null YTreeNode shows no menu.
		  nodeClicked = YTreeNode.findTreeNode(treeLeistungen, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeLeistungen, evt.getPoint());
	  }
  }

  private void treeMarketingMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {  
		  nodeClicked = YTreeNode.findTreeNode(treeMarketing, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeMarketing, evt.getPoint());
	  }
  }

  private void treeKontakteMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)){
		  nodeClicked = YTreeNode.findTreeNode(treeKontakte, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeKontakte, evt.getPoint());
	  }
  }

  private void treeRechnungenMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeRechnungen, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeRechnungen, evt.getPoint());
	  }
  }

  private void treeBestellungenMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeBestellungen, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeBestellungen, evt.getPoint());
	  }
  }

  private void treeAngeboteMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeAngebote, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeAngebote, evt.getPoint());
	  }
  }

  private void treeProjekteMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeProjekte, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeProjekte, evt.getPoint());
	  }
  }

  private void mniCloseActionPerformed(ActionEvent evt) {
	    
	  if (panAktuell == null) return;
	    
	  try {

		  JTabbedPane tabpanAktuell;
		  JTabbedPane tabpanInaktiv;

		  // The panel to close must be the selected tab of one of the two panes; that pane loses
		  // the tab and the other one supplies a fallback.
		  if (panAktuell == (YJRowPanel)tabpanLeft.getSelectedComponent()) {
			  tabpanAktuell = tabpanLeft;
			  tabpanInaktiv = tabpanRight;
		  } else if (panAktuell == (YJRowPanel)tabpanRight.getSelectedComponent()) {
			  tabpanAktuell = tabpanRight;
			  tabpanInaktiv = tabpanLeft;
		  } else {
			  // With assertions enabled this throws an AssertionError, which the handler below
			  // shows; with assertions disabled the method returns without closing anything.
			  assert(false);
			  return;
		  }
		  
		  // Fields are stored before hasChanged so that edits still sitting in the form count as
		  // changes.
		  panAktuell.storeFields();

		  if (panAktuell.hasChanged()) {
			  int answer = JOptionPane.showConfirmDialog(
					  null, "Änderungen an '" + panAktuell.getLabel() + panAktuell.getRowObject().toString() 
					  + "' speichern ?", "Speichern bestätigen", JOptionPane.YES_NO_CANCEL_OPTION);
			  // Closing this dialog with the window button returns CLOSED_OPTION, which is neither
			  // Cancel nor Yes, so it takes the "no" branch and discards the changes.
			  if (answer == JOptionPane.CANCEL_OPTION) return;				//cancel
			  // If post throws a YException, the panel stays open with its edits, because the
			  // handler skips the removal below.
			  if (answer == JOptionPane.YES_OPTION) panAktuell.post();
			  else {														//no (neither yes nor cancel)
				  panAktuell.revert();
				  panAktuell.loadFields();
			  }
		  } 

		  //notify the panel before it is removed
		  panAktuell.panClosing();
		  
		  //remove the dialog from the tab pane 
		  tabpanAktuell.remove(panAktuell); 

		  //select the next currently active panel (if there is one)
		  setPanAktuell((YJRowPanel)tabpanAktuell.getSelectedComponent());
		  
		  //otherwise take it from the inactive tabpanel (if there is one)
		  if (panAktuell == null) 
			  panAktuell = (YJRowPanel)tabpanInaktiv.getSelectedComponent();
		  
	  } catch( YException e ) { 
		  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch( AssertionError e ) { 
		  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	  }

  }

  private void mniCloseAllActionPerformed(ActionEvent evt) {
	  try {
		  // The left pane is closed first; an exception there leaves the right pane untouched.
		  closePanels(tabpanLeft);  
		  closePanels(tabpanRight);  
	  } catch( YException e ) { 
		  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch( AssertionError e ) { 
		  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	  }
  }

  protected static Image getImage() {
	  // The resource is resolved relative to the package of DlgAuswertungen, not this class; a
	  // missing file gives null rather than an exception.
	  URL imgURL = DlgAuswertungen.class.getResource("pictures/icon.png");
	  if (imgURL != null) 
		  return (new ImageIcon(imgURL)).getImage();
	  return null;
  }

  private void mniMitarbeiterLoeschenActionPerformed(ActionEvent evt) {
	  try {
    
		  //Mitarbeiter auswählen
		  SDlgMitarbeiter sdlgMitarbeiter = new SDlgMitarbeiter(this, session, true);
		  sdlgMitarbeiter.setVisible(true);
		  int mitarb_id = sdlgMitarbeiter.getSelected();
		  // 0 means no employee was chosen.
		  if (mitarb_id == 0) return;
		  
		  YROMitarbeiter mitarbeiter = new YROMitarbeiter(session);
		  mitarbeiter.fetch(mitarb_id);
		  String anrede = mitarbeiter.getPerson().getAsEmpfaenger();
		  
		  //Sicherheitsabfrage
		  int answer = JOptionPane.showConfirmDialog(
				  null, anrede + " als Mitarbeiter löschen ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
		  // Any answer other than OK, including closing the dialog, keeps the employee.
		  if (answer != JOptionPane.OK_OPTION) return;

		  
		  mitarbeiter.delete();

	  } catch( YException e ) { 
		  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch( AssertionError e ) { 
		  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	  }

  }

private void mniBeendenActionPerformed(ActionEvent evt) {
    exitFendatec();
}

protected void mniAbrechnungActionPerformed(java.awt.event.ActionEvent evt) {
	  try {
		  // Only one FrmAbrechnung is created; later calls reuse and re-show it.
		  if(frmAbrechnung == null) {
			  frmAbrechnung = new FrmAbrechnung(this, session);
		  } else {
				// Toolkit.getImage takes a file name, so this path is resolved against the working
				// directory, not the class path as in getImage().
				Image im = Toolkit.getDefaultToolkit().getImage("pictures/icon.png");
				frmAbrechnung.setIconImage(im);
				// Hiding, resetting to NORMAL and showing again brings an iconified or hidden
				// window back into view.
				frmAbrechnung.setVisible(false);
				frmAbrechnung.setState(JFrame.NORMAL);
	    }		
		frmAbrechnung.setVisible(true);
	  } catch (YException e) {
		  JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch (AssertionError e) {
			JOptionPane.showMessageDialog(this, e.toString(),"Fehler", JOptionPane.ERROR_MESSAGE);
	  }
	}	
  private void mniRechnungenNeuAusRechnungActionPerformed(ActionEvent evt) {
	  
	  int answer = JOptionPane.showConfirmDialog(this,
			  "Es wird eine Rechnung mit den abgerechneten Leistungen\n" +
			  "eines Mitarbeiters aus einer anderen Rechnung erstellt.\n" +
			  "Rechnung und Mitarbeiter werden jetzt abgefragt.",
			  "Hinweis", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
	  // Only Cancel stops here; closing the hint window goes on to the selection dialogs.
	  if (answer == JOptionPane.CANCEL_OPTION) return;

	  try {
		  
		  SDlgRechnungen sdlgRechnungen = new SDlgRechnungen(this, session, true);
		  sdlgRechnungen.setVisible(true);
		  int rechnId;
		  // 0 means no invoice was chosen; the employee dialog is then not shown.
		  if ((rechnId = sdlgRechnungen.getSelected()) == 0) return;
		  
		  SDlgMitarbeiter sdlgMitarbeiter = new SDlgMitarbeiter(this, session, true);
		  sdlgMitarbeiter.setVisible(true);
		  int mitarbId;
		  if ((mitarbId = sdlgMitarbeiter.getSelected()) == 0) return;

		  // Ursprungsrechnung holen und daraus neue Rechnung für den Mitarbeiter erzeugen
		  YRORechnung roRechnungUrsprung = new YRORechnung(session);
		  roRechnungUrsprung.fetch(rechnId);
		  // The new invoice is built from the fetched source invoice for the chosen employee and
		  // is not posted until the user saves it.
		  YRORechnung roRechnungNeu = new YRORechnung(roRechnungUrsprung, mitarbId);
		  roRechnungNeu.addPostListener(postDispatcher);
		  PanRechnung panRechnung = new PanRechnung(this, roRechnungNeu);
		  
		  tabpanLeft.add(panRechnung, panRechnung.getLabel() + "<neu>");  
		  tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
		  setPanAktuell(panRechnung);

	  } catch( YException e ) { 
		  // Only YException is caught here; an AssertionError propagates to the caller, unlike in
		  // the other handlers.
		  JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  }
  
  }
  
}
