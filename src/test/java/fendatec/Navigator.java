package fendatec;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import projektY.base.YException;
import projektY.utils.YConfigFile;

/**
 * The main window as the program's start shows it, logged in as the administrator on the test
 * database, with a config file of its own.
 */
public class Navigator {

	public static FrmNavigator open() throws Exception {
		return open(TestDb.admin());
	}

	public static FrmNavigator open(YFendatecSession session) throws Exception {
		Gui.reset();
		YConfigFile configFile = config();
		return Gui.get(() -> {
			FrmNavigator navigator = new FrmNavigator(session, configFile);
			navigator.setVisible(true);
			return navigator;
		});
	}

	public static YConfigFile config() throws IOException, YException {
		File file = File.createTempFile("fendatec", ".conf");
		file.delete();
		file.deleteOnExit();
		return new YConfigFile(file.getPath());
	}

	public static void close(JFrame frame) throws Exception {
		Gui.run(frame::dispose);
	}
}
