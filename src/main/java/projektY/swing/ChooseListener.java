package projektY.swing;

import java.awt.Component;

/**
 * Told when a search dialog chose an object.
 */
public interface ChooseListener {
	public void objChosen(int objId, Component source);
}
