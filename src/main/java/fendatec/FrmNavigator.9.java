package fendatec;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROMitarbeiter;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YROProjekt;
import fendatec.forms.DlgEigkode;
import fendatec.forms.DlgEigleisten;
import fendatec.forms.DlgLeistSys;
import fendatec.forms.DlgMitarbeiter;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgMitarbeiter;
import fendatec.forms.SDlgProjekte;
import fendatec.panels.PanAuftrag;
import fendatec.panels.PanFirma;
import fendatec.panels.PanLeistung;
import fendatec.panels.PanPerson;
import fendatec.panels.PanProjekt;
import fendatec.swing.PanCommand;
import fendatec.swing.YJRowPanel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import projektY.base.YException;

/**
 * Main window. Opened objects appear as YJRowPanel tabs in a left and a right tabbed pane.
 * Popup-menu actions act on ynodeClicked, and the edit commands act on panAktuell.
 */
public class FrmNavigator extends JFrame
{
    /**
     * This session is passed to every row object and dialog this window creates.
     */
    protected YFendatecSession session;

    // Dialoge, die beim ersten Aufruf angelegt und danach wiederverwendet werden
    private DlgMitarbeiter dlgMitarbeiterNeu;
    private DlgLeistSys dlgLeistSys;
    private DlgEigkode dlgEigkode;
    private DlgEigleisten dlgEigleisten;

    // aktuelles, d.h. gerade angezeigtes Panel (YJRowPanel)
    private YJRowPanel panAktuell;
    /**
     * True only while mniMoveActionPerformed moves a panel between the two tabbed panes. The focus
     * and state-change handlers return at once while it is set, so they cannot change panAktuell
     * halfway through the move.
     */
    private boolean panAktuellMoving;

    // Der im Baum angeklickte Eintrag; die Menüpunkte des Popup-Menüs
    // beziehen sich auf dieses Objekt.
    private YTreeNode ynodeClicked;

    // Datenmodell für den Projektbaum
    DefaultTreeModel     tmProjekte;
    
    // Favoritenlisten für Projekte und Aufträge
    YFavList             fvProjekte;
    /**
     * Parent node that projects added to the favourites are appended to.
     */
    DefaultMutableTreeNode ndProjekte;
    /**
     * Holds the orders of all favourite projects. Each project's order nodes are chosen from it by
     * prj_id.
     */
    YFavList             fvAuftraege;
    
    // Empfänger der Post-Ereignisse der geöffneten Objekte
    PostDispatcher postDispatcher;

    private JPopupMenu pupAuftrag;
    private JPopupMenu pupProjekt;
    private JPopupMenu pupTabpanel;
    private JTabbedPane tabpanLeft;
    private JTabbedPane tabpanRight;
    private JTree treeProjekte;

    private void mniProjekteHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            SDlgProjekte sdlgProjekte = new SDlgProjekte( this, session, true);
            sdlgProjekte.setVisible(true);
            int prjId = sdlgProjekte.getSelected();
            // 0 means no project was chosen in the dialog, and nothing is changed.
            if (prjId == 0)
                return;

            // contains returns an index, and any value of 0 or more means the project is already
            // listed. Each project therefore appears at most once under ndProjekte.
            if (fvProjekte.contains(prjId) >= 0)
            {
                JOptionPane.showMessageDialog(null,"Das Projekt befindet sich bereits in der Liste.");
                return;
            }

            // The favourites list is changed only after the zero and duplicate checks have passed.
            fvProjekte.qualify(prjId);
            YROProjekt projekt = new YROProjekt(session);
            projekt.fetch(prjId);
            String titel = projekt.getAsString("text");
            DefaultMutableTreeNode ndProjekt = new DefaultMutableTreeNode(new YTreeNode(titel, pupProjekt, prjId));
            // Inserting through the model, at index getChildCount, appends the project as the last
            // child and tells the tree about the new node.
            tmProjekte.insertNodeInto(ndProjekt, ndProjekte, ndProjekte.getChildCount());

            TreePath path = new TreePath(ndProjekt.getPath());
            treeProjekte.scrollPathToVisible(path);
            treeProjekte.getSelectionModel().setSelectionPath(path);

            // fvAuftraege holds the orders of all projects. Rows whose prj_id does not match are
            // skipped, so a project with no orders gets no child nodes. Orders keep their row
            // order from the list.
            int nAuftraege = fvAuftraege.getRowCount();

            // In der fvAuftraege sind alle Aufträge zu allen Projekten enthalten.
            // Im folgenden werden nur die herausgesucht, die zu dem soeben
            // ausgewählten Projekt gehören.
            for (int iAuftrag = 0; iAuftrag < nAuftraege; iAuftrag++)
            {
                if (fvAuftraege.getAsInt(iAuftrag, "prj_id") == prjId)
                {
                    int auftrId = fvAuftraege.getPkAsInt(iAuftrag);
                    // The tree label is display column 0 of the order row. The node carries the
                    // order's primary key and the order popup menu.
                    DefaultMutableTreeNode ndAuftrag = new DefaultMutableTreeNode(new YTreeNode(fvAuftraege.getDispString(iAuftrag, 0), pupAuftrag, auftrId) );
                    ndProjekt.add(ndAuftrag);
                }
            }

        } 
        catch (projektY.base.YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } 
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniAuftragOeffnenActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // ynodeClicked must already be set by a click in the tree. It is read outside the try, so
        // a null value is not caught by the handlers below.
        int auftrId = ynodeClicked.getObjId();
       try 
       {
           // Wenn das Auftragspanel gerade offen ist, wird dahin geblendet
           if (selectYJRowPanel("PanAuftrag", auftrId))
               return;

           // Wenn der Auftrag nicht "offen" ist, dann wird er gelesen,
           // in ein Panel eingebunden, ins Tabbed eingestellt und
           // als aktuelles Panel bekanntgemacht.
           YROAuftrag auftrag = createAuftrag();
           auftrag.fetch(auftrId);
           auftrag.addPostListener(postDispatcher);

           PanAuftrag panAuftrag = createPanAuftrag(this, auftrag);

           // The tab title is the panel's label followed by the object's text, for example the
           // label plus the order's toString.
           tabpanLeft.add(panAuftrag, panAuftrag.getLabel() + auftrag.toString());
           tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAuftrag));
           // setSelectedIndex alone is not enough. When the first tab goes into an empty pane,
           // Swing selects it during add, so selecting index 0 again fires no state change and the
           // handler never sets panAktuell.
           setPanAktuell(panAuftrag);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniProjektAuftragNeuActionPerformed(java.awt.event.ActionEvent evt) 
    {
        try 
        {
            YROAuftrag auftrag = createAuftrag();
            // The new order gets the clicked project's id as its prj_id. The order is not fetched,
            // so the panel starts as a new row.
            int prjId = ynodeClicked.getObjId();
            auftrag.setAsString("prj_id", String.valueOf(prjId));
            auftrag.addPostListener(postDispatcher);

            PanAuftrag panAuftrag = createPanAuftrag(this, auftrag);
            tabpanLeft.add(panAuftrag, "Neuer Auftrag");
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAuftrag));
            setPanAktuell(panAuftrag);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            // Unlike most handlers here, this one shows only the top stack frame of the
            // AssertionError and not its text.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniProjektOeffnenActionPerformed(java.awt.event.ActionEvent evt) 
    {
        int prjId = ynodeClicked.getObjId();
        try 
        {
           // Wenn das Projekt-Panel gerade offen ist, wird dahin geblendet
           if (selectYJRowPanel("PanProjekt", prjId))
               return;

           // Wenn das Projekt nicht "offen" ist, dann wird es gelesen,
           // in ein Panel eingebunden, ins Tabbed eingestellt und
           // als aktuelles Panel bekanntgemacht.
           YROProjekt projekt = new YROProjekt(session);
           projekt.fetch(prjId);
           projekt.addPostListener(postDispatcher);

           PanProjekt panProjekt = new PanProjekt(this, projekt);

           tabpanLeft.add(panProjekt, panProjekt.getLabel() + projekt.toString());
           tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panProjekt));
           setPanAktuell(panProjekt);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniLeistungOeffnenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        int leistId = ynodeClicked.getObjId();
        try 
        {
           // Wenn das Leistungs-Panel gerade offen ist, wird dahin geblendet
           if (selectYJRowPanel("PanLeistung", leistId))
               return;

           // Wenn die Leistung nicht "offen" ist, dann wird sie gelesen,
           // in ein Panel eingebunden, ins Tabbed eingestellt und
           // als aktuelles Panel bekanntgemacht.
           YROLeistung leistung = new YROLeistung(session);
           leistung.fetch(leistId);
           leistung.addPostListener(postDispatcher);

           PanLeistung panLeistung = new PanLeistung(this, leistung);

           tabpanLeft.add(panLeistung, panLeistung.getLabel() + leistung.toString());
           tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panLeistung));
           setPanAktuell(panLeistung);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniDeleteActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (panAktuell == null)
            return;
        
        try
        {
            JTabbedPane tabpanAktuell;
            // The delete applies only if panAktuell is the selected tab of one of the two panes.
            // Otherwise nothing happens, so no object is deleted that the user cannot see.
            if (panAktuell == (YJRowPanel)tabpanLeft.getSelectedComponent())
                tabpanAktuell = tabpanLeft;
            else if (panAktuell == (YJRowPanel)tabpanRight.getSelectedComponent())
                tabpanAktuell = tabpanRight;
            else
                return;
            
            String title = tabpanAktuell.getTitleAt(tabpanAktuell.indexOfComponent(panAktuell));
            int answer = JOptionPane.showConfirmDialog(null, "'" + title + "' l\u00f6schen ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
            // Nur bei ausdrücklicher Bestätigung wird gelöscht
            if (answer != JOptionPane.OK_OPTION)
                return;
 
            // Registering the dispatcher right before delete() makes sure that any post events
            // raised by the deletion reach it.
            panAktuell.getRowObject().addPostListener(postDispatcher);
            panAktuell.delete();
            // The fields are reloaded after delete, requery, clear and revert so the panel shows
            // the row object's new state.
            panAktuell.loadFields();

        }
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniRequeryActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (panAktuell == null)
            return;
       try 
       {
           panAktuell.requery();
           panAktuell.loadFields();
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniClearActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (panAktuell == null)
            return;
       try 
       {
           panAktuell.clear();
           panAktuell.loadFields();
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniRevertActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (panAktuell == null)
            return;
       try 
       {
           panAktuell.revert();
           panAktuell.loadFields();
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) 
    {
        // Closing the window goes through exitFendatec, the same as the application's exit path.
        exitFendatec();
   }

   private void tabpanRightFocusGained(java.awt.event.FocusEvent evt) 
   {
       if (panAktuellMoving)
           return;
       // Every component in both tabbed panes is expected to be a YJRowPanel. Any other tab
       // content would make this cast throw. An empty pane yields null, which the check below
       // allows for.
       setPanAktuell((YJRowPanel)tabpanRight.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
   }

   private void tabpanLeftFocusGained(java.awt.event.FocusEvent evt) 
   {
       if (panAktuellMoving)
           return;
       setPanAktuell((YJRowPanel)tabpanLeft.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
   }

    private void tabpanRightStateChanged(javax.swing.event.ChangeEvent evt) 
    {
       if (panAktuellMoving)
           return;
       setPanAktuell((YJRowPanel)tabpanRight.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
    }

    private void tabpanRightMouseClicked(java.awt.event.MouseEvent evt) 
    {
       // An empty pane has no selected component, so a click there leaves panAktuell unchanged.
       // The popup opens only on a right click and only when a panel is current.
       if (tabpanRight.getComponentCount() == 0)
           return;
       
       setPanAktuell((YJRowPanel)tabpanRight.getSelectedComponent());
       if (isRightClick(evt) && panAktuell != null)
       {
           int x = evt.getX();
           int y = evt.getY();
           pupTabpanel.show(tabpanRight, x, y);
       }
    }

    private void mniMoveActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (panAktuell == null)
            return;
        
        JTabbedPane tabpanAktuell, tabpanNeu;
        if (panAktuell == (YJRowPanel)tabpanLeft.getSelectedComponent())
        {
            tabpanAktuell = tabpanLeft;
            tabpanNeu     = tabpanRight;
        }
        else if (panAktuell == (YJRowPanel)tabpanRight.getSelectedComponent())
        {
            tabpanAktuell = tabpanRight;
            tabpanNeu     = tabpanLeft;
        }
        else
            return;
        
        // pan2move holds the panel being moved independently of panAktuell, which the tab handlers
        // would overwrite if they were not suppressed.
        YJRowPanel pan2move = panAktuell;
        // The title must be read before the panel is removed, because after removal
        // indexOfComponent returns -1 and getTitleAt(-1) throws.
        String title = tabpanAktuell.getTitleAt(tabpanAktuell.indexOfComponent(pan2move));
        
        // Das Entfernen aus dem Tabbed löst Fokus- und Tab-Wechsel aus;
        // deren Behandlung wird während des Verschiebens unterdrückt.
        panAktuellMoving = true;
        tabpanAktuell.remove(panAktuell);
        tabpanNeu.add(pan2move, title);
        // Set explicitly because the suppressed handlers do not do it. It comes before the
        // selection so that panAktuell already names the moved panel when it is selected in the
        // other pane.
        setPanAktuell(pan2move); 
        tabpanNeu.setSelectedIndex(tabpanNeu.indexOfComponent(panAktuell));
        panAktuellMoving = false;
    }

    private void tabpanLeftStateChanged(javax.swing.event.ChangeEvent evt) 
    {
       if (panAktuellMoving)
           return;
       // The previous current panel is deactivated before the newly selected panel of the left
       // pane becomes current and is activated.
       if (panAktuell != null)
           panAktuell.panDeactivated();
       setPanAktuell((YJRowPanel)tabpanLeft.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
    }

    private void tabpanLeftMouseClicked(java.awt.event.MouseEvent evt) 
    {
       if (tabpanLeft.getComponentCount() == 0)
           return;
       
       setPanAktuell((YJRowPanel)tabpanLeft.getSelectedComponent());
       if (isRightClick(evt) && panAktuell != null)
       {
           int x = evt.getX();
           int y = evt.getY();
           pupTabpanel.show(tabpanLeft, x, y);
       }
    }                                   

    private void mniPersonOeffnenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        int persId = ynodeClicked.getObjId();
        try 
        {
           // Wenn das Personen-Panel gerade offen ist, wird dahin geblendet
           if (selectYJRowPanel("PanPerson", persId))
               return;

           // Wenn die Person nicht "offen" ist, dann wird sie gelesen,
           // in ein Panel eingebunden, ins Tabbed eingestellt und
           // als aktuelles Panel bekanntgemacht.
           YROPerson person = new YROPerson(session);
           person.fetch(persId);
           person.addPostListener(postDispatcher);

           PanPerson panPerson = new PanPerson(this, person);

           tabpanLeft.add(panPerson, panPerson.getLabel() + person.toString());
           tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panPerson));
           setPanAktuell(panPerson);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }                                                      

    private void mniEigenschaftsleistenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            // The dialog is created on first use and reused afterwards. If its constructor throws,
            // the field stays null and creation is tried again next time. A dialog that is already
            // visible only gets the focus instead of being shown again.
            if (dlgEigleisten == null)
                dlgEigleisten = new DlgEigleisten(this, session);
            if (dlgEigleisten.isVisible())
                dlgEigleisten.requestFocus();
            else
                dlgEigleisten.setVisible(true);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }                                                  

    private void mniKodierungenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            if (dlgEigkode == null)
                dlgEigkode = new DlgEigkode(this, session);
            if (dlgEigkode.isVisible())
                dlgEigkode.requestFocus();
            else
                dlgEigkode.setVisible(true);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }                                                  

    private void mniEinteilungenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            if (dlgLeistSys == null)
                dlgLeistSys = new DlgLeistSys(this, session);
            if (dlgLeistSys.isVisible())
                dlgLeistSys.requestFocus();
            else
                dlgLeistSys.setVisible(true);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }                                                  

    private void mniMitarbeiterNeuActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            // Created once, with a single YROMitarbeiter for continuous entry. The title is set
            // only when the dialog is first created.
            if (dlgMitarbeiterNeu == null)
            {
                dlgMitarbeiterNeu = new DlgMitarbeiter(
                                                this, 
                                                new YROMitarbeiter(session),  
                                                PanCommand.CommandType.FORTLAUFEND_EINGEBEN, 
                                                false);
                dlgMitarbeiterNeu.setTitle("Neuer Mitarbeiter");
            }
            if (dlgMitarbeiterNeu.isVisible())
                dlgMitarbeiterNeu.requestFocus();
            else
                dlgMitarbeiterNeu.setVisible(true);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void mniMitarbeiterBearbeitenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            // Nachfrage, welches der Mitarbeiter sein soll
            // Daraufhin wird dieser gelesen
            SDlgMitarbeiter sdlgMitarbeiter = new SDlgMitarbeiter(this, session, true);
            sdlgMitarbeiter.setVisible(true);
            int mitarb_id = sdlgMitarbeiter.getSelected();
            // 0 means no employee was chosen in the dialog.
            if (mitarb_id == 0)
                return;
            YROMitarbeiter mitarbeiter = new YROMitarbeiter(session);
            mitarbeiter.fetch(mitarb_id);
            
            // Unlike the new-employee dialog, the edit dialog is built fresh for each chosen
            // employee and is not kept.
            DlgMitarbeiter dlgMitarbeiter = new DlgMitarbeiter(this, mitarbeiter, PanCommand.CommandType.FORTLAUFEND_EINGEBEN, false);
            dlgMitarbeiter.setTitle("Mitarbeiter bearbeiten");
            dlgMitarbeiter.setVisible(true);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniPersonenNeuActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            // The new person is not fetched, so the panel starts empty under the tab title "Neue
            // Person".
            YROPerson person = new YROPerson(session);
            person.addPostListener(postDispatcher);

            PanPerson panPerson = new PanPerson(this, person);
            tabpanLeft.add(panPerson, "Neue Person");
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panPerson));
            setPanAktuell(panPerson);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniFirmenOeffnenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            // Nachfrage, welche Firma es sein soll, deren
            // Panel man öffnen will.
            SDlgFirmen sdlgFirmen = new SDlgFirmen(this, session, true);
            sdlgFirmen.setVisible(true);
            int firmaId = sdlgFirmen.getSelected();
            // 0 means no company was chosen. An already open panel for the company is looked up
            // only after a valid choice.
            if (firmaId == 0)
                return;
            
           // Wenn das Firma-Panel gerade offen ist, wird dahin geblendet
           if (selectYJRowPanel("PanFirma", firmaId))
               return;

           YROFirma firma = new YROFirma(session);
           firma.fetch(firmaId);
           firma.addPostListener(postDispatcher);

           // Das Panel wird sichtbar gemacht
           PanFirma panFirma = new PanFirma(this, firma);
           tabpanLeft.add(panFirma, panFirma.getLabel() + firma.toString());
           tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panFirma));
           setPanAktuell(panFirma);
        } 
        catch (YException e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.lang.AssertionError e) 
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
}
