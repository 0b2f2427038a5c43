package fendatec;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YRORechnung;
import fendatec.forms.DlgMehrwertsteuer;
import fendatec.forms.DlgMengeneinheiten;
import fendatec.forms.DlgRechnungAuftrleist;
import fendatec.forms.DlgRollen;
import fendatec.forms.SDlgAngebote;
import fendatec.forms.SDlgAuftraege;
import fendatec.forms.SDlgRechnungen;
import fendatec.panels.PanAngebot;
import fendatec.panels.PanAuftrag;
import fendatec.panels.PanRechnung;
import fendatec.swing.YJRowPanel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import projektY.base.YException;

/**
 * Main window: trees of favourite records on one side and a tabbed pane (tabpanLeft) holding one
 * panel per opened record. Every handler turns a YException or an AssertionError into a message
 * dialog instead of letting it reach the event thread.
 */
@SuppressWarnings("serial")
public class FrmNavigator extends javax.swing.JFrame {
    protected YFendatecSession session;
    
    private YJRowPanel panAktuell;
    /**
     * Node of the last tree click. The context-menu handlers read its object id, so a node must
     * have been clicked before one of their menu items fires.
     */
    private YTreeNode ynodeClicked;
    
    DefaultTreeModel tmAngebote;
    DefaultTreeModel tmRechnungen;

    /**
     * Favourite id lists behind the offer and invoice trees; contains() gives a negative value for
     * an absent id.
     */
    YFavList fvAngebote;
    YFavList fvRechnungen;

    /**
     * Parent node under which invoice favourites are inserted into tmRechnungen.
     */
    DefaultMutableTreeNode ndRechnungen;
    
    /**
     * Attached as post listener to every record this frame opens, creates, copies or deletes, so
     * changes made through it reach the dispatcher.
     */
    PostDispatcher postDispatcher;

    private javax.swing.JPopupMenu pupRechnung;
    private JTabbedPane tabpanLeft;
    private JTree treeAngebote;
    private JTree treeKontakte;
    private JTree treeLeistungen;
    private JTree treeProjekte;
    private JTree treeRechnungen;

    private void mniInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniInfoActionPerformed
      try {
        DlgFendatecInfo dlgFendatecInfo = new DlgFendatecInfo(this, session);
        dlgFendatecInfo.setVisible(true);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        // Only the topmost stack frame is shown, which names the place where the assertion failed.
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
      }
    }//GEN-LAST:event_mniInfoActionPerformed

    /**
     * Asks for a new password, then for a repeat until both match or the user cancels. An empty
     * first entry changes nothing and shows no message.
     */
    private void mniPasswortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniPasswortActionPerformed
      DlgPassword dlgPassword;
      char[] pwd;
      char[] pwd2;
      int i;
      
      try {
        dlgPassword = new DlgPassword();
        // OK is false when the user cancels, which leaves without any change.
        dlgPassword.setVisible("Ihr neues Passwort:");
        if (!dlgPassword.OK) {
          return;
        }
        
        pwd = dlgPassword.getPassword();
        // An empty password skips the repeat prompt and is never stored.
        if (pwd.length > 0) {
          for (;;) {
            dlgPassword.setVisible("Neues Passwort wiederholen:");
            if (!dlgPassword.OK) {
              return;
            }
            pwd2 = dlgPassword.getPassword();
            // Lengths are compared first so the index loop below never reads past the end of pwd2.
            if (pwd.length == pwd2.length) {
              // Empty loop body: i stops at the first differing character or at the end. For "abc"
              // against "abd" it stops at 2, below the length 3, so the check fails.
              for (i = 0; i < pwd.length && pwd[i] == pwd2[i]; i++);
              // i equal to the length means every character matched.
              if (i >= pwd.length) {
                // change password now
                session.alterPasswd(session.getUser(), pwd);
                JOptionPane.showMessageDialog(null, "Ihr Passwort wurde geändert.");
                break;
              }
            }
            // Reached on a length or character mismatch; the loop then asks for the repeat again.
            JOptionPane.showMessageDialog(null, "Ihr Passwort konnte nicht verifiziert werden.");
          }          
        }
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
      }
    }//GEN-LAST:event_mniPasswortActionPerformed

    private void mniMitarbeiterRollenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniMitarbeiterRollenActionPerformed
      try {
        DlgRollen dlgRollen = new DlgRollen(this, session, true);
        dlgRollen.setVisible(true);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
      }

    }//GEN-LAST:event_mniMitarbeiterRollenActionPerformed

    private void mniMehrwertsteuerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniMehrwertsteuerActionPerformed
      try {
        new DlgMehrwertsteuer(this, session, true).setVisible(true);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
      }
    }//GEN-LAST:event_mniMehrwertsteuerActionPerformed

    private void mniRechnungLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungLoeschenActionPerformed
      int a;
      int rechnId;
      YRORechnung rechnung;
      
      // Confirmation comes first; the clicked node is only read after OK.
      a = JOptionPane.showConfirmDialog(null, "Soll die Rechnung tatsächlich gelöscht werden ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
      if (a != JOptionPane.OK_OPTION) {
        return;
      }
      
      try {
        // the user wants us to delete this invoice
        rechnId = ynodeClicked.getObjId();
        rechnung = new YRORechnung(session);
        // The listener is attached before fetch and delete, so the deletion goes through the
        // dispatcher.
        rechnung.addPostListener(postDispatcher);
        rechnung.fetch(rechnId).delete();
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);          
      }

    }//GEN-LAST:event_mniRechnungLoeschenActionPerformed

    private void mniRechnungEntfernenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungEntfernenActionPerformed
      // No delete is called here; the clicked node is handed to removeNodeClicked together with
      // the invoice favourites, tree and model.
      removeNodeClicked(fvRechnungen, treeRechnungen, tmRechnungen);
    }//GEN-LAST:event_mniRechnungEntfernenActionPerformed

    private void mniRechnungenLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungenLoeschenActionPerformed
      SDlgRechnungen sdlgRechnungen;
      YRORechnung rechnung;
      int rechnId;
      int a;
      
      try {
        // show list of invoices as dialogue to select one of them
        sdlgRechnungen = new SDlgRechnungen(this, session, true);
        sdlgRechnungen.setVisible(true);
        rechnId = sdlgRechnungen.getSelected();
        // getSelected() gives 0 when the dialog was closed without a choice.
        if (rechnId == 0)
          return;

        // fetch invoice for the upcoming question string
        rechnung = new YRORechnung(session);
        // The invoice is fetched before the question so that the prompt can name it; nothing is
        // deleted unless the user confirms.
        rechnung.fetch(rechnId);
        a = JOptionPane.showConfirmDialog(null, "Soll die Rechnung '" + rechnung.toString() + "' tatsächlich gelöscht werden ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
        if (a != JOptionPane.OK_OPTION) {
          return;
        }
        
        // the user wants us to delete that invoice
        rechnung.addPostListener(postDispatcher);
        rechnung.delete();
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);    
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);    
      }
      
      
    }//GEN-LAST:event_mniRechnungenLoeschenActionPerformed

    private void mniRechnungenOeffnenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungenOeffnenActionPerformed
      SDlgRechnungen sdlgRechnungen;
      YRORechnung rechnung;
      int rechnId;
      
      try {
        // show list of invoices as dialogue to select one of them
        sdlgRechnungen = new SDlgRechnungen(this, session, true);
        sdlgRechnungen.setVisible(true);
        rechnId = sdlgRechnungen.getSelected();
        if (rechnId == 0)
          return;

        // if it is already present, set focus on it
        if (selectYJRowPanel("PanRechnung", rechnId)) {
          // we have set the focus on it
          return;
        }
        
        
        // now create panel and add to tabbed pane
        rechnung = new YRORechnung(session);
        rechnung.fetch(rechnId);
        rechnung.addPostListener(postDispatcher);
        PanRechnung panRechnung = new PanRechnung(this, rechnung);
        tabpanLeft.add(panRechnung, panRechnung.getLabel() + rechnung.toString());
        // The new tab is looked up by component and selected.
        tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
        
        setPanAktuell(panRechnung);
        // we dont have to set focus, since the new entry is focused automatically.
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);    
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);    
      }

      
    }//GEN-LAST:event_mniRechnungenOeffnenActionPerformed

    private void mniRechnungenHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungenHinzufuegenActionPerformed
      SDlgRechnungen sdlgRechnungen;
      YRORechnung rechnung;
      int rechnId;
      
      try {
        // show list of invoices as dialogue to select one of them
        sdlgRechnungen = new SDlgRechnungen(this, session, true);
        sdlgRechnungen.setVisible(true);
        rechnId = sdlgRechnungen.getSelected();
        if (rechnId == 0)
          return;
        
        // if it is already in the tree, we can't add it again
        if (fvRechnungen.contains(rechnId) >= 0) {
          JOptionPane.showMessageDialog(null, "Die Rechnung befindet sich bereits in der Liste.");
          return;
        }
        
        // first add it to the favorites
        fvRechnungen.qualify(rechnId);
        
        // now add the invoice to the tree
        rechnung = new YRORechnung(session);
        rechnung.fetch(rechnId);
        String titel = rechnung.getAsString("nummer");
        // The node shows the invoice's "nummer" column and carries pupRechnung, so a right click
        // on it offers the invoice menu.
        DefaultMutableTreeNode ndRechnung = new DefaultMutableTreeNode(new YTreeNode(titel, pupRechnung, rechnId));
        // Appended as the last child of the invoice folder.
        tmRechnungen.insertNodeInto(ndRechnung, ndRechnungen, ndRechnungen.getChildCount());
        // The path is that of the folder ndRechnungen, so the folder is scrolled to and selected,
        // not the new node.
        TreePath path = new TreePath(ndRechnungen.getPath());
        treeRechnungen.scrollPathToVisible(path);
        treeRechnungen.getSelectionModel().setSelectionPath(path);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);    
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);    
      }

    }//GEN-LAST:event_mniRechnungenHinzufuegenActionPerformed

    private void mniRechnungenNeuAusAbrechnungActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungenNeuAusAbrechnungActionPerformed
      YRORechnung rechnung;
      
      try {
        DlgRechnungAuftrleist dlgRechnungAuftrleist = new DlgRechnungAuftrleist(this, session, true);
        dlgRechnungAuftrleist.setVisible(true);
        rechnung = dlgRechnungAuftrleist.getRechnung();
        // null means the dialog produced no invoice, e.g. it was cancelled.
        if (rechnung == null) {
          return;
        }
        rechnung.addPostListener(postDispatcher);
        
        PanRechnung panRechnung = new PanRechnung(this, rechnung);
        // The "<neu>" suffix marks an invoice that has no stored number yet.
        tabpanLeft.add(panRechnung, panRechnung.getLabel() + "<neu>");
        tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
        setPanAktuell(panRechnung);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);    
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);    
      }
    }//GEN-LAST:event_mniRechnungenNeuAusAbrechnungActionPerformed

    /**
     * All tree key handlers delegate to treeKeyTyped with their own tree.
     */
    private void treeLeistungenKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeLeistungenKeyTyped
        treeKeyTyped(treeLeistungen, evt);
    }//GEN-LAST:event_treeLeistungenKeyTyped

    private void treeKontakteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeKontakteKeyTyped
        treeKeyTyped(treeKontakte, evt);
    }//GEN-LAST:event_treeKontakteKeyTyped

    private void treeRechnungenKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeRechnungenKeyTyped
        // its a method by myself
        treeKeyTyped(treeRechnungen, evt);
    }//GEN-LAST:event_treeRechnungenKeyTyped

    private void treeAngeboteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeAngeboteKeyTyped
        treeKeyTyped(treeAngebote, evt);
    }//GEN-LAST:event_treeAngeboteKeyTyped

    private void mniAngeboteDuplizierenActionPerformed(java.awt.event.ActionEvent evt) {
      SDlgAngebote sdlgAngebote;
      YROAngebot angebot0;
      YROAngebot angebot;
      int angebotId;
      
      try {
        // show list of offers to select one of them
        sdlgAngebote = new SDlgAngebote(this, session, true);
        sdlgAngebote.setVisible(true);
        angebotId = sdlgAngebote.getSelected();
        if (angebotId == 0) {
          // nothing has been selected by the user
          return;
        }
        
        // user has decided which offer shall be duplicated
        angebot0 = new YROAngebot(session);
        angebot0.fetch(angebotId);

        // now create another panel
        angebot = new YROAngebot(angebot0);
        angebot.addPostListener(postDispatcher);
        PanAngebot panAngebot = new PanAngebot(this, angebot);
        tabpanLeft.add(panAngebot, panAngebot.getLabel() + "<dupliziert>");
        tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAngebot));
        setPanAktuell(panAngebot);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        // Here the AssertionError is shown through toString() instead of its top stack frame.
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
    }

    private void mniRechnungenNeuAusAuftragActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungenNeuAusAuftragActionPerformed
      SDlgAuftraege sdlgAuftraege;
      YROAuftrag auftrag;
      YRORechnung rechnung;
      int auftrId;
      
      try {
        // show list of orders to select one of them
        sdlgAuftraege = new SDlgAuftraege(this, session, true);
        sdlgAuftraege.setVisible(true);
        auftrId = sdlgAuftraege.getSelected();
        if (auftrId == 0) {
          // nothing has been selected by the user
          return;
        }
        
        // user has decided which order shall be base for this new invoice
        auftrag = createAuftrag();
        // The fetched order is the source for the new invoice built from it on the next line.
        auftrag.fetch(auftrId);
        rechnung = new YRORechnung(auftrag);
        rechnung.addPostListener(postDispatcher);
        
        // now create another panel
        PanRechnung panRechnung = new PanRechnung(this, rechnung);
        tabpanLeft.add(panRechnung, panRechnung.getLabel() + "<neu>");
        tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
        setPanAktuell(panRechnung);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      
    }//GEN-LAST:event_mniRechnungenNeuAusAuftragActionPerformed

    private void mniRechnungOeffnenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungOeffnenActionPerformed
    // open an invoice, which is in the left tree with its id.

        YRORechnung rechnung;
        int rechnId;
        
        // The id comes from the last clicked tree node, read before any fetch.
        rechnId = ynodeClicked.getObjId();
        try {

            // An already open panel for this invoice is focused instead of opening a second tab.
            if (selectYJRowPanel("PanRechnung", rechnId))// already open: set focus on it
                return;

            // now create panel and add to tabbed pane
            rechnung = new YRORechnung(session);
            rechnung.fetch(rechnId);
            rechnung.addPostListener(postDispatcher);
            PanRechnung panRechnung = new PanRechnung(this, rechnung);
            tabpanLeft.add(panRechnung, panRechnung.getLabel() + rechnung.toString());
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
            panAktuell = panRechnung;
        }
        catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }

      
    }//GEN-LAST:event_mniRechnungOeffnenActionPerformed

    private void mniRechnungenNeuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungenNeuActionPerformed
      YRORechnung rechnung;
      
      try {
        // create a new invoice
        rechnung = new YRORechnung(session);
        rechnung.addPostListener(postDispatcher);
        
        // now create panel and add to tabbed pane
        PanRechnung panRechnung = new PanRechnung(this, rechnung);
        tabpanLeft.add(panRechnung, panRechnung.getLabel() + "<neu>");
        tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
        setPanAktuell(panRechnung);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);    
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);    
      }

    }//GEN-LAST:event_mniRechnungenNeuActionPerformed

    private void mniProjektAuftragAusAngebotActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniProjektAuftragAusAngebotActionPerformed
      SDlgAngebote sdlgAngebote;
      YROAngebot angebot;
      YROAuftrag auftrag;
      int angebotId;
      
      try {
        // show list of offers to select one of them
        sdlgAngebote = new SDlgAngebote(this, session, true);
        sdlgAngebote.setVisible(true);
        angebotId = sdlgAngebote.getSelected();
        if (angebotId == 0) {
          // nothing has been selected by the user
          return;
        }
        
        // user has decided which offer shall be base for this new order
        angebot = new YROAngebot(session);
        angebot.fetch(angebotId);
        // Besides the offer, the id of the last clicked tree node goes into the new order, so a
        // node must have been clicked first.
        auftrag = createAuftrag(angebot, ynodeClicked.getObjId());
        auftrag.addPostListener(postDispatcher);
        
        // now create another panel
        PanAuftrag panAuftrag = createPanAuftrag(this, auftrag);
        // Fixed tab title, since the new order has no number yet.
        tabpanLeft.add(panAuftrag, "Neuer Auftrag");
        tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAuftrag));
        setPanAktuell(panAuftrag);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      
    }//GEN-LAST:event_mniProjektAuftragAusAngebotActionPerformed

    private void treeProjekteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeProjekteKeyTyped
        // its a method by myself
        treeKeyTyped(treeProjekte, evt);
    }//GEN-LAST:event_treeProjekteKeyTyped

    private void mniMengeneinheitenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniMengeneinheitenActionPerformed
      try {
        new DlgMengeneinheiten(this, session, true).setVisible(true);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
    }//GEN-LAST:event_mniMengeneinheitenActionPerformed

    private void spltMainComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_spltMainComponentResized
      // nothing to do on resize
    }//GEN-LAST:event_spltMainComponentResized

    private void mniAngebotLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngebotLoeschenActionPerformed
      int a;
      int angebotId;
      YROAngebot angebot;
      
      // Confirmation happens before the clicked node is read; Cancel leaves everything unchanged.
      a = JOptionPane.showConfirmDialog(null, "Soll das Angebot tatsächlich gelöscht werden ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
      if (a != JOptionPane.OK_OPTION) {
        return;
      }
      
      try {
        // the user wants us to delete this offer
        angebotId = ynodeClicked.getObjId();
        angebot = new YROAngebot(session);
        // Attached before fetch and delete so the deletion is dispatched.
        angebot.addPostListener(postDispatcher);
        angebot.fetch(angebotId).delete();
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
    }

    private void mniAngebotEntfernenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngebotEntfernenActionPerformed
      // No delete is called here; the clicked node is handed to removeNodeClicked together with
      // the offer favourites, tree and model.
      removeNodeClicked(fvAngebote, treeAngebote, tmAngebote);
    }

    private void mniAngebotOeffnenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngebotOeffnenActionPerformed
        // open a particular offer, which is in the left tree with its id using a tree click.

      YROAngebot angebot;
      int angebotId;
        
        angebotId = ynodeClicked.getObjId();
        try {

            // An already open panel for this offer is focused and no new tab is added.
            if (selectYJRowPanel("PanAngebot", angebotId))// already open: set focus on it and return
                return;

            angebot = new YROAngebot(session);
            angebot.fetch(angebotId);
            angebot.addPostListener(postDispatcher);
            PanAngebot panAngebot = new PanAngebot(this, angebot);
            tabpanLeft.add(panAngebot, panAngebot.getLabel() + angebot.toString());
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAngebot));
            setPanAktuell(panAngebot);
        }
        catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void mniAngeboteLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngeboteLoeschenActionPerformed
      SDlgAngebote sdlgAngebote;
      YROAngebot angebot;
      int angebotId;
      int a;
      
      try {
        // show list of offers to select one of them
        sdlgAngebote = new SDlgAngebote(this, session, true);
        sdlgAngebote.setVisible(true);
        angebotId = sdlgAngebote.getSelected();
        // 0 means nothing was chosen in the list.
        if (angebotId == 0) {
          // nothing has been selected by the user
          return;
        }
        
        // user has decided which offer shall be deleted
        a = JOptionPane.showConfirmDialog(null, "Soll das Angebot tatsächlich gelöscht werden ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
        if (a != JOptionPane.OK_OPTION) {
          return;
        }
        angebot = new YROAngebot(session);
        angebot.addPostListener(postDispatcher);
        angebot.fetch(angebotId).delete();
       }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }

    }

    private void mniAngeboteOeffnenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngeboteOeffnenActionPerformed
      SDlgAngebote sdlgAngebote;
      YROAngebot angebot;
      int angebotId;
      
      try {
        // show list of offers to select one of them
        sdlgAngebote = new SDlgAngebote(this, session, true);
        sdlgAngebote.setVisible(true);
        angebotId = sdlgAngebote.getSelected();
        if (angebotId == 0) {
          // nothing has been selected by the user
          return;
        }

        // Same lookup by panel class name and id as for invoices; a match focuses the existing
        // tab.
        if (selectYJRowPanel("PanAngebot", angebotId))// already open: set focus on it and return
            return;
          
        // we need this panel to open an offer
        angebot = new YROAngebot(session);
        angebot.fetch(angebotId);
        angebot.addPostListener(postDispatcher);
        PanAngebot panAngebot = new PanAngebot(this, angebot);
        tabpanLeft.add(panAngebot, panAngebot.getLabel() + angebot.toString());
        tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAngebot));
        setPanAktuell(panAngebot);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
    }

}
