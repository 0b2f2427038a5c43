package projektY.plugin;

import javax.swing.JMenu;

/**
 * An extension of the program. The program looks for a class fendatec.plugin.Plugin that
 * implements this interface and has a public constructor (java.awt.Frame, YSession), and adds its
 * menu to the menu bar.
 */
public interface Plugin {
	public JMenu getMenu();
}
