package fendatec;

import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YQDLAnsprechpartner;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROPerson;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import projektY.base.YException;
import projektY.database.YFieldValue;
import projektY.database.YPostListener;
import projektY.database.YRowObject;

/**
 * Navigator window with two trees: contacts (firms, their Ansprechpartner, persons) and Leistungen
 * with their Chargen. Both are built from favourite lists.
 */
public class FrmNavigator extends JFrame {
  protected YFendatecSession session;
  DefaultTreeModel tmKontakte;
  DefaultTreeModel tmLeistungen;
  YFavList fvFirmen;
  DefaultMutableTreeNode ndFirmen;
  YFavList fvPersonen;
  DefaultMutableTreeNode ndPersonen;
  YFavList fvLeistungen;
  DefaultMutableTreeNode ndLeistungen;
  YFavList fvChargen;

  private JPopupMenu pupAnsprechpartner;
  private JPopupMenu pupCharge;
  private JPopupMenu pupFirma;
  private JPopupMenu pupFirmen;
  private JPopupMenu pupLeistung;
  private JPopupMenu pupLeistungen;
  private JPopupMenu pupPerson;
  private JPopupMenu pupPersonen;
  private JTree treeKontakte;
  private JTree treeLeistungen;

  /**
   * Builds the contact tree and keeps it in step with posted firm and person changes.
   */
  private class KontaktTree {
    public KontaktTree() {
      DefaultMutableTreeNode ndKontakte = new DefaultMutableTreeNode(new YTreeNode("Kontakte ..."));
      try { 
        fvFirmen = new YFavList(session, "fvfirmen", "firmen", "firma_id", new String[] { "name" });
        ndFirmen = new DefaultMutableTreeNode(new YTreeNode("Firmen ...", pupFirmen));
        ndKontakte.add(ndFirmen);
        YROFirma firma = new YROFirma(session);
        fvFirmen.fetch();
        int n = fvFirmen.getRowCount();
        for (int i = 0; i < n; ++i) {
          DefaultMutableTreeNode ndFirma = new DefaultMutableTreeNode(
                                           new YTreeNode(fvFirmen.getDispString(i, 0), pupFirma, fvFirmen.getPkAsInt(i)));
          ndFirmen.add(ndFirma);
          // One YROFirma instance is reused and refetched for each favourite firm before its
          // Ansprechpartner are read.
          firma.fetch(fvFirmen.getPkAsInt(i));
          addAnsprechpartner(ndFirma, firma);
        }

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
          // Label rules: "name, vorname" when both are present; otherwise whichever is non-empty.
          // Both empty gives an empty label.
          if (name.length() > 0) {
            if (vorname.length() > 0) {
              nameVorname = name + ", " + vorname;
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
        // After an error, the tree keeps the nodes added so far. The model below is still
        // installed.
        JOptionPane.showMessageDialog(null, ex.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
      tmKontakte = new DefaultTreeModel(ndKontakte);
      treeKontakte.setModel(tmKontakte);
            
      // Only one node can be selected at a time.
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
      YQDLAnsprechpartner dlAnsprechpartner = firma.getAnsprechpartner();
      dlAnsprechpartner.setDispFields(new String[] { "vorname", "name" });
      int n = dlAnsprechpartner.getRowCount();
      for (int i = 0; i < n; ++i) {
        int persId = dlAnsprechpartner.getPkAsInt(i);
        // The space is added only when the first display field (vorname) is not null. For example,
        // "Hans" and "Meier" give "Hans Meier", while a null vorname gives just the name.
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
      DefaultMutableTreeNode ndFirma = null;
      YTreeNode yndFirma;
      // Only direct children of ndFirmen are scanned. The result is null when there are no firms
      // or the id is absent.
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
      // Firm or person is decided by the class name's suffix only. Any row object whose class name
      // does not end in "YROFirma" is handled as a person or Ansprechpartner.
      boolean isFirma = rowObject.getClass().getName().endsWith("YROFirma");
      YFieldValue fvPk = rowObject.getPkFieldValue();
      if (postAction == YPostListener.PostAction.INSERT) {
        int objId = fvPk.getValueAsInt();
        String text = rowObject.toString();
        if (isFirma) {
          fvFirmen.qualify(objId);
          DefaultMutableTreeNode ndFirma = new DefaultMutableTreeNode(
                                           new YTreeNode(text, pupFirma, objId));
          // New entries are appended at the end, not sorted, and then scrolled to and selected.
          tmKontakte.insertNodeInto(ndFirma, ndFirmen, ndFirmen.getChildCount());
          TreePath path = new TreePath(ndFirma.getPath());
          treeKontakte.scrollPathToVisible(path);
          treeKontakte.getSelectionModel().setSelectionPath(path);
        } else { // a Person
          YFieldValue fvFirmaId = rowObject.getFieldValue("firma_id");
          // A person without firma_id goes under Personen. With a firma_id it becomes an
          // Ansprechpartner of that firm, and it is dropped if the firm is not in the tree.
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
            DefaultMutableTreeNode ndPerson = new DefaultMutableTreeNode(
                                                new YTreeNode(text, pupPerson, objId));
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
        // The primary key value is not used for a deleted row; getIdDelete supplies the id.
        if (postAction == YPostListener.PostAction.DELETE) {
          objId = rowObject.getIdDelete();
        } else {
          objId = fvPk.getValueAsInt();
        }
        // A person id may appear both as an Ansprechpartner under a firm and under Personen. Both
        // places are searched independently, and only the first firm containing the id is used.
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
          // Clears the firm state when no Ansprechpartner matched, so the UPDATE and DELETE
          // branches see nulls rather than the last firm visited.
          if (ndAnsprechpartner == null) {
            ndFirma = null;
            yndFirma = null;
            yndAnsprechpartner = null;
          }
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
          // Clears the stale user object left by the loop when no Personen entry matched.
          if (ndPerson == null) {
            yndPerson = null;
          }
        } else { // Firma
          ndFirma = findFirmaNode(objId);
          if (ndFirma != null) {
            yndFirma = (YTreeNode) ndFirma.getUserObject();
          }
        }
        if (postAction == YPostListener.PostAction.UPDATE) {
          if (isFirma) {
            if (ndFirma == null) {
              return;
            }
            if (!yndFirma.toString().equals(text)) {
              yndFirma.setText(text);
              treeKontakte.repaint();
            }
          } else { // a Person or Ansprechpartner
            // A null firma_id reads as 0, which means "no firm".
            int firmaId = rowObject.getAsInt("firma_id", 0);
            if (ndAnsprechpartner != null) {
              // The Ansprechpartner moved to another firm, or left it when firmaId is 0. The node
              // is removed first and then reattached to the new firm. If the new firm is not in
              // the tree, it stays removed and its text is not updated.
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
          if (isFirma) {
            if (ndFirma != null) {
              tmKontakte.removeNodeFromParent(ndFirma);
              // The favourite list is requeried after the node is removed so it matches the tree.
              fvFirmen.requery();
            }
          } else { // a Person or Ansprechpartner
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

  /**
   * Builds the Leistungen tree, with Chargen nested under their Leistung, and keeps it in step
   * with posted changes.
   */
  private class LeistungTree {
    public LeistungTree() {
      ndLeistungen = new DefaultMutableTreeNode(
                     new YTreeNode("Leistungen ...", pupLeistungen));
      try {
        fvLeistungen = new YFavList(session, "fvleistungen", "leistungen", "leist_id",
                                    new String[] { "text", "bez2" });
        fvLeistungen.fetch();
        // leist_id is passed besides the display field bez and is read per row below.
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
          // Each Charge is matched to its Leistung through its leist_id column. Chargen whose
          // Leistung is not a favourite are not shown. The cost grows with nLeistungen times
          // nChargen.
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
     * Applies an INSERT, UPDATE or DELETE of a Leistung or Charge to the tree. Labels change only
     * when the text differs, and a repaint follows.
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
      // On DELETE the deleted id comes from getIdDelete rather than the primary key field. For a
      // deleted Charge, leistId stays 0, so the search below scans the Chargen of every Leistung.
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
      while (ndLeistung != null) {
        yndLeistung = (YTreeNode) ndLeistung.getUserObject();
        // Chargen are looked up only for a Charge event, and only under the matching Leistung, or
        // under all of them when leistId is 0.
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
        // When the search ends without a match, ndLeistung is null but yndLeistung still holds the
        // last node visited. Only the nd* variables tell whether a match was found.
        if (yndLeistung.getObjId() == leistId)
            break;
        ndLeistung = ndLeistung.getNextSibling();
      }
      if (postAction == YPostListener.PostAction.INSERT) {
        if (isLeistung) {
          fvLeistungen.qualify(leistId);
          ndLeistung = new DefaultMutableTreeNode(
                         new YTreeNode(rowObject.toString(), pupLeistung, leistId));
          tmLeistungen.insertNodeInto(ndLeistung, ndLeistungen, ndLeistungen.getChildCount());
          TreePath path = new TreePath(ndLeistung.getPath());
          treeLeistungen.scrollPathToVisible(path);
          treeLeistungen.getSelectionModel().setSelectionPath(path);
        } else { // a Charge
          // A Charge whose Leistung is not in the tree is ignored, so it is not qualified into
          // fvChargen either.
          if (ndLeistung == null) {
            return;
          }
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
          // The null check on ndLeistung also guards yndLeistung, which may refer to a
          // non-matching node.
          if (ndLeistung != null && !yndLeistung.toString().equals(text)) {
            yndLeistung.setText(text);
            treeLeistungen.repaint();
          }
        } else {
          if (ndCharge != null && !yndCharge.toString().equals(text)) {
            yndCharge.setText(text);
            treeLeistungen.repaint();
          }
        }
      } else if (postAction == YPostListener.PostAction.DELETE) {
        if (isLeistung) {
          if (ndLeistung != null) {
            tmLeistungen.removeNodeFromParent(ndLeistung);
            fvLeistungen.requery();
          }
        } else { // Charge
          if (ndCharge != null) {
            tmLeistungen.removeNodeFromParent(ndCharge);
            fvChargen.requery();
          }
        }
      }
    }

  }
}
