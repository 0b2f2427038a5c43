package fendatec;

import fendatec.dbobjects.YDLMitarbgrp;
import fendatec.dbobjects.YFavList;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import projektY.base.YException;
import projektY.database.YFieldValue;
import projektY.database.YPostListener.PostAction;
import projektY.database.YRowObject;

public class FrmNavigator extends JFrame {

	protected YFendatecSession session;

	DefaultTreeModel tmProjekte;
	DefaultTreeModel tmRechnungen;

	YFavList fvProjekte;
	DefaultMutableTreeNode ndProjekte;
	YFavList fvAuftraege;

	YFavList fvRechnungen;
	DefaultMutableTreeNode ndRechnungen;

	/**
	 * Builds the project tree (projects with their Auftraege as children) and keeps it in step
	 * with posted row objects.
	 */
	private class ProjektTree {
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
				for( int iProjekt = 0; iProjekt < nProjekte; iProjekt++ )
				{
					int prjId = fvProjekte.getPkAsInt(iProjekt);
					DefaultMutableTreeNode ndProjekt = new DefaultMutableTreeNode(
							new YTreeNode(fvProjekte.getDispString(iProjekt, 0),
							pupProjekt, prjId ));
					// Plain add() is enough here because no model exists yet; later changes go
					// through tmProjekte so the tree is notified.
					ndProjekte.add(ndProjekt);
					// Every project scans all Auftraege, so the cost is nProjekte times
					// nAuftraege. An Auftrag whose prj_id matches no fetched project never appears
					// in the tree.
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
			// Runs even after an error, so the tree shows whatever nodes were built before the
			// exception.
			tmProjekte = new DefaultTreeModel( ndProjekte );
			treeProjekte.setModel(tmProjekte);
		}
		
		/**
		 * Searches only the direct children of ndProjekte. Returns null when no project has this
		 * id, because the loop runs past the last sibling.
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
		
		public void rowObjectPosted(YRowObject rowObject, PostAction postAction) throws YException
		{
			int prjId;
			int auftrId;
			int objId;
			String text;
			YFieldValue fvPk;
			// The type is decided by class name alone; every row object not ending in "YROProjekt"
			// is handled as an Auftrag.
			boolean isProjekt = rowObject.getClass().getName().endsWith("YROProjekt");
			DefaultMutableTreeNode ndProjekt;
			DefaultMutableTreeNode ndAuftrag;
			YTreeNode yndProjekt;
			YTreeNode yndAuftrag;
			
			fvPk = rowObject.getPkFieldValue();
			if( postAction == PostAction.INSERT )
			{
				objId = fvPk.getValueAsInt();
				text = rowObject.toString();
				if( isProjekt )
				{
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
					// An inserted Auftrag whose project is not in the tree is ignored and not
					// qualified into fvAuftraege.
					if( ndProjekt == null )
						return;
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
				// Ids stay 0 for any action other than DELETE or UPDATE, so no node is found and
				// nothing changes.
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
				if( prjId > 0 )
				{
					ndProjekt = findPrjNode(prjId);
					if( ndProjekt == null )
						return;
					yndProjekt = (YTreeNode)ndProjekt.getUserObject();
				}
				// The Auftrag is searched under all projects because the row's prj_id may already
				// be the new one after an update. This yields both the node and its current
				// parent.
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
						if( ndAuftrag != null )
							break;
					}
					if( ndAuftrag == null )
						return;
					// yndProjekt holds the old parent, used below to detect a move to another
					// project.
					yndProjekt = (YTreeNode)ndProjekt.getUserObject();
				}

				if( postAction == PostAction.DELETE )
				{
					if( isProjekt )
					{
						tmProjekte.removeNodeFromParent(ndProjekt);
						// Requery keeps the list in step with the rows after a delete.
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
						// The text is set on the user object, not through the model, so the tree
						// is repainted directly.
						if( !yndProjekt.toString().equals(text) )
						{
							yndProjekt.setText(text);
							treeProjekte.repaint();
						}
					}
					else
					{
						prjId = rowObject.getAsInt("prj_id");
						if( prjId != yndProjekt.getObjId() )
						{
							// The node is detached first; if the new project is not found, the
							// Auftrag stays out of the tree.
							tmProjekte.removeNodeFromParent(ndAuftrag);
							ndProjekt = findPrjNode( prjId );
							if( ndProjekt == null )
								return;
							tmProjekte.insertNodeInto(ndAuftrag, ndProjekt, ndProjekt.getChildCount() );
						}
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

	/**
	 * Builds the flat invoice tree, shown only to users with an invoice permission.
	 */
	private class RechnungTree {

		public RechnungTree() 
		{
			// Struktur der Objekte aufbauen
			// -----------------------------
			ndRechnungen = new DefaultMutableTreeNode(new YTreeNode("Rechnungen ...", pupRechnungen ));
			YFendatecSession fendatecSession = session;
			try
			{
				// Ohne Rechnungsrechte wird kein Modell gesetzt
				if( !fendatecSession.hasPermission(YDLMitarbgrp.Gruppe.am_rechnungen_s ) &&
						!fendatecSession.hasPermission(YDLMitarbgrp.Gruppe.am_rechnungen_su) )
					return;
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
				// Reached only with permission and a successful fetch.
				cmdRechnungen.setEnabled(true);
			}
			catch( YException e )
			{
				JOptionPane.showMessageDialog(null,
						e.toString(),
					    "Fehler",
					    JOptionPane.ERROR_MESSAGE);
			}
			tmRechnungen = new DefaultTreeModel( ndRechnungen );
			treeRechnungen.setModel(tmRechnungen);
		}

		public void rowObjectPosted(YRowObject rowObject, PostAction postAction) throws YException
		{
			int objId;
			DefaultMutableTreeNode ndRechnung = null;
			YTreeNode yndRechnung = null;
			// A deleted row is identified by getIdDelete(); other actions use the primary key.
			if( postAction == PostAction.DELETE )
				objId = rowObject.getIdDelete();
			else
				objId = rowObject.getPkFieldValueAsInt();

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
				if( ndRechnungen.getChildCount() > 0 )
					ndRechnung = (DefaultMutableTreeNode)ndRechnungen.getFirstChild();
				for(; ndRechnung != null; ndRechnung = ndRechnung.getNextSibling() )
				{
					yndRechnung = (YTreeNode)ndRechnung.getUserObject();
					if( yndRechnung.getObjId() == objId )
						break;
				}
				// Updates or deletes for invoices not in the tree are ignored.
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
					fvRechnungen.requery(); // Requery noetig, um Tabelle zu resynchronisieren
				}
			}
		}	
	}

	private JToggleButton cmdRechnungen;
	private JPopupMenu pupAuftrag;
	private JPopupMenu pupProjekt;
	private JPopupMenu pupProjekte;
	private JPopupMenu pupRechnung;
	private JPopupMenu pupRechnungen;
	private JTree treeAngebote;
	private JTree treeProjekte;
	private JTree treeRechnungen;

}
