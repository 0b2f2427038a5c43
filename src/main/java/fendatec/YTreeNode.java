package fendatec;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * User object of the nodes of the navigator trees: the text shown, the popup menu of the node
 * and the id of the record it stands for (0 for a heading).
 */
public class YTreeNode {
	private String text;
	private final JPopupMenu menu;
	private final int objId;

	public YTreeNode(String text) {
		this(text, null, 0);
	}

	public YTreeNode(String text, JPopupMenu menu) {
		this(text, menu, 0);
	}

	public YTreeNode(String text, JPopupMenu menu, int objId) {
		this.text = text;
		this.menu = menu;
		this.objId = objId;
	}

	public int getObjId() {
		return objId;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	/** Shows the node's popup menu at p in the tree; a node without menu shows none. */
	public void showMenu(JTree tree, Point p) {
		if (menu != null)
			menu.show(tree, p.x, p.y);
	}

	/** The YTreeNode of a tree node, null for none or for another user object. */
	public static YTreeNode get(DefaultMutableTreeNode node) {
		if (node == null || !(node.getUserObject() instanceof YTreeNode))
			return null;
		return (YTreeNode) node.getUserObject();
	}

	/** The node under the mouse, which also becomes the selected one; null if there is none. */
	public static DefaultMutableTreeNode findTreeNode(JTree tree, MouseEvent evt) {
		TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
		if (path == null)
			return null;
		tree.setSelectionPath(path);
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}
}
