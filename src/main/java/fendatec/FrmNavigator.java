package fendatec;

import fendatec.dbobjects.YDLMitarbgrp;
import fendatec.dbobjects.YFavList;
import fendatec.forms.DlgAuswertungen;
import fendatec.forms.DlgEigkode;
import fendatec.forms.DlgEigleisten;
import fendatec.forms.DlgLeistSys;
import fendatec.forms.DlgMitarbeiter;
import fendatec.forms.DlgTkomarten;
import fendatec.forms.FrmAbrechnung;
import fendatec.swing.YJRowPanel;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import projektY.base.YException;
import projektY.database.YPostListener;
import projektY.database.YRowObject;
import projektY.plugin.Plugin;
import projektY.utils.YConfigFile;

public class FrmNavigator extends javax.swing.JFrame {
    private static final boolean debug = false;
    private YConfigFile configFile;
    protected YFendatecSession session;
    private Plugin plugin;
    private DlgMitarbeiter dlgMitarbeiterNeu;
    private DlgLeistSys dlgLeistSys;
    private DlgEigkode dlgEigkode;
    private DlgEigleisten dlgEigleisten;
    private DlgTkomarten dlgTkomarten;
    private FrmAbrechnung frmAbrechnung;
    private DlgAuswertungen dlgAuswertungen;
    private YJRowPanel panAktuell;
    private boolean panAktuellMoving;
    private DefaultMutableTreeNode nodeClicked;
    private YTreeNode ynodeClicked;
    
    private ButtonGroup group = new ButtonGroup();
    
    DefaultTreeModel tmKontakte;

    DefaultTreeModel tmProjekte;
    DefaultTreeModel tmAngebote;
    DefaultTreeModel tmRechnungen;
    DefaultTreeModel tmLeistungen;
    DefaultTreeModel tmAuswertungen;
    
    YFavList fvProjekte;
    DefaultMutableTreeNode ndProjekte;
    YFavList fvAuftraege;
    YFavList fvAngebote;
    DefaultMutableTreeNode ndAngebote;
    YFavList fvRechnungen;
    DefaultMutableTreeNode ndRechnungen;
    YFavList fvFirmen;
    DefaultMutableTreeNode ndFirmen;
    YFavList fvPersonen;
    DefaultMutableTreeNode ndPersonen;
    
    YFavList fvLeistungen;
    DefaultMutableTreeNode ndLeistungen;
    YFavList fvChargen;
    
    AngebotTree angebotTree;
    ProjektTree projektTree;
    RechnungTree rechnungTree;
    KontaktTree kontaktTree;
    LeistungTree leistungTree;
    
    PostDispatcher postDispatcher;
    
    private javax.swing.JToggleButton cmdAngebote;
    private javax.swing.JPanel cmdButtons;
    private javax.swing.JToggleButton cmdKontakte;
    private javax.swing.JToggleButton cmdLeistungen;
    private javax.swing.JToggleButton cmdProjekte;
    private javax.swing.JToggleButton cmdRechnungen;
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
    private javax.swing.JPopupMenu pupTabpanel;
    private javax.swing.JScrollPane scrPanAngebote;
    private javax.swing.JScrollPane scrPanBestellungen;
    private javax.swing.JScrollPane scrPanKontakte;
    private javax.swing.JScrollPane scrPanLeistungen;
    private javax.swing.JScrollPane scrPanMarketing;
    private javax.swing.JScrollPane scrPanProjekte;
    private javax.swing.JScrollPane scrPanRechnungen;
    private javax.swing.JSplitPane spltData;
    private javax.swing.JSplitPane spltMain;
    private javax.swing.JSplitPane spltNavigation;
    private javax.swing.JTabbedPane tabpanLeft;
    private javax.swing.JTabbedPane tabpanRight;
    private javax.swing.JToolBar tbControl;
    private javax.swing.JTree treeAngebote;
    private javax.swing.JTree treeBestellungen;
    private javax.swing.JTree treeKontakte;
    private javax.swing.JTree treeLeistungen;
    private javax.swing.JTree treeMarketing;
    private javax.swing.JTree treeProjekte;
    private javax.swing.JTree treeRechnungen;
    
    /**
     * Fills treeAngebote with the offers from the "fvangebote" favourite list and keeps it current
     * after posts. It writes ndAngebote, fvAngebote and tmAngebote of the frame, so session,
     * pupAngebote, pupAngebot, cmdAngebote and treeAngebote must exist before it is created.
     */
    private class AngebotTree {
        public AngebotTree() {
            // The root is created before the permission check, so the tree always gets at least
            // this placeholder node.
            ndAngebote = new DefaultMutableTreeNode(
                    new YTreeNode("Angebote ...", pupAngebote));
            YFendatecSession fendatecSession = session;
            try {
                // Either of the two offer permissions is enough to load the list; without one, the
                // root stays empty and cmdAngebote is left as it was.
                if (fendatecSession.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_s) ||
                    fendatecSession.hasPermission(YDLMitarbgrp.Gruppe.am_angebote_su)) {
                    // Rows are keyed by angebot_id, and the "text" column supplies each node's
                    // label.
                    fvAngebote = new YFavList(session, "fvangebote",
                        "angebote", "angebot_id", new String[]{"text"});
                    fvAngebote.setToStringFields(new String[]{"text"});
                    fvAngebote.fetch();
                    int nAngebote = fvAngebote.getRowCount();
                    int angebotId;
                    DefaultMutableTreeNode ndAngebot;
                    for (int iAngebot = 0; iAngebot < nAngebote; iAngebot++) {
                        angebotId = fvAngebote.getPkAsInt(iAngebot);
                        ndAngebot = new DefaultMutableTreeNode(
                            new YTreeNode(
                                fvAngebote.getRowValues(iAngebot).toString(),
                                pupAngebot, angebotId));
                        // Plain add() is used here because the model is not built until after the
                        // loop, so no tree events are needed yet.
                        ndAngebote.add(ndAngebot);
                    }
                    // Reached only when the fetch and all node building succeeded, since a
                    // YException skips straight to the dialog.
                    cmdAngebote.setEnabled(true);
                }
            } catch (YException e) {
                // A failed load is reported but not rethrown, so the frame still opens with
                // whatever nodes were added before the error.
                JOptionPane.showMessageDialog(null, e.toString(), "Fehler",
                        JOptionPane.ERROR_MESSAGE);
            }
            // Built after the try block so the tree receives a model even when loading failed or
            // was not permitted.
            tmAngebote = new DefaultTreeModel(ndAngebote);
            treeAngebote.setModel(tmAngebote);
        }
        
        /**
         * Called after an offer row is posted; postAction decides whether the matching node is
         * relabelled, removed or added.
         */
        public void rowObjectPosted(YRowObject rowObject, YPostListener.PostAction postAction)
                throws YException {
            DefaultMutableTreeNode ndAngebot = null;
            YTreeNode yndAngebot = null;
            int objId;
            // A deleted row's id is read through getIdDelete; every other action reads it from the
            // primary key field.
            if (postAction == YPostListener.PostAction.DELETE) {
                objId = rowObject.getIdDelete();
            } else {
                objId = rowObject.getPkFieldValueAsInt();
            }
            // UPDATE and DELETE act on an existing node found by id; INSERT builds a new one at
            // the end.
            if (postAction != YPostListener.PostAction.INSERT) {
                // getFirstChild throws on a node with no children, so the scan starts only when at
                // least one offer is listed; otherwise ndAngebot stays null and the method
                // returns.
                if (ndAngebote.getChildCount() > 0) {
                    ndAngebot = (DefaultMutableTreeNode)ndAngebote.getFirstChild();
                }
                // Linear scan over the direct children; if two nodes carry the same id, only the
                // first is changed or removed.
                while (ndAngebot != null) {
                    yndAngebot = (YTreeNode)ndAngebot.getUserObject();
                    // Every child's user object must be a YTreeNode; its object id is compared
                    // with the posted row's id.
                    if (yndAngebot.getObjId() == objId) {
                        break;
                    }
                    ndAngebot = ndAngebot.getNextSibling();
                }
                // An id with no matching node is not shown in this tree, so updates and deletes
                // for it are ignored.
                if (ndAngebot == null) {
                    return;
                }
                // setText changes the user object in place, which the model does not report, so
                // the tree is repainted directly, and only when the text actually differs.
                if (postAction == YPostListener.PostAction.UPDATE) {
                    String text = rowObject.toString();
                    if (!yndAngebot.toString().equals(text)) {
                        yndAngebot.setText(text);
                        treeAngebote.repaint();
                    }
                } else if (postAction == YPostListener.PostAction.DELETE) {
                    // Removing through the model updates the visible tree, and the favourite list
                    // is then requeried so its rows stay in step with the remaining nodes.
                    tmAngebote.removeNodeFromParent(ndAngebot);
                    fvAngebote.requery();
                }
            } else {
                // The new id is handed to the favourite list before the node is added.
                fvAngebote.qualify(objId);
                yndAngebot = new YTreeNode(rowObject.toString(),
                    pupAngebot, objId);
                ndAngebot = new DefaultMutableTreeNode(yndAngebot);
                // Inserting through the model, not with add(), fires the event that makes the
                // visible tree show the node; index getChildCount() appends it after all existing
                // offers.
                tmAngebote.insertNodeInto(ndAngebot, ndAngebote, 
                    ndAngebote.getChildCount());
                // The new node is scrolled into view and selected so the user sees the offer just
                // created.
                TreePath path = new TreePath(ndAngebot.getPath());
                treeAngebote.scrollPathToVisible(path);
                treeAngebote.getSelectionModel().setSelectionPath(path);
            }
        }
    }
}
