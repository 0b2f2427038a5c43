package projektY.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

import projektY.base.YException;
import projektY.database.YSession;

/**
 * Base of the search dialogs. After the dialog was closed getSelected gives the id of the chosen
 * object, 0 when none was chosen; a dialog that is not modal tells its ChooseListeners instead.
 */
public abstract class YSuchdialog extends JDialog {
	protected YSession session;
	private final Vector<ChooseListener> chooseListeners = new Vector<ChooseListener>();

	public YSuchdialog(Frame owner, YSession session, String title, boolean modal) throws YException {
		super(owner, title, modal);
		this.session = session;
	}

	public YSuchdialog(Dialog owner, YSession session, String title, boolean modal) throws YException {
		super(owner, title, modal);
		this.session = session;
	}

	public abstract int getSelected();

	public abstract String getSelectedAsString();

	public void addChooseListener(ChooseListener listener) {
		chooseListeners.add(listener);
	}

	/** Tells the choose listeners that the object with this id was chosen. */
	protected void fireObjChosen(int objId) {
		for (ChooseListener listener : new Vector<ChooseListener>(chooseListeners))
			listener.objChosen(objId, this);
	}
}
