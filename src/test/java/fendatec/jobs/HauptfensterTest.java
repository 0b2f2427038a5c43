/*
 * Tests the main window's exit paths, the own password change, the info dialog and the plug-in
 * menu. A security manager installed just before an exit turns System.exit into a Beendet
 * exception, so the status can be asserted while the JVM keeps running. schliessen removes that
 * manager and closes any open navigator after each test. The exit test also checks what is stored
 * on exit: the favourite positions of firms and the window's maximised state in the config file.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROMitarbeiter;
import projektY.utils.YConfigFile;

/** The main window: Datei > Beenden and the close box, the own password, the info, the plug-in menu. */
class HauptfensterTest {

	/** System.exit of exitFendatec ends here in an exception instead of the JVM. */
	static class Beendet extends SecurityException {
		/**
		 * The status passed to System.exit; both exit tests expect 0.
		 */
		final int status;

		Beendet(int status) {
			this.status = status;
		}
	}

	private FrmNavigator navigator;

	@AfterEach
	void schliessen() throws Exception {
		// Removed first, so the close below and later tests run without the exit interception.
		System.setSecurityManager(null);
		if (navigator != null)
			Navigator.close(navigator);
	}

	private static void exitAbfangen() {
		// checkPermission allows everything, so only exit is intercepted. This also lets
		// schliessen set the manager back to null.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Beendet(status);
			}
		});
	}

	/**
	 * The value that contains returns for the firm, minus the row count of fvfirmen. The test
	 * reads it as 0 while positions close up after a removal, and as 1 while a deleted entry
	 * leaves a gap.
	 */
	private static int posNr(int firmaId) throws Exception {
		YFavList fvFirmen = new YFavList(TestDb.admin(), "fvfirmen", "firmen", "firma_id", new String[] { "name" });
		fvFirmen.fetch();
		return fvFirmen.contains(firmaId) - fvFirmen.getRowCount();
	}

	@Test
	void beendenFragtNachUngespeichertemUndSpeichertFavoritenUndFenster() throws Exception {
		navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeKontakte");
		Gui.click(Gui.button(navigator, "Kontaktdaten"));
		int[] firmen = new int[3];
		for (int i = 0; i < 3; i++) {
			firmen[i] = FavoritenTest.speichern(new YROFirma(TestDb.admin()), "name", "Beenden " + i);
			Gui.answer(FavoritenTest.waehlen("fldName", "Beenden " + i, firmen[i]));
			Gui.click(Gui.rightClick(tree, "Firmen ..."), "Firma hinzufügen ...");
		}
		// taken out of the list, the others move up; deleted, it leaves a gap until the end
		Gui.click(Gui.rightClick(tree, "Beenden 0"), "Aus der Liste entfernen");
		assertEquals(0, posNr(firmen[2]));
		Gui.click(Gui.rightClick(tree, "Beenden 1"), "Löschen ...");
		assertEquals(1, posNr(firmen[2]));

		Gui.click(Gui.rightClick(tree, "Firmen ..."), "Neue Firma ...");
		Gui.run(() -> ((JTextField) Gui.field(Gui.field(navigator, "panAktuell"), "fldName")).setText("Ungespeichert"));
		exitAbfangen();
		// Cancelling the save question must stop the exit. The click returns normally, and the
		// question is the latest message.
		Gui.answer(Gui.option(JOptionPane.CANCEL_OPTION));
		Gui.click(Gui.button(navigator, "Beenden"));
		assertEquals("Änderungen an 'Firma: Ungespeichert' speichern ?", Gui.messages.get(Gui.messages.size() - 1));
		assertEquals(1, Gui.<JTabbedPane>field(navigator, "tabpanLeft").getTabCount());

		Gui.run(() -> navigator.setExtendedState(Frame.MAXIMIZED_BOTH));
		// Answering No leaves the unsaved firm unstored and lets the exit go through with status
		// 0.
		Gui.answer(Gui.option(JOptionPane.NO_OPTION));
		Beendet beendet = assertThrows(Beendet.class, () -> Gui.click(Gui.button(navigator, "Beenden")));
		assertEquals(0, beendet.status);
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());

		// On exit the gap left by the deleted firm is closed.
		assertEquals(0, posNr(firmen[2]));
		// the window state as it is (a screen without window manager does not maximise)
		String maximized = String.valueOf((navigator.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH);
		assertEquals(maximized, new YConfigFile(Gui.<java.io.File>field(Gui.field(navigator, "configFile"), "file").getPath()).findValue("MAXIMIZED"));
	}

	@Test
	void schliessfeldBeendetDasProgramm() throws Exception {
		navigator = Navigator.open();
		exitAbfangen();
		Beendet beendet = assertThrows(Beendet.class,
				() -> Gui.run(() -> navigator.dispatchEvent(new WindowEvent(navigator, WindowEvent.WINDOW_CLOSING))));
		assertEquals(0, beendet.status);
	}

	private static Gui.Answer passwort(String text) {
		return dialog -> {
			Gui.<JPasswordField>field(dialog, "fldPassword").setText(text);
			Gui.button(dialog, "O.K.").doClick(0);
		};
	}

	private static String rolpassword(String rolle) throws Exception {
		// Reads the role's stored password entry straight from pg_authid, so a change can be seen
		// without logging in. The role must exist for next() to land on a row.
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + TestDb.NAME, "postgres", "");
				PreparedStatement statement = connection.prepareStatement("SELECT rolpassword FROM pg_authid WHERE rolname = ?")) {
			statement.setString(1, rolle);
			try (ResultSet resultSet = statement.executeQuery()) {
				resultSet.next();
				return resultSet.getString(1);
			}
		}
	}

	@Test
	void eigenesPasswortAendern() throws Exception {
		YROMitarbeiter mitarbeiter = new YROMitarbeiter(TestDb.admin());
		mitarbeiter.setAsString("name", "Passwortwechsel");
		mitarbeiter.setAsString("dbuser", "jobs_passwort");
		mitarbeiter.setPassword("alt".toCharArray());
		mitarbeiter.post();
		try {
			YFendatecSession session = TestDb.login("jobs_passwort");
			navigator = Navigator.open(session);
			String vorher = rolpassword("jobs_passwort");
			// an empty entry changes nothing
			Gui.answer(passwort(""));
			Gui.click(Gui.button(navigator, "Eigenes Paßwort ändern ..."));
			assertEquals(vorher, rolpassword("jobs_passwort"));
			// The four answers are set up in the order the dialogs of one click are expected: the
			// new password, a differing repetition, OK on the resulting message, then a matching
			// repetition.
			Gui.answer(passwort("Geheim123"));
			Gui.answer(passwort("Geheim124"));
			Gui.answer(Gui.option(JOptionPane.OK_OPTION));
			Gui.answer(passwort("Geheim123"));
			Gui.click(Gui.button(navigator, "Eigenes Paßwort ändern ..."));
			assertEquals("[Ihr Passwort konnte nicht verifiziert werden., Ihr Passwort wurde geändert.]", Gui.messages.toString());
			assertNotEquals(vorher, rolpassword("jobs_passwort"));
			// Opening and closing a new session with the new password shows that the role's
			// password really changed.
			new YFendatecSession("127.0.0.1", 5432, TestDb.NAME, "jobs_passwort", "Geheim123".toCharArray()).close();
			session.close();
		} finally {
			mitarbeiter.delete();
		}
	}

	@Test
	void infoOeffnenUndSchliessen() throws Exception {
		navigator = Navigator.open();
		Gui.answer(dialog -> {
			// The info dialog must show the name of the logged-in user.
			assertEquals("fdadmin", Gui.<javax.swing.JLabel>field(dialog, "lblBenutzer").getText());
			Gui.button(dialog, "Schließen").doClick(0);
		});
		Gui.click(Gui.button(navigator, "Info ..."));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
	}

	@Test
	void pluginMenue() throws Exception {
		navigator = Navigator.open();
		JMenuBar menuBar = navigator.getJMenuBar();
		// The plug-in menu is expected as the last menu of the bar. Its first item shows a
		// greeting with the user name.
		JMenu menu = (JMenu) menuBar.getMenu(menuBar.getMenuCount() - 1);
		assertEquals("Erweiterung", menu.getText());
		Gui.click(menu.getItem(0));
		assertEquals("[Hallo fdadmin]", Gui.messages.toString());
	}
}
