package fendatec;

import fendatec.dbobjects.YDLMitarbgrp;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YQDLAnsprechpartner;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROCharge;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROMitarbeiter;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YROProjekt;
import fendatec.dbobjects.YRORechnung;
import fendatec.forms.DlgAuswertungen;
import fendatec.forms.DlgEigkode;
import fendatec.forms.DlgEigleisten;
import fendatec.forms.DlgLeistSys;
import fendatec.forms.DlgMehrwertsteuer;
import fendatec.forms.DlgMengeneinheiten;
import fendatec.forms.DlgMitarbeiter;
import fendatec.forms.DlgRechnungAuftrleist;
import fendatec.forms.DlgRollen;
import fendatec.forms.DlgTkomarten;
import fendatec.forms.FrmAbrechnung;
import fendatec.forms.SDlgAngebote;
import fendatec.forms.SDlgAuftraege;
import fendatec.forms.SDlgChargen;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgLeistungen;
import fendatec.forms.SDlgMitarbeiter;
import fendatec.forms.SDlgPersonen;
import fendatec.forms.SDlgProjekte;
import fendatec.forms.SDlgRechnungen;
import fendatec.panels.PanAngebot;
import fendatec.panels.PanAuftrag;
import fendatec.panels.PanAuftrleist;
import fendatec.panels.PanCharge;
import fendatec.panels.PanFirma;
import fendatec.panels.PanLeistung;
import fendatec.panels.PanPerson;
import fendatec.panels.PanProjekt;
import fendatec.panels.PanRechnung;
import fendatec.swing.PanCommand;
import fendatec.swing.YJRowPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import projektY.base.YException;
import projektY.database.YFieldValue;
import projektY.database.YPostListener;
import projektY.database.YPostListener.PostAction;
import projektY.database.YRowObject;
import projektY.database.YSession;
import projektY.plugin.Plugin;
import projektY.swing.Utils;
import projektY.utils.YConfigFile;

/** Das Hauptfenster des Programms FENDATEC */
@SuppressWarnings("serial")
public class FrmNavigator extends javax.swing.JFrame {
    private static final boolean debug = false;
    /**
     * Settings file passed to the constructor; it may be null, in which case the maximized state
     * is neither restored at start nor written at exit.
     */
    private YConfigFile configFile;
	/** Session */
    protected YFendatecSession session;
    /**
     * Created by setupPlugin only when the plugin class exists and implements the plugin
     * interface; it stays null otherwise and is used only to add the plugin's menu to the menu
     * bar.
     */
    private Plugin plugin;
    // Dialoge, die beim ersten Aufruf angelegt und danach wiederverwendet werden
    private DlgMitarbeiter dlgMitarbeiterNeu;
    /**
     * These three dialogs follow the same rule: created on the first menu call, then focused when
     * already visible or shown again when hidden.
     */
    private DlgLeistSys dlgLeistSys;
    private DlgEigkode dlgEigkode;
    private DlgEigleisten dlgEigleisten;
    /** Dialog for Tkomarten */
    private DlgTkomarten dlgTkomarten;
    /**
     * Created on the first Abrechnung call; later calls hide it, set it back to normal state and
     * show it again.
     */
    private FrmAbrechnung frmAbrechnung;
    /** Dialog for Auswertungen */
    private DlgAuswertungen dlgAuswertungen;
    // aktuelles, d.h. gerade angezeigtes Panel (YJRowPanel)
    // aktueller Tabpanel
    /** Displayed DetailPanel */
    private YJRowPanel panAktuell;
    /** Set while panAktuell is moved between the tab panels */
    private boolean panAktuellMoving;
    /**
     * The tree node under the last right-click or space key, with ynodeClicked holding its user
     * object; removeNodeClicked and the handlers that add Chargen or Auftraege insert or remove
     * relative to this node.
     */
    private DefaultMutableTreeNode nodeClicked;
    // Der im Baum angeklickte Eintrag; die Menüpunkte des Popup-Menüs
    // beziehen sich auf dieses Objekt.
    /** Last clicked TreeNode (on any JTree) */
    private YTreeNode ynodeClicked;
    
    /**
     * Makes the five navigation toggle buttons mutually exclusive; the constructor adds them and
     * preselects Projekte.
     */
    private ButtonGroup group = new ButtonGroup();
    
	//--<tree definitions>--------------------------
    /** TreeModel used by treeKontakte */
    DefaultTreeModel tmKontakte;

    // Datenmodell für den Projektbaum
    DefaultTreeModel tmProjekte;
    /** TreeModel used by treeAngebote */
    DefaultTreeModel tmAngebote;
    /**
     * Stays null when the user has neither Rechnungen permission, because the RechnungTree
     * constructor returns before creating it.
     */
    DefaultTreeModel tmRechnungen;
    /** TreeModel used by treeLeistungen */
    DefaultTreeModel tmLeistungen;
    DefaultTreeModel tmAuswertungen;
    
    // Favoritenlisten für Projekte und Aufträge
    YFavList fvProjekte;
    /**
     * Root of treeProjekte; its direct children are Projekt nodes, each holding its Auftrag nodes
     * as children.
     */
    DefaultMutableTreeNode ndProjekte;
    /**
     * Holds the listed Auftraege of all Projekte in one list, with prj_id as an extra column so
     * the tree code can put each under its Projekt.
     */
    YFavList fvAuftraege;
    /** List of Angebote in treeAngebote */
    YFavList fvAngebote;
    /** RootNode of treeAngebote */
    DefaultMutableTreeNode ndAngebote;
    /**
     * Stays null without Rechnungen permission; exitFendatec checks each list for null before
     * posting it.
     */
    YFavList fvRechnungen;
    /**
     * Root node of treeRechnungen; it is created even when the user lacks permission, but then no
     * model uses it.
     */
    DefaultMutableTreeNode ndRechnungen;
    /** List of Firmen in Kontakte */
    YFavList fvFirmen;
    /**
     * Folder node under the Kontakte root; each child is a Firma whose own children are that
     * Firma's Ansprechpartner.
     */
    DefaultMutableTreeNode ndFirmen;
    /** List of Personen in Kontakte */
    YFavList fvPersonen;
    /** RootNode of all contact Personen in treeKontakte */
    DefaultMutableTreeNode ndPersonen;
    
    /**
     * Favourite list of Leistungen with text and bez2 as display columns; only the first column
     * labels the tree nodes.
     */
    YFavList fvLeistungen;
    /**
     * Root of treeLeistungen; its children are Leistung nodes, each holding its Charge nodes.
     */
    DefaultMutableTreeNode ndLeistungen;
    /** List of Chargen in treeLeistungen */
    YFavList fvChargen;
	//--</tree definitions>---------------------------------
    
    AngebotTree angebotTree;
    /**
     * Each helper builds its tree in its constructor and afterwards applies post events for its
     * row types; all of them are created in the frame constructor after initComponents, because
     * they use the trees and popup menus made there.
     */
    ProjektTree projektTree;
    RechnungTree rechnungTree;
    KontaktTree kontaktTree;
    LeistungTree leistungTree;
    
    // Empfänger der Post-Ereignisse der geöffneten Objekte
    /** Post Event Manager, handling RowObject Post Events */
    PostDispatcher postDispatcher;
    
    /**
     * Created disabled; only AngebotTree enables it, when the user holds an Angebote permission.
     */
    private javax.swing.JToggleButton cmdAngebote;
    private javax.swing.JPanel cmdButtons;
    private javax.swing.JToggleButton cmdKontakte;
    private javax.swing.JToggleButton cmdLeistungen;
    private javax.swing.JToggleButton cmdProjekte;
    /**
     * Created disabled; only RechnungTree enables it, when the user holds a Rechnungen permission.
     */
    private javax.swing.JToggleButton cmdRechnungen;
    /**
     * The four toolbar buttons start disabled and are switched together by setPanAktuell, so they
     * are usable only while a panel is current.
     */
    private javax.swing.JButton cmdTbMove;
    private javax.swing.JButton cmdTbPost;
    private javax.swing.JButton cmdTbRequery;
    private javax.swing.JButton cmdTbRevert;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JToolBar.Separator jSeparator12;
    private javax.swing.JSeparator jSeparator13;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JLabel lblCopyright;
    /**
     * Shows the label and row text of the current panel, or an empty text when no panel is
     * current.
     */
    private javax.swing.JLabel lblInfo;
    private javax.swing.JMenuItem mniAbrechnung;
    private javax.swing.JMenuItem mniAngebotEntfernen;
    private javax.swing.JMenuItem mniAngebotLoeschen;
    private javax.swing.JMenuItem mniAngebotOeffnen;
    private javax.swing.JMenuItem mniAngeboteDuplizieren;
    private javax.swing.JMenuItem mniAngeboteHinzufuegen;
    private javax.swing.JMenuItem mniAngeboteLoeschen;
    private javax.swing.JMenuItem mniAngeboteNeu;
    private javax.swing.JMenuItem mniAngeboteOeffnen;
    private javax.swing.JMenuItem mniAnsprechpartnerOeffnen;
    private javax.swing.JMenuItem mniAuftragAbrechnen;
    private javax.swing.JMenuItem mniAuftragEntfernen;
    private javax.swing.JMenuItem mniAuftragLoeschen;
    private javax.swing.JMenuItem mniAuftragOeffnen;
    private javax.swing.JMenuItem mniAuswertungen;
    private javax.swing.JMenuItem mniBeenden;
    private javax.swing.JMenuItem mniChargeEntfernen;
    private javax.swing.JMenuItem mniChargeLoeschen;
    private javax.swing.JMenuItem mniChargeOeffnen;
    private javax.swing.JMenuItem mniClear;
    private javax.swing.JMenuItem mniClose;
    private javax.swing.JMenuItem mniCloseAll;
    private javax.swing.JMenuItem mniDelete;
    private javax.swing.JMenuItem mniEigenschaftsleisten;
    private javax.swing.JMenuItem mniEinteilungen;
    private javax.swing.JMenuItem mniFirmaAnsprechpartnerHinzufuegen;
    private javax.swing.JMenuItem mniFirmaAnsprechpartnerNeu;
    private javax.swing.JMenuItem mniFirmaEntfernen;
    private javax.swing.JMenuItem mniFirmaLoeschen;
    private javax.swing.JMenuItem mniFirmaOeffnen;
    private javax.swing.JMenuItem mniFirmenHinzufuegen;
    private javax.swing.JMenuItem mniFirmenLoeschen;
    private javax.swing.JMenuItem mniFirmenNeu;
    private javax.swing.JMenuItem mniFirmenOeffnen;
    private javax.swing.JMenuItem mniInfo;
    private javax.swing.JMenuItem mniKodierungen;
    private javax.swing.JMenuItem mniLeistungChargeHinzufuegen;
    private javax.swing.JMenuItem mniLeistungChargeLoeschen;
    private javax.swing.JMenuItem mniLeistungChargeNeu;
    private javax.swing.JMenuItem mniLeistungChargeOeffnen;
    private javax.swing.JMenuItem mniLeistungEntfernen;
    private javax.swing.JMenuItem mniLeistungLoeschen;
    private javax.swing.JMenuItem mniLeistungOeffnen;
    private javax.swing.JMenuItem mniLeistungenHinzufuegen;
    private javax.swing.JMenuItem mniLeistungenLoeschen;
    private javax.swing.JMenuItem mniLeistungenNeu;
    private javax.swing.JMenuItem mniLeistungenOeffnen;
    private javax.swing.JMenuItem mniMehrwertsteuer;
    private javax.swing.JMenuItem mniMengeneinheiten;
    private javax.swing.JMenuItem mniMitarbeiterBearbeiten;
    private javax.swing.JMenuItem mniMitarbeiterLoeschen;
    private javax.swing.JMenuItem mniMitarbeiterNeu;
    private javax.swing.JMenuItem mniMitarbeiterRollen;
    private javax.swing.JMenuItem mniMove;
    private javax.swing.JMenuItem mniPasswort;
    private javax.swing.JMenuItem mniPersonEntfernen;
    private javax.swing.JMenuItem mniPersonLoeschen;
    private javax.swing.JMenuItem mniPersonOeffnen;
    private javax.swing.JMenuItem mniPersonenHinzufuegen;
    private javax.swing.JMenuItem mniPersonenLoeschen;
    private javax.swing.JMenuItem mniPersonenNeu;
    private javax.swing.JMenuItem mniPersonenOeffnen;
    private javax.swing.JMenuItem mniPost;
    private javax.swing.JMenuItem mniProjektAuftragAusAngebot;
    private javax.swing.JMenuItem mniProjektAuftragHinzufuegen;
    private javax.swing.JMenuItem mniProjektAuftragLoeschen;
    private javax.swing.JMenuItem mniProjektAuftragNeu;
    private javax.swing.JMenuItem mniProjektAuftragOeffnen;
    private javax.swing.JMenuItem mniProjektEntfernen;
    private javax.swing.JMenuItem mniProjektLoeschen;
    private javax.swing.JMenuItem mniProjektOeffnen;
    private javax.swing.JMenuItem mniProjekteHinzufuegen;
    private javax.swing.JMenuItem mniProjekteLoeschen;
    private javax.swing.JMenuItem mniProjekteNeu;
    private javax.swing.JMenuItem mniProjekteOeffnen;
    private javax.swing.JMenuItem mniRechnungEntfernen;
    private javax.swing.JMenuItem mniRechnungLoeschen;
    private javax.swing.JMenuItem mniRechnungOeffnen;
    private javax.swing.JMenuItem mniRechnungenHinzufuegen;
    private javax.swing.JMenuItem mniRechnungenLoeschen;
    private javax.swing.JMenuItem mniRechnungenNeu;
    private javax.swing.JMenuItem mniRechnungenNeuAusAbrechnung;
    private javax.swing.JMenuItem mniRechnungenNeuAusAuftrag;
    private javax.swing.JMenuItem mniRechnungenNeuAusRechnung;
    private javax.swing.JMenuItem mniRechnungenOeffnen;
    private javax.swing.JMenuItem mniRequery;
    private javax.swing.JMenuItem mniRevert;
    private javax.swing.JMenuItem mniTkomarten;
    private javax.swing.JMenu mnuBetrieb;
    private javax.swing.JMenu mnuDatei;
    private javax.swing.JMenu mnuEinrichten;
    private javax.swing.JMenu mnuHilfe;
    private javax.swing.JMenu mnuLeistungen;
    private javax.swing.JMenuBar mnuMain;
    private javax.swing.JMenu mnuMitarbeiter;
    private javax.swing.JPanel panNavTree;
    private javax.swing.JPanel panNavigation;
	//--<Popupmenus>------------------------------------------
    private javax.swing.JPopupMenu pupAngebot;
    private javax.swing.JPopupMenu pupAngebote;
    private javax.swing.JPopupMenu pupAnsprechpartner;
    private javax.swing.JPopupMenu pupAuftrag;
    private javax.swing.JPopupMenu pupCharge;
    private javax.swing.JPopupMenu pupFirma;
    private javax.swing.JPopupMenu pupFirmen;
    private javax.swing.JPopupMenu pupLeistung;
    private javax.swing.JPopupMenu pupLeistungen;
    private javax.swing.JPopupMenu pupPerson;
    private javax.swing.JPopupMenu pupPersonen;
    private javax.swing.JPopupMenu pupProjekt;
    private javax.swing.JPopupMenu pupProjekte;
    private javax.swing.JPopupMenu pupRechnung;
    private javax.swing.JPopupMenu pupRechnungen;
    /**
     * Context menu shared by both tab panes; every item in it acts on panAktuell, not on the tab
     * under the mouse.
     */
    private javax.swing.JPopupMenu pupTabpanel;
	//--</Popupmenus>-----------------------------------------
    private javax.swing.JScrollPane scrPanAngebote;
    private javax.swing.JScrollPane scrPanBestellungen;
    private javax.swing.JScrollPane scrPanKontakte;
    private javax.swing.JScrollPane scrPanLeistungen;
    private javax.swing.JScrollPane scrPanMarketing;
    private javax.swing.JScrollPane scrPanProjekte;
    private javax.swing.JScrollPane scrPanRechnungen;
    /**
     * Holds the left and right tab panes side by side.
     */
    private javax.swing.JSplitPane spltData;
    private javax.swing.JSplitPane spltMain;
    private javax.swing.JSplitPane spltNavigation;
	//--<Tabpanels und deren Inhalt>--------------------------------
    private javax.swing.JTabbedPane tabpanLeft;
    /**
     * Second dock region for detail panels; panels reach it only through the move actions, since
     * every open handler adds to the left pane.
     */
    private javax.swing.JTabbedPane tabpanRight;
    private javax.swing.JToolBar tbControl;
    private javax.swing.JTree treeAngebote;
    private javax.swing.JTree treeBestellungen;
    private javax.swing.JTree treeKontakte;
    private javax.swing.JTree treeLeistungen;
    private javax.swing.JTree treeMarketing;
    private javax.swing.JTree treeProjekte;
    private javax.swing.JTree treeRechnungen;
	//--</Tabpanels und deren Inhalt>--------------------------------
    
    private class AngebotTree {
        /**
         * Builds the Angebote root and, only when the user may see or edit Angebote, fills it from
         * fvAngebote and enables the Angebote button; without permission the tree shows only the
         * root and fvAngebote stays null.
         */
        public AngebotTree() {
            ndAngebote = new DefaultMutableTreeNode(
                    new YTreeNode("Angebote ...", pupAngebote));
            try {
                if (session.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_s) ||
                    session.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_su)) {
                    // Favourite list named fvangebote over table angebote with key angebot_id;
                    // text is both the display column and the field used by the row's toString.
                    fvAngebote = new YFavList(session, "fvangebote",
                        "angebote", "angebot_id", new String[]{"text"});
                    fvAngebote.setToStringFields(new String[]{"text"});
                    fvAngebote.fetch();
                    int nAngebote = fvAngebote.getRowCount();
                    int angebotId;
                    DefaultMutableTreeNode ndAngebot;
                    // One child per list row, labelled with the row's toString and carrying its
                    // key, so later lookups by object id find it.
                    for (int iAngebot = 0; iAngebot < nAngebote; iAngebot++) {
                        angebotId = fvAngebote.getPkAsInt(iAngebot);
                        ndAngebot = new DefaultMutableTreeNode(
                            new YTreeNode(
                                fvAngebote.getRowValues(iAngebot).toString(),
                                pupAngebot, angebotId));
                        ndAngebote.add(ndAngebot);
                    }
                    cmdAngebote.setEnabled(true);
                }
            } catch (YException e) {
                // A failure is reported, but the model is still set below with whatever children
                // were added before the error.
                JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                        JOptionPane.ERROR_MESSAGE);
            }
            // The model is created and attached in every case, so the tree always shows at least
            // the root node.
            tmAngebote = new DefaultTreeModel(ndAngebote);
            treeAngebote.setModel(tmAngebote);
        }
        
        /**
         * Mirrors a posted Angebot in the tree: UPDATE relabels the matching node, DELETE removes
         * it and requeries fvAngebote, INSERT registers the id in fvAngebote and appends, scrolls
         * to and selects a new node. UPDATE and DELETE for ids not in the tree change nothing.
         */
        public void rowObjectPosted(YRowObject rowObject, YPostListener.PostAction postAction)
                throws YException {
            DefaultMutableTreeNode ndAngebot = null;
            YTreeNode yndAngebot = null;
            int objId;
            // For a delete the id comes from getIdDelete; for insert and update it is read from
            // the primary key field.
            if (postAction == YPostListener.PostAction.DELETE) {
                objId = rowObject.getIdDelete();
            } else {
                objId = rowObject.getPkFieldValueAsInt();
            }
            if (postAction != YPostListener.PostAction.INSERT) {
                // Linear search over the root's direct children by object id; ndAngebot ends as
                // null when no child matches.
                if (ndAngebote.getChildCount() > 0) {
                    ndAngebot = (DefaultMutableTreeNode)ndAngebote.getFirstChild();
                }
                while (ndAngebot != null) {
                    yndAngebot = (YTreeNode)ndAngebot.getUserObject();
                    if (yndAngebot.getObjId() == objId) {
                        break;
                    }
                    ndAngebot = ndAngebot.getNextSibling();
                }
                if (ndAngebot == null) {
                    return;
                }
                if (postAction == YPostListener.PostAction.UPDATE) {
                    String text = rowObject.toString();
                    // Only a changed label is written and repainted; an update that leaves the
                    // text alone does nothing visible.
                    if (!yndAngebot.toString().equals(text)) {
                        yndAngebot.setText(text);
                        treeAngebote.repaint();
                    }
                } else if (postAction == YPostListener.PostAction.DELETE) {
                    tmAngebote.removeNodeFromParent(ndAngebot);
                    // The requery follows the node removal so that fvAngebote matches the table
                    // again after the row is gone.
                    fvAngebote.requery();
                }
            } else {
                // Registers the new id in fvAngebote, as the Hinzufuegen handler does before
                // adding a node by hand.
                fvAngebote.qualify(objId);
                yndAngebot = new YTreeNode(rowObject.toString(),
                    pupAngebot, objId);
                ndAngebot = new DefaultMutableTreeNode(yndAngebot);
                tmAngebote.insertNodeInto(ndAngebot, ndAngebote, 
                    ndAngebote.getChildCount());
                // Scrolling to the path also expands its parent, so the new node becomes visible
                // before it is selected.
                TreePath path = new TreePath(ndAngebot.getPath());
                treeAngebote.scrollPathToVisible(path);
                treeAngebote.getSelectionModel().setSelectionPath(path);
            }
        }
    }

	private class ProjektTree {
		/**
		 * Fills treeProjekte from two lists: all listed Projekte in fvProjekte and all listed
		 * Auftraege in fvAuftraege, whose prj_id column decides under which Projekt node each
		 * Auftrag appears. Unlike the Angebote and Rechnungen trees, no permission is checked
		 * here.
		 */
		public ProjektTree() {
			// Struktur der Projekte aufbauen
			// ------------------------------
			ndProjekte = new DefaultMutableTreeNode(new YTreeNode("Projekte ...", pupProjekte ));

			try {
				// Projekte holen
				fvProjekte = new YFavList(session,"fvprojekte", "projekte", "prj_id", new String[] {"text"} );
				fvProjekte.fetch();
				// Linked Auftraege holen
				fvAuftraege = new YFavList(session,"fvauftraege", "auftraege", "auftr_id", new String[] {"nummer"}, new String[] {"prj_id"} );
				fvAuftraege.setToStringFields(new String[] {"nummer"});
				fvAuftraege.fetch();
				
				int nProjekte = fvProjekte.getRowCount();
				int nAuftraege = fvAuftraege.getRowCount();
				// For each Projekt the whole Auftrag list is scanned, so building costs Projekte
				// times Auftraege comparisons. Example: Projekte 5 and 7, Auftraege 11 with prj_id
				// 7 and 12 with prj_id 9: node 5 stays empty, node 7 holds 11, and 12 gets no node
				// at all.
				for( int iProjekt = 0; iProjekt < nProjekte; iProjekt++ )
				{
					int prjId = fvProjekte.getPkAsInt(iProjekt);
					// Projekt labels use the first display column, text, while Auftrag labels use
					// the row's toString, set to nummer above.
					DefaultMutableTreeNode ndProjekt = new DefaultMutableTreeNode(
							new YTreeNode(fvProjekte.getDispString(iProjekt, 0),
							pupProjekt, prjId ));
					ndProjekte.add(ndProjekt);
					for( int iAuftrag = 0; iAuftrag < nAuftraege; iAuftrag++ ) {
						if( fvAuftraege.getAsInt(iAuftrag, "prj_id") == prjId ) {
							int auftrId = fvAuftraege.getPkAsInt(iAuftrag);
							DefaultMutableTreeNode ndAuftrag = new DefaultMutableTreeNode(
									new YTreeNode(fvAuftraege.getRowValues(iAuftrag).toString(), pupAuftrag, auftrId ));
							ndProjekt.add(ndAuftrag);
						}
					}
				}
			}
			catch( YException e )
			{
				JOptionPane.showMessageDialog(null,
						e.toString(),
					    "Fehler",
					    JOptionPane.ERROR_MESSAGE);
			}
			tmProjekte = new DefaultTreeModel( ndProjekte );
			treeProjekte.setModel(tmProjekte);
		}
		
		/**
		 * Returns the direct child of ndProjekte whose YTreeNode id equals prjId, or null when
		 * none does; Auftrag nodes further down are never searched.
		 */
		public DefaultMutableTreeNode findPrjNode( int prjId )
		{
			DefaultMutableTreeNode ndProjekt = null;
			if( ndProjekte.getChildCount() > 0 )
				ndProjekt = (DefaultMutableTreeNode)ndProjekte.getFirstChild();
			for(; ndProjekt != null; ndProjekt = ndProjekt.getNextSibling() ) {
				YTreeNode yndProjekt = (YTreeNode)ndProjekt.getUserObject();
				if( yndProjekt.getObjId() == prjId )
					break;
			}
			return ndProjekt;
		}
		
		/**
		 * Handles posts for both YROProjekt and YROAuftrag; only the class name decides which, so
		 * any row whose class name does not end in YROProjekt is handled as an Auftrag with a
		 * prj_id field.
		 */
		public void rowObjectPosted(YRowObject rowObject, PostAction postAction) throws YException
		{
			int prjId;
			int auftrId;
			int objId;
			String text;
			YFieldValue fvPk;
			boolean isProjekt = rowObject.getClass().getName().endsWith("YROProjekt");
			DefaultMutableTreeNode ndProjekt;
			DefaultMutableTreeNode ndAuftrag;
			YTreeNode yndProjekt;
			YTreeNode yndAuftrag;
			
			fvPk = rowObject.getPkFieldValue();
			// INSERT: a Projekt is appended to the root and selected; an Auftrag is appended under
			// its Projekt and selected, or dropped when that Projekt has no node in the tree.
			if( postAction == PostAction.INSERT )
			{
				objId = fvPk.getValueAsInt();
				text = rowObject.toString();
				if( isProjekt )
				{
					// Registers the new Projekt in fvProjekte so it belongs to the list that
					// exitFendatec posts.
					fvProjekte.qualify(objId);
					ndProjekt = new DefaultMutableTreeNode( new YTreeNode( text, pupProjekt, objId ));
					tmProjekte.insertNodeInto( ndProjekt, ndProjekte, ndProjekte.getChildCount() );
					TreePath path = new TreePath( ndProjekt.getPath() );
					treeProjekte.scrollPathToVisible(path);
					treeProjekte.getSelectionModel().setSelectionPath(path);
				}
				else
				{
					// Projekt suchen
					ndProjekt = findPrjNode( rowObject.getAsInt("prj_id"));
					if( ndProjekt == null )
						return;
					// Registers the new Auftrag in fvAuftraege only after its Projekt node has
					// been found.
					fvAuftraege.qualify(objId);
					ndAuftrag = new DefaultMutableTreeNode( new YTreeNode( text, pupAuftrag, objId ));
					tmProjekte.insertNodeInto( ndAuftrag, ndProjekt, ndProjekt.getChildCount() );
					TreePath path = new TreePath( ndAuftrag.getPath() );
					treeProjekte.scrollPathToVisible(path);
					treeProjekte.getSelectionModel().setSelectionPath(path);
				}
			}
			else
			{
				// Both ids start at 0 and only one is set below; a positive id then tells which
				// kind of node to look up.
				prjId = auftrId = 0;
				if( postAction == PostAction.DELETE )
				{
					if( isProjekt )
						prjId = rowObject.getIdDelete();
					else
						auftrId = rowObject.getIdDelete();
				}
				else if( postAction == PostAction.UPDATE )
				{
					if( isProjekt )
						prjId = fvPk.getValueAsInt();
					else
						auftrId = fvPk.getValueAsInt();
				}

				ndProjekt = ndAuftrag = null;
				yndProjekt = yndAuftrag = null;
				// Projekt lookup; an id without a node ends the handling with no change.
				if( prjId > 0 )
				{
					ndProjekt = findPrjNode(prjId);
					if( ndProjekt == null )
						return;
					yndProjekt = (YTreeNode)ndProjekt.getUserObject();
				}
				// Auftrag lookup walks the children of every Projekt; when found, ndProjekt stays
				// at the parent Projekt, whose id the update below compares with the Auftrag's
				// prj_id.
				if( auftrId > 0 )
				{
					if( ndProjekte.getChildCount() == 0 )
						ndProjekt = null;
					else
						ndProjekt = (DefaultMutableTreeNode)ndProjekte.getFirstChild();
					for(; ndProjekt != null; ndProjekt = ndProjekt.getNextSibling() )
					{
						if( ndProjekt.getChildCount() == 0 )
							ndAuftrag = null;
						else
							ndAuftrag = (DefaultMutableTreeNode)ndProjekt.getFirstChild();
						for(; ndAuftrag != null; ndAuftrag = ndAuftrag.getNextSibling() )
						{
							yndAuftrag = (YTreeNode)ndAuftrag.getUserObject();
							if( yndAuftrag.getObjId() == auftrId )
								break;
						}
						// Stops the outer walk once the inner one found the Auftrag; otherwise
						// ndAuftrag is null here and the next Projekt is tried.
						if( ndAuftrag != null )
							break;
					}
					if( ndAuftrag == null )
						return;
					yndProjekt = (YTreeNode)ndProjekt.getUserObject();
				}

				if( postAction == PostAction.DELETE )
				{
					if( isProjekt )
					{
						// Removing a Projekt node also removes all its Auftrag children from the
						// tree.
						tmProjekte.removeNodeFromParent(ndProjekt);
						fvProjekte.requery(); // Requery noetig, um Tabelle zu resynchronisieren
					}
					else
					{
						tmProjekte.removeNodeFromParent(ndAuftrag);
						fvAuftraege.requery(); // Requery noetig, um Tabelle zu resynchronisieren
					}
				}
				else if( postAction == PostAction.UPDATE )
				{
					text = rowObject.toString();
					if( isProjekt )
					{
						if( !yndProjekt.toString().equals(text) )
						{
							yndProjekt.setText(text);
							treeProjekte.repaint();
						}
					}
					else
					{
						// An Auftrag whose prj_id changed is moved: removed from its old Projekt
						// and appended to the new one. Example: Auftrag 11 under Projekt 7 updated
						// to prj_id 5 moves under node 5; if 5 has no node, the Auftrag stays out
						// of the tree and its label is not updated.
						prjId = rowObject.getAsInt("prj_id");
						if( prjId != yndProjekt.getObjId() )
						{
							tmProjekte.removeNodeFromParent(ndAuftrag);
							ndProjekt = findPrjNode( prjId );
							if( ndProjekt == null )
								return;
							tmProjekte.insertNodeInto(ndAuftrag, ndProjekt, ndProjekt.getChildCount() );
						}
						// The label is compared and set after any move, so a moved Auftrag also
						// gets its new text.
						if( !yndAuftrag.toString().equals(text) )
						{
							yndAuftrag.setText(text);
							treeProjekte.repaint();
						}
					}
				}
			}
		}	
	}

	private class RechnungTree {

		/**
		 * Builds the Rechnungen root and, with a Rechnungen permission, fills it from fvRechnungen
		 * and enables the Rechnungen button.
		 */
		public RechnungTree() 
		{
			// Struktur der Objekte aufbauen
			// -----------------------------
			ndRechnungen = new DefaultMutableTreeNode(new YTreeNode("Rechnungen ...", pupRechnungen ));
			try
			{
				// Ohne Rechnungsrechte wird kein Modell gesetzt
				if( !session.hasPermission(YDLMitarbgrp.Gruppe.am_rechnungen_s ) &&
						!session.hasPermission(YDLMitarbgrp.Gruppe.am_rechnungen_su) )
					return;
				// Favourite list named fvrechnungen over table rechnungen with key rechn_id;
				// nummer is the display column used for the labels.
				fvRechnungen = new YFavList(session,"fvrechnungen", "rechnungen", "rechn_id", new String[] {"nummer"} );
				fvRechnungen.fetch();
				int nRechnungen = fvRechnungen.getRowCount();
				for( int iRechnung = 0; iRechnung < nRechnungen; iRechnung++ ) 
				{
					int rechnId = fvRechnungen.getPkAsInt(iRechnung);
					DefaultMutableTreeNode ndRechnung = new DefaultMutableTreeNode(
							new YTreeNode(fvRechnungen.getDispString(iRechnung, 0),
							pupRechnung, rechnId ));
					ndRechnungen.add(ndRechnung);
				}
				// Reached only after a successful fill; on an error or missing permission the
				// button stays disabled.
				cmdRechnungen.setEnabled(true);
			}
			catch( YException e )
			{
				JOptionPane.showMessageDialog(null,
						e.toString(),
					    "Fehler",
					    JOptionPane.ERROR_MESSAGE);
			}
			// Reached after a successful fill or after a caught error, but not after the
			// permission return above, so in that case treeRechnungen keeps its default model.
			tmRechnungen = new DefaultTreeModel( ndRechnungen );
			treeRechnungen.setModel(tmRechnungen);
		}

		/**
		 * Mirrors a posted Rechnung in the tree with the same rules as the Angebote tree: INSERT
		 * appends and selects, UPDATE relabels a changed text, DELETE removes the node and
		 * requeries the list.
		 */
		public void rowObjectPosted(YRowObject rowObject, PostAction postAction) throws YException
		{
			int objId;
			DefaultMutableTreeNode ndRechnung = null;
			YTreeNode yndRechnung = null;
			if( postAction == PostAction.DELETE )
				objId = rowObject.getIdDelete();
			else
				objId = rowObject.getPkFieldValueAsInt();

			// An insert needs no lookup; the new node always goes to the end of the root's
			// children.
			if( postAction == PostAction.INSERT )
			{
				fvRechnungen.qualify(objId);
				yndRechnung = new YTreeNode(rowObject.toString(), pupRechnung, objId );
				ndRechnung = new DefaultMutableTreeNode(yndRechnung);
				tmRechnungen.insertNodeInto(ndRechnung, ndRechnungen, ndRechnungen.getChildCount() );
				TreePath path = new TreePath( ndRechnung.getPath() );
				treeRechnungen.scrollPathToVisible(path);
				treeRechnungen.getSelectionModel().setSelectionPath(path);
			}
			else
			{
				// Update and delete search the root's direct children by id and stop without
				// change when none matches.
				if( ndRechnungen.getChildCount() > 0 )
					ndRechnung = (DefaultMutableTreeNode)ndRechnungen.getFirstChild();
				for(; ndRechnung != null; ndRechnung = ndRechnung.getNextSibling() )
				{
					yndRechnung = (YTreeNode)ndRechnung.getUserObject();
					if( yndRechnung.getObjId() == objId )
						break;
				}
				if( ndRechnung == null )
					return;

				if( postAction == PostAction.UPDATE )
				{
					String text = rowObject.toString();
					if( !yndRechnung.toString().equals(text) )
					{
						yndRechnung.setText(text);
						treeRechnungen.repaint();
					}
				}
				else if( postAction == PostAction.DELETE )
				{
					tmRechnungen.removeNodeFromParent(ndRechnung);
					// Requery after removal keeps fvRechnungen in line with the table once the row
					// is gone.
					fvRechnungen.requery(); // Requery noetig, um Tabelle zu resynchronisieren
				}
			}
		}	
	}

  private class KontaktTree {
    /**
     * Builds a Kontakte root with two folders: Firmen, where each Firma carries its
     * Ansprechpartner as children, and Personen from fvPersonen. The root itself gets no popup. A
     * single-selection model is set afterwards, so only one node can be selected at a time.
     */
    public KontaktTree() {
      DefaultMutableTreeNode ndKontakte = new DefaultMutableTreeNode(new YTreeNode("Kontakte ..."));
      try { 
        // Favourite list named fvfirmen over table firmen with key firma_id; name is the display
        // column used for the Firma labels.
        fvFirmen = new YFavList(session, "fvfirmen", "firmen", "firma_id", new String[] { "name" });
        ndFirmen = new DefaultMutableTreeNode(new YTreeNode("Firmen ...", pupFirmen));
        ndKontakte.add(ndFirmen);
        // One YROFirma object is reused for all rows: it is fetched once per Firma to read its
        // Ansprechpartner, so building costs one fetch per listed Firma.
        YROFirma firma = new YROFirma(session);
        fvFirmen.fetch();
        int n = fvFirmen.getRowCount();
        for (int i = 0; i < n; ++i) {
          DefaultMutableTreeNode ndFirma = new DefaultMutableTreeNode(
                                           new YTreeNode(fvFirmen.getDispString(i, 0), pupFirma, fvFirmen.getPkAsInt(i)));
          ndFirmen.add(ndFirma);
          firma.fetch(fvFirmen.getPkAsInt(i));
          addAnsprechpartner(ndFirma, firma);
        }

        // Favourite list of Personen with name as display column 0 and vorname as column 1, which
        // the label rules below combine.
        fvPersonen = new YFavList(session, "fvpersonen", "personen", "pers_id", new String[] { "name", "vorname" });
        ndPersonen = new DefaultMutableTreeNode(new YTreeNode("Personen ...", pupPersonen));
        ndKontakte.add(ndPersonen);
        YROPerson person = new YROPerson(session);
        fvPersonen.fetch();
        n = fvPersonen.getRowCount();
        for (int i = 0; i < n; ++i) {
          String name = fvPersonen.getDispString(i, 0);
          String vorname = fvPersonen.getDispString(i, 1);
          String nameVorname;
          // Label rules: "vorname name" when both are present, as the person's toString gives it
          // for nodes added or posted later; otherwise whichever is non-empty. Both empty gives an
          // empty label.
          if (name.length() > 0) {
            if (vorname.length() > 0) {
              nameVorname = vorname + " " + name;
            } else {
              nameVorname = name;
            }
          } else {
            nameVorname = vorname;
          }
          DefaultMutableTreeNode ndPerson = new DefaultMutableTreeNode(new YTreeNode(nameVorname,
                                            pupPerson, fvPersonen.getPkAsInt(i)));
          ndPersonen.add(ndPerson);
        }
      } catch (YException ex) {
        JOptionPane.showMessageDialog(null, ex.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      // The model is created even after an error, with the folders and nodes built up to that
      // point.
      tmKontakte = new DefaultTreeModel(ndKontakte);
      treeKontakte.setModel(tmKontakte);
            
      // Replaces the tree's selection model, so a click or keyboard extension can never select
      // more than one contact node.
      TreeSelectionModel tsm = new DefaultTreeSelectionModel();
      tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      treeKontakte.setSelectionModel(tsm);
    }

/**
 * Adds the Ansprechpartner-contacts of a firm node
 * @param ndFirma Node of the firm
 * @param firma firm connected to the node
 * @throws YException
 */
    public void addAnsprechpartner(DefaultMutableTreeNode ndFirma, YROFirma firma) throws YException {
      // Every Ansprechpartner of the Firma becomes a child node with the Ansprechpartner popup;
      // the Firma object must already be fetched.
      YQDLAnsprechpartner dlAnsprechpartner = firma.getAnsprechpartner();
      // Display columns are set to vorname then name, so column 0 is the first name and column 1
      // the name.
      dlAnsprechpartner.setDispFields(new String[] { "vorname", "name" });
      int n = dlAnsprechpartner.getRowCount();
      for (int i = 0; i < n; ++i) {
        int persId = dlAnsprechpartner.getPkAsInt(i);
        // The label joins first name and name with a space, leaving the space out when the first
        // name is null. Example: vorname X and name Y give 'X Y'; a null vorname gives 'Y'.
        String ansprechpartner = dlAnsprechpartner.getDispString(i, 0) +
            (dlAnsprechpartner.getDispValue(i, 0).isNull() ? "" : " ") + dlAnsprechpartner.getDispString(i, 1);
        ndFirma.add(new DefaultMutableTreeNode(new YTreeNode(ansprechpartner, pupAnsprechpartner, persId)));
      }
    }

/**
 * Find a firm-contact-tree-node representing a firm
 * @param firmaId firm id of the firm to be located
 * @return Node representing the firm (null if not found)
 */
    public DefaultMutableTreeNode findFirmaNode(int firmaId) {
      // Searches only the direct children of ndFirmen; Ansprechpartner and Personen nodes are
      // never compared.
      DefaultMutableTreeNode ndFirma = null;
      YTreeNode yndFirma;
      if (ndFirmen.getChildCount() > 0) {
        ndFirma = (DefaultMutableTreeNode) ndFirmen.getFirstChild();
      }
      while (ndFirma != null) {
        yndFirma = (YTreeNode) ndFirma.getUserObject();
        if (yndFirma.getObjId() == firmaId) {
          break;
        }
        ndFirma = ndFirma.getNextSibling();
      }
      return ndFirma;
    }


/**
 * Reflect db-changes to tree
 * @param rowObject  RowObject effected
 * @param postAction PostAction received
 * @throws YException
 */
    public void rowObjectPosted(YRowObject rowObject, YPostListener.PostAction postAction) throws YException {
      // Any row whose class name does not end in YROFirma is handled as a person; whether that
      // person is an Ansprechpartner depends on its firma_id field.
      boolean isFirma = rowObject.getClass().getName().endsWith("YROFirma");
      YFieldValue fvPk = rowObject.getPkFieldValue();
      if (postAction == YPostListener.PostAction.INSERT) {
        // The primary key already holds the new id after an insert, so it is read directly from
        // the key field.
        int objId = fvPk.getValueAsInt();
        String text = rowObject.toString();
        if (isFirma) {
          // Registers the new Firma in fvFirmen so it belongs to the list written at exit.
          fvFirmen.qualify(objId);
          DefaultMutableTreeNode ndFirma = new DefaultMutableTreeNode(
                                           new YTreeNode(text, pupFirma, objId));
          tmKontakte.insertNodeInto(ndFirma, ndFirmen, ndFirmen.getChildCount());
          TreePath path = new TreePath(ndFirma.getPath());
          treeKontakte.scrollPathToVisible(path);
          treeKontakte.getSelectionModel().setSelectionPath(path);
        } else { // a Person
          YFieldValue fvFirmaId = rowObject.getFieldValue("firma_id");
          // A person without firma goes into the Personen folder and into fvPersonen; one with a
          // firma goes only under that Firma node and fvPersonen is left unchanged.
          if (fvFirmaId.isNull()) {
            fvPersonen.qualify(objId);
            DefaultMutableTreeNode ndPerson = new DefaultMutableTreeNode(
                                                new YTreeNode(text, pupPerson, objId));
            tmKontakte.insertNodeInto(ndPerson, ndPersonen, ndPersonen.getChildCount());
            TreePath path = new TreePath(ndPerson.getPath());
            treeKontakte.scrollPathToVisible(path);
            treeKontakte.getSelectionModel().setSelectionPath(path);
          } else { // a Ansprechpartner
            DefaultMutableTreeNode ndFirma = findFirmaNode(fvFirmaId.getValueAsInt());
            if (ndFirma == null) {
              return;
            }
            // The node gets the popup of an Ansprechpartner, as in addAnsprechpartner.
            DefaultMutableTreeNode ndPerson = new DefaultMutableTreeNode(
                                                new YTreeNode(text, pupAnsprechpartner, objId));
            tmKontakte.insertNodeInto(ndPerson, ndFirma, ndFirma.getChildCount());
            TreePath path = new TreePath(ndPerson.getPath());
            treeKontakte.scrollPathToVisible(path);
            treeKontakte.getSelectionModel().setSelectionPath(path);
          }
        }
      } else if (postAction == YPostListener.PostAction.UPDATE || postAction == YPostListener.PostAction.DELETE) {
        DefaultMutableTreeNode ndFirma = null;
        DefaultMutableTreeNode ndPerson = null;
        DefaultMutableTreeNode ndAnsprechpartner = null;
        YTreeNode yndFirma = null;
        YTreeNode yndPerson = null;
        YTreeNode yndAnsprechpartner = null;
        String text = rowObject.toString();
        int objId;
        if (postAction == YPostListener.PostAction.DELETE) {
          objId = rowObject.getIdDelete();
        } else {
          objId = fvPk.getValueAsInt();
        }
        // Walks every Firma and its children for an Ansprechpartner node with this id; on a match
        // both ndFirma and ndAnsprechpartner keep the found nodes.
        if (!isFirma) {
          if (ndFirmen.getChildCount() == 0) {
            ndFirma = null;
          } else {
            ndFirma = (DefaultMutableTreeNode) ndFirmen.getFirstChild();
          }
          while (ndFirma != null) {
            yndFirma = (YTreeNode) ndFirma.getUserObject();
            if (ndFirma.getChildCount() == 0) {
              ndAnsprechpartner = null;
            } else {
              ndAnsprechpartner = (DefaultMutableTreeNode) ndFirma.getFirstChild();
            }
            while (ndAnsprechpartner != null) {
              yndAnsprechpartner = (YTreeNode) ndAnsprechpartner.getUserObject();
              if (yndAnsprechpartner.getObjId() == objId) {
                break;
              }
              ndAnsprechpartner = ndAnsprechpartner.getNextSibling();
            }
            if (ndAnsprechpartner != null) {
              break;
            }
            ndFirma = ndFirma.getNextSibling();
          }
          // Without a match, ndFirma is already null, but yndFirma and yndAnsprechpartner still
          // hold the last inspected nodes; they are reset so the checks below see no
          // Ansprechpartner.
          if (ndAnsprechpartner == null) {
            ndFirma = null;
            yndFirma = null;
            yndAnsprechpartner = null;
          }
          // Separate search of the Personen folder; a person may be found here, under a Firma, in
          // both places or in neither.
          if (ndPersonen.getChildCount() > 0) {
            ndPerson = (DefaultMutableTreeNode) ndPersonen.getFirstChild();
          }
          while (ndPerson != null) {
            yndPerson = (YTreeNode) ndPerson.getUserObject();
            if (yndPerson.getObjId() == objId) {
              break;
            }
            ndPerson = ndPerson.getNextSibling();
          }
          if (ndPerson == null) {
            yndPerson = null;
          }
        } else { // Firma
          // For a Firma only the Firmen folder is searched; its Ansprechpartner are not touched by
          // this lookup.
          ndFirma = findFirmaNode(objId);
          if (ndFirma != null) {
            yndFirma = (YTreeNode) ndFirma.getUserObject();
          }
        }
        if (postAction == YPostListener.PostAction.UPDATE) {
          if (isFirma) {
            // An update for a Firma without a node ends here with no change.
            if (ndFirma == null) {
              return;
            }
            if (!yndFirma.toString().equals(text)) {
              yndFirma.setText(text);
              treeKontakte.repaint();
            }
          } else { // a Person or Ansprechpartner
            // firma_id is read with 0 as the second argument; a result of 0 is then handled as
            // belonging to no Firma.
            int firmaId = rowObject.getAsInt("firma_id", 0);
            // The person already sits under a Firma; if firma_id now differs, the node is taken
            // out and, for a positive firma_id, appended under the new Firma. Example: an
            // Ansprechpartner under Firma 3 updated to firma_id 0 disappears from the Firmen part;
            // updated to 8 it moves under Firma 8 when that node exists.
            if (ndAnsprechpartner != null) {
              if (firmaId != yndFirma.getObjId()) {
                tmKontakte.removeNodeFromParent(ndAnsprechpartner);
                if (firmaId > 0) {
                  ndFirma = findFirmaNode(firmaId);
                  if (ndFirma == null) {
                    return;
                  }
                  tmKontakte.insertNodeInto(ndAnsprechpartner, ndFirma, ndFirma.getChildCount());
                }
              }
            } else if (firmaId > 0) {
              ndFirma = findFirmaNode(firmaId);
              if (ndFirma == null) {
                return;
              }
              yndAnsprechpartner = new YTreeNode(rowObject.toString(), pupAnsprechpartner, objId);
              ndAnsprechpartner = new DefaultMutableTreeNode(yndAnsprechpartner);

              tmKontakte.insertNodeInto(ndAnsprechpartner, ndFirma, ndFirma.getChildCount());
            }
            // Labels are updated in both places the person may appear, each only when its text
            // differs.
            if (yndAnsprechpartner != null && !yndAnsprechpartner.toString().equals(text)) {
              yndAnsprechpartner.setText(text);
              treeKontakte.repaint();
            }
            if (yndPerson != null && !yndPerson.toString().equals(text)) {
              yndPerson.setText(text);
              treeKontakte.repaint();
            }
          }
        } else { // DELETE
          // Deleting a Firma removes its node with all Ansprechpartner children and requeries
          // fvFirmen.
          if (isFirma) {
            if (ndFirma != null) {
              tmKontakte.removeNodeFromParent(ndFirma);
              fvFirmen.requery();
            }
          } else { // a Person or Ansprechpartner
            // A deleted person loses both nodes; only the Personen removal is followed by a
            // requery of fvPersonen.
            if (ndAnsprechpartner != null) {
              tmKontakte.removeNodeFromParent(ndAnsprechpartner);
            }
            if (ndPerson != null) {
              tmKontakte.removeNodeFromParent(ndPerson);
              fvPersonen.requery();
            }
          }
        }
      }
    }

  }

  private class LeistungTree {
    /**
     * Builds Leistung nodes from fvLeistungen and their Chargen from fvChargen, matched by
     * leist_id in the same nested scan as the Projekt tree. No permission is checked and no button
     * is enabled here.
     */
    public LeistungTree() {
      ndLeistungen = new DefaultMutableTreeNode(
                     new YTreeNode("Leistungen ...", pupLeistungen));
      try {
        // Display columns text and bez2; only column 0, text, labels the nodes.
        fvLeistungen = new YFavList(session, "fvleistungen", "leistungen", "leist_id",
                                    new String[] { "text", "bez2" });
        fvLeistungen.fetch();
        // The extra leist_id column lets the nested loop below put each Charge under its Leistung.
        fvChargen = new YFavList(session, "fvchargen", "chargen", "charge_id", 
                                 new String[] { "bez" },
                                 new String[] { "leist_id" });
        fvChargen.fetch();
        int nLeistungen = fvLeistungen.getRowCount();
        int nChargen = fvChargen.getRowCount();
        for (int iLeistung = 0; iLeistung < nLeistungen; ++iLeistung) {
          int leistId = fvLeistungen.getPkAsInt(iLeistung);
          DefaultMutableTreeNode ndLeistung = new DefaultMutableTreeNode(
                                              new YTreeNode(fvLeistungen.getDispString(iLeistung, 0),
                                                            pupLeistung, leistId));
          ndLeistungen.add(ndLeistung);
          // Every Leistung scans all Chargen; a Charge whose leist_id matches no listed Leistung
          // gets no node.
          for (int iCharge = 0; iCharge < nChargen; ++iCharge) {
            if (fvChargen.getAsInt(iCharge, "leist_id") == leistId) {
              int chargeId = fvChargen.getPkAsInt(iCharge);
              DefaultMutableTreeNode ndCharge = new DefaultMutableTreeNode(
                                              new YTreeNode(fvChargen.getDispString(iCharge, 0),
                                                            pupCharge, chargeId));
              ndLeistung.add(ndCharge);
            }
          }
        }
      } catch (YException ex) {
        JOptionPane.showMessageDialog(null, ex.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      tmLeistungen = new DefaultTreeModel(ndLeistungen);
      treeLeistungen.setModel(tmLeistungen);
    }

    /**
     * Applies a posted Leistung or Charge to the tree. One combined search first finds the
     * Leistung node and, for a Charge, the Charge node; the action then inserts, relabels or
     * removes based on what was found.
     */
    public void rowObjectPosted(YRowObject rowObject, YPostListener.PostAction postAction) throws YException {
      boolean isLeistung = rowObject.getClass().getName().endsWith("YROLeistung");
      YFieldValue fvPk = rowObject.getPkFieldValue();
      String text = rowObject.toString();
      int leistId = 0;
      int chargeId = 0;
      DefaultMutableTreeNode ndLeistung = null;
      YTreeNode yndLeistung = null;
      DefaultMutableTreeNode ndCharge = null;
      YTreeNode yndCharge = null;
      // A deleted Charge yields only its own id, so leistId stays 0 and the search below looks
      // under every Leistung. Otherwise a Charge brings its leist_id, which limits the search to
      // that Leistung.
      if (postAction == YPostListener.PostAction.DELETE) {
        if (isLeistung) {
          leistId = rowObject.getIdDelete();
        } else { // Charge
          chargeId = rowObject.getIdDelete();
        }
      } else {
        if (isLeistung) {
          leistId = fvPk.getValueAsInt();
        } else {
          leistId = rowObject.getAsInt("leist_id");
          chargeId = fvPk.getValueAsInt();
        }
      }
      if (ndLeistungen.getChildCount() > 0) {
        ndLeistung = (DefaultMutableTreeNode) ndLeistungen.getFirstChild();
      } 
      // For a Leistung the walk stops at the node with leistId. For a Charge it scans the Chargen
      // of each candidate Leistung and stops with both nodes set once chargeId is found.
      while (ndLeistung != null) {
        yndLeistung = (YTreeNode) ndLeistung.getUserObject();
        // A Leistung node qualifies for the Charge scan when no leistId is known, as after a
        // delete, or when its id equals leistId.
        if ((!isLeistung) && (leistId == 0 || yndLeistung.getObjId() == leistId)) {
          if (ndLeistung.getChildCount() == 0) {
            ndCharge = null;
          } else {
            ndCharge = (DefaultMutableTreeNode) ndLeistung.getFirstChild();
          }
          while (ndCharge != null) {
            yndCharge = (YTreeNode) ndCharge.getUserObject();
            if (yndCharge.getObjId() == chargeId)
              break;
            ndCharge = ndCharge.getNextSibling();
          }
          if (ndCharge != null) {
            break;
          }
        }
        // This check also runs for Chargen: when the Charge was not found under the matching
        // Leistung, the walk still stops there with ndCharge null, which is the parent an INSERT
        // needs. Example: inserting Charge 40 with leist_id 6 ends with ndLeistung at node 6 and
        // ndCharge null.
        if (yndLeistung.getObjId() == leistId)
            break;
        ndLeistung = ndLeistung.getNextSibling();
      }
      if (postAction == YPostListener.PostAction.INSERT) {
        if (isLeistung) {
          // Registers the new Leistung in fvLeistungen before its node is appended and selected.
          fvLeistungen.qualify(leistId);
          ndLeistung = new DefaultMutableTreeNode(
                         new YTreeNode(rowObject.toString(), pupLeistung, leistId));
          tmLeistungen.insertNodeInto(ndLeistung, ndLeistungen, ndLeistungen.getChildCount());
          TreePath path = new TreePath(ndLeistung.getPath());
          treeLeistungen.scrollPathToVisible(path);
          treeLeistungen.getSelectionModel().setSelectionPath(path);
        } else { // a Charge
          // Without a parent Leistung in the tree the new Charge is not shown.
          if (ndLeistung == null) {
            return;
          }
          // Registers the new Charge in fvChargen, then appends it under its Leistung and selects
          // it.
          fvChargen.qualify(chargeId);
          ndCharge = new DefaultMutableTreeNode(
                       new YTreeNode(rowObject.toString(), pupCharge, chargeId));
          tmLeistungen.insertNodeInto(ndCharge, ndLeistung, ndLeistung.getChildCount());
          TreePath path = new TreePath(ndCharge.getPath());
          treeLeistungen.scrollPathToVisible(path);
          treeLeistungen.getSelectionModel().setSelectionPath(path);
        }
      } else if (postAction == YPostListener.PostAction.UPDATE) {
        if (isLeistung) {
          // The null check guards yndLeistung, which may still point to the last inspected node
          // when the walk found no match.
          if (ndLeistung != null && !yndLeistung.toString().equals(text)) {
            yndLeistung.setText(text);
            treeLeistungen.repaint();
          }
        } else {
          // ndCharge is only non-null when the Charge was found, so yndCharge is then the matching
          // node.
          if (ndCharge != null && !yndCharge.toString().equals(text)) {
            yndCharge.setText(text);
            treeLeistungen.repaint();
          }
        }
      } else if (postAction == YPostListener.PostAction.DELETE) {
        if (isLeistung) {
          // Removing a Leistung node removes its Charge children too; fvLeistungen is then
          // requeried.
          if (ndLeistung != null) {
            tmLeistungen.removeNodeFromParent(ndLeistung);
            fvLeistungen.requery();
          }
        } else { // Charge
          // A Charge delete removes only that node and requeries fvChargen.
          if (ndCharge != null) {
            tmLeistungen.removeNodeFromParent(ndCharge);
            fvChargen.requery();
          }
        }
      }
    }

  }

   /**
    * The one YPostListener registered on every row object this frame opens, creates or deletes. It
    * forwards each event to the tree class for the row type, then brings the tabs of both panes in
    * line.
    */
   private class PostDispatcher implements YPostListener {
      /**
       * Panels match by exact row object class name and by primary key. On DELETE a matching
       * panel's row object is cleared and its tab removed; other actions retitle the tab with the
       * panel label plus the row's new text. Every tab component is cast to YJRowPanel.
       */
      private void updateTabs(JTabbedPane tabPane, YRowObject rowObject, PostAction postAction) throws YException {
         int nTabs = tabPane.getComponentCount();
         for (int i = 0; i < nTabs; i++) {
            YJRowPanel yPanel = (YJRowPanel) tabPane.getComponent(i);
            YRowObject robjPanel = yPanel.getRowObject();
            // Class names are compared in full here, unlike the suffix tests used for the trees.
            if (robjPanel.getClass().getName().equals(rowObject.getClass().getName())) {
               if (postAction == PostAction.DELETE) {
                  if (robjPanel.getPkFieldValueAsInt() == rowObject.getIdDelete()) {
                     robjPanel.clear();
                     tabPane.remove(yPanel);
                     // Stepping back keeps the tab that slides into the freed index from being
                     // skipped. Example: tabs A, B, C with B deleted at i=1: C moves to index 1, i
                     // becomes 0 and the loop increment brings it back to 1, with nTabs now 2.
                     i--;
                     nTabs--;
                  }
               } else if (robjPanel.getPkFieldValueAsInt() == rowObject.getPkFieldValueAsInt()) {
                  // After an INSERT posted from a new panel, the panel's own object has the new
                  // key, so a title such as '<neu>' becomes the label plus the row text.
                  tabPane.setTitleAt(i, yPanel.getLabel() + rowObject.toString());
               }
            }
         }
      }
      
      /**
       * Dispatches by class name suffix; classes matching none of the suffixes skip the tree step
       * but still reach the tab step.
       */
      public void rowObjectPosted(YRowObject rowObject, PostAction postAction) {
         String className = rowObject.getClass().getName();
         try {
            // YROAuftrag and YROProjekt share one handler, as do YROFirma and YROPerson and
            // YROLeistung and YROCharge, because each pair lives in one tree.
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
         
         // A separate try block, so an error in the tree step still lets the tabs be updated, and
         // the other way round.
         try {
            updateTabs(tabpanLeft, rowObject, postAction);
            updateTabs(tabpanRight, rowObject, postAction);
         } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
         }
      }
   }

   /**
    * Factory for the Auftrag row object used by most Auftrag handlers here; protected, so a
    * subclass can return its own YROAuftrag type.
    */
   protected YROAuftrag createAuftrag() throws YException {
      return new YROAuftrag(session);
   }
   
   /** neuen Auftrag anlegen aus Angebot
    * @param angebot - auf der Basis
    * @param prjId - id des Projekts, dem der Auftrag zugeordnet wird
    */
   protected YROAuftrag createAuftrag(YROAngebot angebot, int prjId) throws YException {
      // Builds the Auftrag through YROAuftrag's constructor that takes an Angebot and a Projekt
      // id; overridable like the factory above.
      return new YROAuftrag(angebot, prjId);
   }
   
   /**
    * Factory for the Auftrag panel, built with this frame as owner; protected and overridable like
    * createAuftrag.
    */
   protected PanAuftrag createPanAuftrag(JFrame parent, YROAuftrag auftrag) throws YException {
      return new PanAuftrag(this, auftrag);
   }
   
   /** Creates new form FrmNavigator */
   public FrmNavigator(YFendatecSession session, YConfigFile configFile) {
      // Must be set before anything else, since initComponents is followed by code that reads the
      // session.
      this.session = session;
      // Creates the trees, popup menus, buttons and panes that the tree classes below rely on, so
      // it has to run before them.
      initComponents();

      // The divider value set here is replaced near the end of this constructor, where it is moved
      // to the frame width.
      int dividerLocation = spltData.getDividerLocation();
      System.out.println("Divider Location before: " + dividerLocation);
      spltData.setDividerLocation(150);
      System.out.println("Divider Location after: " + spltData.getDividerLocation());
      
      this.configFile = configFile;
      // Both tab panes get a white background and black text.
      tabpanLeft.setBackground(Color.WHITE);
      tabpanLeft.setForeground(Color.BLACK);
      tabpanRight.setBackground(Color.WHITE);
      tabpanRight.setForeground(Color.BLACK);
      pupTabpanel.setBackground(SystemColor.menu);

      // Centers the packed window on the screen before the trees are filled.
      Utils.centerWindow(this);

      // Tree classes come after the menus exist, since their nodes reference the popups; the
      // dispatcher comes last and refers to the finished tree objects.
      angebotTree = new AngebotTree();
      projektTree = new ProjektTree();
      rechnungTree = new RechnungTree();
      kontaktTree = new KontaktTree();
      leistungTree = new LeistungTree();
      postDispatcher = new PostDispatcher();

      // Items created disabled in initComponents are enabled here by permission; items never
      // disabled there, such as the open and add entries, stay available to everyone.
      try {
         // Menu Bar
         if (session.isAdmin()) {
            // Only administrators may edit existing or create new Mitarbeiter; the surrounding
            // menu itself still needs the einrichten permission below.
            mniMitarbeiterBearbeiten.setEnabled(true);
            mniMitarbeiterNeu.setEnabled(true);
         }
         // The einrichten permission opens the Mitarbeiter and Leistungen submenus and the three
         // master data dialogs.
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
         // Creating, duplicating and deleting Angebote need the su permission; opening and adding
         // to the list do not.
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
            // Creating an Auftrag from an Angebot also needs an Angebote permission, since it
            // opens the Angebote selection.
            if (session.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_s) ||
                session.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_su)) {
               mniProjektAuftragAusAngebot.setEnabled(true);
            }
            mniProjektAuftragLoeschen.setEnabled(true);
            mniAuftragLoeschen.setEnabled(true);
         }
         // Settling an Auftrag's Leistungen needs its own permission, separate from the Projekt
         // rights above.
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_auftrleist_su)) {
            mniAuftragAbrechnen.setEnabled(true);
         }
         // Rechnungen from an Auftrag and from Abrechnung share this permission; the from-Rechnung
         // entry is not enabled here because it is never disabled.
         if (session.hasPermission(YDLMitarbgrp.Gruppe.am_rechnungen_su)) {
            mniRechnungenNeu.setEnabled(true);
            mniRechnungenNeuAusAuftrag.setEnabled(true);
            mniRechnungenNeuAusAbrechnung.setEnabled(true);
            mniRechnungenLoeschen.setEnabled(true);
            mniRechnungLoeschen.setEnabled(true);
         }
         // Contact editing covers Firmen, Personen and the Ansprechpartner links between them.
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
         // A permission lookup failure is shown, and items not yet enabled stay disabled.
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }

      // The five navigation buttons become one exclusive group.
      group.add(cmdProjekte);
      group.add(cmdAngebote);
      group.add(cmdLeistungen);
      group.add(cmdKontakte);
      group.add(cmdRechnungen);
      // Projekte is preselected, matching cardProjekte, the first card added to panNavTree, which
      // CardLayout shows at start.
      group.setSelected(cmdProjekte.getModel(), true);

      treeProjekte.requestFocus();
      
      // Explicitly cleared before any tab listener can run in a moving state.
      panAktuellMoving = false;

      // Moves the data divider to the current frame width, which gives the left tab pane the whole
      // width until the divider is dragged or expanded.
      spltData.setDividerLocation(getSize().width);
      // The plugin menu is added after the menus built in initComponents, so it appears after
      // Hilfe.
      setupPlugin();
      // Restores the maximized state written by exitFendatec; without a config file the window
      // keeps its packed size.
      if (configFile != null)
         if (configFile.findValue("MAXIMIZED").equals("true"))
            setExtendedState(Frame.MAXIMIZED_BOTH);
   }
   
   /**
    * Loads an optional plugin class by name, checks its interface, creates it with this frame and
    * the session, and adds its menu.
    */
   private void setupPlugin() {
      try {
         Class pluginClass = Class.forName("fendatec.plugin.Plugin");
         Class[] interfaces = pluginClass.getInterfaces();
         // getInterfaces lists only interfaces the class declares itself, so the plugin class must
         // name projektY.plugin.Plugin directly; otherwise i reaches the array length and nothing
         // is loaded.
         int i; for (i = 0; i < interfaces.length; i++) {
            if (interfaces[i].getName().equals("projektY.plugin.Plugin")) {
               break;
            }
         }
         if (i == interfaces.length)
            return;

         // The plugin needs a public constructor taking a Frame and a YSession, in that order.
         Class[] constructorParameters = new Class[2];
         constructorParameters[0] = Frame.class;
         constructorParameters[1] = YSession.class;
         Constructor pluginConstructor = pluginClass.getConstructor(constructorParameters);
         plugin = (Plugin) pluginConstructor.newInstance(new Object[] {this, session});

         JMenu menuPlugin = plugin.getMenu();
         mnuMain.add(menuPlugin);
      } catch (ClassNotFoundException e) {
      } catch (NoSuchMethodException e) {
         // A missing plugin class is ignored without a message; the other reflection failures are
         // shown with the exception name as dialog title.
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
      // Accepts null, which empties the info label and disables the toolbar buttons.
      boolean enable; 
      if (panAktuell == null) {
         lblInfo.setText("");
         enable = false;
      } else {
         YRowObject rowObject = panAktuell.getRowObject();
         // The label shows the same text as a tab title: the panel label followed by the row's
         // toString.
         lblInfo.setText(panAktuell.getLabel() + rowObject.toString());
         enable = true;
      }
      
      // The field is replaced only after the label text was computed, so the toolbar buttons
      // always match the new value.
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
      // Closes every panel of one pane after offering to save changes. A cancelled prompt or a
      // failed post stops the loop and leaves the remaining panels open.
      int nTabs = tabPane.getComponentCount();
      // Example: with three tabs, i stays 0 while nTabs goes 3, 2, 1, 0, because every pass
      // removes the tab at index 0.
      for (int i = 0; i < nTabs; i++) {
         YJRowPanel yPanel = (YJRowPanel) tabPane.getComponent(i);

         // Copies field values into the row object first, so hasChanged also sees edits not yet
         // stored.
         yPanel.storeFields();
         if (yPanel.hasChanged()) {
            int answer = JOptionPane.showConfirmDialog(null, "Änderungen an '" + yPanel.getLabel() + yPanel.getRowObject().toString()+ "' speichern ?",
                                                             "Speichern bestätigen", JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel or closing the dialog stops at this panel and leaves it and every tab after
            // it open, selected as the current panel, so the caller must abort the exit.
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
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
                  // Only the first stack frame of the AssertionError is shown.
                  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
                  tabPane.setSelectedComponent(yPanel);
                  setPanAktuell(yPanel);
                  return false;
               }
            }
         }
         // Clears panAktuell before removal so the toolbar no longer points at a panel that is
         // being closed.
         if (yPanel == panAktuell)
            setPanAktuell(null);
         tabPane.remove(yPanel);
         // panClosing is called after the tab is gone, so the panel is notified once it is out of
         // the pane.
         yPanel.panClosing();
         yPanel = null;
         // der Tab wurde entfernt, die folgenden rücken nach
         i--;
         nTabs--;
      }
      return true;
   }

   /**
    * Closes both panes, posts the favourite lists and the window state, then ends the process; a
    * cancelled save prompt returns without exiting.
    */
   private void exitFendatec() {    
      boolean doExit = true;
      try {
         // doExit takes the close result, so a cancelled or failed close returns before the
         // finally block can call System.exit.
         if (!(doExit = closePanels(tabpanLeft)))
            return;
         if (!(doExit = closePanels(tabpanRight)))
            return;

         // Each list that was built is renumbered and posted; lists skipped for missing
         // permissions are null and left out.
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

         // The maximized flag is written as true or false on every exit when a config file exists.
         if (configFile != null) {
            int extendedState = getExtendedState();
            // MAXIMIZED_BOTH combines the horizontal and vertical bits, and only both together
            // count. Example: a state of MAXIMIZED_HORIZ alone writes false.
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
         if (doExit)
            System.exit(0);
      }
   }

   /** wählt das Tabpanel aus, das mit dem Treenode assoziiert ist
    * @return true, wenn Panel gefunden wurde & aktiviert 
   * @throws YException */ 
   private boolean selectYJRowPanel(String className, int objId) throws YException {
      // The left pane is searched before the right; the first panel whose class name ends with
      // className and whose row key equals objId is selected and its pane focused.
      JTabbedPane[] panels = new JTabbedPane[] {tabpanLeft, tabpanRight};
      for (JTabbedPane panel : panels) {
         int nTabs = panel.getComponentCount();
         for (int iTab = 0; iTab < nTabs; iTab++) {
            YJRowPanel yPanel = (YJRowPanel) panel.getComponent(iTab);
            YRowObject robjPanel = yPanel.getRowObject();
            // className is a class name suffix such as PanAuftrleist; for that panel the compared
            // key is the Auftrag's, since its row object is the Auftrag.
            if (yPanel.getClass().getName().endsWith(className) && robjPanel.getPkFieldValueAsInt() == objId) {
               panel.setSelectedComponent(yPanel);
               panel.requestFocus();
               return true;
            }
         }
      }
      return false;
   }
   
   /**
    * Removes the last clicked node from its tree and, when a list is given, its id from that
    * favourite list; no database row is changed.
    */
   private void removeNodeClicked(YFavList favList, JTree tree, DefaultTreeModel treeModel) {
      try {
         if (favList != null) {
            // Uses ynodeClicked and nodeClicked from the last right-click or space key, which must
            // both belong to the given tree.
            int objId = ynodeClicked.getObjId();
            favList.disQualify(objId);
         }
         // The parent path is taken before removal, because afterwards the node no longer has a
         // parent; the parent is then selected.
         TreeNode [] path = treeModel.getPathToRoot(nodeClicked.getParent());
         treeModel.removeNodeFromParent(nodeClicked);
         tree.setSelectionPath(new TreePath(path));
      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
   }
      
   /**
    * Opens the popup of the selected node on the space key, setting nodeClicked and ynodeClicked
    * as a right-click would.
    */
   private void treeKeyTyped(JTree tree, KeyEvent evt) {
      evt.getKeyCode();
      // keyTyped events carry a character rather than a key code, so the character is compared
      // with the space value.
      if (evt.getKeyChar() == KeyEvent.VK_SPACE) {
         TreePath selectionPath = tree.getSelectionPath();
         if (selectionPath == null)
            return;
         nodeClicked = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
         ynodeClicked = YTreeNode.get(nodeClicked);
         // Nodes without a YTreeNode user object get no menu.
         if (ynodeClicked == null)
            return;

         // The menu is placed half a row height right of and below the row's top-left corner.
         // Example: row bounds x=20, y=40, height 18 give offset 9 and a point at tree x plus 29
         // and tree y plus 49.
         int row = tree.getRowForPath(selectionPath);
         Rectangle rectangle = tree.getRowBounds(row);
         int offset = rectangle.height / 2;
         ynodeClicked.showMenu(tree, new Point(tree.getX() + rectangle.x + offset, tree.getY() + rectangle.y + offset));
      }
   }

   /**
    * Button 3 always counts; on Mac OS X a button-1 click counts only when its modifiers equal
    * exactly button 1 plus Ctrl, so an extra modifier such as Shift fails the test.
    */
   private boolean isRightClick(MouseEvent evt) {
      if (evt.getButton() == MouseEvent.BUTTON3)
         return true;
      else if (System.getProperty("os.name").equals("Mac OS X") && evt.getModifiers() == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK))
         return true;
      else
         return false;
   }

   /**
    * Creates and wires all widgets; most items that change data start disabled and the constructor
    * enables them by permission. Each listener only forwards to a handler method of this frame.
    */
   private void initComponents()
   {
      // All components are created first and then configured and assembled below, so every field
      // is non-null before any listener can fire.
      pupTabpanel = new JPopupMenu();
      mniPost = new javax.swing.JMenuItem();
      mniRevert = new JMenuItem();
      mniClear = new JMenuItem();
      mniRequery = new JMenuItem();
      mniDelete = new JMenuItem();
      jSeparator1 = new JSeparator();
      mniClose = new JMenuItem();
      mniCloseAll = new JMenuItem();
      jSeparator6 = new JSeparator();
      mniMove = new JMenuItem();
      pupAngebote = new JPopupMenu();
      mniAngeboteNeu = new JMenuItem();
      mniAngeboteDuplizieren = new JMenuItem();
      mniAngeboteHinzufuegen = new JMenuItem();
      mniAngeboteOeffnen = new JMenuItem();
      mniAngeboteLoeschen = new JMenuItem();
      pupAngebot = new JPopupMenu();
      mniAngebotOeffnen = new JMenuItem();
      mniAngebotEntfernen = new JMenuItem();
      mniAngebotLoeschen = new JMenuItem();
      pupProjekte = new JPopupMenu();
      mniProjekteNeu = new JMenuItem();
      mniProjekteHinzufuegen = new JMenuItem();
      mniProjekteOeffnen = new JMenuItem();
      mniProjekteLoeschen = new JMenuItem();
      pupProjekt = new JPopupMenu();
      mniProjektOeffnen = new JMenuItem();
      mniProjektEntfernen = new JMenuItem();
      mniProjektLoeschen = new JMenuItem();
      jSeparator3 = new JSeparator();
      mniProjektAuftragNeu = new JMenuItem();
      mniProjektAuftragAusAngebot = new JMenuItem();
      mniProjektAuftragHinzufuegen = new JMenuItem();
      mniProjektAuftragOeffnen = new JMenuItem();
      mniProjektAuftragLoeschen = new JMenuItem();
      pupAuftrag = new JPopupMenu();
      mniAuftragOeffnen = new JMenuItem();
      mniAuftragEntfernen = new JMenuItem();
      mniAuftragLoeschen = new JMenuItem();
      jSeparator9 = new JSeparator();
      mniAuftragAbrechnen = new JMenuItem();
      pupRechnungen = new JPopupMenu();
      mniRechnungenOeffnen = new JMenuItem();
      jSeparator13 = new JSeparator();
      mniRechnungenNeu = new JMenuItem();
      mniRechnungenNeuAusAuftrag = new JMenuItem();
      mniRechnungenNeuAusAbrechnung = new JMenuItem();
      mniRechnungenNeuAusRechnung = new JMenuItem();
      jSeparator2 = new JSeparator();
      mniRechnungenHinzufuegen = new JMenuItem();
      mniRechnungenLoeschen = new JMenuItem();
      pupRechnung = new JPopupMenu();
      mniRechnungOeffnen = new JMenuItem();
      mniRechnungEntfernen = new JMenuItem();
      mniRechnungLoeschen = new JMenuItem();
      pupFirmen = new JPopupMenu();
      mniFirmenNeu = new JMenuItem();
      mniFirmenHinzufuegen = new JMenuItem();
      mniFirmenOeffnen = new JMenuItem();
      mniFirmenLoeschen = new JMenuItem();
      pupFirma = new JPopupMenu();
      mniFirmaOeffnen = new JMenuItem();
      mniFirmaEntfernen = new JMenuItem();
      mniFirmaLoeschen = new JMenuItem();
      jSeparator7 = new JSeparator();
      mniFirmaAnsprechpartnerNeu = new JMenuItem();
      mniFirmaAnsprechpartnerHinzufuegen = new JMenuItem();
      pupAnsprechpartner = new JPopupMenu();
      mniAnsprechpartnerOeffnen = new JMenuItem();
      pupPersonen = new JPopupMenu();
      mniPersonenNeu = new JMenuItem();
      mniPersonenHinzufuegen = new JMenuItem();
      mniPersonenOeffnen = new JMenuItem();
      mniPersonenLoeschen = new JMenuItem();
      pupPerson = new JPopupMenu();
      mniPersonOeffnen = new JMenuItem();
      mniPersonEntfernen = new JMenuItem();
      mniPersonLoeschen = new JMenuItem();
      pupLeistungen = new JPopupMenu();
      mniLeistungenNeu = new JMenuItem();
      mniLeistungenHinzufuegen = new JMenuItem();
      mniLeistungenOeffnen = new JMenuItem();
      mniLeistungenLoeschen = new JMenuItem();
      pupLeistung = new JPopupMenu();
      mniLeistungOeffnen = new JMenuItem();
      mniLeistungEntfernen = new JMenuItem();
      mniLeistungLoeschen = new JMenuItem();
      jSeparator8 = new JSeparator();
      mniLeistungChargeNeu = new JMenuItem();
      mniLeistungChargeHinzufuegen = new JMenuItem();
      mniLeistungChargeOeffnen = new JMenuItem();
      mniLeistungChargeLoeschen = new JMenuItem();
      pupCharge = new JPopupMenu();
      mniChargeOeffnen = new JMenuItem();
      mniChargeEntfernen = new JMenuItem();
      mniChargeLoeschen = new JMenuItem();
      jPanel3 = new JPanel();
      lblCopyright = new JLabel();
      jPanel2 = new JPanel();
      tbControl = new JToolBar();
      cmdTbPost = new JButton();
      cmdTbRevert = new JButton();
      cmdTbRequery = new JButton();
      jSeparator12 = new javax.swing.JToolBar.Separator();
      cmdTbMove = new JButton();
      jPanel1 = new JPanel();
      lblInfo = new JLabel();
      spltMain = new JSplitPane();
      panNavigation = new JPanel();
      spltNavigation = new JSplitPane();
      cmdButtons = new JPanel();
      cmdAngebote = new JToggleButton();
      cmdProjekte = new JToggleButton();
      cmdRechnungen = new JToggleButton();
      cmdKontakte = new JToggleButton();
      cmdLeistungen = new JToggleButton();
      panNavTree = new JPanel();
      scrPanProjekte = new JScrollPane();
      treeProjekte = new JTree();
      scrPanBestellungen = new JScrollPane();
      treeBestellungen = new JTree();
      scrPanRechnungen = new JScrollPane();
      treeRechnungen = new JTree();
      scrPanKontakte = new JScrollPane();
      treeKontakte = new JTree();
      scrPanMarketing = new JScrollPane();
      treeMarketing = new JTree();
      scrPanLeistungen = new JScrollPane();
      treeLeistungen = new JTree();
      scrPanAngebote = new JScrollPane();
      treeAngebote = new JTree();
      spltData = new JSplitPane();
      tabpanLeft = new JTabbedPane();
      tabpanRight = new JTabbedPane();
      mnuMain = new JMenuBar();
      mnuDatei = new JMenu();
      mniBeenden = new JMenuItem();
      mnuBetrieb = new JMenu();
      mniAbrechnung = new JMenuItem();
      mniAuswertungen = new JMenuItem();
      mnuEinrichten = new JMenu();
      mniPasswort = new JMenuItem();
      jSeparator11 = new JSeparator();
      mnuMitarbeiter = new JMenu();
      mniMitarbeiterBearbeiten = new JMenuItem();
      mniMitarbeiterNeu = new JMenuItem();
      mniMitarbeiterLoeschen = new JMenuItem();
      jSeparator10 = new JSeparator();
      mniMitarbeiterRollen = new JMenuItem();
      jSeparator4 = new JSeparator();
      mnuLeistungen = new JMenu();
      mniEinteilungen = new JMenuItem();
      mniKodierungen = new JMenuItem();
      mniEigenschaftsleisten = new JMenuItem();
      jSeparator5 = new JSeparator();
      mniTkomarten = new JMenuItem();
      mniMehrwertsteuer = new JMenuItem();
      mniMengeneinheiten = new JMenuItem();
      mnuHilfe = new JMenu();
      mniInfo = new JMenuItem();


      // Menü-Komponenten definieren
      pupTabpanel.setFont(new java.awt.Font("Dialog", 0, 12));

      // Tab popup items act on panAktuell; each forwards its action to a handler of the same name.
      mniPost.setFont(new java.awt.Font("Dialog", 0, 12));
      mniPost.setMnemonic('S');
      mniPost.setText("Speichern");
      mniPost.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPostActionPerformed(evt);
         }
      });

      // The tab popup collects save, revert, clear, requery and delete, then the close items and
      // the move item, in the order they are added.
      pupTabpanel.add(mniPost);

      mniRevert.setFont(new java.awt.Font("Dialog", 0, 12));
      mniRevert.setMnemonic('V');
      mniRevert.setText("Verwerfen");
      mniRevert.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRevertActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniRevert);

      mniClear.setFont(new java.awt.Font("Dialog", 0, 12));
      mniClear.setMnemonic('N');
      mniClear.setText("Neu");
      mniClear.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniClearActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniClear);

      mniRequery.setFont(new Font("Dialog", 0, 12));
      mniRequery.setMnemonic('A');
      mniRequery.setText("Aktualisieren");
      mniRequery.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRequeryActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniRequery);

      mniDelete.setFont(new Font("Dialog", 0, 12));
      mniDelete.setMnemonic('L');
      mniDelete.setText("Löschen ...");
      mniDelete.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniDeleteActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniDelete);

      pupTabpanel.add(jSeparator1);

      mniClose.setFont(new Font("Dialog", 0, 12));
      mniClose.setText("Schließen");
      mniClose.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniCloseActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniClose);

      mniCloseAll.setFont(new Font("Dialog", 0, 12));
      mniCloseAll.setText("Alle schließen");
      mniCloseAll.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniCloseAllActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniCloseAll);

      pupTabpanel.add(jSeparator6);

      mniMove.setFont(new Font("Dialog", 0, 12));
      mniMove.setMnemonic('e');
      mniMove.setText("Andere Seite");
      mniMove.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMoveActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniMove);

      // Popup of the Angebote root node: new, duplicate, add, open and delete; new, duplicate and
      // delete start disabled.
      pupAngebote.setFont(new java.awt.Font("Dialog", 0, 12));

      mniAngeboteNeu.setFont(new Font("Dialog", 0, 12));
      mniAngeboteNeu.setText("Neues Angebot ...");
      mniAngeboteNeu.setEnabled(false);
      mniAngeboteNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteNeuActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteNeu);

      mniAngeboteDuplizieren.setFont(new Font("Dialog", 0, 12));
      mniAngeboteDuplizieren.setText("Vorhandenes Angebot duplizieren ...");
      mniAngeboteDuplizieren.setEnabled(false);
      mniAngeboteDuplizieren.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteDuplizierenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteDuplizieren);

      mniAngeboteHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniAngeboteHinzufuegen.setText("Angebot hinzufügen ...");
      mniAngeboteHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteHinzufuegenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteHinzufuegen);

      mniAngeboteOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAngeboteOeffnen.setText("Angebot öffnen ...");
      mniAngeboteOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteOeffnenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteOeffnen);

      mniAngeboteLoeschen.setFont(new Font("Dialog", 0, 12));
      mniAngeboteLoeschen.setText("Angebot löschen ...");
      mniAngeboteLoeschen.setEnabled(false);
      mniAngeboteLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteLoeschenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteLoeschen);

      // Popup of a single Angebot node: open, remove from the list and delete, the last one
      // disabled until permission.
      pupAngebot.setFont(new java.awt.Font("Dialog", 0, 12));

      mniAngebotOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAngebotOeffnen.setText("Öffnen");
      mniAngebotOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngebotOeffnenActionPerformed(evt);
         }
      });

      pupAngebot.add(mniAngebotOeffnen);

      mniAngebotEntfernen.setFont(new Font("Dialog", 0, 12));
      mniAngebotEntfernen.setText("Aus der Liste entfernen");
      mniAngebotEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngebotEntfernenActionPerformed(evt);
         }
      });

      pupAngebot.add(mniAngebotEntfernen);

      mniAngebotLoeschen.setFont(new Font("Dialog", 0, 12));
      mniAngebotLoeschen.setText("Löschen ...");
      mniAngebotLoeschen.setEnabled(false);
      mniAngebotLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngebotLoeschenActionPerformed(evt);
         }
      });

      pupAngebot.add(mniAngebotLoeschen);

      // Popup of the Projekte root: new, add, open and delete a Projekt.
      pupProjekte.setFont(new java.awt.Font("Dialog", 0, 12));


      mniProjekteNeu.setFont(new Font("Dialog", 0, 12));
      mniProjekteNeu.setMnemonic('N');
      mniProjekteNeu.setText("Neues Projekt ...");
      mniProjekteNeu.setEnabled(false);
      mniProjekteNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteNeuActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteNeu);

      mniProjekteHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniProjekteHinzufuegen.setMnemonic('H');
      mniProjekteHinzufuegen.setText("Projekt hinzufügen ...");
      mniProjekteHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteHinzufuegenActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteHinzufuegen);

      mniProjekteOeffnen.setFont(new Font("Dialog", 0, 12));
      mniProjekteOeffnen.setMnemonic('B');
      mniProjekteOeffnen.setText("Projekt öffnen ...");
      mniProjekteOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteOeffnenActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteOeffnen);

      mniProjekteLoeschen.setFont(new Font("Dialog", 0, 12));
      mniProjekteLoeschen.setMnemonic('L');
      mniProjekteLoeschen.setText("Projekt löschen ...");
      mniProjekteLoeschen.setEnabled(false);
      mniProjekteLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteLoeschenActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteLoeschen);

      // Popup of a Projekt node: open, remove, delete, then Auftrag actions that use the clicked
      // Projekt's id.
      pupProjekt.setFont(new java.awt.Font("Dialog", 0, 12));


      mniProjektOeffnen.setFont(new Font("Dialog", 0, 12));
      mniProjektOeffnen.setMnemonic('B');
      mniProjektOeffnen.setText("Öffnen");
      mniProjektOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektOeffnenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektOeffnen);

      mniProjektEntfernen.setFont(new Font("Dialog", 0, 12));
      mniProjektEntfernen.setMnemonic('E');
      mniProjektEntfernen.setText("Aus der Liste entfernen");
      mniProjektEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektEntfernenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektEntfernen);

      mniProjektLoeschen.setFont(new Font("Dialog", 0, 12));
      mniProjektLoeschen.setText("Löschen ...");
      mniProjektLoeschen.setEnabled(false);
      mniProjektLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektLoeschenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektLoeschen);

      pupProjekt.add(jSeparator3);

      mniProjektAuftragNeu.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragNeu.setMnemonic('e');
      mniProjektAuftragNeu.setText("Neuer Auftrag ...");
      mniProjektAuftragNeu.setEnabled(false);
      mniProjektAuftragNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragNeuActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragNeu);

      mniProjektAuftragAusAngebot.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragAusAngebot.setMnemonic('b');
      mniProjektAuftragAusAngebot.setText("Neuer Auftrag aus Angebot ...");
      mniProjektAuftragAusAngebot.setEnabled(false);
      mniProjektAuftragAusAngebot.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragAusAngebotActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragAusAngebot);

      mniProjektAuftragHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragHinzufuegen.setMnemonic('c');
      mniProjektAuftragHinzufuegen.setText("Auftrag hinzufügen ...");
      mniProjektAuftragHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragHinzufuegenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragHinzufuegen);

      mniProjektAuftragOeffnen.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragOeffnen.setMnemonic('A');
      mniProjektAuftragOeffnen.setText("Auftrag öffnen ...");
      mniProjektAuftragOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragOeffnenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragOeffnen);

      mniProjektAuftragLoeschen.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragLoeschen.setText("Auftrag löschen ...");
      mniProjektAuftragLoeschen.setEnabled(false);
      mniProjektAuftragLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragLoeschenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragLoeschen);


      // Popup of an Auftrag node: open, remove, delete and settling its Leistungen.
      pupAuftrag.setFont(new java.awt.Font("Dialog", 0, 12));

      mniAuftragOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAuftragOeffnen.setMnemonic('B');
      mniAuftragOeffnen.setText("Öffnen");
      mniAuftragOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragOeffnenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragOeffnen);

      mniAuftragEntfernen.setFont(new Font("Dialog", 0, 12));
      mniAuftragEntfernen.setMnemonic('E');
      mniAuftragEntfernen.setText("Aus der Liste entfernen");
      mniAuftragEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragEntfernenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragEntfernen);

      mniAuftragLoeschen.setFont(new Font("Dialog", 0, 12));
      mniAuftragLoeschen.setText("Löschen ...");
      mniAuftragLoeschen.setEnabled(false);
      mniAuftragLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragLoeschenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragLoeschen);

      pupAuftrag.add(jSeparator9);

      mniAuftragAbrechnen.setFont(new Font("Dialog", 0, 12));
      mniAuftragAbrechnen.setMnemonic('L');
      mniAuftragAbrechnen.setText("Leistungen abrechnen ...");
      mniAuftragAbrechnen.setEnabled(false);
      mniAuftragAbrechnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragAbrechnenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragAbrechnen);


      // Popup of the Rechnungen root: open, the four ways to create a Rechnung, add and delete.
      pupRechnungen.setFont(new java.awt.Font("Dialog", 0, 12));


      mniRechnungenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniRechnungenOeffnen.setText("Rechnung öffnen ...");
      mniRechnungenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenOeffnenActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenOeffnen);

      pupRechnungen.add(jSeparator13);

      mniRechnungenNeu.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeu.setText("Neue Rechnung ...");
      mniRechnungenNeu.setEnabled(false);
      mniRechnungenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeu);

      mniRechnungenNeuAusAuftrag.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeuAusAuftrag.setText("... aus Auftrag ...");
      mniRechnungenNeuAusAuftrag.setEnabled(false);
      mniRechnungenNeuAusAuftrag.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuAusAuftragActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeuAusAuftrag);

      mniRechnungenNeuAusAbrechnung.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeuAusAbrechnung.setText("... aus Abrechnung ...");
      mniRechnungenNeuAusAbrechnung.setEnabled(false);
      mniRechnungenNeuAusAbrechnung.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuAusAbrechnungActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeuAusAbrechnung);

      mniRechnungenNeuAusRechnung.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeuAusRechnung.setText("... aus Rechnung ...");
      // Not disabled here and not touched by the constructor, so this entry is available to every
      // user.
      mniRechnungenNeuAusRechnung.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuAusRechnungActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeuAusRechnung);

      pupRechnungen.add(jSeparator2);

      mniRechnungenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniRechnungenHinzufuegen.setText("Rechnung hinzufügen ...");
      mniRechnungenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenHinzufuegenActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenHinzufuegen);

      mniRechnungenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniRechnungenLoeschen.setText("Rechnung löschen ...");
      mniRechnungenLoeschen.setEnabled(false);
      mniRechnungenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenLoeschenActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenLoeschen);


      // Popup of a single Rechnung node: open, remove from the list and delete.
      pupRechnung.setFont(new java.awt.Font("Dialog", 0, 12));


      mniRechnungOeffnen.setFont(new Font("Dialog", 0, 12));
      mniRechnungOeffnen.setText("Öffnen");
      mniRechnungOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungOeffnenActionPerformed(evt);
         }
      });

      pupRechnung.add(mniRechnungOeffnen);

      mniRechnungEntfernen.setFont(new Font("Dialog", 0, 12));
      mniRechnungEntfernen.setText("Aus der Liste entfernen");
      mniRechnungEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungEntfernenActionPerformed(evt);
         }
      });

      pupRechnung.add(mniRechnungEntfernen);

      mniRechnungLoeschen.setFont(new Font("Dialog", 0, 12));
      mniRechnungLoeschen.setText("Löschen ...");
      mniRechnungLoeschen.setEnabled(false);
      mniRechnungLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungLoeschenActionPerformed(evt);
         }
      });

      pupRechnung.add(mniRechnungLoeschen);


      // Popup of the Firmen folder: new, add, open and delete a Firma.
      pupFirmen.setFont(new java.awt.Font("Dialog", 0, 12));


      mniFirmenNeu.setFont(new Font("Dialog", 0, 12));
      mniFirmenNeu.setMnemonic('A');
      mniFirmenNeu.setText("Neue Firma ...");
      mniFirmenNeu.setEnabled(false);
      mniFirmenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenNeuActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenNeu);

      mniFirmenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniFirmenHinzufuegen.setMnemonic('S');
      mniFirmenHinzufuegen.setText("Firma hinzufügen ...");
      mniFirmenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenHinzufuegenActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenHinzufuegen);

      mniFirmenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniFirmenOeffnen.setMnemonic('B');
      mniFirmenOeffnen.setText("Firma öffnen ...");
      mniFirmenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenOeffnenActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenOeffnen);

      mniFirmenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniFirmenLoeschen.setText("Firma löschen ...");
      mniFirmenLoeschen.setEnabled(false);
      mniFirmenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenLoeschenActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenLoeschen);


      // Popup of a Firma node: open, remove, delete, then creating or linking an Ansprechpartner
      // for that Firma.
      pupFirma.setFont(new java.awt.Font("Dialog", 0, 12));


      mniFirmaOeffnen.setFont(new Font("Dialog", 0, 12));
      mniFirmaOeffnen.setMnemonic('B');
      mniFirmaOeffnen.setText("Öffnen");
      mniFirmaOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaOeffnenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaOeffnen);

      mniFirmaEntfernen.setFont(new Font("Dialog", 0, 12));
      mniFirmaEntfernen.setMnemonic('E');
      mniFirmaEntfernen.setText("Aus der Liste entfernen");
      mniFirmaEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaEntfernenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaEntfernen);

      mniFirmaLoeschen.setFont(new Font("Dialog", 0, 12));
      mniFirmaLoeschen.setText("Löschen ...");
      mniFirmaLoeschen.setEnabled(false);
      mniFirmaLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaLoeschenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaLoeschen);

      pupFirma.add(jSeparator7);

      mniFirmaAnsprechpartnerNeu.setFont(new Font("Dialog", 0, 12));
      mniFirmaAnsprechpartnerNeu.setMnemonic('N');
      mniFirmaAnsprechpartnerNeu.setText("Neuen Ansprechpartner anlegen ...");
      mniFirmaAnsprechpartnerNeu.setEnabled(false);
      mniFirmaAnsprechpartnerNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaAnsprechpartnerNeuActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaAnsprechpartnerNeu);

      mniFirmaAnsprechpartnerHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniFirmaAnsprechpartnerHinzufuegen.setMnemonic('H');
      mniFirmaAnsprechpartnerHinzufuegen.setText("Ansprechpartner hinzufügen ...");
      mniFirmaAnsprechpartnerHinzufuegen.setEnabled(false);
      mniFirmaAnsprechpartnerHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaAnsprechpartnerHinzufuegenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaAnsprechpartnerHinzufuegen);


      // Ansprechpartner nodes only offer opening the person.
      pupAnsprechpartner.setFont(new java.awt.Font("Dialog", 0, 12));


      mniAnsprechpartnerOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAnsprechpartnerOeffnen.setMnemonic('B');
      mniAnsprechpartnerOeffnen.setText("Öffnen");
      mniAnsprechpartnerOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAnsprechpartnerOeffnenActionPerformed(evt);
         }
      });

      pupAnsprechpartner.add(mniAnsprechpartnerOeffnen);


      // Popup of the Personen folder: new, add, open and delete a person.
      pupPersonen.setFont(new java.awt.Font("Dialog", 0, 12));


      mniPersonenNeu.setFont(new Font("Dialog", 0, 12));
      mniPersonenNeu.setMnemonic('N');
      mniPersonenNeu.setText("Neue Person ..");
      mniPersonenNeu.setEnabled(false);
      mniPersonenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenNeuActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenNeu);

      mniPersonenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniPersonenHinzufuegen.setText("Person hinzufügen ...");
      mniPersonenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenHinzufuegenActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenHinzufuegen);

      mniPersonenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniPersonenOeffnen.setMnemonic('B');
      mniPersonenOeffnen.setText("Person öffnen ...");
      mniPersonenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenOeffnenActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenOeffnen);

      mniPersonenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniPersonenLoeschen.setText("Person löschen ...");
      mniPersonenLoeschen.setEnabled(false);
      mniPersonenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenLoeschenActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenLoeschen);


      // Popup of a person in the Personen folder: open, remove from the list and delete.
      pupPerson.setFont(new java.awt.Font("Dialog", 0, 12));

      mniPersonOeffnen.setFont(new Font("Dialog", 0, 12));
      mniPersonOeffnen.setMnemonic('B');
      mniPersonOeffnen.setText("Öffnen");
      mniPersonOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonOeffnenActionPerformed(evt);
         }
      });

      pupPerson.add(mniPersonOeffnen);

      mniPersonEntfernen.setFont(new Font("Dialog", 0, 12));
      mniPersonEntfernen.setMnemonic('E');
      mniPersonEntfernen.setText("Aus der Liste entfernen");
      mniPersonEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonEntfernenActionPerformed(evt);
         }
      });

      pupPerson.add(mniPersonEntfernen);

      mniPersonLoeschen.setFont(new Font("Dialog", 0, 12));
      mniPersonLoeschen.setText("Löschen ...");
      mniPersonLoeschen.setEnabled(false);
      mniPersonLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonLoeschenActionPerformed(evt);
         }
      });

      pupPerson.add(mniPersonLoeschen);


      // Popup of the Leistungen root: new, add, open and delete a Leistung.
      pupLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));

      mniLeistungenNeu.setFont(new Font("Dialog", 0, 12));
      mniLeistungenNeu.setMnemonic('N');
      mniLeistungenNeu.setText("Neue Leistung ...");
      mniLeistungenNeu.setEnabled(false);
      mniLeistungenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenNeuActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenNeu);

      mniLeistungenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniLeistungenHinzufuegen.setMnemonic('S');
      mniLeistungenHinzufuegen.setText("Leistung hinzufuegen ...");
      mniLeistungenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenHinzufuegenActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenHinzufuegen);

      mniLeistungenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniLeistungenOeffnen.setMnemonic('B');
      mniLeistungenOeffnen.setText("Leistung öffnen ...");
      mniLeistungenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenOeffnenActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenOeffnen);

      mniLeistungenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniLeistungenLoeschen.setText("Leistung löschen ...");
      mniLeistungenLoeschen.setEnabled(false);
      mniLeistungenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenLoeschenActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenLoeschen);


      // Popup of a Leistung node: open, remove, delete, then Charge actions limited to that
      // Leistung.
      pupLeistung.setFont(new java.awt.Font("Dialog", 0, 12));

      mniLeistungOeffnen.setFont(new Font("Dialog", 0, 12));
      mniLeistungOeffnen.setMnemonic('B');
      mniLeistungOeffnen.setText("Öffnen");
      mniLeistungOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungOeffnenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungOeffnen);

      mniLeistungEntfernen.setFont(new Font("Dialog", 0, 12));
      mniLeistungEntfernen.setMnemonic('E');
      mniLeistungEntfernen.setText("Entfernen");
      mniLeistungEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungEntfernenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungEntfernen);

      mniLeistungLoeschen.setFont(new Font("Dialog", 0, 12));
      mniLeistungLoeschen.setText("Löschen ...");
      mniLeistungLoeschen.setEnabled(false);
      mniLeistungLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungLoeschenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungLoeschen);

      pupLeistung.add(jSeparator8);

      mniLeistungChargeNeu.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeNeu.setText("Neue Charge ...");
      mniLeistungChargeNeu.setEnabled(false);
      mniLeistungChargeNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeNeuActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeNeu);

      mniLeistungChargeHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeHinzufuegen.setText("Charge hinzufügen ...");
      mniLeistungChargeHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeHinzufuegenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeHinzufuegen);

      mniLeistungChargeOeffnen.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeOeffnen.setText("Charge öffnen ...");
      mniLeistungChargeOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeOeffnenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeOeffnen);

      mniLeistungChargeLoeschen.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeLoeschen.setText("Charge löschen ...");
      mniLeistungChargeLoeschen.setEnabled(false);
      mniLeistungChargeLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeLoeschenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeLoeschen);


      // Popup of a Charge node: open, remove from the list and delete.
      pupCharge.setFont(new java.awt.Font("Dialog", 0, 12));

      mniChargeOeffnen.setFont(new Font("Dialog", 0, 12));
      mniChargeOeffnen.setMnemonic('B');
      mniChargeOeffnen.setText("Öffnen");
      mniChargeOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniChargeOeffnenActionPerformed(evt);
         }
      });

      pupCharge.add(mniChargeOeffnen);

      mniChargeEntfernen.setFont(new Font("Dialog", 0, 12));
      mniChargeEntfernen.setMnemonic('e');
      mniChargeEntfernen.setText("Aus der Liste entfernen");
      mniChargeEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniChargeEntfernenActionPerformed(evt);
         }
      });

      pupCharge.add(mniChargeEntfernen);

      mniChargeLoeschen.setFont(new Font("Dialog", 0, 12));
      mniChargeLoeschen.setMnemonic('L');
      mniChargeLoeschen.setText("Löschen ...");
      mniChargeLoeschen.setEnabled(false);
      mniChargeLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniChargeLoeschenActionPerformed(evt);
         }
      });

      pupCharge.add(mniChargeLoeschen);

      // Closing does nothing by itself; formWindowClosing runs the exit path, which can keep the
      // window open when a save prompt is cancelled.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      setTitle("fendatec");
      // The window cannot be shrunk below 800 by 600 pixels.
      setMinimumSize(new java.awt.Dimension(800, 600));
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(java.awt.event.WindowEvent evt) {
            formWindowClosing(evt);
         }
      });

      // Footer panel at the bottom of the frame holding a small text label.
      jPanel3.setLayout(new GridBagLayout());

      lblCopyright.setFont(new java.awt.Font("Dialog", 0, 10));
      lblCopyright.setText("http://www.vendor-site.example");
      jPanel3.add(lblCopyright, new GridBagConstraints());

      getContentPane().add(jPanel3, BorderLayout.SOUTH);

      jPanel2.setLayout(new BorderLayout());

      // Fixed toolbar at the top with the four panel actions and the info label.
      tbControl.setFloatable(false);
      tbControl.setRollover(true);
      tbControl.setMargin(new Insets(0, 5, 0, 0));

      // Buttons  definieren
      cmdTbPost.setFont(new java.awt.Font("Dialog", 0, 12));
      // The leading slash resolves the image from the classpath root, not relative to the fendatec
      // package. getResource returns null when the file is not on the classpath, and ImageIcon
      // does not accept a null URL. So a missing image stops the frame from being built. The same
      // holds for every icon below.
      cmdTbPost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/save.png")));
      cmdTbPost.setToolTipText("Speichern");
      // Starts disabled like the other toolbar buttons; setPanAktuell enables them once a panel is
      // current.
      cmdTbPost.setEnabled(false);
      // Not focusable, so pressing the button does not take keyboard focus from the tab pane.
      cmdTbPost.setFocusable(false);
      cmdTbPost.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdTbPost.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbPost.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbPost.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbPostActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbPost);

      cmdTbRevert.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdTbRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png")));
      cmdTbRevert.setToolTipText("Verwerfen");
      cmdTbRevert.setEnabled(false);
      cmdTbRevert.setFocusable(false);
      cmdTbRevert.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdTbRevert.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbRevert.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbRevertActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbRevert);

      cmdTbRequery.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdTbRequery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/reload.png")));
      cmdTbRequery.setToolTipText("Aktualisieren");
      cmdTbRequery.setEnabled(false);
      cmdTbRequery.setFocusable(false);
      cmdTbRequery.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdTbRequery.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbRequery.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbRequery.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbRequeryActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbRequery);

      tbControl.add(jSeparator12);

      cmdTbMove.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdTbMove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/inverse.png")));
      cmdTbMove.setToolTipText("Tab auf andere Seite");
      cmdTbMove.setEnabled(false);
      cmdTbMove.setFocusable(false);
      cmdTbMove.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdTbMove.setMaximumSize(new java.awt.Dimension(28, 28));
      cmdTbMove.setMinimumSize(new java.awt.Dimension(28, 28));
      cmdTbMove.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbMove.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbMove.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbMoveActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbMove);

      // The info label sits in a GridBag cell with weight 1, so it is centred in the toolbar space
      // left after the buttons.
      jPanel1.setLayout(new GridBagLayout());
      lblInfo.setText("Willkommen bei fendatec !");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      jPanel1.add(lblInfo, gridBagConstraints);
      tbControl.add(jPanel1);

      jPanel2.add(tbControl, BorderLayout.CENTER);

      getContentPane().add(jPanel2, BorderLayout.NORTH);

      // Main split between navigation on the left and the data area, starting 160 pixels from the
      // left.
      spltMain.setDividerLocation(160);
      spltMain.setDividerSize(4);
      spltMain.setPreferredSize(new java.awt.Dimension(780, 580));
      spltMain.addComponentListener(new java.awt.event.ComponentAdapter() {
         public void componentResized(java.awt.event.ComponentEvent evt) {
            spltMainComponentResized(evt);
         }
      });

      panNavigation.setLayout(new java.awt.BorderLayout());

      // This divider is recomputed on every resize by spltNavigationComponentResized, so the value
      // here only applies until the first layout.
      spltNavigation.setDividerLocation(380);
      spltNavigation.setDividerSize(4);
      spltNavigation.setOrientation(JSplitPane.VERTICAL_SPLIT);
      spltNavigation.setPreferredSize(new java.awt.Dimension(113, 420));
      spltNavigation.addComponentListener(new java.awt.event.ComponentAdapter() {
         public void componentResized(java.awt.event.ComponentEvent evt) {
            spltNavigationComponentResized(evt);
         }
      });

      // One column with as many rows as buttons, so all five buttons get the same height.
      cmdButtons.setLayout(new java.awt.GridLayout(0, 1));

      cmdAngebote.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdAngebote.setMnemonic('A');
      cmdAngebote.setText("Angebote");
      // Starts disabled; AngebotTree enables it only with an Angebote permission.
      cmdAngebote.setEnabled(false);
      cmdAngebote.setPreferredSize(new java.awt.Dimension(110, 25));
      cmdAngebote.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdAngeboteActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdAngebote);

      cmdProjekte.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdProjekte.setMnemonic('P');
      cmdProjekte.setText("Projekte");
      cmdProjekte.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdProjekteActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdProjekte);

      cmdRechnungen.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdRechnungen.setMnemonic('R');
      cmdRechnungen.setText("Rechnungen");
      // Starts disabled; RechnungTree enables it only with a Rechnungen permission.
      cmdRechnungen.setEnabled(false);
      cmdRechnungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdRechnungenActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdRechnungen);

      cmdKontakte.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdKontakte.setMnemonic('K');
      cmdKontakte.setText("Kontaktdaten");
      cmdKontakte.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdKontakteActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdKontakte);

      cmdLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdLeistungen.setMnemonic('L');
      cmdLeistungen.setText("Leistungen");
      cmdLeistungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdLeistungenActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdLeistungen);

      spltNavigation.setBottomComponent(cmdButtons);

      // Cards are keyed by the strings given to add; the cmd handlers show them by those same
      // strings.
      panNavTree.setLayout(new CardLayout());

      // Each tree gets a mouse listener for right-clicks and, where present, a key listener for
      // the space key; both set the clicked node and show its popup.
      treeProjekte.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeProjekteMouseClicked(evt);
         }
      });
      treeProjekte.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeProjekteKeyTyped(evt);
         }
      });
      scrPanProjekte.setViewportView(treeProjekte);

      panNavTree.add(scrPanProjekte, "cardProjekte");

      scrPanBestellungen.setName("cardAngebote");

      treeBestellungen.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeBestellungenMouseClicked(evt);
         }
      });

      scrPanBestellungen.setViewportView(treeBestellungen);

      panNavTree.add(scrPanBestellungen, "cardBestellungen");

      scrPanRechnungen.setName("cardRechnungen");

      treeRechnungen.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeRechnungenKeyTyped(evt);
         }
      });
      treeRechnungen.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeRechnungenMouseClicked(evt);
         }
      });

      scrPanRechnungen.setViewportView(treeRechnungen);

      panNavTree.add(scrPanRechnungen, "cardRechnungen");

      treeKontakte.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeKontakteKeyTyped(evt);
         }
      });
      treeKontakte.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeKontakteMouseClicked(evt);
         }
      });
      scrPanKontakte.setViewportView(treeKontakte);

      panNavTree.add(scrPanKontakte, "cardKontakte");

      scrPanMarketing.setName("cardMarketing");

      treeMarketing.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeMarketingMouseClicked(evt);
         }
      });
      scrPanMarketing.setViewportView(treeMarketing);

      panNavTree.add(scrPanMarketing, "cardMarketing");

      scrPanLeistungen.setName("cardLeistungen");

      treeLeistungen.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeLeistungenKeyTyped(evt);
         }
      });
      treeLeistungen.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeLeistungenMouseClicked(evt);
         }
      });
      scrPanLeistungen.setViewportView(treeLeistungen);

      panNavTree.add(scrPanLeistungen, "cardLeistungen");

      scrPanAngebote.setName("cardAngebote");

      treeAngebote.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeAngeboteKeyTyped(evt);
         }
      });
      treeAngebote.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeAngeboteMouseClicked(evt);
         }
      });
      scrPanAngebote.setViewportView(treeAngebote);

      panNavTree.add(scrPanAngebote, "cardAngebote");

      spltNavigation.setLeftComponent(panNavTree);

      panNavigation.add(spltNavigation, BorderLayout.CENTER);

      spltMain.setLeftComponent(panNavigation);

      // The data split starts at 500, shares extra width evenly between both panes and shows
      // one-touch arrows on the divider.
      spltData.setDividerLocation(500);
      spltData.setDividerSize(5);
      spltData.setResizeWeight(0.5);
      spltData.setOneTouchExpandable(true);
      spltData.setPreferredSize(new java.awt.Dimension(500, 340));

      tabpanLeft.setFont(new java.awt.Font("Dialog", 0, 12));
      // Mouse, change and focus listeners of this pane all update panAktuell; the change and focus
      // handlers return early while a panel is moving.
      tabpanLeft.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            tabpanLeftMouseClicked(evt);
         }
      });
      tabpanLeft.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            tabpanLeftStateChanged(evt);
         }
      });
      tabpanLeft.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
            tabpanLeftFocusGained(evt);
         }
      });

      spltData.setLeftComponent(tabpanLeft);

      tabpanRight.setFont(new java.awt.Font("Dialog", 0, 12));
      // The right pane gets the same three listeners as the left, added in a different order.
      tabpanRight.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
            tabpanRightFocusGained(evt);
         }
      });
      tabpanRight.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            tabpanRightStateChanged(evt);
         }
      });
      tabpanRight.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            tabpanRightMouseClicked(evt);
         }
      });

      spltData.setRightComponent(tabpanRight);

      spltMain.setRightComponent(spltData);

      getContentPane().add(spltMain, BorderLayout.CENTER);

      // Menu bar: Datei, Betrieb, Einrichten and Hilfe, with the plugin menu appended later when
      // present.
      mnuDatei.setMnemonic('D');
      mnuDatei.setText("Datei");
      mnuDatei.setFont(new java.awt.Font("Dialog", 0, 12));

      // Alt+B triggers Beenden from anywhere in the frame, like the menu item.
      mniBeenden.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.ALT_MASK));
      mniBeenden.setFont(new java.awt.Font("Dialog", 0, 12));
      mniBeenden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/exit.png")));
      mniBeenden.setMnemonic('B');
      mniBeenden.setText("Beenden");

      mniBeenden.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniBeendenActionPerformed(evt);
         }
      });

      mnuDatei.add(mniBeenden);

      mnuMain.add(mnuDatei);

      mnuBetrieb.setMnemonic('b');
      mnuBetrieb.setText("Betrieb");
      mnuBetrieb.setFont(new java.awt.Font("Dialog", 0, 12));

      // Abrechnung is enabled for everyone; Auswertungen below needs its permission.
      mniAbrechnung.setFont(new java.awt.Font("Dialog", 0, 12));
      mniAbrechnung.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/calculator.png")));
      mniAbrechnung.setMnemonic('r');
      mniAbrechnung.setText("Abrechnung");
      mniAbrechnung.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAbrechnungActionPerformed(evt);
         }
      });

      mnuBetrieb.add(mniAbrechnung);

      mniAuswertungen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniAuswertungen.setMnemonic('w');
      mniAuswertungen.setText("Auswertungen");
      mniAuswertungen.setEnabled(false);
      mniAuswertungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuswertungenActionPerformed(evt);
         }
      });

      mnuBetrieb.add(mniAuswertungen);

      mnuMain.add(mnuBetrieb);

      mnuEinrichten.setMnemonic('E');
      mnuEinrichten.setText("Einrichten");
      mnuEinrichten.setFont(new java.awt.Font("Dialog", 0, 12));

      mniPasswort.setFont(new java.awt.Font("Dialog", 0, 12));
      mniPasswort.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/key.png")));
      mniPasswort.setMnemonic('P');
      mniPasswort.setText("Eigenes Paßwort ändern ...");
      mniPasswort.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPasswortActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniPasswort);

      mnuEinrichten.add(jSeparator11);

      // The whole Mitarbeiter submenu starts disabled and is enabled only with the einrichten
      // permission; its items are further restricted to administrators.
      mnuMitarbeiter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/personen.png")));
      mnuMitarbeiter.setMnemonic('M');
      mnuMitarbeiter.setText("Mitarbeiter");
      mnuMitarbeiter.setEnabled(false);
      mnuMitarbeiter.setFont(new java.awt.Font("Dialog", 0, 12));

      mniMitarbeiterBearbeiten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/person.png")));
      mniMitarbeiterBearbeiten.setMnemonic('B');
      mniMitarbeiterBearbeiten.setText("Bearbeiten ...");
      mniMitarbeiterBearbeiten.setEnabled(false);
      mniMitarbeiterBearbeiten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterBearbeitenActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterBearbeiten);

      mniMitarbeiterNeu.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterNeu.setMnemonic('N');
      mniMitarbeiterNeu.setText("Neu ...");
      mniMitarbeiterNeu.setEnabled(false);
      mniMitarbeiterNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterNeuActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterNeu);

      mniMitarbeiterLoeschen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterLoeschen.setMnemonic('L');
      mniMitarbeiterLoeschen.setText("Löschen ...");
      mniMitarbeiterLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterLoeschenActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterLoeschen);

      mnuMitarbeiter.add(jSeparator10);

      mniMitarbeiterRollen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterRollen.setMnemonic('R');
      mniMitarbeiterRollen.setText("Rollen ...");
      mniMitarbeiterRollen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterRollenActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterRollen);

      mnuEinrichten.add(mnuMitarbeiter);

      mnuEinrichten.add(jSeparator4);

      // The Leistungen setup submenu starts disabled and is enabled with the einrichten
      // permission.
      mnuLeistungen.setMnemonic('L');
      mnuLeistungen.setText("Leistungen");
      mnuLeistungen.setEnabled(false);
      mnuLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));

      mniEinteilungen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniEinteilungen.setMnemonic('E');
      mniEinteilungen.setText("Einteilungen ...");
      mniEinteilungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniEinteilungenActionPerformed(evt);
         }
      });

      mnuLeistungen.add(mniEinteilungen);

      mniKodierungen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniKodierungen.setMnemonic('K');
      mniKodierungen.setText("Kodierte Eigenschaften ...");
      mniKodierungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniKodierungenActionPerformed(evt);
         }
      });

      mnuLeistungen.add(mniKodierungen);

      mniEigenschaftsleisten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniEigenschaftsleisten.setMnemonic('l');
      mniEigenschaftsleisten.setText("Eigenschaftsleisten ...");
      mniEigenschaftsleisten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniEigenschaftsleistenActionPerformed(evt);
         }
      });

      mnuLeistungen.add(mniEigenschaftsleisten);

      mnuEinrichten.add(mnuLeistungen);

      mnuEinrichten.add(jSeparator5);

      mniTkomarten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniTkomarten.setMnemonic('T');

      mniTkomarten.setText("Verbindungssarten ...");
      mniTkomarten.setEnabled(false);
      mniTkomarten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniTkomartenActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniTkomarten);

      mniMehrwertsteuer.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMehrwertsteuer.setMnemonic('s');
      mniMehrwertsteuer.setText("Mehrwertsteuer ...");
      mniMehrwertsteuer.setEnabled(false);
      mniMehrwertsteuer.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMehrwertsteuerActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniMehrwertsteuer);

      mniMengeneinheiten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMengeneinheiten.setMnemonic('e');
      mniMengeneinheiten.setText("Mengeneinheiten ...");
      mniMengeneinheiten.setEnabled(false);
      mniMengeneinheiten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMengeneinheitenActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniMengeneinheiten);

      mnuMain.add(mnuEinrichten);

      mnuHilfe.setMnemonic('H');
      mnuHilfe.setText("Hilfe");
      mnuHilfe.setFont(new java.awt.Font("Dialog", 0, 12));

      mniInfo.setFont(new java.awt.Font("Dialog", 0, 12));
      mniInfo.setMnemonic('I');
      mniInfo.setText("Info ...");
      mniInfo.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniInfoActionPerformed(evt);
         }
      });

      mnuHilfe.add(mniInfo);

      mnuMain.add(mnuHilfe);

      // The finished menu bar is attached before pack, so its height enters the packed size.
      setJMenuBar(mnuMain);

      // Sizes the frame from the preferred sizes set above; the constructor centres it afterwards.
      pack();
   }

    private void mniInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniInfoActionPerformed
      try {
        // A new info dialog is built on every call.
        DlgFendatecInfo dlgFendatecInfo = new DlgFendatecInfo(this, session);
        dlgFendatecInfo.setVisible(true);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        // Only the first stack frame of the AssertionError is shown, as in many handlers below.
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
      }
    }//GEN-LAST:event_mniInfoActionPerformed

    /**
     * Asks for a new password twice and changes it only when both entries match; cancelling either
     * prompt ends without change.
     */
    private void mniPasswortActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniPasswortActionPerformed
      DlgPassword dlgPassword;
      char[] pwd;
      char[] pwd2;
      int i;
      
      try {
        dlgPassword = new DlgPassword();
        dlgPassword.setVisible("Ihr neues Passwort:");
        // OK is false when the user closed or cancelled the prompt.
        if (!dlgPassword.OK) {
          return;
        }
        
        pwd = dlgPassword.getPassword();
        // An empty first entry ends the handler without change or message.
        if (pwd.length > 0) {
          // Repeats the confirmation prompt until it matches or is cancelled, keeping the first
          // entry each time.
          for (;;) {
            dlgPassword.setVisible("Neues Passwort wiederholen:");
            if (!dlgPassword.OK) {
              return;
            }
            pwd2 = dlgPassword.getPassword();
            if (pwd.length == pwd2.length) {
              // Counts matching leading characters; i reaches pwd.length only when every character
              // matches. Example: 'abc' against 'abd' stops at 2, so the check fails and the
              // prompt repeats.
              for (i = 0; i < pwd.length && pwd[i] == pwd2[i]; i++);
              if (i >= pwd.length) {
                // change password now
                session.alterPasswd(session.getUser(), pwd);
                JOptionPane.showMessageDialog(null, "Ihr Passwort wurde geändert.");
                break;
              }
            }
            // Reached on a length or content mismatch; the loop then asks for the repetition
            // again.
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
        // A new Rollen dialog is built for each call.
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
        // A new VAT dialog is built and shown for each call.
        new DlgMehrwertsteuer(this, session, true).setVisible(true);
      }
      catch (YException e) {
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      catch (AssertionError e) {
        JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
      }
    }//GEN-LAST:event_mniMehrwertsteuerActionPerformed

    /**
     * Deletes the Rechnung of the clicked node after confirmation; the dispatcher registered
     * before the delete removes its tree node and any open tab for it.
     */
    private void mniRechnungLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungLoeschenActionPerformed
      int a;
      int rechnId;
      YRORechnung rechnung;
      
      // The confirmation comes before the try block, so cancelling needs no database access.
      a = JOptionPane.showConfirmDialog(null, "Soll die Rechnung tatsächlich gelöscht werden ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
      if (a != JOptionPane.OK_OPTION) {
        return;
      }
      
      try {
        // the user wants us to delete this invoice
        rechnId = ynodeClicked.getObjId();
        rechnung = new YRORechnung(session);
        // The listener must be added before the delete, or neither the tree nor the tabs would see
        // the DELETE.
        rechnung.addPostListener(postDispatcher);
        // fetch returns the row object on which delete is then called.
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
      // Removes the node and its fvRechnungen entry only; the Rechnung itself stays in the
      // database.
      removeNodeClicked(fvRechnungen, treeRechnungen, tmRechnungen);
    }//GEN-LAST:event_mniRechnungEntfernenActionPerformed

    /**
     * Deletes a Rechnung picked from the full selection list rather than from the tree.
     */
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
        // getSelected returns 0 when nothing was chosen.
        if (rechnId == 0)
          return;

        // fetch invoice for the upcoming question string
        rechnung = new YRORechnung(session);
        // Fetched first only to show the Rechnung's text in the question; the listener is added
        // once the user has confirmed.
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

    /**
     * Opens a Rechnung picked from the selection list, or selects its panel when one is already
     * open.
     */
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
        // Fetched before the listener is added, so the fetch itself is not reported to the
        // dispatcher.
        rechnung.fetch(rechnId);
        rechnung.addPostListener(postDispatcher);
        PanRechnung panRechnung = new PanRechnung(this, rechnung);
        // New panels always go into the left pane, titled with the panel label and the row text.
        tabpanLeft.add(panRechnung, panRechnung.getLabel() + rechnung.toString());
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

    /**
     * Adds a picked Rechnung to the favourite list and the tree without opening it.
     */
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
          // A result of 0 or more from contains means the id is already listed, so it is refused.
          JOptionPane.showMessageDialog(null, "Die Rechnung befindet sich bereits in der Liste.");
          return;
        }
        
        // first add it to the favorites
        fvRechnungen.qualify(rechnId);
        
        // now add the invoice to the tree
        rechnung = new YRORechnung(session);
        // The Rechnung is read only to get its label; no listener is registered.
        rechnung.fetch(rechnId);
        // nummer matches the display column used when the tree was built.
        String titel = rechnung.getAsString("nummer");
        DefaultMutableTreeNode ndRechnung = new DefaultMutableTreeNode(new YTreeNode(titel, pupRechnung, rechnId));
        tmRechnungen.insertNodeInto(ndRechnung, ndRechnungen, ndRechnungen.getChildCount());
        // The new node is scrolled to and selected, which also expands a collapsed folder.
        TreePath path = new TreePath(ndRechnung.getPath());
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

    /**
     * Opens a new Rechnung that the Abrechnung dialog prepared; nothing is shown when the dialog
     * returns no Rechnung.
     */
    private void mniRechnungenNeuAusAbrechnungActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungenNeuAusAbrechnungActionPerformed
      YRORechnung rechnung;
      
      try {
        DlgRechnungAuftrleist dlgRechnungAuftrleist = new DlgRechnungAuftrleist(this, session, true);
        dlgRechnungAuftrleist.setVisible(true);
        rechnung = dlgRechnungAuftrleist.getRechnung();
        if (rechnung == null) {
          return;
        }
        rechnung.addPostListener(postDispatcher);
        
        PanRechnung panRechnung = new PanRechnung(this, rechnung);
        // Titled '<neu>' until the first post, when the dispatcher retitles the tab with the row
        // text.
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

    private void treeLeistungenKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeLeistungenKeyTyped
        // Space in the Leistungen tree opens the selected node's popup through treeKeyTyped.
        treeKeyTyped(treeLeistungen, evt);
    }//GEN-LAST:event_treeLeistungenKeyTyped

    private void treeKontakteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeKontakteKeyTyped
        // Same space key handling for the Kontakte tree.
        treeKeyTyped(treeKontakte, evt);
    }//GEN-LAST:event_treeKontakteKeyTyped

    private void treeRechnungenKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeRechnungenKeyTyped
        // its a method by myself
        treeKeyTyped(treeRechnungen, evt);
    }//GEN-LAST:event_treeRechnungenKeyTyped

    private void treeAngeboteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_treeAngeboteKeyTyped
        // Same space key handling for the Angebote tree.
        treeKeyTyped(treeAngebote, evt);
    }//GEN-LAST:event_treeAngeboteKeyTyped

    /**
     * Copies a picked Angebot into a new unsaved object through the YROAngebot copy constructor
     * and opens it; the source Angebot is not changed.
     */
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
        JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
    }

    /**
     * Creates a new Rechnung from a picked Auftrag and opens it unsaved in the left pane.
     */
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
        auftrag.fetch(auftrId);
        // YROAuftrag is passed to the YRORechnung constructor that starts a Rechnung from an
        // Auftrag.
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

    /**
     * Opens the Rechnung of the clicked tree node, or selects its panel when one is already open.
     */
    private void mniRechnungOeffnenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniRechnungOeffnenActionPerformed
    // open an invoice, which is in the left tree with its id.

        YRORechnung rechnung;
        int rechnId;
        
        rechnId = ynodeClicked.getObjId();
        try {

            if (selectYJRowPanel("PanRechnung", rechnId))// already open: set focus on it
                return;

            // now create panel and add to tabbed pane
            rechnung = new YRORechnung(session);
            rechnung.fetch(rechnId);
            rechnung.addPostListener(postDispatcher);
            PanRechnung panRechnung = new PanRechnung(this, rechnung);
            tabpanLeft.add(panRechnung, panRechnung.getLabel() + rechnung.toString());
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
            // Selecting the new tab already fired the left pane's change listener, which called
            // setPanAktuell with this panel; this assignment sets the same panel again.
            panAktuell = panRechnung;
        }
        catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }

      
    }//GEN-LAST:event_mniRechnungOeffnenActionPerformed

    /**
     * Opens an empty Rechnung; it reaches the database and the tree only on its first post.
     */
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

    /**
     * Creates an Auftrag from a picked Angebot for the clicked Projekt and opens it unsaved.
     */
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
        // The clicked node is a Projekt, since this item sits in the Projekt popup, so its id
        // becomes the Auftrag's Projekt.
        auftrag = createAuftrag(angebot, ynodeClicked.getObjId());
        auftrag.addPostListener(postDispatcher);
        
        // now create another panel
        PanAuftrag panAuftrag = createPanAuftrag(this, auftrag);
        // The fixed title 'Neuer Auftrag' is replaced by the dispatcher after the first post.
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
        // A new Mengeneinheiten dialog is built and shown for each call.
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

    /**
     * Deletes the Angebot of the clicked node after confirmation; the registered dispatcher
     * removes its node and any open tab.
     */
    private void mniAngebotLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngebotLoeschenActionPerformed
      int a;
      int angebotId;
      YROAngebot angebot;
      
      a = JOptionPane.showConfirmDialog(null, "Soll das Angebot tatsächlich gelöscht werden ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
      if (a != JOptionPane.OK_OPTION) {
        return;
      }
      
      try {
        // the user wants us to delete this offer
        angebotId = ynodeClicked.getObjId();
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

    private void mniAngebotEntfernenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngebotEntfernenActionPerformed
      // Removes the node and its fvAngebote entry only; the Angebot stays in the database.
      removeNodeClicked(fvAngebote, treeAngebote, tmAngebote);
    }

    /**
     * Opens the Angebot of the clicked node, or selects its panel when already open.
     */
    private void mniAngebotOeffnenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniAngebotOeffnenActionPerformed
        // open a particular offer, which is in the left tree with its id using a tree click.

      YROAngebot angebot;
      int angebotId;
        
        angebotId = ynodeClicked.getObjId();
        try {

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

    /**
     * Deletes an Angebot picked from the selection list after a second confirmation.
     */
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

    /**
     * Opens an Angebot picked from the selection list, or selects its panel when already open.
     */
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

    /** Event handler for Hinzufuegen from Angebote */
    private void mniAngeboteHinzufuegenActionPerformed(ActionEvent evt) {
        // Adds a picked Angebot to fvAngebote and to the tree, then scrolls to it and selects it.
        try {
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
            // The id is registered before the row is fetched, so a failed fetch leaves it listed
            // without a node.
            fvAngebote.qualify(angebotId);
            
            // Create new TreeNode
            YROAngebot angebot = new YROAngebot(session);
            angebot.fetch(angebotId);
            // Labelled with toString, as nodes built at startup are.
            YTreeNode yndAngebot = new YTreeNode(angebot.toString(), pupAngebot, angebotId);
            DefaultMutableTreeNode ndAngebot = new DefaultMutableTreeNode(yndAngebot);
            tmAngebote.insertNodeInto(ndAngebot, ndAngebote, ndAngebote.getChildCount());
            
            // Scroll and select new TreeNode
            TreePath path = new TreePath(ndAngebot.getPath());
            treeAngebote.scrollPathToVisible(path);
            treeAngebote.getSelectionModel().setSelectionPath(path);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Neu from Angebote */
    private void mniAngeboteNeuActionPerformed(ActionEvent evt) {
        // Opens an empty Angebot in the left pane; it reaches the tree only when first posted.
        try {
            YROAngebot angebot = new YROAngebot(session);
            angebot.addPostListener(postDispatcher);
            PanAngebot panAngebot = new PanAngebot(this, angebot);
            tabpanLeft.add(panAngebot, panAngebot.getLabel() + "<neu>");
            tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAngebot));
            setPanAktuell(panAngebot);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for componentResized on spltNavigation */
    private void spltNavigationComponentResized(ComponentEvent evt) {
        // Compute max height of the "cmdXX" buttons and set divider
        JToggleButton[] buttons = {cmdAngebote, cmdProjekte, cmdRechnungen, cmdKontakte, cmdLeistungen};
        // Uses the tallest preferred button height, since GridLayout gives every row the same
        // height.
        int hMax = 0;
        for (JToggleButton button: buttons) {
            int h = (int)button.getPreferredSize().getHeight();
            if (h > hMax)
                hMax = h;
        }
        // Leaves exactly enough room below the divider for the buttons. Example: height 420,
        // button height 25 and divider size 4 give 420 - 5 * 25 - 4 = 291.
        spltNavigation.setDividerLocation(spltNavigation.getSize().height
            - hMax * buttons.length - spltNavigation.getDividerSize());
    }
    
    /** Event handler for cmdMove from toolbar */
    private void cmdTbMoveActionPerformed(ActionEvent evt) {
        // Moves the current panel to the other tab pane under its old title, selects it there and
        // keeps it current.
        if (panAktuell == null)
            return;
        
        // Determine source and destination tabs
        JTabbedPane tabpanAktuell; // means "current tab panel"
        JTabbedPane tabpanNeu;     // means "new tab panel"
        // The side is found by comparing panAktuell with each pane's selected component; a current
        // panel that is selected in neither pane is left in place.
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
        String title = tabpanAktuell.getTitleAt(tabpanAktuell.indexOfComponent(pan2move));
        // Raised before removal, because the remove and add fire focus and change events that
        // would otherwise replace panAktuell.
        panAktuellMoving = true;
        tabpanAktuell.remove(panAktuell);
        tabpanNeu.add(pan2move, title);
        // The panel is made current before it is selected in the new pane, while the listeners
        // still return early.
        setPanAktuell(pan2move);
        tabpanNeu.setSelectedIndex(tabpanNeu.indexOfComponent(panAktuell));
        panAktuellMoving = false;
    }
    
    /** Event handler for "Revert" from Toolbar */
    private void cmdTbRevertActionPerformed(ActionEvent evt) {
        // Undoes unsaved changes of the current panel and reloads its fields from the row object.
        try {
            if (panAktuell != null) {
                panAktuell.revert();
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
        // Creates the Auswertungen window on the first call and reuses it afterwards.
        try {
            if (dlgAuswertungen == null) {
                dlgAuswertungen = new DlgAuswertungen(this, session);
            } else {
                // Reuse the existing dialog: set its icon and restore it to normal state
                Image im = Toolkit.getDefaultToolkit().getImage("pictures/icon.png");
                // Toolkit.getImage with a plain string reads a file path relative to the working
                // directory, not a classpath resource.
                dlgAuswertungen.setIconImage(im);
                // Hiding, setting the state to NORMAL and showing again brings a window back even
                // when it was iconified.
                dlgAuswertungen.setVisible(false);
                dlgAuswertungen.setState(Frame.NORMAL);
           }
            dlgAuswertungen.setVisible(true);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } 
    }
  
   /** Event handler for "Neu Laden" from Toolbar */
    private void cmdTbRequeryActionPerformed(ActionEvent evt) {
        // Reloads the current panel's row from the database and refreshes its fields; unsaved
        // edits are overwritten.
        try {
            if (panAktuell != null) {
                panAktuell.requery();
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
        
        // The open check uses the Auftrag id because PanAuftrleist works on the Auftrag row
        // object; no post listener is added here.
        try {
            //See if panAuftrleist is already open
            if (selectYJRowPanel("PanAuftrleist", auftrId))
                return;
                
            YROAuftrag auftrag = createAuftrag();
            
            // Create new PanAuftrleist and show it
            auftrag.fetch(auftrId);
            // The Leistungen settlement panel is built on the Auftrag itself.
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
        // Builds the dialog on the first call; later calls focus it when visible or show it again.
        try {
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
     * Deletes the Firma of the clicked node after confirmation; the question shows the node's
     * label.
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
            firma.addPostListener(postDispatcher);
            // The DELETE event removes the Firma node together with its Ansprechpartner nodes.
            firma.fetch(firmaId).delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Deletes a Firma picked from the selection list after confirming with its text.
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
            firma.addPostListener(postDispatcher);
            firma.delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Opens the Firma of the clicked node, or selects its panel when already open.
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
        // Links a picked person to the clicked Firma by setting the person's firma_id and posting
        // it.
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
            // A person that already has a firma_id is either already linked here or must be
            // confirmed before being moved from another Firma.
            if (!person.getFieldValue("firma_id").isNull()) {
                // If person already belongs to a Firma, ask if ok to remove
                String name = person.toString();
                String firma = person.getAsString("firma");
                // When the Firma is the same, only a message is shown; the code then still sets
                // and posts the same firma_id.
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
            // The post reaches KontaktTree as an UPDATE with the new firma_id, which moves or adds
            // the Ansprechpartner node.
            person.addPostListener(postDispatcher);
            person.setAsInt("firma_id", firmaId);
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
        
        // Opens the person behind the clicked Ansprechpartner node, or selects its panel when
        // already open.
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
        // firma_id is preset from the clicked Firma, so the first post's INSERT places the new
        // person under that Firma's node.
        try {
            YROPerson person = new YROPerson(session);
            person.setAsString("firma_id", String.valueOf(ynodeClicked.getObjId()));
            person.addPostListener(postDispatcher);
            PanPerson panPerson = new PanPerson(this, person);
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
        // Only an explicit OK continues; the question shows the clicked node's label.
        if (answer != JOptionPane.OK_OPTION)
            return;
        
        try {
            // The DELETE event removes both the Personen node and any Ansprechpartner node with
            // this id.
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
            // Deletes a person picked from the selection list after confirming with the person's
            // text.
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
        // Opens a person picked from the selection list, or selects the open panel.
        try {
            // Pick Person to be opened
            SDlgPersonen sdlgPersonen = new SDlgPersonen(this, session, true);
            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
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
        // Adds a picked person to fvPersonen and to the Personen folder, then scrolls to and
        // selects the node.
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
            // The id is registered in fvPersonen before the node is created.
            fvPersonen.qualify(persId);
            
            // Create new TreeNode
            YROPerson person = new YROPerson(session);
            person.fetch(persId);
            YTreeNode yndPerson = new YTreeNode(person.toString(), pupPerson, persId);
            DefaultMutableTreeNode ndPerson = new DefaultMutableTreeNode(yndPerson);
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
        // Deletion of the clicked Charge needs an explicit OK.
        if (answer != JOptionPane.OK_OPTION)
            return;
        try {
            int chargeId = ynodeClicked.getObjId();
            YROCharge charge = new YROCharge(session);
            charge.addPostListener(postDispatcher);
            // The DELETE event removes the Charge node and requeries fvChargen through
            // LeistungTree.
            charge.fetch(chargeId).delete();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Event handler for Entfernen from pupLeistung */
    private void mniChargeEntfernenActionPerformed(ActionEvent evt) {
        // Removes the Charge node from its Leistung and its id from fvChargen without touching the
        // database.
        removeNodeClicked(fvChargen, treeLeistungen, tmLeistungen);
    }

	/**
	 * Opens the Charge of the clicked node, or selects its open panel.
	 */
	private void mniChargeOeffnenActionPerformed(ActionEvent evt) {
		int chargeId = ynodeClicked.getObjId();
		try {
			if(selectYJRowPanel("PanCharge", chargeId)) return;
			YROCharge charge = new YROCharge(session);
			charge.fetch(chargeId);
			charge.addPostListener(postDispatcher);
			PanCharge panCharge = new PanCharge(this, charge);
			tabpanLeft.add(panCharge, panCharge.getLabel() + charge.toString());
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panCharge));
			setPanAktuell(panCharge);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Deletes a Charge chosen from a list limited to the clicked Leistung's Chargen through
	 * setLeistId.
	 */
	private void mniLeistungChargeLoeschenActionPerformed(ActionEvent evt) {
		try {
			SDlgChargen sdlgChargen = new SDlgChargen(this, this.session, true);
			sdlgChargen.setLeistId(ynodeClicked.getObjId());
			sdlgChargen.setVisible(true);
			int chargeId = sdlgChargen.getSelected();
			if(chargeId == 0) return;
			int answer = JOptionPane.showConfirmDialog(null, "Soll die Charge tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
			if(answer != JOptionPane.OK_OPTION) return;
			YROCharge charge = new YROCharge(session);
			charge.addPostListener(postDispatcher);
			charge.fetch(chargeId).delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens a Charge of the clicked Leistung picked from the limited list.
	 */
	private void mniLeistungChargeOeffnenActionPerformed(ActionEvent evt) {
		try {
			SDlgChargen sdlgChargen = new SDlgChargen(this, this.session, true);
			sdlgChargen.setLeistId(ynodeClicked.getObjId());
			sdlgChargen.setVisible(true);
			int chargeId = sdlgChargen.getSelected();
			if(chargeId == 0) return;
			if(selectYJRowPanel("PanCharge", chargeId)) return;
			YROCharge charge = new YROCharge(session);
			charge.fetch(chargeId);
			charge.addPostListener(postDispatcher);
			PanCharge panCharge = new PanCharge(this, charge);
			tabpanLeft.add(panCharge, panCharge.getLabel() + charge.toString());
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panCharge));
			setPanAktuell(panCharge);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Adds a picked Charge of the clicked Leistung under that Leistung's node and to fvChargen.
	 */
	private void mniLeistungChargeHinzufuegenActionPerformed(ActionEvent evt) {
		ynodeClicked.getObjId();
		// ndLeistung is the clicked Leistung node, since this item sits in the Leistung popup.
		DefaultMutableTreeNode ndLeistung = nodeClicked, ndCharge;
		try {
			SDlgChargen sdlgChargen = new SDlgChargen(this, this.session, true);
			sdlgChargen.setLeistId(ynodeClicked.getObjId());
			sdlgChargen.setVisible(true);
			int chargeId = sdlgChargen.getSelected();
			if(chargeId == 0) return;
			// A result of 0 or more from contains means the Charge is already listed.
			if(fvChargen.contains(chargeId) >= 0) {
				JOptionPane.showMessageDialog(null, "Die Charge befindet sich bereits in der Liste.");
				return;
			}
			fvChargen.qualify(chargeId);
			YROCharge charge = new YROCharge(session);
			charge.fetch(chargeId);
			// Labelled with bez, the display column used for Chargen at startup.
			String bez = charge.getAsString("bez");
			ndCharge = new DefaultMutableTreeNode(new YTreeNode(bez, pupCharge, chargeId));
			tmLeistungen.insertNodeInto(ndCharge, ndLeistung, ndLeistung.getChildCount());
			TreePath path = new TreePath(ndCharge.getPath());
			treeLeistungen.scrollPathToVisible(path);
			treeLeistungen.getSelectionModel().setSelectionPath(path);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens an empty Charge for the clicked Leistung; leist_id is preset so the INSERT event finds
	 * the parent node.
	 */
	private void mniLeistungChargeNeuActionPerformed(ActionEvent evt) {
		int leistId = ynodeClicked.getObjId();
		try {
			YROCharge charge = new YROCharge(session);
			charge.setAsInt("leist_id", leistId);
			charge.addPostListener(postDispatcher);
			PanCharge panCharge = new PanCharge(this, charge);
			// The title uses toString of the still empty Charge until the first post retitles it.
			tabpanLeft.add(panCharge, panCharge.getLabel() + charge.toString());
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panCharge));
			setPanAktuell(panCharge);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Deletes the clicked Leistung after confirmation; the DELETE event removes its node with all
	 * Charge children.
	 */
	private void mniLeistungLoeschenActionPerformed(ActionEvent evt) {
		int answer = JOptionPane.showConfirmDialog(null, "Soll die Leistung tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
		if(answer != JOptionPane.OK_OPTION) return;
		try {
			int leistId = ynodeClicked.getObjId();
			YROLeistung leistung = new YROLeistung(session);
			leistung.addPostListener(postDispatcher);
			leistung.fetch(leistId).delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mniLeistungEntfernenActionPerformed(ActionEvent evt) {
		// Removes the Leistung node with its Charge children and its id from fvLeistungen; no
		// database row changes.
		removeNodeClicked(fvLeistungen, treeLeistungen, this.tmLeistungen);
	}

	/**
	 * Deletes a Leistung picked from the full selection list after confirmation.
	 */
	private void mniLeistungenLoeschenActionPerformed(ActionEvent evt) {
		try {
			SDlgLeistungen sdlgLeistungen = new SDlgLeistungen(this, this.session, true);
			sdlgLeistungen.setVisible(true);
			int leistId = sdlgLeistungen.getSelected();
			if(leistId == 0) return;
			int answer = JOptionPane.showConfirmDialog(null, "Soll die Leistung tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
			if(answer != JOptionPane.OK_OPTION) return;
			YROLeistung leistung = new YROLeistung(session);
			leistung.addPostListener(postDispatcher);
			leistung.fetch(leistId).delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens a Leistung picked from the selection list, or selects its open panel.
	 */
	private void mniLeistungenOeffnenActionPerformed(ActionEvent evt) {
		try {
			SDlgLeistungen sdlgLeistungen = new SDlgLeistungen(this, this.session, true);
			sdlgLeistungen.setVisible(true);
			int leistId = sdlgLeistungen.getSelected();
			if(leistId == 0) return;
			if(selectYJRowPanel("PanLeistung", leistId)) return;
			YROLeistung leistung = new YROLeistung(session);
			leistung.fetch(leistId);
			leistung.addPostListener(postDispatcher);
			PanLeistung panLeistung = new PanLeistung(this, leistung);
			tabpanLeft.add(panLeistung, panLeistung.getLabel() + leistung.toString());
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panLeistung));
			setPanAktuell(panLeistung);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Adds a picked Leistung to fvLeistungen and to the tree, with the Chargen already known for
	 * it.
	 */
	private void mniLeistungenHinzufuegenActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode  ndLeistung, ndCharge;
		try {
			SDlgLeistungen sdlgLeistungen = new SDlgLeistungen(this, this.session, true);
			sdlgLeistungen.setVisible(true);
			int leistId = sdlgLeistungen.getSelected();
			if(leistId == 0) return;
			if(fvLeistungen.contains(leistId) >= 0) {
				JOptionPane.showMessageDialog(null, "Die Leistung befindet sich bereits in der Liste.");
				return;
			}
			// The id is registered before the row is fetched, as in the other add handlers.
			fvLeistungen.qualify(leistId);
			YROLeistung leistung = new YROLeistung(session);
			leistung.fetch(leistId);
			// The node shows the text, as the tree built at the start does.
			String bez = leistung.getAsString("text");
			ndLeistung = new DefaultMutableTreeNode(new YTreeNode(bez, pupLeistung, leistId));
			tmLeistungen.insertNodeInto(ndLeistung, ndLeistungen, ndLeistungen.getChildCount());
			TreePath path = new TreePath(ndLeistung.getPath());
			treeLeistungen.scrollPathToVisible(path);
			treeLeistungen.getSelectionModel().setSelectionPath(path);
			// insert Chargen in tree
			int nChargen = fvChargen.getRowCount();
			// Only Charge rows already loaded in fvChargen are considered; they are added straight
			// to the node after it was inserted into the model.
			for(int iCharge = 0; iCharge < nChargen; iCharge++) {
				if(fvChargen.getAsInt(iCharge, "leist_id") == leistId) {
					int chargeId = fvChargen.getPkAsInt(iCharge);
					ndCharge = new DefaultMutableTreeNode(new YTreeNode(fvChargen.getDispString(iCharge, 0), pupCharge, chargeId));
					ndLeistung.add(ndCharge);
				}
			}
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Deletes the clicked Auftrag after confirmation; since no listener is registered, the node is
	 * removed here directly.
	 */
	private void mniAuftragLoeschenActionPerformed(ActionEvent evt) {
		int answer = JOptionPane.showConfirmDialog(null, "Soll der Auftrag tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
		if(answer != JOptionPane.OK_OPTION) return;
		try {
			int auftrId = ynodeClicked.getObjId();
			YROAuftrag auftrag = createAuftrag();
			auftrag.fetch(auftrId).delete();
			// After the delete, the clicked node is removed from the project tree and from
			// fvAuftraege.
			removeNodeClicked(fvAuftraege, treeProjekte, tmProjekte);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mniAuftragEntfernenActionPerformed(ActionEvent evt) {
		// Removes the clicked Auftrag node and its fvAuftraege entry only; the Auftrag row stays.
		removeNodeClicked(fvAuftraege, treeProjekte, this.tmProjekte);
	}

	/**
	 * Deletes an Auftrag chosen from a list limited to the clicked Projekt by setPrjId.
	 */
	private void mniProjektAuftragLoeschenActionPerformed(ActionEvent evt) {
		try {
			SDlgAuftraege sdlgAuftraege = new SDlgAuftraege(this, this.session, true);
			sdlgAuftraege.setPrjId(ynodeClicked.getObjId());
			sdlgAuftraege.setVisible(true);
			int auftrId = sdlgAuftraege.getSelected();
			if(auftrId == 0) return;
			int answer = JOptionPane.showConfirmDialog(null, "Soll der Auftrag tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
			if(answer != JOptionPane.OK_OPTION) return;
			YROAuftrag auftrag = createAuftrag();
			auftrag.fetch(auftrId);
			// Registered before the delete, so the Projekt tree and the tabs learn of it.
			auftrag.addPostListener(postDispatcher);
			auftrag.delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens an Auftrag of the clicked Projekt picked from the limited list, or selects its open
	 * panel.
	 */
	private void mniProjektAuftragOeffnenActionPerformed(ActionEvent evt) {
		try {
			SDlgAuftraege sdlgAuftraege = new SDlgAuftraege(this, this.session, true);
			sdlgAuftraege.setPrjId(ynodeClicked.getObjId());
			sdlgAuftraege.setVisible(true);
			int auftrId = sdlgAuftraege.getSelected();
			if(auftrId == 0) return;
			if(selectYJRowPanel("PanAuftrag", auftrId)) return;
			YROAuftrag auftrag = createAuftrag();
			auftrag.fetch(auftrId);
			auftrag.addPostListener(postDispatcher);
			PanAuftrag panAuftrag = createPanAuftrag(this, auftrag);
			tabpanLeft.add(panAuftrag, panAuftrag.getLabel() + auftrag.toString());
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAuftrag));
			setPanAktuell(panAuftrag);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Adds a picked Auftrag of the clicked Projekt under that Projekt's node and to fvAuftraege.
	 */
	private void mniProjektAuftragHinzufuegenActionPerformed(ActionEvent evt) {
		// ndProjekt is the clicked Projekt node, since this item sits in the Projekt popup.
		DefaultMutableTreeNode ndProjekt = nodeClicked, ndAuftrag;
		try {
			SDlgAuftraege sdlgAuftraege = new SDlgAuftraege(this, this.session, true);
			sdlgAuftraege.setPrjId(ynodeClicked.getObjId());
			sdlgAuftraege.setVisible(true);
			int auftrId = sdlgAuftraege.getSelected();
			if(auftrId == 0) return;
			if(fvAuftraege.contains(auftrId) >= 0) {
				JOptionPane.showMessageDialog(null, "Der Auftrag befindet sich bereits in der Liste.");
				return;
			}
			fvAuftraege.qualify(auftrId);
			// Built with the YROAuftrag constructor directly, not through createAuftrag, and only
			// read for its label.
			YROAuftrag auftrag = new YROAuftrag(session);
			auftrag.fetch(auftrId);
			String titel = auftrag.toString();
			ndAuftrag = new DefaultMutableTreeNode(new YTreeNode(titel, pupAuftrag, auftrId));
			tmProjekte.insertNodeInto(ndAuftrag, ndProjekt, ndProjekt.getChildCount());
			TreePath path = new TreePath(ndAuftrag.getPath());
			treeProjekte.scrollPathToVisible(path);
			treeProjekte.getSelectionModel().setSelectionPath(path);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Deletes a Projekt picked from the selection list after confirmation; the DELETE event
	 * removes its node with all Auftrag children.
	 */
	private void mniProjekteLoeschenActionPerformed(ActionEvent evt) {
		try {
			SDlgProjekte sdlgProjekte = new SDlgProjekte(this, this.session, true);
			sdlgProjekte.setVisible(true);
			int prjId = sdlgProjekte.getSelected();
			if(prjId == 0) return;
			int answer = JOptionPane.showConfirmDialog(null, "Soll das Projekt tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
			if(answer != JOptionPane.OK_OPTION) return;
			YROProjekt projekt = new YROProjekt(session);
			projekt.fetch(prjId);
			projekt.addPostListener(postDispatcher);
			projekt.delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens a Projekt picked from the selection list, or selects its open panel.
	 */
	private void mniProjekteOeffnenActionPerformed(ActionEvent evt) {
		try {
			SDlgProjekte sdlgProjekte = new SDlgProjekte(this, this.session, true);
			sdlgProjekte.setVisible(true);
			int prjId = sdlgProjekte.getSelected();
			if(prjId == 0) return;
			if(selectYJRowPanel("PanProjekt", prjId)) return;
			YROProjekt projekt = new YROProjekt(session);
			projekt.fetch(prjId);
			projekt.addPostListener(postDispatcher);
			PanProjekt panProjekt = new PanProjekt(this, projekt);
			tabpanLeft.add(panProjekt, panProjekt.getLabel() + projekt.toString());
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panProjekt));
			setPanAktuell(panProjekt);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Deletes the clicked Projekt after confirmation; the dispatcher removes its node and any open
	 * tab.
	 */
	private void mniProjektLoeschenActionPerformed(ActionEvent evt) {
		int answer = JOptionPane.showConfirmDialog(null, "Soll das Projekt tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
		if(answer != JOptionPane.OK_OPTION) return;
		try {
			int prjId = ynodeClicked.getObjId();
			YROProjekt projekt = new YROProjekt(session);
			projekt.addPostListener(postDispatcher);
			projekt.fetch(prjId).delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mniProjektEntfernenActionPerformed(ActionEvent evt) {
		// Removes the Projekt node with its Auftrag children and its id from fvProjekte, without a
		// database change.
		removeNodeClicked(fvProjekte, treeProjekte, this.tmProjekte);
	}

    /**
     * Adds a picked Projekt to fvProjekte and to the tree, with its Auftraege already listed in
     * fvAuftraege.
     */
    private void mniProjekteHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            SDlgProjekte sdlgProjekte = new SDlgProjekte( this, session, true);
            sdlgProjekte.setVisible(true);
            int prjId = sdlgProjekte.getSelected();
            if (prjId == 0)
                return;

            if (fvProjekte.contains(prjId) >= 0)
            {
                JOptionPane.showMessageDialog(null,"Das Projekt befindet sich bereits in der Liste.");
                return;
            }

            fvProjekte.qualify(prjId);
            YROProjekt projekt = new YROProjekt(session);
            projekt.fetch(prjId);
            // Labelled with text, the display column used for Projekte at startup.
            String titel = projekt.getAsString("text");
            DefaultMutableTreeNode ndProjekt = new DefaultMutableTreeNode(new YTreeNode(titel, pupProjekt, prjId));
            tmProjekte.insertNodeInto(ndProjekt, ndProjekte, ndProjekte.getChildCount());

            TreePath path = new TreePath(ndProjekt.getPath());
            treeProjekte.scrollPathToVisible(path);
            treeProjekte.getSelectionModel().setSelectionPath(path);

            int nAuftraege = fvAuftraege.getRowCount();

            // In der fvAuftraege sind alle Aufträge zu allen Projekten enthalten.
            // Im folgenden werden nur die herausgesucht, die zu dem soeben
            // ausgewählten Projekt gehören.
            for (int iAuftrag = 0; iAuftrag < nAuftraege; iAuftrag++)
            {
                if (fvAuftraege.getAsInt(iAuftrag, "prj_id") == prjId)
                {
                    int auftrId = fvAuftraege.getPkAsInt(iAuftrag);
                    DefaultMutableTreeNode ndAuftrag = new DefaultMutableTreeNode(new YTreeNode(fvAuftraege.getDispString(iAuftrag, 0), pupAuftrag, auftrId) );
                    // Auftrag nodes are added straight to the Projekt node after that node was
                    // inserted into the model.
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

    /**
     * Opens the clicked Auftrag through the two factories, or selects its open panel.
     */
    private void mniAuftragOeffnenActionPerformed(java.awt.event.ActionEvent evt) 
    {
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

           tabpanLeft.add(panAuftrag, panAuftrag.getLabel() + auftrag.toString());
           tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panAuftrag));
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

    /**
     * Opens a new Auftrag for the clicked Projekt; prj_id is preset as a string so the first
     * post's INSERT finds the Projekt node.
     */
    private void mniProjektAuftragNeuActionPerformed(java.awt.event.ActionEvent evt) 
    {
        try 
        {
            YROAuftrag auftrag = createAuftrag();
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
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens the clicked Projekt, or selects its open panel.
     */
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

    /**
     * Opens the clicked Leistung, or selects its open panel.
     */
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

    /**
     * Deletes the row of the current panel after confirmation; the tab title is shown in the
     * question.
     */
    private void mniDeleteActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (panAktuell == null)
            return;
        
        try
        {
            JTabbedPane tabpanAktuell;
            // The pane is needed only to read the tab title; a current panel selected in neither
            // pane ends the handler.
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
 
            // Registers the dispatcher on the panel's row object before the delete, so trees and
            // tabs receive the DELETE and updateTabs removes this panel's tab.
            panAktuell.getRowObject().addPostListener(postDispatcher);
            panAktuell.delete();
            // Runs on the panel that was just deleted, after its tab has been handled by the
            // dispatcher.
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

    /**
     * Reloads the current panel's row from the database, dropping unsaved edits.
     */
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

    /**
     * Clears the current panel's row object to an empty record in the same panel and shows it.
     */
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

    /**
     * Undoes unsaved edits of the current panel, without asking.
     */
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

   /**
    * Focus on the right pane makes its selected panel current and activates it, unless a move is
    * running.
    */
   private void tabpanRightFocusGained(java.awt.event.FocusEvent evt) 
   {
       if (panAktuellMoving)
           return;
       setPanAktuell((YJRowPanel)tabpanRight.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
   }

   /**
    * Same rule for the left pane: the selected panel becomes current and is activated.
    */
   private void tabpanLeftFocusGained(java.awt.event.FocusEvent evt) 
   {
       if (panAktuellMoving)
           return;
       setPanAktuell((YJRowPanel)tabpanLeft.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
   }

    /**
     * A tab change in the right pane makes the newly selected panel current and activates it; the
     * previous one is not deactivated here.
     */
    private void tabpanRightStateChanged(javax.swing.event.ChangeEvent evt) 
    {
       if (panAktuellMoving)
           return;
       setPanAktuell((YJRowPanel)tabpanRight.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
    }

    /**
     * Any click on a non-empty pane makes its selected panel current; a right-click also opens the
     * tab popup at the mouse.
     */
    private void tabpanRightMouseClicked(java.awt.event.MouseEvent evt) 
    {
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

    /**
     * Same move as the toolbar button, reached from the tab popup.
     */
    private void mniMoveActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (panAktuell == null)
            return;
        
        JTabbedPane tabpanAktuell, tabpanNeu;
        // The side is found by comparing panAktuell with each pane's selected component.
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
        
        YJRowPanel pan2move = panAktuell;
        String title = tabpanAktuell.getTitleAt(tabpanAktuell.indexOfComponent(pan2move));
        
        // Das Entfernen aus dem Tabbed löst Fokus- und Tab-Wechsel aus;
        // deren Behandlung wird während des Verschiebens unterdrückt.
        panAktuellMoving = true;
        tabpanAktuell.remove(panAktuell);
        tabpanNeu.add(pan2move, title);
        setPanAktuell(pan2move); 
        tabpanNeu.setSelectedIndex(tabpanNeu.indexOfComponent(panAktuell));
        panAktuellMoving = false;
    }

    /**
     * Unlike the right pane, the previous panel is deactivated before the newly selected one
     * becomes current and is activated.
     */
    private void tabpanLeftStateChanged(javax.swing.event.ChangeEvent evt) 
    {
       if (panAktuellMoving)
           return;
       if (panAktuell != null)
           panAktuell.panDeactivated();
       setPanAktuell((YJRowPanel)tabpanLeft.getSelectedComponent());
       if (panAktuell != null)
           panAktuell.panActivated();
    }

    /**
     * Same click handling as the right pane, with the popup shown over the left pane.
     */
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

    /**
     * Opens the clicked person from the Personen folder, or selects its open panel.
     */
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

    /**
     * Builds the Eigenschaftsleisten dialog on the first call; later calls focus or show it again.
     */
    private void mniEigenschaftsleistenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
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

    /**
     * Reuses the Kodierungen dialog in the same way.
     */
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

    /**
     * Reuses the Einteilungen dialog in the same way.
     */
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

    /**
     * Builds the new-Mitarbeiter dialog once, with an empty YROMitarbeiter and the
     * FORTLAUFEND_EINGEBEN command type, and reuses it afterwards.
     */
    private void mniMitarbeiterNeuActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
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
    
    /**
     * Edits a picked Mitarbeiter in a new dialog each time; no post listener is involved.
     */
    private void mniMitarbeiterBearbeitenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            // Nachfrage, welches der Mitarbeiter sein soll
            // Daraufhin wird dieser gelesen
            SDlgMitarbeiter sdlgMitarbeiter = new SDlgMitarbeiter(this, session, true);
            sdlgMitarbeiter.setVisible(true);
            int mitarb_id = sdlgMitarbeiter.getSelected();
            if (mitarb_id == 0)
                return;
            YROMitarbeiter mitarbeiter = new YROMitarbeiter(session);
            mitarbeiter.fetch(mitarb_id);
            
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

    /**
     * Opens an empty person in the left pane; after the first post, KontaktTree places it by its
     * firma_id.
     */
    private void mniPersonenNeuActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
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

    /**
     * Opens a Firma picked from the selection list, or selects its open panel.
     */
    private void mniFirmenOeffnenActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                   
        try 
        {
            // Nachfrage, welche Firma es sein soll, deren
            // Panel man öffnen will.
            SDlgFirmen sdlgFirmen = new SDlgFirmen(this, session, true);
            sdlgFirmen.setVisible(true);
            int firmaId = sdlgFirmen.getSelected();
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

	/**
	 * Adds a picked Firma to fvFirmen and to the Firmen folder, selects it and adds its
	 * Ansprechpartner as children.
	 */
	private void mniFirmenHinzufuegenActionPerformed(ActionEvent evt) {
	    try {
			SDlgFirmen sdlgFirmen = new SDlgFirmen(this, session, true);
			sdlgFirmen.setVisible(true);
			int firmaId = sdlgFirmen.getSelected();
			if(firmaId == 0) return;
			if(fvFirmen.contains(firmaId) >= 0) {
				JOptionPane.showMessageDialog(null, "Die Firma befindet sich bereits in der Liste.");
				return;
			}
			// The id is registered before the Firma is fetched.
			fvFirmen.qualify(firmaId);

			YROFirma firma = new YROFirma(session);
			firma.fetch(firmaId);

			//Firmenname ermitteln
			String name = firma.getAsString("name"); 
			
			DefaultMutableTreeNode ndFirma = new DefaultMutableTreeNode(
					new YTreeNode(name, pupFirma, firmaId));

			// The node is inserted into the model before its Ansprechpartner are added below.
			tmKontakte.insertNodeInto(ndFirma, ndFirmen, ndFirmen.getChildCount());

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

	    // Saves the current panel: fields are stored into the row object, posted, then reloaded
	    // from it.
	    try {
	        if (panAktuell != null) {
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
			// An empty Firma is opened; only its first post adds it to the tree.
			YROFirma firma = new YROFirma(session);
			firma.addPostListener(postDispatcher);
			PanFirma panFirma = new PanFirma(this, firma);
			tabpanLeft.add(panFirma, panFirma.getLabel() + "<neu>");  
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panFirma));
			setPanAktuell(panFirma);
		} catch( YException e ) { 
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch( AssertionError e ) { 
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
  }


	/**
	 * Link Leiste den Section Rechnungen anzeigen
	 */
	private void cmdRechnungenActionPerformed(ActionEvent evt) {
		
		// Each navigation button shows its card by name and moves focus to that card's tree.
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
	    
	    // Saves the current panel, then requeries and reloads it, so the fields show the row as
	    // stored.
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
	          
	          // An empty Projekt opened in the left pane; the first post inserts its tree node.
	          YROProjekt projekt = new YROProjekt(session);
	          projekt.addPostListener(postDispatcher);
	          PanProjekt panProjekt = new PanProjekt(this, projekt);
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
	          // An empty Leistung opened in the left pane; the first post inserts its tree node.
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


  /**
   * A right-click stores the node under the mouse and its YTreeNode, then shows that node's popup;
   * when no YTreeNode is found, no menu is shown.
   */
  private void treeLeistungenMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {  
		  nodeClicked = YTreeNode.findTreeNode(treeLeistungen, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeLeistungen, evt.getPoint());
	  }
  }

  /**
   * Same right-click handling for the Marketing tree.
   */
  private void treeMarketingMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {  
		  nodeClicked = YTreeNode.findTreeNode(treeMarketing, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeMarketing, evt.getPoint());
	  }
  }

  /**
   * Same right-click handling for the Kontakte tree.
   */
  private void treeKontakteMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)){
		  nodeClicked = YTreeNode.findTreeNode(treeKontakte, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeKontakte, evt.getPoint());
	  }
  }

  /**
   * Same right-click handling for the Rechnungen tree.
   */
  private void treeRechnungenMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeRechnungen, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeRechnungen, evt.getPoint());
	  }
  }

  /**
   * Same right-click handling for the Bestellungen tree.
   */
  private void treeBestellungenMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeBestellungen, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeBestellungen, evt.getPoint());
	  }
  }

  /**
   * Same right-click handling for the Angebote tree.
   */
  private void treeAngeboteMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeAngebote, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeAngebote, evt.getPoint());
	  }
  }

  /**
   * Same right-click handling for the Projekte tree.
   */
  private void treeProjekteMouseClicked(MouseEvent evt) {
	  if (isRightClick(evt)) {
		  nodeClicked = YTreeNode.findTreeNode(treeProjekte, evt);
		  ynodeClicked = YTreeNode.get(nodeClicked);
		  if (ynodeClicked != null)
			  ynodeClicked.showMenu(treeProjekte, evt.getPoint());
	  }
  }

  /**
   * Closes the current panel after offering to save, then makes the next selected panel current,
   * first in the same pane, then in the other.
   */
  private void mniCloseActionPerformed(ActionEvent evt) {
	    
	  if (panAktuell == null) return;
	    
	  try {

		  JTabbedPane tabpanAktuell;
		  JTabbedPane tabpanInaktiv;

		  // The side is found by comparing panAktuell with each pane's selected component.
		  if (panAktuell == (YJRowPanel)tabpanLeft.getSelectedComponent()) {
			  tabpanAktuell = tabpanLeft;
			  tabpanInaktiv = tabpanRight;
		  } else if (panAktuell == (YJRowPanel)tabpanRight.getSelectedComponent()) {
			  tabpanAktuell = tabpanRight;
			  tabpanInaktiv = tabpanLeft;
		  } else {
			  // With assertions enabled this throws an AssertionError, caught and shown below;
			  // without them the handler just returns.
			  assert(false);
			  return;
		  }
		  
		  // Fields are stored first so hasChanged sees edits not yet copied to the row object.
		  panAktuell.storeFields();

		  if (panAktuell.hasChanged()) {
			  int answer = JOptionPane.showConfirmDialog(
					  null, "Änderungen an '" + panAktuell.getLabel() + panAktuell.getRowObject().toString() 
					  + "' speichern ?", "Speichern bestätigen", JOptionPane.YES_NO_CANCEL_OPTION);
			  // Closing this dialog with the window button returns CLOSED_OPTION, which keeps the
			  // panel open like Cancel.
			  if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) return;	//cancel
			  // Yes posts; No reverts and reloads; a failed post throws before the panel is
			  // closed.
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
			  setPanAktuell((YJRowPanel)tabpanInaktiv.getSelectedComponent());
		  
	  } catch( YException e ) { 
		  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch( AssertionError e ) { 
		  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	  }

  }

  /**
   * Closes all panels of both panes; the results of closePanels are not checked, so a cancel in
   * the left pane still lets the right pane be processed.
   */
  private void mniCloseAllActionPerformed(ActionEvent evt) {
	  try {
		  closePanels(tabpanLeft);  
		  closePanels(tabpanRight);  
	  } catch( YException e ) { 
		  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch( AssertionError e ) { 
		  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	  }
  }

  /**
   * Loads the frame icon as a classpath resource and returns null when it is absent.
   */
  protected static Image getImage() {
	  // The relative name is resolved against the package of DlgAuswertungen, fendatec.forms, so
	  // the file is looked up below that package's path.
	  URL imgURL = DlgAuswertungen.class.getResource("pictures/icon.png");
	  if (imgURL != null) 
		  return (new ImageIcon(imgURL)).getImage();
	  return null;
  }

  /**
   * Deletes a picked Mitarbeiter after confirming with the person's address form; no post listener
   * is registered.
   */
  private void mniMitarbeiterLoeschenActionPerformed(ActionEvent evt) {
	  try {
    
		  //Mitarbeiter auswählen
		  SDlgMitarbeiter sdlgMitarbeiter = new SDlgMitarbeiter(this, session, true);
		  sdlgMitarbeiter.setVisible(true);
		  int mitarb_id = sdlgMitarbeiter.getSelected();
		  if (mitarb_id == 0) return;
		  
		  YROMitarbeiter mitarbeiter = new YROMitarbeiter(session);
		  mitarbeiter.fetch(mitarb_id);
		  // The question text comes from the Mitarbeiter's person, so the fetch must succeed
		  // before the prompt.
		  String anrede = mitarbeiter.getPerson().getAsEmpfaenger();
		  
		  //Sicherheitsabfrage
		  int answer = JOptionPane.showConfirmDialog(
				  null, anrede + " als Mitarbeiter löschen ?", "Löschen bestätigen", JOptionPane.OK_CANCEL_OPTION);
		  if (answer != JOptionPane.OK_OPTION) return;

		  
		  mitarbeiter.delete();

	  } catch( YException e ) { 
		  JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch( AssertionError e ) { 
		  JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
	  }

  }

/**
 * The Beenden menu item takes the same exit path as closing the window.
 */
private void mniBeendenActionPerformed(ActionEvent evt) {
    exitFendatec();
}

/**
 * Creates the Abrechnung window on the first call and later hides, restores and shows it again, as
 * Auswertungen does.
 */
protected void mniAbrechnungActionPerformed(java.awt.event.ActionEvent evt) {
	  try {
		  if(frmAbrechnung == null) {
			  frmAbrechnung = new FrmAbrechnung(this, session);
		  } else {
				Image im = Toolkit.getDefaultToolkit().getImage("pictures/icon.png");
				frmAbrechnung.setIconImage(im);
				frmAbrechnung.setVisible(false);
				frmAbrechnung.setState(JFrame.NORMAL);
	    }		
		frmAbrechnung.setVisible(true);
	  } catch (YException e) {
		  // Error messages here use this frame as owner, unlike most handlers above.
		  JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  } catch (AssertionError e) {
			JOptionPane.showMessageDialog(this, e.toString(),"Fehler", JOptionPane.ERROR_MESSAGE);
	  }
	}	
  /**
   * Creates a Rechnung holding one Mitarbeiter's settled Leistungen taken from a picked Rechnung,
   * after a notice and two selections.
   */
  private void mniRechnungenNeuAusRechnungActionPerformed(ActionEvent evt) {
	  
	  int answer = JOptionPane.showConfirmDialog(this,
			  "Es wird eine Rechnung mit den abgerechneten Leistungen\n" +
			  "eines Mitarbeiters aus einer anderen Rechnung erstellt.\n" +
			  "Rechnung und Mitarbeiter werden jetzt abgefragt.",
			  "Hinweis", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
	  // Only the Cancel answer stops here; closing the notice goes on to the selection dialogs.
	  if (answer == JOptionPane.CANCEL_OPTION) return;

	  try {
		  
		  SDlgRechnungen sdlgRechnungen = new SDlgRechnungen(this, session, true);
		  sdlgRechnungen.setVisible(true);
		  int rechnId;
		  // Each selection dialog returns 0 when nothing was chosen, which ends the handler.
		  if ((rechnId = sdlgRechnungen.getSelected()) == 0) return;
		  
		  SDlgMitarbeiter sdlgMitarbeiter = new SDlgMitarbeiter(this, session, true);
		  sdlgMitarbeiter.setVisible(true);
		  int mitarbId;
		  if ((mitarbId = sdlgMitarbeiter.getSelected()) == 0) return;

		  // Ursprungsrechnung holen und daraus neue Rechnung für den Mitarbeiter erzeugen
		  YRORechnung roRechnungUrsprung = new YRORechnung(session);
		  roRechnungUrsprung.fetch(rechnId);
		  // YRORechnung's constructor takes the source Rechnung and the Mitarbeiter id; the source
		  // Rechnung is only read.
		  YRORechnung roRechnungNeu = new YRORechnung(roRechnungUrsprung, mitarbId);
		  roRechnungNeu.addPostListener(postDispatcher);
		  PanRechnung panRechnung = new PanRechnung(this, roRechnungNeu);
		  
		  // Titled '<neu>' in the left pane until the first post retitles it through the
		  // dispatcher.
		  tabpanLeft.add(panRechnung, panRechnung.getLabel() + "<neu>");  
		  tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panRechnung));
		  setPanAktuell(panRechnung);

	  } catch( YException e ) { 
		  JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
	  }
  
  }
}
