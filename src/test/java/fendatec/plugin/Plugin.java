package fendatec.plugin;

import java.awt.Frame;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import projektY.database.YSession;

/**
 * A plug-in among the tests only: the main window finds it by this name and adds its menu, whose
 * one item greets the logged-in user.
 */
public class Plugin implements projektY.plugin.Plugin {

	private final JMenu menu = new JMenu("Erweiterung");

	public Plugin(Frame frame, YSession session) {
		JMenuItem item = new JMenuItem("Hallo ...");
		item.addActionListener(evt -> JOptionPane.showMessageDialog(frame, "Hallo " + session.getUser()));
		menu.add(item);
	}

	public JMenu getMenu() {
		return menu;
	}
}
