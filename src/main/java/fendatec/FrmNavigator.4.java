package fendatec;

import fendatec.dbobjects.YDLMitarbgrp;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAuftrag;
import fendatec.panels.PanAuftrag;
import fendatec.swing.YJRowPanel;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import projektY.base.YException;
import projektY.database.YPostListener;
import projektY.database.YRowObject;
import projektY.database.YSession;
import projektY.plugin.Plugin;
import projektY.swing.Utils;
import projektY.utils.YConfigFile;

/** Das Hauptfenster des Programms FENDATEC */
@SuppressWarnings("serial")
public class FrmNavigator extends JFrame {
   private YConfigFile configFile;
   protected YFendatecSession session;
   private Plugin plugin;

   private YJRowPanel panAktuell;                                                        // aktueller Tabpanel
   private boolean panAktuellMoving;
   private DefaultMutableTreeNode nodeClicked;
   private YTreeNode ynodeClicked;
   private ButtonGroup group = new ButtonGroup();

   YFavList fvProjekte;
   YFavList fvAuftraege;
   YFavList fvAngebote;
   YFavList fvRechnungen;
   YFavList fvFirmen;
   YFavList fvPersonen;
   YFavList fvLeistungen;
   YFavList fvChargen;

   AngebotTree angebotTree;
   ProjektTree projektTree;
   RechnungTree rechnungTree;
   KontaktTree kontaktTree; 
   LeistungTree leistungTree;
   
   PostDispatcher postDispatcher;

   private JToggleButton cmdAngebote;
   private JToggleButton cmdKontakte;
   private JToggleButton cmdLeistungen;
   private JToggleButton cmdProjekte;
   private JToggleButton cmdRechnungen;
   private JButton cmdTbMove;
   private JButton cmdTbPost;
   private JButton cmdTbRequery;
   private JButton cmdTbRevert;
   private JLabel lblInfo;
   private JMenuItem mniAngebotLoeschen;
   private JMenuItem mniAngeboteDuplizieren;
   private JMenuItem mniAngeboteLoeschen;
   private JMenuItem mniAngeboteNeu;
   private JMenuItem mniAuftragAbrechnen;
   private JMenuItem mniAuftragLoeschen;
   private JMenuItem mniAuswertungen;
   private JMenuItem mniChargeLoeschen;
   private JMenuItem mniFirmaAnsprechpartnerHinzufuegen;
   private JMenuItem mniFirmaAnsprechpartnerNeu;
   private JMenuItem mniFirmaLoeschen;
   private JMenuItem mniFirmenLoeschen;
   private JMenuItem mniFirmenNeu;
   private JMenuItem mniLeistungChargeLoeschen;
   private JMenuItem mniLeistungChargeNeu;
   private JMenuItem mniLeistungLoeschen;
   private JMenuItem mniLeistungenLoeschen;
   private JMenuItem mniLeistungenNeu;
   private JMenuItem mniMehrwertsteuer;
   private JMenuItem mniMengeneinheiten;
   private JMenuItem mniMitarbeiterBearbeiten;
   private JMenuItem mniMitarbeiterNeu;
   private JMenuItem mniPersonLoeschen;
   private JMenuItem mniPersonenLoeschen;
   private JMenuItem mniPersonenNeu;
   private JMenuItem mniProjektAuftragAusAngebot;
   private JMenuItem mniProjektAuftragLoeschen;
   private JMenuItem mniProjektAuftragNeu;
   private JMenuItem mniProjektLoeschen;
   private JMenuItem mniProjekteLoeschen;
   private JMenuItem mniProjekteNeu;
   private JMenuItem mniRechnungLoeschen;
   private JMenuItem mniRechnungenLoeschen;
   private JMenuItem mniRechnungenNeu;
   private JMenuItem mniRechnungenNeuAusAbrechnung;
   private JMenuItem mniRechnungenNeuAusAuftrag;
   private JMenuItem mniTkomarten;
   private JMenu mnuLeistungen;
   private JMenuBar mnuMain;
   private JMenu mnuMitarbeiter;
   private JPopupMenu pupTabpanel;
   private JSplitPane spltData;
   private JTabbedPane tabpanLeft;
   private JTabbedPane tabpanRight;
   private JTree treeProjekte;

   private class PostDispatcher implements YPostListener {
      private void updateTabs(JTabbedPane tabPane, YRowObject rowObject, PostAction postAction) throws YException {
         int nTabs = tabPane.getComponentCount();
         for (int i = 0; i < nTabs; i++) {
            YJRowPanel yPanel = (YJRowPanel) tabPane.getComponent(i);
            YRowObject robjPanel = yPanel.getRowObject();
            // Tabs are matched by row-object class name and primary key. A deleted row is matched
            // through getIdDelete, while any other post only refreshes the title, in the same
            // label-plus-toString form as the info label.
            if (robjPanel.getClass().getName().equals(rowObject.getClass().getName())) {
               if (postAction == PostAction.DELETE) {
                  if (robjPanel.getPkFieldValueAsInt() == rowObject.getIdDelete()) {
                     robjPanel.clear();
                     tabPane.remove(yPanel);
                  }
               } else if (robjPanel.getPkFieldValueAsInt() == rowObject.getPkFieldValueAsInt()) {
                  tabPane.setTitleAt(i, yPanel.getLabel() + rowObject.toString());
               }
            }
         }
      }
      
      public void rowObjectPosted(YRowObject rowObject, PostAction postAction) {
         String className = rowObject.getClass().getName();
         try {
            // Dispatch goes by class-name suffix. Classes not listed here update no tree, but
            // their open tabs are still updated below.
            if (className.endsWith("YROAngebot"))
               angebotTree.rowObjectPosted(rowObject, postAction);
            else if (className.endsWith("YROAuftrag") || className.endsWith("YROProjekt"))
               projektTree.rowObjectPosted(rowObject, postAction);
            else if (className.endsWith("YRORechnung"))
               rechnungTree.rowObjectPosted(rowObject, postAction);
            else if (className.endsWith("YROFirma") || className.endsWith("YROPerson"))
               kontaktTree.rowObjectPosted(rowObject, postAction);
            else if (className.endsWith("YROLeistung") || className.endsWith("YROCharge"))
               leistungTree.rowObjectPosted(rowObject, postAction);
         } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
         }
         
         // The tabs are updated even when the tree update failed and showed its message.
         try {
            updateTabs(tabpanLeft, rowObject, postAction);
            updateTabs(tabpanRight, rowObject, postAction);
         } catch (YException e) {}
      }
   }

   /**
    * These factories are protected so a subclass can supply its own order and panel types.
    */
   protected YROAuftrag createAuftrag() throws YException {
      return new YROAuftrag(session);
   }
   
   /** neuen Auftrag anlegen aus Angebot
    * @param angebot - auf der Basis
    * @param prjId - id des Projekts, dem der Auftrag zugeordnet wird
    */
   protected YROAuftrag createAuftrag(YROAngebot angebot, int prjId) throws YException {
      return new YROAuftrag(angebot, prjId);
   }
   
   protected PanAuftrag createPanAuftrag(JFrame parent, YROAuftrag auftrag) throws YException {
      // The panel always gets this frame as owner.
      return new PanAuftrag(this, auftrag);
   }
   
   /** Creates new form FrmNavigator */
   public FrmNavigator(YFendatecSession session, YConfigFile configFile) {
      this.session = session;
      // initComponents must run first, since everything below uses the components it creates.
      initComponents();

      int dividerLocation = spltData.getDividerLocation();
      System.out.println("Divider Location before: " + dividerLocation);
      spltData.setDividerLocation(150);
      System.out.println("Divider Location after: " + spltData.getDividerLocation());
      
      this.configFile = configFile;
      tabpanLeft.setBackground(Color.WHITE);
      tabpanLeft.setForeground(Color.BLACK);
      tabpanRight.setBackground(Color.WHITE);
      tabpanRight.setForeground(Color.BLACK);
      pupTabpanel.setBackground(SystemColor.menu);

      Utils.centerWindow(this);

      // The trees and the dispatcher are created here because PostDispatcher forwards every post
      // to these fields.
      angebotTree = new AngebotTree();
      projektTree = new ProjektTree();
      rechnungTree = new RechnungTree();
      kontaktTree = new KontaktTree();
      leistungTree = new LeistungTree();
      postDispatcher = new PostDispatcher();

      try {
         // Menu Bar
         if (session.isAdmin()) {
            mniMitarbeiterBearbeiten.setEnabled(true);
            mniMitarbeiterNeu.setEnabled(true);
         }
         // Each group only enables items. Without the permission, an item keeps its initial state.
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_einrichten)) {
            mnuMitarbeiter.setEnabled(true);
            mnuLeistungen.setEnabled(true);
            mniTkomarten.setEnabled(true);
            mniMehrwertsteuer.setEnabled(true);
            mniMengeneinheiten.setEnabled(true);
         }
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_auswertungen_s)) {
            mniAuswertungen.setEnabled(true);
         }
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_su)) {
            mniAngeboteNeu.setEnabled(true);
            mniAngeboteDuplizieren.setEnabled(true);
            mniAngeboteLoeschen.setEnabled(true);
            mniAngebotLoeschen.setEnabled(true);
         }
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_projekte_su)) {
            mniProjekteNeu.setEnabled(true);
            mniProjekteLoeschen.setEnabled(true);
            mniProjektLoeschen.setEnabled(true);
            mniProjektAuftragNeu.setEnabled(true);
            // Creating an order from an offer needs project rights plus one of the two offer
            // groups.
            if (session.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_s) ||
                session.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_su)) {
               mniProjektAuftragAusAngebot.setEnabled(true);
            }
            mniProjektAuftragLoeschen.setEnabled(true);
            mniAuftragLoeschen.setEnabled(true);
         }
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_auftrleist_su)) {
            mniAuftragAbrechnen.setEnabled(true);
         }
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_rechnungen_su)) {
            mniRechnungenNeu.setEnabled(true);
            mniRechnungenNeuAusAuftrag.setEnabled(true);
            mniRechnungenNeuAusAbrechnung.setEnabled(true);
            mniRechnungenLoeschen.setEnabled(true);
            mniRechnungLoeschen.setEnabled(true);
         }
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_kontakte_su)) {
            mniFirmenNeu.setEnabled(true);
            mniFirmenLoeschen.setEnabled(true);
            mniFirmaLoeschen.setEnabled(true);
            mniFirmaAnsprechpartnerNeu.setEnabled(true);
            mniFirmaAnsprechpartnerHinzufuegen.setEnabled(true);
            mniPersonenNeu.setEnabled(true);
            mniPersonenLoeschen.setEnabled(true);
            mniPersonLoeschen.setEnabled(true);
         }
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_leistungen_su)) {
            mniLeistungenNeu.setEnabled(true);
            mniLeistungenLoeschen.setEnabled(true);
            mniLeistungLoeschen.setEnabled(true);
            mniLeistungChargeNeu.setEnabled(true);
            mniLeistungChargeLoeschen.setEnabled(true);
            mniChargeLoeschen.setEnabled(true);
         }
      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }

      // The group makes the five toggle buttons mutually exclusive, with projects selected at
      // start.
      group.add(cmdProjekte);
      group.add(cmdAngebote);
      group.add(cmdLeistungen);
      group.add(cmdKontakte);
      group.add(cmdRechnungen);
      group.setSelected(cmdProjekte.getModel(), true);

      treeProjekte.requestFocus();
      
      panAktuellMoving = false;

      // This second divider placement runs after all setup and replaces the value of 150 set
      // above.
      spltData.setDividerLocation(getSize().width);
      setupPlugin();
      // Without a config file the window keeps its default size.
      if (configFile != null)
         if (configFile.findValue("MAXIMIZED").equals("true"))
            setExtendedState(Frame.MAXIMIZED_BOTH);
   }
   
   private void setupPlugin() {
      try {
         // The plugin is loaded by name, so it is optional. A missing class means no plugin and no
         // message.
         Class pluginClass = Class.forName("fendatec.plugin.Plugin");
         Class[] interfaces = pluginClass.getInterfaces();
         int i; for (i = 0; i < interfaces.length; i++) {
            if (interfaces[i].getName().equals("projektY.plugin.Plugin")) {
               break;
            }
         }
         // The loop leaves i equal to the array length only when the class does not implement
         // projektY.plugin.Plugin; such a class is ignored.
         if (i == interfaces.length)
            return;

         Class[] constructorParameters = new Class[2];
         constructorParameters[0] = Frame.class;
         constructorParameters[1] = YSession.class;
         // The plugin must declare a public constructor taking exactly (Frame, YSession).
         Constructor pluginConstructor = pluginClass.getConstructor(constructorParameters);
         plugin = (Plugin) pluginConstructor.newInstance(new Object[] {this, session});

         JMenu menuPlugin = plugin.getMenu();
         mnuMain.add(menuPlugin);
      } catch (ClassNotFoundException e) {
      } catch (NoSuchMethodException e) {
         JOptionPane.showMessageDialog(this, "Fehler beim Initialisieren des Plugins:\n" + e.toString(), "NoSuchMethodException", JOptionPane.ERROR_MESSAGE);
      } catch (InstantiationException e) {
         JOptionPane.showMessageDialog(this, "Fehler beim Initialisieren des Plugins:\n" + e.toString(), "InstantiationException", JOptionPane.ERROR_MESSAGE);
      } catch (IllegalAccessException e) {
         JOptionPane.showMessageDialog(this, "Fehler beim Initialisieren des Plugins:\n" + e.toString(), "IllegalAccessException", JOptionPane.ERROR_MESSAGE);
      } catch (InvocationTargetException e) {
         JOptionPane.showMessageDialog(this, "Fehler beim Initialisieren des Plugins:\n" + e.toString(), "InvocationTargetException", JOptionPane.ERROR_MESSAGE);
      }    
   }
   
   /** setzt den aktuellen Panel und schaltet die Toolbar-Buttons entsprechend */
   private void setPanAktuell(YJRowPanel panAktuell) {
      // The toolbar actions work on the current panel and are enabled only while one is set.
      boolean enable; 
      if (panAktuell == null) {
         lblInfo.setText("");
         enable = false;
      } else {
         YRowObject rowObject = panAktuell.getRowObject();
         lblInfo.setText(panAktuell.getLabel() + rowObject.toString());
         enable = true;
      }
      
      this.panAktuell = panAktuell;
      cmdTbPost.setEnabled(enable);
      cmdTbRevert.setEnabled(enable);
      cmdTbRequery.setEnabled(enable);
      cmdTbMove.setEnabled(enable);
   }
   
   /** schliesst alle Panels einer Dock-Region 
    * @return true, wenn alle Panels geschlossen wurden
    * @throws YException */ 
   private boolean closePanels(JTabbedPane tabPane) throws YException {
      int nTabs = tabPane.getComponentCount();
      for (int i = 0; i < nTabs; i++) {
         YJRowPanel yPanel = (YJRowPanel) tabPane.getComponent(i);

         // Pending field input is stored first; otherwise hasChanged would miss edits the user has
         // typed but not yet committed.
         yPanel.storeFields();
         if (yPanel.hasChanged()) {
            int answer = JOptionPane.showConfirmDialog(null, "Änderungen an '" + yPanel.getLabel() + yPanel.getRowObject().toString()+ "' speichern ?",
                                                             "Speichern bestätigen", JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel stops at this panel and leaves it and every tab after it open, selected as
            // the current panel, so the caller must abort the exit.
            if (answer == JOptionPane.CANCEL_OPTION) {
               tabPane.setSelectedComponent(yPanel);
               setPanAktuell(yPanel);
               return false;
            } else if (answer == JOptionPane.YES_OPTION) {
               try {
                  yPanel.post();
               } catch (YException e) {
                  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
                  tabPane.setSelectedComponent(yPanel);
                  setPanAktuell(yPanel);
                  return false;
               } catch (AssertionError e) {
                  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
                  tabPane.setSelectedComponent(yPanel);
                  setPanAktuell(yPanel);
                  return false;
               }
            }
         }
         // Clear the current panel before removing it, so the toolbar buttons and the info label
         // never refer to a closed tab.
         if (yPanel == panAktuell)
            setPanAktuell(null);
         tabPane.remove(yPanel);
         yPanel.panClosing();
         yPanel = null;
         // der Tab wurde entfernt, die folgenden rücken nach
         i--;
         nTabs--;
      }
      return true;
   }

   private void exitFendatec() {    
      boolean doExit = true;
      try {
         // The assignment records the result for the finally block, which runs even on this early
         // return.
         if (!(doExit = closePanels(tabpanLeft)))
            return;
         if (!(doExit = closePanels(tabpanRight)))
            return;

         // Each favourites list that was loaded is renumbered and posted before the program ends.
         if (fvProjekte != null) 
            fvProjekte.renumber().post();
         if (fvAuftraege != null) 
            fvAuftraege.renumber().post();
         if (fvAngebote != null) 
            fvAngebote.renumber().post();
         if (fvRechnungen != null) 
            fvRechnungen.renumber().post();
         if (fvFirmen != null) 
            fvFirmen.renumber().post();
         if (fvPersonen != null) 
            fvPersonen.renumber().post();
         if (fvLeistungen != null) 
            fvLeistungen.renumber().post();
         if (fvChargen != null) 
            fvChargen.renumber().post();

         // The window state is saved only when a config file was given.
         if (configFile != null) {
            int extendedState = getExtendedState();
            // MAXIMIZED_BOTH combines the horizontal and vertical bits, so only a window maximized
            // in both directions is saved as "true".
            if ((extendedState & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH)
               configFile.setEntry("MAXIMIZED", "true");
            else
               configFile.setEntry("MAXIMIZED", "false");
            configFile.write();
         }   
      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (Throwable e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } finally {
         // The program ends only while doExit is true. A cancelled close sets it to false, but an
         // exception anywhere in the try block leaves it true, so the program still exits after
         // showing the message.
         if (doExit)
            System.exit(0);
      }
   }

   /** wählt das Tabpanel aus, das mit dem Treenode assoziiert ist
    * @return true, wenn Panel gefunden wurde & aktiviert 
   * @throws YException */ 
   private boolean selectYJRowPanel(String className, int objId) throws YException {
      JTabbedPane[] panels = new JTabbedPane[] {tabpanLeft, tabpanRight};
      for (JTabbedPane panel : panels) {
         int nTabs = panel.getComponentCount();
         for (int iTab = 0; iTab < nTabs; iTab++) {
            YJRowPanel yPanel = (YJRowPanel) panel.getComponent(iTab);
            YRowObject robjPanel = yPanel.getRowObject();
            // Search runs through the left dock and then the right one; the first panel whose
            // class name ends with className and whose key equals objId is selected.
            if (yPanel.getClass().getName().endsWith(className) && robjPanel.getPkFieldValueAsInt() == objId) {
               panel.setSelectedComponent(yPanel);
               panel.requestFocus();
               return true;
            }
         }
      }
      return false;
   }
   
   private void removeNodeClicked(YFavList favList, JTree tree, DefaultTreeModel treeModel) {
      try {
         // Without a favourites list, only the tree node is removed.
         if (favList != null) {
            int objId = ynodeClicked.getObjId();
            favList.disQualify(objId);
         }
         // The path to the parent is taken before the removal, because the removed node no longer
         // has a parent to reach.
         TreeNode [] path = treeModel.getPathToRoot(nodeClicked.getParent());
         treeModel.removeNodeFromParent(nodeClicked);
         // After removal the parent becomes the selection, so the tree keeps a valid selection.
         tree.setSelectionPath(new TreePath(path));
      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
   }
      
   private void treeKeyTyped(JTree tree, KeyEvent evt) {
      evt.getKeyCode();
      // Space opens the node's context menu as a keyboard substitute for a right click.
      if (evt.getKeyChar() == KeyEvent.VK_SPACE) {
         TreePath selectionPath = tree.getSelectionPath();
         if (selectionPath == null)
            return;
         nodeClicked = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
         ynodeClicked = YTreeNode.get(nodeClicked);
         // Nodes without a YTreeNode have no menu.
         if (ynodeClicked == null)
            return;

         int row = tree.getRowForPath(selectionPath);
         Rectangle rectangle = tree.getRowBounds(row);
         // The menu opens half a row height inside the row's top-left corner, shifted by the
         // tree's position. Example: a row at x=0, y=40 with height 20 gives a point at
         // tree.getX() + 10, tree.getY() + 50.
         int offset = rectangle.height / 2;
         ynodeClicked.showMenu(tree, new Point(tree.getX() + rectangle.x + offset, tree.getY() + rectangle.y + offset));
      }
   }

   private boolean isRightClick(MouseEvent evt) {
      // Button 3 always counts. On Mac OS X, a left click with Ctrl also counts, but only when
      // those are exactly the modifiers, so Shift or Alt in addition does not.
      if (evt.getButton() == MouseEvent.BUTTON3)
         return true;
      else if (System.getProperty("os.name").equals("Mac OS X") && evt.getModifiers() == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK))
         return true;
      else
         return false;
   }
}
