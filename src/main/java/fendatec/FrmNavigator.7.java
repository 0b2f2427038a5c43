package fendatec;

import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROCharge;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROPerson;
import fendatec.forms.DlgAuswertungen;
import fendatec.forms.DlgTkomarten;
import fendatec.forms.SDlgAngebote;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgPersonen;
import fendatec.panels.PanAngebot;
import fendatec.panels.PanAuftrleist;
import fendatec.panels.PanFirma;
import fendatec.panels.PanPerson;
import fendatec.swing.YJRowPanel;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import projektY.base.YException;

/**
 * Main navigator window with trees of favourite Angebote, Kontakte and Leistungen, two tab panels
 * for detail panels, and handlers that open, create, move, reload and delete rows. Each handler
 * catches YException and AssertionError and shows them in a message box, so a failed action never
 * leaves the handler by exception.
 */
public class FrmNavigator extends JFrame {
	
	/** Session */
    protected YFendatecSession session;
        
    /** Dialog for Tkomarten */
    private DlgTkomarten dlgTkomarten;
    
    /** Dialog for Auswertungen */
    private DlgAuswertungen dlgAuswertungen;
        
    /** Displayed DetailPanel */
    private YJRowPanel panAktuell;
    
    /** Set while panAktuell is moved between the tab panels */
    private boolean panAktuellMoving;
    
    /** Last clicked TreeNode (on any JTree) */
    private YTreeNode ynodeClicked;
    
    /** TreeModel used by treeKontakte */
    DefaultTreeModel tmKontakte;
    
    /** TreeModel used by treeAngebote */
    DefaultTreeModel tmAngebote;
    
    /** TreeModel used by treeLeistungen */
    DefaultTreeModel tmLeistungen;
    
    /** List of Angebote in treeAngebote */
    YFavList fvAngebote;

    /** RootNode of treeAngebote */
    DefaultMutableTreeNode ndAngebote;
    
    /** List of Firmen in Kontakte */
    YFavList fvFirmen;
    
    /** List of Personen in Kontakte */
    YFavList fvPersonen;

    /** RootNode of all contact Personen in treeKontakte */
    DefaultMutableTreeNode ndPersonen;
    
    /** List of Chargen in treeLeistungen */
    YFavList fvChargen;
    
    /** Post Event Manager, handling RowObject Post Events */
    PostDispatcher postDispatcher;
    
    /**
     * These five buttons are the ones stacked below the divider in spltNavigationComponentResized,
     * and every one of them counts toward its height.
     */
    private JToggleButton cmdAngebote;
    private JToggleButton cmdKontakte;
    private JToggleButton cmdLeistungen;
    private JToggleButton cmdProjekte;
    private JToggleButton cmdRechnungen;
    private JPopupMenu pupAngebot;
    private JPopupMenu pupPerson;
    private JSplitPane spltNavigation;
    private JTabbedPane tabpanLeft;
    private JTabbedPane tabpanRight;
    private JTree treeAngebote;
    private JTree treeKontakte;
    private JTree treeLeistungen;
    
    /** Event handler for Hinzufuegen from Angebote */
    private void mniAngeboteHinzufuegenActionPerformed(ActionEvent evt) {
        try {
            // The selection dialog is modal, so getSelected only runs after the user has closed
            // it. A result of 0 means nothing was chosen.
            SDlgAngebote sdlgAngebote = new SDlgAngebote(this, session, true);
            sdlgAngebote.setVisible(true);
            int angebotId = sdlgAngebote.getSelected();
            if (angebotId == 0) 
                return;
            
            // See if Angebot is already in the list
            if (fvAngebote.contains(angebotId) >= 0) {
                JOptionPane.showMessageDialog(null, 
                    "Das Angebot befindet sich bereits in der Liste.");
                return;
            }
            // The id goes into fvAngebote before the row is fetched. If fetch throws, the list
            // holds the id but the tree gets no node for it.
            fvAngebote.qualify(angebotId);
            
            // Create new TreeNode
            YROAngebot angebot = new YROAngebot(session);
            angebot.fetch(angebotId);
            YTreeNode yndAngebot = new YTreeNode(angebot.toString(), pupAngebot, angebotId);
            DefaultMutableTreeNode ndAngebot = new DefaultMutableTreeNode(yndAngebot);
            // Inserting through the model at index getChildCount appends the node as the last
            // child and makes the tree repaint. Adding it directly to ndAngebote would not update
            // the tree view.
            tmAngebote.insertNodeInto(ndAngebot, ndAngebote, ndAngebote.getChildCount());
            
            // Scroll and select new TreeNode
            TreePath path = new TreePath(ndAngebot.getPath());
            treeAngebote.scrollPathToVisible(path);
            // The tree is scrolled first and then selected, so the new node is both visible and
            // current.
            treeAngebote.getSelectionModel().setSelectionPath(path);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Neu from Angebote */
    private void mniAngeboteNeuActionPerformed(ActionEvent evt) {
        try {
            YROAngebot angebot = new YROAngebot(session);
            // The listener is registered before the panel exists, so the dispatcher already sees
            // the first post of the new row.
            angebot.addPostListener(postDispatcher);
            PanAngebot panAngebot = new PanAngebot(this, angebot);
            // A new row has no useful toString yet, so the tab title is the panel label plus
            // "<neu>".
            tabpanLeft.add(panAngebot, panAngebot.getLabel() + "<neu>");
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAngebot));
            setPanAktuell(panAngebot);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            // Only the top stack frame is shown, which is where the failed assertion was raised.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for componentResized on spltNavigation */
    private void spltNavigationComponentResized(ComponentEvent evt) {
        // Compute max height of the "cmdXX" buttons and set divider
        JToggleButton[] buttons = {cmdAngebote, cmdProjekte, cmdRechnungen, cmdKontakte, cmdLeistungen};
        int hMax = 0;
        for (JToggleButton button: buttons) {
            int h = (int)button.getPreferredSize().getHeight();
            if (h > hMax)
                hMax = h;
        }
        // This reserves just enough height at the bottom for all buttons at the tallest preferred
        // height. For example, a height of 400 with a tallest button of 30, five buttons and a
        // divider size of 5 puts the divider at 400 - 150 - 5 = 245.
        spltNavigation.setDividerLocation(spltNavigation.getSize().height
            - hMax * buttons.length - spltNavigation.getDividerSize());
    }
    
    /** Event handler for cmdMove from toolbar */
    private void cmdTbMoveActionPerformed(ActionEvent evt) {
        if (panAktuell == null)
            return;
        
        // Determine source and destination tabs
        JTabbedPane tabpanAktuell; // means "current tab panel"
        JTabbedPane tabpanNeu;     // means "new tab panel"
        // The move only works if panAktuell is the selected tab of one of the two panels.
        // Otherwise the handler does nothing.
        if (panAktuell == (YJRowPanel) tabpanLeft.getSelectedComponent()) {
            tabpanAktuell = tabpanLeft;
            tabpanNeu = tabpanRight;
        } else if (panAktuell == (YJRowPanel) tabpanRight.getSelectedComponent()) {
            tabpanAktuell = tabpanRight;
            tabpanNeu = tabpanLeft;
        } else {
            return; // This should never ever occur ...
        }
        
        // Move current panel to other tab panel
        YJRowPanel pan2move = panAktuell; // Copy panAktuell locally
        // The title is read before remove, while the panel still has an index in its source tab
        // panel.
        String title = tabpanAktuell.getTitleAt(tabpanAktuell.indexOfComponent(pan2move));
        // The flag is raised before remove and lowered only after the target tab is selected. It
        // therefore spans every tab change that the move causes.
        panAktuellMoving = true;
        tabpanAktuell.remove(panAktuell);
        tabpanNeu.add(pan2move, title);
        // panAktuell is set to the moved panel before the target tab is selected by looking up
        // panAktuell.
        setPanAktuell(pan2move);
        tabpanNeu.setSelectedIndex(tabpanNeu.indexOfComponent(panAktuell));
        panAktuellMoving = false;
    }
    
    /** Event handler for "Revert" from Toolbar */
    private void cmdTbRevertActionPerformed(ActionEvent evt) {
        try {
            if (panAktuell != null) {
                panAktuell.revert();
                // loadFields runs after revert, so the form shows the restored values and not what
                // was typed.
                panAktuell.loadFields();
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }
    
   /** Event handler for "Auswertungen" from Menu */
    private void mniAuswertungenActionPerformed(ActionEvent evt) {
        try {
            if (dlgAuswertungen == null) {
                dlgAuswertungen = new DlgAuswertungen(this, session);
            } else {
                // Reuse the existing dialog: set its icon and restore it to normal state
                Image im = Toolkit.getDefaultToolkit().getImage("pictures/icon.png");
                dlgAuswertungen.setIconImage(im);
                // Hiding the dialog, setting NORMAL and showing it again brings back a dialog that
                // was minimised or left behind other windows.
                dlgAuswertungen.setVisible(false);
                dlgAuswertungen.setState(Frame.NORMAL);
           }
            // On first use the new dialog is shown directly, without the icon and state steps.
            dlgAuswertungen.setVisible(true);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } 
    }
  
   /** Event handler for "Neu Laden" from Toolbar */
    private void cmdTbRequeryActionPerformed(ActionEvent evt) {
        try {
            if (panAktuell != null) {
                panAktuell.requery();
                // loadFields runs after requery, so the form shows the freshly read values.
                panAktuell.loadFields();
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Abrechnen from pupAuftrag */
    protected void mniAuftragAbrechnenActionPerformed(ActionEvent evt) {
        
        // Fetch SelectedAuftrNode
        int auftrId = ynodeClicked.getObjId();
        
        // auftrId comes from the last clicked tree node, so this handler assumes a node was
        // clicked before the popup item was chosen.
        try {
            //See if panAuftrleist is already open
            if (selectYJRowPanel("PanAuftrleist", auftrId))
                return;
                
            // A true result from selectYJRowPanel above returns before this point, so at most one
            // PanAuftrleist per Auftrag is opened by this handler.
            YROAuftrag auftrag = createAuftrag();
            
            // Create new PanAuftrleist and show it
            auftrag.fetch(auftrId);
            PanAuftrleist panAuftrleist = new PanAuftrleist(this, auftrag);
            tabpanLeft.add(panAuftrleist, panAuftrleist.getLabel() + auftrag.toString());
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAuftrleist));
            setPanAktuell(panAuftrleist);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
 
    /** Event handler for Tkomarten from Menu */
    private void mniTkomartenActionPerformed(ActionEvent evt) {
        try {
            // The dialog is created once and kept for later calls. A visible dialog only gets
            // focus, so no second copy is opened.
            if (dlgTkomarten == null) 
                dlgTkomarten = new DlgTkomarten(this, session);
            
            if (dlgTkomarten.isVisible()) {
                dlgTkomarten.requestFocus();
            } else {
                dlgTkomarten.setVisible(true);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Event handler for Löschen on a Firma node. The user confirms before anything is fetched. On
     * cancel, no row object is created.
     */
    private void mniFirmaLoeschenActionPerformed(ActionEvent evt) {
        // Delete Firma associated to ynodeClicked
        
        int answer = JOptionPane.showConfirmDialog(null, 
            "Soll '" + ynodeClicked.toString() + "' tatsächlich gelöscht werden ?",
            "Löschen bestätigen",
            JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION)
            return;
        
        try {
            // Yes, instantiate YROFirma and delete it
            int firmaId = ynodeClicked.getObjId();
            YROFirma firma = new YROFirma(session);
            // The listener is added before delete, so the dispatcher receives the deletion of this
            // Firma.
            firma.addPostListener(postDispatcher);
            firma.fetch(firmaId).delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Event handler for deleting any Firma picked from a list. Unlike mniFirmaLoeschen, the row is
     * fetched before the question, so the confirmation shows its current name.
     */
    private void mniFirmenLoeschenActionPerformed(ActionEvent evt) {
        // Delete any Firma picked from list
        try {
            // Pick Firma to be deleted
            SDlgFirmen sdlgFirmen = new SDlgFirmen(this, session, true);
            sdlgFirmen.setVisible(true);
            int firmaId = sdlgFirmen.getSelected();
            if (firmaId == 0)
                return; // Cancelled
            
            // Yes, instantiate YROFirma and delete it
            YROFirma firma = new YROFirma(session);
            firma.fetch(firmaId);

            int answer = JOptionPane.showConfirmDialog(null, 
                "Soll '" + firma.toString() + "' tatsächlich gelöscht werden ?",
                "Löschen bestätigen",
                JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION)
                return;
            // The listener is attached only after the user confirms, right before delete.
            firma.addPostListener(postDispatcher);
            firma.delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Event handler for Öffnen on a Firma node. If a PanFirma for this id is already open, it is
     * reused instead of opening a second tab.
     */
    private void mniFirmaOeffnenActionPerformed(ActionEvent evt) {
        
        // Fetch SelectedFirmaNode
        int firmaId = ynodeClicked.getObjId();
        
        try {
            // See if panFirma is already open
            if (selectYJRowPanel("PanFirma", firmaId))
                return;
            
            // Create new PanFirma and show it
            YROFirma firma = new YROFirma(session);
            firma.fetch(firmaId);
            firma.addPostListener(postDispatcher);
            PanFirma panFirma = new PanFirma(this, firma);
            tabpanLeft.add(panFirma, panFirma.getLabel() + firma.toString());
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panFirma));
            setPanAktuell(panFirma);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Entfernen from Firma  */
    private void mniFirmaEntfernenActionPerformed(ActionEvent evt) {
        // Remove node from treeKontakte.model and from YFavList fvFirmen
        removeNodeClicked(fvFirmen, treeKontakte, tmKontakte);
    }
    
    /** Event handler for Ansprechpartner Hinzufügen from Firma */
    private void mniFirmaAnsprechpartnerHinzufuegenActionPerformed(ActionEvent evt) {
        try {
            // Pick Person to be associated
            SDlgPersonen sdlgPersonen = new SDlgPersonen(this, session, true);
            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
            if (persId == 0)
                 return; // Cancelled
            
            // Instantiate YROPerson and set its Firma
            YROPerson person = new YROPerson(session);
            person.fetch(persId);
            int firmaId = ynodeClicked.getObjId();
            // There are three cases. With no Firma set, the person is assigned directly. With this
            // same Firma, an information message is shown and the code goes on to post the
            // unchanged firma_id. With another Firma, the user must confirm the move or the
            // handler returns.
            if (!person.getFieldValue("firma_id").isNull()) {
                // If person already belongs to a Firma, ask if ok to remove
                String name = person.toString();
                String firma = person.getAsString("firma");
                if (person.getAsInt("firma_id") == firmaId)
                    JOptionPane.showMessageDialog(null,
                        name + " ist bereits Ansprechpartner bei " + firma + ".");
                else {
                    int answer = JOptionPane.showConfirmDialog(null,
                        name + " ist bereits Ansprechpartner bei " + firma + ".\n"
                        + "Er/Sie wird dort entfernt.",
                        "Änderung bestätigen",
                        JOptionPane.OK_CANCEL_OPTION);
                    if (answer != JOptionPane.OK_OPTION)
                        return; //Cancelled
                }
            }
            person.addPostListener(postDispatcher);
            // Setting firma_id replaces any earlier Firma, so a person belongs to only one Firma
            // at a time.
            person.setAsInt("firma_id", firmaId);
            // The row is written only here, and only after the confirmation above if one was
            // needed.
            person.post();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
   /** Event handler for Öffnen from Ansprechpartner */
    private void mniAnsprechpartnerOeffnenActionPerformed(ActionEvent evt) {
        
        // Fetch SelectedPerson
        int persId = ynodeClicked.getObjId();
        
        try {
            // See if panPerson is already open
            if (selectYJRowPanel("PanPerson", persId))
                return;
                
            // Create panPerson and show it
            YROPerson person = new YROPerson(session);
            person.fetch(persId);
            person.addPostListener(postDispatcher);
            PanPerson panPerson = new PanPerson(this, person);
            tabpanLeft.add(panPerson, panPerson.getLabel() + person.toString());
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panPerson));
            setPanAktuell(panPerson);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Neu from Firma */
    private void mniFirmaAnsprechpartnerNeuActionPerformed(ActionEvent evt) {
        try {
            YROPerson person = new YROPerson(session);
            // The new person is linked to the clicked Firma by its id, passed as a string, before
            // the panel is built. The panel then starts with that Firma filled in.
            person.setAsString("firma_id", String.valueOf(ynodeClicked.getObjId()));
            person.addPostListener(postDispatcher);
            PanPerson panPerson = new PanPerson(this, person);
            // The row has no name yet, so the tab gets a fixed title instead of label plus
            // toString.
            tabpanLeft.add(panPerson, "Neuer Ansprechpartner");
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panPerson));
            setPanAktuell(panPerson);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Löschen from Ansprechpartner in pupPerson */
    private void mniPersonLoeschenActionPerformed(ActionEvent evt) {
        // Delete SelectedPerson
        int answer = JOptionPane.showConfirmDialog(null, 
            "Soll '" + ynodeClicked.toString() + "' tatsächlich gelöscht werden ?",
            "Löschen bestätigen",
            JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION)
            return;
        
        try {
            int persId = ynodeClicked.getObjId();
            YROPerson person = new YROPerson(session);
            person.addPostListener(postDispatcher);
            person.fetch(persId).delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
       
    /** Event handler for Löschen from Personen in menuEdit */
    private void mniPersonenLoeschenActionPerformed(ActionEvent evt) {
        // Delete any Personen picked from list
        try {
            // Pick Person to be deleted
            SDlgPersonen sdlgPersonen = new SDlgPersonen(this, session, true);
            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
            if (persId == 0)
                return; // Cancelled
            
            // Yes, instantiate YROPerson and delete it
            YROPerson person = new YROPerson(session);
            person.fetch(persId);

            int answer = JOptionPane.showConfirmDialog(null, 
              "Soll '" + person.toString() + "' tatsächlich gelöscht werden ?",
              "Löschen bestätigen",
              JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION)
                return;
            // The listener is attached after confirmation so the dispatcher receives this
            // deletion.
            person.addPostListener(postDispatcher);
            person.delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Öffnen... from Personen in menuEdit */
    private void mniPersonenOeffnenActionPerformed(ActionEvent evt) {
        try {
            // Pick Person to be opened
            SDlgPersonen sdlgPersonen = new SDlgPersonen(this, session, true);
            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
            // A cancelled pick returns before the check for an open panel, so no panel lookup
            // happens for id 0.
            if (persId == 0)
                return; // Cancelled
            
            // See if panPerson is already open
            if (selectYJRowPanel("PanPerson", persId))
                return;
            
            // Create new PanPerson and show it
            YROPerson person = new YROPerson(session);
            person.fetch(persId);
            person.addPostListener(postDispatcher);
            PanPerson panPerson = new PanPerson(this, person);
            tabpanLeft.add(panPerson, panPerson.getLabel() + person.toString());
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panPerson));
            setPanAktuell(panPerson);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Hinzufügen from Personen */
    private void mniPersonenHinzufuegenActionPerformed(ActionEvent evt) {
        try {
            // Pick Person to be associated to fvPersonen
            SDlgPersonen sdlgPersonen = new SDlgPersonen(this, session, true);
            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
            if (persId == 0)
                return; // Cancelled
            
            // See if Person is already in the list
            if (fvPersonen.contains(persId) >= 0) {
                JOptionPane.showMessageDialog(null, 
                    "Die Person befindet sich bereits in der Liste.");
                return;
            }
            // The id is recorded before fetch. If fetch throws, the list keeps the id without a
            // tree node.
            fvPersonen.qualify(persId);
            
            // Create new TreeNode
            YROPerson person = new YROPerson(session);
            person.fetch(persId);
            YTreeNode yndPerson = new YTreeNode(person.toString(), pupPerson, persId);
            DefaultMutableTreeNode ndPerson = new DefaultMutableTreeNode(yndPerson);
            // The node is appended under ndPersonen, the Personen root inside treeKontakte, not
            // under the Firmen nodes.
            tmKontakte.insertNodeInto(ndPerson, ndPersonen, ndPersonen.getChildCount());
            
            // Scroll and select new TreeNode
            TreePath path = new TreePath(ndPerson.getPath());
            treeKontakte.scrollPathToVisible(path);
            treeKontakte.getSelectionModel().setSelectionPath(path);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
   /** Event handler for Entfernen from Person */
    private void mniPersonEntfernenActionPerformed(ActionEvent evt) {
        // Remove node from treeKontakte.model and from YFavList fvPersonen
        removeNodeClicked(fvPersonen, treeKontakte, tmKontakte);
    }
    
    /** Event handler for Löschen from Chargen */
    private void mniChargeLoeschenActionPerformed(ActionEvent evt) {
        // Delete selected Charge
        int answer = JOptionPane.showConfirmDialog(null, 
            "Soll die Charge tatsächlich gelöscht werden ?",
            "Löschen bestätigen",
            JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION)
            return;
        try {
            int chargeId = ynodeClicked.getObjId();
            YROCharge charge = new YROCharge(session);
            // The listener is added before fetch and delete, so the dispatcher gets the deletion
            // of this Charge.
            charge.addPostListener(postDispatcher);
            charge.fetch(chargeId).delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Entfernen from pupLeistung */
    private void mniChargeEntfernenActionPerformed(ActionEvent evt) {
        // Unlike mniChargeLoeschen, no delete is called here. The node is removed from the tree
        // and from fvChargen through the same helper that the Kontakte tree uses.
        removeNodeClicked(fvChargen, treeLeistungen, tmLeistungen);
    }
}
