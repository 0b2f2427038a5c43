package fendatec;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROCharge;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROProjekt;
import fendatec.forms.SDlgAuftraege;
import fendatec.forms.SDlgChargen;
import fendatec.forms.SDlgLeistungen;
import fendatec.forms.SDlgProjekte;
import fendatec.panels.PanAuftrag;
import fendatec.panels.PanCharge;
import fendatec.panels.PanLeistung;
import fendatec.panels.PanProjekt;
import java.awt.event.ActionEvent;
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
 * Main frame with a project tree, a Leistung tree and a tabbed pane of detail panels. Context-menu
 * handlers act on the tree node last clicked, so nodeClicked and ynodeClicked must be set before a
 * menu fires.
 */
public class FrmNavigator extends JFrame {

	protected YFendatecSession session;

	private DefaultMutableTreeNode nodeClicked;
	/**
	 * Handlers take the record id from this via getObjId(), while nodeClicked gives the place in
	 * the tree.
	 */
	private YTreeNode ynodeClicked;
	DefaultTreeModel tmProjekte, tmLeistungen;
	/**
	 * Favourite lists of ids. contains() gives an index, negative when the id is absent, and
	 * qualify() adds an id.
	 */
	YFavList fvProjekte, fvAuftraege, fvLeistungen;
	DefaultMutableTreeNode ndLeistungen;
	YFavList fvChargen;
	PostDispatcher postDispatcher;

	private JPopupMenu pupAuftrag;
	private JPopupMenu pupCharge;
	private JPopupMenu pupLeistung;

	private JTabbedPane tabpanLeft;
	private JTree treeLeistungen;
	private JTree treeProjekte;

	private void mniChargeOeffnenActionPerformed(ActionEvent evt) {
		int chargeId = ynodeClicked.getObjId();
		try {
			// When this returns true for the id, the handler stops and no second panel is opened
			// for the same Charge.
			if(selectYJRowPanel("PanCharge", chargeId)) return;
			YROCharge charge = new YROCharge(session);
			charge.fetch(chargeId);
			// Registered before the panel is built, so posts from this record reach the
			// dispatcher.
			charge.addPostListener(postDispatcher);
			PanCharge panCharge = new PanCharge(this, charge);
			// The tab title is the panel label followed by the record's toString().
			tabpanLeft.add(panCharge, panCharge.getLabel() + charge.toString());
			// add() appends the tab, so the new tab is found and selected by its component.
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panCharge));
			setPanAktuell(panCharge);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mniLeistungChargeLoeschenActionPerformed(ActionEvent evt) {
		try {
			SDlgChargen sdlgChargen = new SDlgChargen(this, this.session, true);
			sdlgChargen.setLeistId(ynodeClicked.getObjId());
			sdlgChargen.setVisible(true);
			int chargeId = sdlgChargen.getSelected();
			// 0 means no Charge was chosen in the dialog, and nothing is done.
			if(chargeId == 0) return;
			// Only OK goes on; Cancel or closing the dialog returns without deleting.
			int answer = JOptionPane.showConfirmDialog(null, "Soll die Charge tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
			if(answer != JOptionPane.OK_OPTION) return;
			YROCharge charge = new YROCharge(session);
			// The listener is attached before fetch(...).delete(), so the deletion is posted to
			// the dispatcher. The tree is not changed here.
			charge.addPostListener(postDispatcher);
			charge.fetch(chargeId).delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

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

	private void mniLeistungChargeHinzufuegenActionPerformed(ActionEvent evt) {
		ynodeClicked.getObjId();
		// The new Charge node goes under the clicked Leistung node.
		DefaultMutableTreeNode ndLeistung = nodeClicked, ndCharge;
		try {
			SDlgChargen sdlgChargen = new SDlgChargen(this, this.session, true);
			sdlgChargen.setLeistId(ynodeClicked.getObjId());
			sdlgChargen.setVisible(true);
			int chargeId = sdlgChargen.getSelected();
			if(chargeId == 0) return;
			// Refuses a Charge already in the list, so no id appears twice in fvChargen or the
			// tree.
			if(fvChargen.contains(chargeId) >= 0) {
				JOptionPane.showMessageDialog(null, "Die Charge befindet sich bereits in der Liste.");
				return;
			}
			fvChargen.qualify(chargeId);
			YROCharge charge = new YROCharge(session);
			charge.fetch(chargeId);
			String bez = charge.getAsString("bez");
			// A Charge node shows the record's "bez" field and carries the Charge context menu and
			// id.
			ndCharge = new DefaultMutableTreeNode(new YTreeNode(bez, pupCharge, chargeId));
			// Inserting through the model notifies the tree view, and the node becomes the last
			// child.
			tmLeistungen.insertNodeInto(ndCharge, ndLeistung, ndLeistung.getChildCount());
			// Scrolls to the new node and selects it.
			TreePath path = new TreePath(ndCharge.getPath());
			treeLeistungen.scrollPathToVisible(path);
			treeLeistungen.getSelectionModel().setSelectionPath(path);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mniLeistungChargeNeuActionPerformed(ActionEvent evt) {
		int leistId = ynodeClicked.getObjId();
		try {
			YROCharge charge = new YROCharge(session);
			// A new, unsaved Charge is linked to the clicked Leistung via leist_id. There is no id
			// yet, so the open-panel check is skipped.
			charge.setAsInt("leist_id", leistId);
			charge.addPostListener(postDispatcher);
			PanCharge panCharge = new PanCharge(this, charge);
			tabpanLeft.add(panCharge, panCharge.getLabel() + charge.toString());
			tabpanLeft.setSelectedIndex(tabpanLeft.indexOfComponent(panCharge));
			setPanAktuell(panCharge);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			// For an AssertionError only the top stack frame is shown here, not the message.
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mniLeistungLoeschenActionPerformed(ActionEvent evt) {
		// The confirmation comes before anything is read, so Cancel leaves everything untouched.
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
		// Removes the clicked Leistung from fvLeistungen and from the Leistung tree.
		removeNodeClicked(fvLeistungen, treeLeistungen, this.tmLeistungen);
	}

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

	private void mniLeistungenHinzufuegenActionPerformed(ActionEvent evt) {
		DefaultMutableTreeNode  ndLeistung, ndCharge;
		try {
			SDlgLeistungen sdlgLeistungen = new SDlgLeistungen(this, this.session, true);
			sdlgLeistungen.setVisible(true);
			int leistId = sdlgLeistungen.getSelected();
			if(leistId == 0) return;
			// Refuses a Leistung already in the list, so none is shown twice.
			if(fvLeistungen.contains(leistId) >= 0) {
				JOptionPane.showMessageDialog(null, "Die Leistung befindet sich bereits in der Liste.");
				return;
			}
			fvLeistungen.qualify(leistId);
			YROLeistung leistung = new YROLeistung(session);
			leistung.fetch(leistId);
			String bez = leistung.getAsString("bez");
			ndLeistung = new DefaultMutableTreeNode(new YTreeNode(bez, pupLeistung, leistId));
			// Leistung nodes are always appended under the ndLeistungen group node.
			tmLeistungen.insertNodeInto(ndLeistung, ndLeistungen, ndLeistungen.getChildCount());
			TreePath path = new TreePath(ndLeistung.getPath());
			treeLeistungen.scrollPathToVisible(path);
			treeLeistungen.getSelectionModel().setSelectionPath(path);
			// insert Chargen in tree
			int nChargen = fvChargen.getRowCount();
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

	private void mniAuftragLoeschenActionPerformed(ActionEvent evt) {
		int answer = JOptionPane.showConfirmDialog(null, "Soll der Auftrag tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
		if(answer != JOptionPane.OK_OPTION) return;
		try {
			int auftrId = ynodeClicked.getObjId();
			// The Auftrag comes from createAuftrag(); no post listener is attached here.
			YROAuftrag auftrag = createAuftrag();
			auftrag.fetch(auftrId).delete();
			// After the delete, the clicked node is removed from the project tree and from
			// fvProjekte.
			removeNodeClicked(fvProjekte, treeProjekte, tmProjekte);
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void mniAuftragEntfernenActionPerformed(ActionEvent evt) {
		// Auftrag nodes live in the project tree but are tracked in fvAuftraege.
		removeNodeClicked(fvAuftraege, treeProjekte, this.tmProjekte);
	}

	private void mniProjektAuftragLoeschenActionPerformed(ActionEvent evt) {
		try {
			SDlgAuftraege sdlgAuftraege = new SDlgAuftraege(this, this.session, true);
			// The dialog is restricted to Auftraege of the clicked project.
			sdlgAuftraege.setPrjId(ynodeClicked.getObjId());
			sdlgAuftraege.setVisible(true);
			int auftrId = sdlgAuftraege.getSelected();
			if(auftrId == 0) return;
			int answer = JOptionPane.showConfirmDialog(null, "Soll der Auftrag tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
			if(answer != JOptionPane.OK_OPTION) return;
			YROAuftrag auftrag = createAuftrag();
			auftrag.fetch(auftrId);
			// The listener is attached after fetch and before delete, so the deletion is posted.
			auftrag.addPostListener(postDispatcher);
			auftrag.delete();
		} catch(YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch(AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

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
			// The panel comes from createPanAuftrag() rather than a direct constructor call.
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

	private void mniProjektAuftragHinzufuegenActionPerformed(ActionEvent evt) {
		// The new Auftrag node goes under the clicked project node.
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
			YROAuftrag auftrag = new YROAuftrag(session);
			auftrag.fetch(auftrId);
			// Auftrag nodes show toString(), where Leistung and Charge nodes show "bez".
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

	private void mniProjekteOeffnenActionPerformed(ActionEvent evt) {
		try {
			SDlgProjekte sdlgProjekte = new SDlgProjekte(this, this.session, true);
			sdlgProjekte.setVisible(true);
			int prjId = sdlgProjekte.getSelected();
			if(prjId == 0) return;
			// Stops when a panel for this project is already open.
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

	private void mniProjektLoeschenActionPerformed(ActionEvent evt) {
		int answer = JOptionPane.showConfirmDialog(null, "Soll das Projekt tats\u00e4chlich gel\u00f6scht werden ?", "L\u00f6schen best\u00e4tigen", JOptionPane.OK_CANCEL_OPTION);
		if(answer != JOptionPane.OK_OPTION) return;
		try {
			// The id is read only after the user has confirmed.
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
		removeNodeClicked(fvProjekte, treeProjekte, this.tmProjekte);
	}

}
