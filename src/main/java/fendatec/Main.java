package fendatec;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import projektY.base.YException;
import projektY.utils.YConfigFile;

/**
 * The start of the program: reads the config file (the first argument, default fendatec.conf in
 * the working directory), asks for the password of the configured database user, logs in and
 * shows the navigator. A failed login is reported and the password asked again; Abbruch ends.
 */
public class Main {

	public static void main(String[] args) {
		try {
			YConfigFile configFile = new YConfigFile(args.length > 0 ? args[0] : "fendatec.conf");
			String host = value(configFile, "DBHOST", "127.0.0.1");
			String port = value(configFile, "DBPORT", "5432");
			String dbName = value(configFile, "DBNAME", "fendatec");
			String user = value(configFile, "DBUSER", System.getProperty("user.name"));

			YFendatecSession session = null;
			DlgPassword dlgPassword = new DlgPassword();
			while (session == null) {
				dlgPassword.setVisible("Passwort für " + user + " (Datenbank " + dbName + " auf " + host + "):");
				if (!dlgPassword.OK)
					System.exit(0);
				try {
					session = new YFendatecSession(host, Integer.parseInt(port), dbName, user, dlgPassword.getPassword());
				} catch (YException e) {
					JOptionPane.showMessageDialog(null, e.toString(), "Anmeldung fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
				}
			}
			FrmNavigator frmNavigator = new FrmNavigator(session, configFile);
			frmNavigator.setIconImage(getImage());
			frmNavigator.setVisible(true);
		} catch (YException | NumberFormatException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private static String value(YConfigFile configFile, String key, String defaultValue) {
		String value = configFile.findValue(key);
		return value.length() > 0 ? value : defaultValue;
	}

	/** The window icon of the program, null if it is missing. */
	public static Image getImage() {
		URL imgURL = Main.class.getResource("/fendatec/forms/pictures/icon.png");
		if (imgURL != null)
			return (new ImageIcon(imgURL)).getImage();
		return null;
	}
}
