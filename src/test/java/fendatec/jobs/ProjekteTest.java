/*
 * Tests projects and orders through the Projekte tree of the main window. Each test gets a fresh
 * navigator in oeffnen, and schliessen asserts that no GUI errors were collected before closing
 * it. Records are created either through the GUI, via neuesProjekt and the order panel, or
 * directly through row objects on the admin session. The results are checked in three ways:
 * through separate row objects, through raw counts with anzahl, and through tree nodes with
 * knoten. Search dialogs are answered with Gui.answer before the click that opens them, and
 * auswaehlen picks the single matching row.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YPDLAngebpos;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YROProjekt;
import fendatec.panels.PanAuftrag;
import fendatec.panels.PanProjekt;
import projektY.database.YRowObject;

class ProjekteTest {

	/**
	 * Set anew for every test by oeffnen and used by the helpers and tests of that run.
	 */
	private FrmNavigator navigator;
	private JTree tree;

	@BeforeEach
	void oeffnen() throws Exception {
		navigator = Navigator.open();
		tree = Gui.field(navigator, "treeProjekte");
		Gui.click(Gui.button(navigator, "Projekte"));
	}

	@AfterEach
	void schliessen() throws Exception {
		// The errors are checked before closing, so a failure still leaves the navigator open for
		// inspection and does not mask the collected messages.
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	/** Answers SDlgProjekte: searches by the beginning of the title. */
	private static Gui.Answer projektWaehlen(String titel) {
		return dialog -> {
			((JTextField) Gui.field(dialog, "fldTitel")).setText(titel.substring(0, 10));
			auswaehlen(dialog, "tblListe", titel);
		};
	}

	/** Neues Projekt, saved through the toolbar; gives its id. */
	private int neuesProjekt(String titel) throws Exception {
		Gui.click(Gui.rightClick(tree, "Projekte ..."), "Neues Projekt ...");
		PanProjekt panel = Gui.field(navigator, "panAktuell");
		SimpleDateFormat datum = new SimpleDateFormat("dd.MM.yyyy");
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldText")).setText(titel);
			((JDateChooser) Gui.field(panel, "fldStart")).setDate(datum.parse("01.03.2024"));
			((JDateChooser) Gui.field(panel, "fldTermin")).setDate(datum.parse("30.06.2024"));
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		return panel.getRowObject().getPkFieldValueAsInt();
	}

	@Test
	void projektAnlegenSuchenLoeschen() throws Exception {
		int prjId = neuesProjekt("Website-Relaunch 2024");
		// The project is read back through a separate row object, so the test sees the stored
		// dates rather than what the panel holds.
		YRowObject projekt = new YROProjekt(TestDb.admin()).fetch(prjId);
		assertEquals("01.03.2024", projekt.getAsString("start"));
		assertEquals("30.06.2024", projekt.getAsString("termin"));
		// This only opens and hides the popup on the new project node.
		Gui.run(() -> Gui.rightClick(tree, "Website-Relaunch 2024").setVisible(false));

		Gui.answer(projektWaehlen("Website-Relaunch 2024"));
		Gui.click(Gui.rightClick(tree, "Projekte ..."), "Projekt öffnen ...");
		// The project is already open, so opening it through the search keeps a single tab.
		assertEquals(1, Gui.get(() -> ((JTabbedPane) Gui.field(navigator, "tabpanLeft")).getTabCount()));

		Gui.click(Gui.rightClick(tree, "Website-Relaunch 2024"), "Löschen ...");
		assertEquals("[Soll das Projekt tatsächlich gelöscht werden ?]", Gui.messages.toString());
		// The delete is checked with a count straight from the projekte table.
		assertEquals(0, anzahl("SELECT count(*) FROM projekte WHERE prj_id=?", prjId));
		assertFalse(knoten(tree, "Website-Relaunch 2024"));
	}

	@Test
	void auftragMitKundendatenUndPositionen() throws Exception {
		// The firm and the contact person are created directly through row objects rather than the
		// GUI. The person is linked to the firm through firma_id.
		YROFirma firma = new YROFirma(TestDb.admin());
		firma.setAsString("name", "Schmidt Zweirad KG");
		firma.post();
		YROPerson person = new YROPerson(TestDb.admin());
		person.setAsString("vorname", "Jonas");
		person.setAsString("name", "Keller");
		person.setAsString("geschlecht", "m");
		person.setAsString("firma_id", firma.getPkFieldValue().getValue());
		person.post();
		int prjId = neuesProjekt("Wartungsvertrag Schmidt");

		Gui.click(Gui.rightClick(tree, "Wartungsvertrag Schmidt"), "Neuer Auftrag ...");
		PanAuftrag panel = Gui.field(navigator, "panAktuell");
		// The firm search answer is queued before cmdFirmaSuchen opens the dialog. "Schmidt Zwei"
		// narrows the list, and auswaehlen then picks the exact name.
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldName")).setText("Schmidt Zwei");
			auswaehlen(dialog, "tblListe", "Schmidt Zweirad KG");
		});
		Gui.click(Gui.field(panel, "cmdFirmaSuchen"));
		Gui.answer(dialog -> auswaehlen(dialog, "tblPersonen", "Keller"));
		Gui.click(Gui.field(panel, "cmdPersonSuchen"));
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldNummer")).setText("A-2024-024");
			((JTextField) Gui.field(panel, "fldText")).setText("Wartung");
			((JTextField) Gui.field(panel, "fldKauftrNr")).setText("K-4711");
			((JDateChooser) Gui.field(panel, "fldEingang")).setDate(new SimpleDateFormat("dd.MM.yyyy").parse("15.02.2024"));
			((JComboBox<?>) Gui.field(panel, "cmbAnschrArt")).setSelectedIndex(3);
			((JCheckBox) Gui.field(panel, "cbAbo")).setSelected(true);
			((JTextField) Gui.field(panel, "fldAboZyklus")).setText("12");
			((JCheckBox) Gui.field(panel, "cbEinzug")).setSelected(true);
			((JTextField) Gui.field(panel, "fldEinzugBic")).setText("GENODEF1S02");
			((JTextField) Gui.field(panel, "fldEinzugIban")).setText("DE02120300000000202051");
			((JTextField) Gui.field(panel, "fldEinzugMandref")).setText("M-17");
		});
		Gui.click(Gui.field(panel, "cmdPosHinzufuegen"));
		JTable positionen = Gui.field(panel, "tblAuftrpos");
		Gui.run(() -> {
			// The columns are 1 quantity, 3 price unit and 6 unit price; column 4, the text, is
			// left empty for now.
			positionen.setValueAt("2", 0, 1);
			positionen.setValueAt("1", 0, 3);
			positionen.setValueAt("50,00", 0, 6);
		});
		// This first post fails with "Text für Position nicht angegeben." because column 4 is
		// empty.
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		Gui.run(() -> {
			positionen.setValueAt("Inspektion", 0, 4);
			// The text is now present, but a quantity of 0 makes the second post fail with
			// "Ungültige Mengenangabe.".
			positionen.setValueAt("0", 0, 1);
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		Gui.run(() -> positionen.setValueAt("2", 0, 1));
		// With the quantity back to 2, the third post succeeds, so only the two earlier messages
		// are in the list.
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("[Text für Position nicht angegeben., "
				+ "Ungültige Mengenangabe.]", Gui.messages.toString());
		// The line total is 2 × 50,00 / 1 = 100,00 in column 7.
		assertEquals("100,00", Gui.get(() -> positionen.getValueAt(0, 7)));

		int auftrId = panel.getRowObject().getPkFieldValueAsInt();
		YROAuftrag auftrag = new YROAuftrag(TestDb.admin());
		auftrag.fetch(auftrId);
		assertEquals("100,00", auftrag.getAsString("summe_netto"));
		assertEquals("Schmidt Zweirad KG", auftrag.getAsString("firma"));
		assertEquals("Keller", auftrag.getKauftrag().getPerson().getAsString("name"));
		// The order fields are joined with spaces, so a single assert covers all the panel inputs
		// set above.
		assertEquals("K-4711 15.02.2024 3 true 12 true M-17", String.join(" ", auftrag.getAsString("kauftr_nr"),
				auftrag.getAsString("eingang"), auftrag.getAsString("anschr_art"), auftrag.getAsString("abo"),
				auftrag.getAsString("abo_zyklus"), auftrag.getAsString("einzug"), auftrag.getAsString("einzug_mandref")));
		assertEquals("Inspektion", auftrag.getAuftrpos().getAsString(0, "kurztext"));

		// SDlgAuftraege finds it under its project; the open tab is shown again
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldNummer")).setText("A-2024-0");
			auswaehlen(dialog, "tblListe", "A-2024-024");
		});
		Gui.click(Gui.rightClick(tree, "Wartungsvertrag Schmidt"), "Auftrag öffnen ...");
		// Opening an order that is already open selects its existing tab instead of creating a new
		// panel.
		assertEquals(panel, Gui.get(() -> ((JTabbedPane) Gui.field(navigator, "tabpanLeft")).getSelectedComponent()));

		// Earlier messages are cleared so the next assert sees only the delete confirmation.
		Gui.messages.clear();
		Gui.click(Gui.rightClick(tree, "A-2024-024"), "Löschen ...");
		assertEquals("[Soll der Auftrag tatsächlich gelöscht werden ?]", Gui.messages.toString());
		assertEquals(0, anzahl("SELECT count(*) FROM auftraege WHERE auftr_id=?", auftrId));
		// Deleting the order leaves the project's row in fvprojekte in place.
		assertEquals(1, anzahl("SELECT count(*) FROM fvprojekte WHERE prj_id=?", prjId));
		// contains gives a negative value when the id is no longer in the list.
		assertTrue(((YFavList) Gui.field(navigator, "fvAuftraege")).contains(auftrId) < 0);
		assertFalse(knoten(tree, "A-2024-024"));
	}

	@Test
	void auftragAusAngebot() throws Exception {
		// The offer is built and stored through row objects only. Its single position has a cost
		// of 50 with a 20 % markup, which the order later shows as 60,00 per unit.
		YROAngebot angebot = new YROAngebot(TestDb.admin());
		angebot.setAsString("nummer", "A-2024-050");
		angebot.setAsString("text", "Laufräder Vereinsflotte");
		angebot.setAsString("kurs", "1");
		YPDLAngebpos angebpos = angebot.getAngebpos();
		String[] felder = { "kurztext", "menge", "mengeneinheit", "preiseinheit", "kosten_ppe", "aufschlag_proz" };
		String[] werte = { "Laufrad komplett", "4", "Stk", "1", "50", "20" };
		for (int i = 0; i < felder.length; i++)
			angebpos.setAsString(0, felder[i], werte[i]);
		angebot.post();
		int prjId = neuesProjekt("Vereinsflotte 2024");

		// The offer search answer is queued before the menu entry that opens it.
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldNummer")).setText("A-2024-050");
			auswaehlen(dialog, "tblListe", "Laufräder Vereinsflotte");
		});
		Gui.click(Gui.rightClick(tree, "Vereinsflotte 2024"), "Neuer Auftrag aus Angebot ...");
		PanAuftrag panel = Gui.field(navigator, "panAktuell");
		JTable positionen = Gui.field(panel, "tblAuftrpos");
		// The new order shows the offer number in parentheses, the offer text and the project
		// title of the tree node it was created on.
		assertEquals("(A-2024-050) Laufräder Vereinsflotte Vereinsflotte 2024", Gui.get(() -> String.join(" ",
				((JTextField) Gui.field(panel, "fldNummer")).getText(), ((JTextField) Gui.field(panel, "fldText")).getText(),
				((JLabel) Gui.field(panel, "lblProjekt")).getText())));
		// Four units at 60,00 per price unit of 1 give the line total of 240,00.
		assertEquals("4 Stk 1 Laufrad komplett 60,00 240,00", Gui.get(() -> positionen.getValueAt(0, 1) + " "
				+ positionen.getValueAt(0, 2) + " " + positionen.getValueAt(0, 3) + " " + positionen.getValueAt(0, 4)
				+ " " + positionen.getValueAt(0, 6) + " " + positionen.getValueAt(0, 7)));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("[]", Gui.messages.toString());

		YROAuftrag auftrag = new YROAuftrag(TestDb.admin());
		auftrag.fetch(panel.getRowObject().getPkFieldValueAsInt());
		assertEquals(prjId, auftrag.getAsInt("prj_id"));
		assertEquals(angebot.getPkFieldValueAsInt(), auftrag.getAsInt("angebot_id"));
		// The copied position keeps its link to the offer position through angebpos_id.
		assertEquals(angebpos.getAsString(0, "angebpos_id"), auftrag.getAuftrpos().getAsString(0, "angebpos_id"));
		assertEquals("240,00", auftrag.getAsString("summe_netto"));
		assertTrue(knoten(tree, "(A-2024-050)"));
	}

	/** Searches and picks the one hit that shows this text in a column. */
	static void auswaehlen(JDialog dialog, String tabelle, String text) throws Exception {
		Gui.button(dialog, "Suchen").doClick(0);
		JTable liste = Gui.field(dialog, tabelle);
		int treffer = -1;
		for (int row = 0; row < liste.getRowCount(); row++)
			for (int col = 0; col < liste.getColumnCount(); col++)
				if (text.equals(liste.getValueAt(row, col))) {
					assertEquals(-1, treffer, "mehrere Treffer " + text);
					treffer = row;
				}
		liste.setRowSelectionInterval(treffer, treffer);
		Gui.button(dialog, "Auswählen").doClick(0);
	}

	/** Whether the tree shows a row with this text. */
	static boolean knoten(JTree tree, String text) throws Exception {
		return Gui.get(() -> {
			for (int row = 0; row < tree.getRowCount(); row++)
				if (text.equals(tree.getPathForRow(row).getLastPathComponent().toString()))
					return true;
			return false;
		});
	}

	/**
	 * The values are bound to the placeholders in order, with JDBC indexes starting at 1. The
	 * first column of the first row is returned, which suits a single count(*) query. The
	 * ResultSet is closed together with the statement.
	 */
	static int anzahl(String sql, Object... werte) throws Exception {
		try (PreparedStatement stmt = TestDb.admin().getDatabase().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < werte.length; i++)
				stmt.setObject(i + 1, werte[i]);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}
}
