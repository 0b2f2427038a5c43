/*
 * Tests the employee dialogs that create, edit and delete database logins and assign roles and
 * groups, and checks the PostgreSQL catalogs directly through pg_roles and pg_has_role. Because
 * the logins used here exist across the whole database cluster, they are removed before and after
 * all tests. Modal dialogs are answered by callbacks queued with Gui.answer before the click that
 * opens them; the non-modal edit dialog is found among the open windows. The last test logs in as
 * the new user to check which menu items its groups enable.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YROMitarbeiter;
import fendatec.forms.DlgMitarbeiter;
import fendatec.panels.PanMitarbeiter;

/** Jobs 32 and 33: employees with their database logins, roles with their groups. */
class MitarbeiterTest {

	/** Login roles are cluster-wide: these are dropped before and after the tests. */
	private static final List<String> LOGINS = List.of("mmuster_t", "mmuster_t2", "madmin_t", "mbuch_t");

	/**
	 * Runs both before and after all tests, so a failed run leaves nothing behind; for each login
	 * the employee row is deleted before its role is dropped, and IF EXISTS lets missing roles
	 * pass.
	 */
	@BeforeAll
	@AfterAll
	static void dropLogins() throws Exception {
		YFendatecSession admin = TestDb.admin();
		try (Statement statement = admin.getDatabase().getConnection().createStatement()) {
			for (String login : LOGINS) {
				statement.execute("DELETE FROM mitarbeiter WHERE dbuser = '" + login + "'");
				statement.execute("DROP ROLE IF EXISTS " + login);
			}
		} finally {
			admin.close();
		}
	}

	/**
	 * Returns false when there is no row, otherwise the boolean in the first column, which makes
	 * it usable both for count(*) > 0 and for pg_has_role.
	 */
	private static boolean sql(String query) throws Exception {
		YFendatecSession admin = TestDb.admin();
		try (Statement statement = admin.getDatabase().getConnection().createStatement();
				ResultSet result = statement.executeQuery(query)) {
			return result.next() && result.getBoolean(1);
		} finally {
			admin.close();
		}
	}

	private static boolean hasLogin(String login) throws Exception {
		return sql("SELECT count(*) > 0 FROM pg_roles WHERE rolname = '" + login + "'");
	}

	private static boolean isMember(String login, String group) throws Exception {
		// The MEMBER privilege of pg_has_role counts indirect membership too, so a group granted
		// through another role also counts.
		return sql("SELECT pg_has_role('" + login + "', '" + group + "', 'MEMBER')");
	}

	/** Ticks the row with this text in column 1 of the table. */
	private static void tick(JTable table, String text, boolean ticked) {
		// Column 0 holds the tick box and column 1 the text; every row with that text is set.
		for (int iRow = 0; iRow < table.getRowCount(); iRow++)
			if (text.equals(table.getValueAt(iRow, 1)))
				table.setValueAt(ticked, iRow, 0);
	}

	/** Einrichten > Mitarbeiter > Neu ..., the form filled, Speichern, Schließen. */
	private static void neuerMitarbeiter(FrmNavigator navigator, String vorname, String name, String login,
			String rolle) throws Exception {
		// Neu is clicked before filling so the form starts empty; both password fields get the
		// same value.
		Gui.click(Gui.field(navigator, "mniMitarbeiterNeu"));
		DlgMitarbeiter dialog = Gui.field(navigator, "dlgMitarbeiterNeu");
		PanMitarbeiter panel = Gui.field(dialog, "panMitarbeiter");
		Gui.click(Gui.button(dialog, "Neu"));
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldVorname")).setText(vorname);
			((JTextField) Gui.field(panel, "fldName")).setText(name);
			((JTextField) Gui.field(panel, "fldDbuser")).setText(login);
			((JTextField) Gui.field(panel, "fldPasswort")).setText("geheim");
			((JTextField) Gui.field(panel, "fldPasswortWdh")).setText("geheim");
			tick(Gui.field(panel, "tblRollen"), rolle, true);
		});
		Gui.click(Gui.button(dialog, "Speichern"));
		Gui.click(Gui.button(dialog, "Schließen"));
	}

	/** Answers SDlgMitarbeiter with the first employee of that name. */
	private static void waehle(String name) {
		// Queues the answer for the employee search dialog that the next menu action opens; it
		// takes the first hit, so names must be unique among the employees.
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldName")).setText(name);
			Gui.button(dialog, "Suchen").doClick(0);
			((JTable) Gui.field(dialog, "tblListe")).setRowSelectionInterval(0, 0);
			Gui.button(dialog, "Auswählen").doClick(0);
		});
	}

	/** Einrichten > Mitarbeiter > Bearbeiten ...: the (non-modal) edit dialog it opens. */
	private static DlgMitarbeiter bearbeiten(FrmNavigator navigator, String name) throws Exception {
		waehle(name);
		Gui.click(Gui.field(navigator, "mniMitarbeiterBearbeiten"));
		// The edit dialog is not modal, so the click returns while it is open and it is looked up
		// among the showing windows; with none showing the test fails.
		return Gui.get(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof DlgMitarbeiter)
					return (DlgMitarbeiter) window;
			throw new AssertionError("Kein Dialog Mitarbeiter bearbeiten");
		});
	}

	@Test
	void neuerMitarbeiterMitLoginBearbeitenLoeschen() throws Exception {
		FrmNavigator navigator = Navigator.open();
		// closing the window drops what was typed
		Gui.click(Gui.field(navigator, "mniMitarbeiterNeu"));
		DlgMitarbeiter neu = Gui.field(navigator, "dlgMitarbeiterNeu");
		JTextField fldName = Gui.field(Gui.field(neu, "panMitarbeiter"), "fldName");
		Gui.run(() -> {
			fldName.setText("Verworfen");
			neu.dispatchEvent(new WindowEvent(neu, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(List.of("Alle Änderungen werden verworfen !"), Gui.messages);
		assertEquals("", Gui.get(fldName::getText));
		// Cleared so that the following assertions see only the messages of the later steps.
		Gui.messages.clear();

		neuerMitarbeiter(navigator, "Max", "Muster", "mmuster_t", "Vertrieb");
		assertTrue(Gui.messages.isEmpty(), Gui.messages.toString());
		assertTrue(isMember("mmuster_t", "am_user"));
		assertTrue(isMember("mmuster_t", "am_kontakte_su"));
		assertFalse(isMember("mmuster_t", "am_einrichten"));
		// A login that succeeds with the new account shows that the login and password were
		// created.
		TestDb.login("mmuster_t").close();

		// the account name cannot be changed; other edits are saved, a role taken away revokes its groups
		DlgMitarbeiter dialog = bearbeiten(navigator, "Muster");
		PanMitarbeiter panel = Gui.field(dialog, "panMitarbeiter");
		JTextField fldDbuser = Gui.field(panel, "fldDbuser");
		assertEquals("mmuster_t", Gui.get(fldDbuser::getText));
		Gui.run(() -> fldDbuser.setText("mmuster_t2"));
		Gui.click(Gui.button(dialog, "Speichern"));
		assertEquals(List.of("Der Benutzer Account kann nicht geändert,\njedoch gelöscht und neu angelegt werden."),
				Gui.messages);
		// The rejected rename must not create the new login.
		assertFalse(hasLogin("mmuster_t2"));
		Gui.run(() -> {
			fldDbuser.setText("mmuster_t");
			((JTextField) Gui.field(panel, "fldFunktion")).setText("Verkauf");
			tick(Gui.field(panel, "tblRollen"), "Vertrieb", false);
		});
		Gui.click(Gui.button(dialog, "Speichern"));
		assertFalse(isMember("mmuster_t", "am_kontakte_su"));
		assertTrue(isMember("mmuster_t", "am_user"));
		Gui.click(Gui.button(dialog, "Schließen"));
		YROMitarbeiter mitarbeiter = Gui.field(dialog, "mitarbeiter");
		int mitarbId = mitarbeiter.getPkFieldValueAsInt();
		// Reads the stored row through a fresh admin session, not from the dialog's own object.
		assertEquals("Verkauf", new YROMitarbeiter(TestDb.admin()).fetch(mitarbId).getAsString("funktion"));

		// Löschen drops the login
		waehle("Muster");
		Gui.click(Gui.field(navigator, "mniMitarbeiterLoeschen"));
		// Index 0 still holds the account-name message, so the delete confirmation is the second.
		assertEquals("Max Muster als Mitarbeiter löschen ?", Gui.messages.get(1));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		assertFalse(hasLogin("mmuster_t"));
		Navigator.close(navigator);
	}

	@Test
	void eigeneAdministratorrechteBleiben() throws Exception {
		FrmNavigator navigator = Navigator.open();
		neuerMitarbeiter(navigator, "Anna", "Admintest", "madmin_t", "Administrator");
		Navigator.close(navigator);
		assertTrue(isMember("madmin_t", "am_administrator"));

		// Edits as the new administrator itself, so the rule against taking away one's own
		// administrator rights applies.
		YFendatecSession session = TestDb.login("madmin_t");
		FrmNavigator eigener = Navigator.open(session);
		DlgMitarbeiter dialog = bearbeiten(eigener, "Admintest");
		Gui.run(() -> tick(Gui.field(Gui.field(dialog, "panMitarbeiter"), "tblRollen"), "Administrator", false));
		Gui.click(Gui.button(dialog, "Speichern"));
		assertEquals(List.of("Die Administratorrechte dürfen höchstens einem anderen Benutzer entzogen werden."),
				Gui.messages);
		assertTrue(isMember("madmin_t", "am_administrator"));
		Gui.run(dialog::dispose);
		Navigator.close(eigener);
		session.close();
	}

	@Test
	void rolleMitGruppenGiltBeimNaechstenAnmelden() throws Exception {
		FrmNavigator navigator = Navigator.open();
		// Answers the roles dialog opened below: adds the role Buchhaltung, selects it so that the
		// group ticks apply to it, ticks one group, saves and closes.
		Gui.answer(dialog -> {
			Gui.call(dialog, "cmdHinzufuegenActionPerformed", (Object) null);
			JTable rollen = Gui.field(dialog, "tblRollen");
			int neu = rollen.getRowCount() - 1;
			rollen.setValueAt("Buchhaltung", neu, 0);
			rollen.setRowSelectionInterval(neu, neu);
			tick(Gui.field(dialog, "tblGruppen"), "Rechnungen bearbeiten", true);
			Gui.button(dialog, "Speichern").doClick(0);
			Gui.button(dialog, "Fenster schließen").doClick(0);
		});
		Gui.click(Gui.field(navigator, "mniMitarbeiterRollen"));
		neuerMitarbeiter(navigator, "Berta", "Buchtest", "mbuch_t", "Buchhaltung");
		// The group ticked for the role has reached the login created with that role.
		assertTrue(isMember("mbuch_t", "am_rechnungen_su"));

		// ticking a group grants it to the logins holding the role; the administrators group stays
		Gui.answer(dialog -> {
			JTable rollen = Gui.field(dialog, "tblRollen");
			for (int iRow = 0; iRow < rollen.getRowCount(); iRow++)
				if ("Buchhaltung".equals(String.valueOf(rollen.getValueAt(iRow, 0))))
					rollen.setRowSelectionInterval(iRow, iRow);
			// unticked, another role selected and back, then ticked again: the group stays
			int buchhaltung = rollen.getSelectedRow();
			tick(Gui.field(dialog, "tblGruppen"), "Rechnungen bearbeiten", false);
			rollen.setRowSelectionInterval(0, 0);
			rollen.setRowSelectionInterval(buchhaltung, buchhaltung);
			tick(Gui.field(dialog, "tblGruppen"), "Rechnungen bearbeiten", true);
			tick(Gui.field(dialog, "tblGruppen"), "Rechnungen lesen", true);
			tick(Gui.field(dialog, "tblGruppen"), "Auswertungen", true);
			Gui.button(dialog, "Speichern").doClick(0);
			// Ticking Administratoren and saving raises the first expected message; closing with
			// that unsaved tick raises the second, and Verwerfen discards it.
			tick(Gui.field(dialog, "tblGruppen"), "Administratoren", true);
			Gui.button(dialog, "Speichern").doClick(0);
			Gui.button(dialog, "Fenster schließen").doClick(0);
			Gui.button(dialog, "Verwerfen").doClick(0);
			// no role selected: saving keeps the groups of the role selected before
			rollen.clearSelection();
			Gui.button(dialog, "Speichern").doClick(0);
			Gui.button(dialog, "Fenster schließen").doClick(0);
		});
		Gui.click(Gui.field(navigator, "mniMitarbeiterRollen"));
		// Only these two messages may appear: the group changes that were saved raised none.
		assertEquals(List.of("Die Zugehörigkeit zur Administratorengruppe kann nicht geändert werden.",
				"Änderungen bitte speichern oder verwerfen."), Gui.messages);
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		assertFalse(isMember("mbuch_t", "am_administrator"));
		Navigator.close(navigator);

		// A fresh login picks up the role's groups, which enable the invoice and evaluation menus
		// and leave the others disabled.
		YFendatecSession session = TestDb.login("mbuch_t");
		FrmNavigator buchhaltung = Navigator.open(session);
		assertTrue(((JMenuItem) Gui.field(buchhaltung, "mniRechnungenNeu")).isEnabled());
		assertTrue(((JMenuItem) Gui.field(buchhaltung, "mniAuswertungen")).isEnabled());
		assertFalse(((JMenuItem) Gui.field(buchhaltung, "mniAngeboteNeu")).isEnabled());
		assertFalse(((JMenuItem) Gui.field(buchhaltung, "mnuMitarbeiter")).isEnabled());
		Navigator.close(buchhaltung);
		session.close();
	}
}
