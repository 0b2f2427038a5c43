/*
 * Exercises booking services against orders through the GUI: directly in the billing form, in the
 * booking panel of one order, and by moving a booking to another order. A single admin session and
 * one set of test data (a project, two orders with one position each, and an active service) are
 * created once and shared by all tests through static fields. The project and orders are added to
 * the favourites so the Projekte tree shows them, and they are removed again after all tests. Each
 * test gets its own navigator window. Results are checked by rereading the bookings from the
 * database with YDLAuftrleist filters.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import com.toedter.calendar.JDateChooser;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YDLAuftrleist;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YPDLAuftrpos;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROProjekt;
import fendatec.forms.FrmAbrechnung;
import fendatec.forms.SDlgAuftraege;
import fendatec.forms.SDlgLeistungen;
import fendatec.panels.PanAuftrleist;
import projektY.database.YLookUpDBColumnDefinition;
import projektY.database.YRowObjectList;
import projektY.database.YRowValues;

/**
 * Jobs 21-23: booking services and hours, an order's bookings, rebooking.
 */
class AbrechnungTest {

	static YFendatecSession session;
	/**
	 * Keys of the test data, set once in daten and read by every test and helper.
	 */
	static int projektId, auftrag17, auftrag18, inspektion;
	/**
	 * A fresh navigator per test, opened in open and closed in close.
	 */
	private FrmNavigator navigator;

	/** A project with the orders A-2024-017 (position "Inspektion") and A-2024-018, a service. */
	@BeforeAll
	static void daten() throws Exception {
		session = TestDb.admin();
		YROProjekt projekt = new YROProjekt(session);
		projekt.setAsString("text", "Zweiradwerkstatt (Test Abrechnung)");
		projekt.post();
		projektId = projekt.getPkFieldValueAsInt();
		auftrag17 = auftrag(projekt, "A-2024-017", "Wartung (Test Abrechnung)");
		auftrag18 = auftrag(projekt, "A-2024-018", "Reparatur (Test Abrechnung)");
		YROLeistung leistung = new YROLeistung(session);
		leistung.setAsString("bez", "INSP-T");
		leistung.setAsString("text", "Inspektion (Test Abrechnung)");
		leistung.setAsString("mengeneinheit", "Std");
		leistung.setAsString("preiseinheit", "1");
		leistung.setAsString("kosten", "30,00");
		leistung.setAsString("leiststat_id", "1"); // aktiv, as the booking window's search presets
		leistung.post();
		inspektion = leistung.getPkFieldValueAsInt();
		// project and orders in the administrator's favourites, so the Projekte tree shows them
		YFavList projekte = new YFavList(session, "fvprojekte", "projekte", "prj_id", new String[] {"text"});
		projekte.fetch();
		projekte.qualify(projektId);
		YFavList auftraege = new YFavList(session, "fvauftraege", "auftraege", "auftr_id", new String[] {"nummer"},
				new String[] {"prj_id"});
		auftraege.fetch();
		auftraege.qualify(auftrag17);
		auftraege.qualify(auftrag18);
	}

	/** A booking through the order's list of bookings (test data). */
	static void buchen(int auftrId, String datum, String menge) throws Exception {
		// Appends a row built from the stored service, so the booking takes that service's fields,
		// then sets date and quantity and posts; each call adds one more booking, which is why the
		// tests filter by date.
		YDLAuftrleist auftrleist = new YDLAuftrleist(session, auftrId);
		YROLeistung leistung = new YROLeistung(session);
		leistung.fetch(inspektion);
		YRowValues row = auftrleist.append(leistung);
		row.setAsString("datum", datum);
		row.setAsString("menge", menge);
		auftrleist.post();
	}

	/**
	 * Creates an order in the project with one position "Inspektion" (2 × 50,00); that position is
	 * the one leistungenEinesAuftragsAbrechnen later picks from cmbAuftrpos and compares by
	 * auftrpos_id.
	 */
	static int auftrag(YROProjekt projekt, String nummer, String text) throws Exception {
		YROAuftrag auftrag = new YROAuftrag(session);
		// The project's key is passed as the string value of its key field.
		auftrag.setAsString("prj_id", projekt.getPkFieldValue().getValue());
		auftrag.setAsString("nummer", nummer);
		auftrag.setAsString("text", text);
		YPDLAuftrpos positionen = auftrag.getAuftrpos();
		positionen.setAsString(0, "kurztext", "Inspektion");
		positionen.setAsString(0, "menge", "2");
		positionen.setAsString(0, "preiseinheit", "1");
		positionen.setAsString(0, "pn_einzel", "50,00");
		auftrag.post();
		return auftrag.getPkFieldValueAsInt();
	}

	/** The favourites again without the test project. */
	@AfterAll
	static void favoritenEntfernen() throws Exception {
		YFavList auftraege = new YFavList(session, "fvauftraege", "auftraege", "auftr_id", new String[] {"nummer"},
				new String[] {"prj_id"});
		auftraege.fetch();
		auftraege.disQualify(auftrag17);
		auftraege.disQualify(auftrag18);
		YFavList projekte = new YFavList(session, "fvprojekte", "projekte", "prj_id", new String[] {"text"});
		projekte.fetch();
		projekte.disQualify(projektId);
	}

	@BeforeEach
	void open() throws Exception {
		navigator = Navigator.open();
	}

	@AfterEach
	void close() throws Exception {
		Navigator.close(navigator);
	}

	static int row(JTable table, int column, String text) {
		// Delegates to the table search shared with LeistungenTest.
		return LeistungenTest.row(table, column, text);
	}

	/** Chooses the look-up row with the key in the cell's combo box editor. */
	static void lookUp(JTable table, YRowObjectList list, int iRow, int iCol, int key) throws Exception {
		// The cell's column must be a look-up column; its look-up list supplies the keys that are
		// matched against the given key.
		YLookUpDBColumnDefinition column = (YLookUpDBColumnDefinition) list.getDispColumnDefinition(iCol);
		YRowObjectList lookUpList = column.getLookUpList();
		table.editCellAt(iRow, iCol);
		JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
		// Combo item i + 1 stands for look-up row i; if no row carries the key, nothing is
		// selected.
		for (int i = 0; i < lookUpList.getRowCount(); i++)
			if (lookUpList.getAsInt(i, column.getLookUpField()) == key)
				combo.setSelectedIndex(i + 1);
		// Stopping the editor writes the chosen value into the table's model; without it the value
		// stays in the open editor.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** Order > Leistungen abrechnen ... on A-2024-017 of the test project; the panel, for 01.-31.03.2024. */
	private PanAuftrleist abrechnungAuftrag17() throws Exception {
		Gui.click(Gui.button(navigator, "Projekte"));
		JTree tree = Gui.field(navigator, "treeProjekte");
		Gui.run(() -> {
			// Collapsing from the last row up keeps the indexes of rows not yet visited valid; row
			// 0 stays open, so afterwards only its children show and the project node can be found
			// by its text and expanded.
			for (int iRow = tree.getRowCount() - 1; iRow > 0; iRow--)
				tree.collapseRow(iRow);
			tree.expandRow(row(tree, "Zweiradwerkstatt (Test Abrechnung)"));
		});
		// Opens the order node's context menu and chooses the booking entry, which puts the
		// booking panel into panAktuell.
		Gui.click(Gui.rightClick(tree, "A-2024-017"), "Leistungen abrechnen ...");
		PanAuftrleist panel = Gui.field(navigator, "panAktuell");
		// The range 01.-31.03.2024 covers the dates booked by the tests; cmdRequery then reloads
		// the list for that range.
		Gui.run(() -> {
			((JDateChooser) Gui.field(panel, "DateChooserAb")).setDate(new SimpleDateFormat("dd.MM.yyyy").parse("01.03.2024"));
			((JDateChooser) Gui.field(panel, "DateChooserBis")).setDate(new SimpleDateFormat("dd.MM.yyyy").parse("31.03.2024"));
		});
		Gui.click(Gui.field(panel, "cmdRequery"));
		return panel;
	}

	/**
	 * Returns the first visible row whose node text equals the text and throws an AssertionError
	 * otherwise, so calling it alone acts as an assertion that the node is there.
	 */
	static int row(JTree tree, String text) {
		for (int iRow = 0; iRow < tree.getRowCount(); iRow++)
			if (tree.getPathForRow(iRow).getLastPathComponent().toString().equals(text))
				return iRow;
		throw new AssertionError("Kein Knoten '" + text + "'");
	}

	@Test
	void leistungUndStundenAbrechnen() throws Exception {
		Gui.click(Gui.button(navigator, "Abrechnung"));
		FrmAbrechnung abrechnung = Gui.field(navigator, "frmAbrechnung");
		// The form's start date is preset to the session's today.
		assertEquals(session.stringToday(), Gui.get(() -> ((JTextField) Gui.field(abrechnung, "fldDatumAb")).getText()));
		JTable leistungen = Gui.field(abrechnung, "tblLeistungen");
		JTable auftrleist = Gui.field(abrechnung, "tblAuftrleist");

		// Without a selected service, Auswählen only reports a message, which is the first one
		// recorded.
		Gui.click(Gui.button(abrechnung, "Auswählen"));
		assertEquals("Sie haben keine Leistung ausgewählt.", Gui.messages.get(0));

		Gui.run(() -> {
			((JTextField) Gui.field(abrechnung, "fldBez")).setText("INSP");
			Gui.button(abrechnung, "Suchen !").doClick(0);
			int iRow = row(leistungen, 1, "Inspektion (Test Abrechnung)");
			leistungen.setRowSelectionInterval(iRow, iRow);
		});
		Gui.click(Gui.button(abrechnung, "Auswählen"));
		Gui.run(() -> {
			// The chosen service arrives as the last row; column 6 shows its bez, columns 1 and 2
			// the times, column 3 the order chosen by key, column 4 the quantity.
			int iRow = auftrleist.getRowCount() - 1;
			assertEquals("INSP-T", auftrleist.getValueAt(iRow, 6));
			auftrleist.setValueAt("09:00", iRow, 1);
			auftrleist.setValueAt("11:00", iRow, 2);
			lookUp(auftrleist, Gui.field(abrechnung, "rlAuftrleist"), iRow, 3, auftrag17);
			auftrleist.setValueAt("2", iRow, 4);
		});
		Gui.click(Gui.field(abrechnung, "cmdPost"));
		// Still only the message from the empty choice, so posting added none.
		assertEquals(1, Gui.messages.size(), Gui.messages.toString());
		YDLAuftrleist gebucht = new YDLAuftrleist(session, auftrag17);
		gebucht.setFilterValue("datum_ab", session.stringToday());
		gebucht.setFilterValue("leist_id", String.valueOf(inspektion));
		gebucht.fetch();
		assertEquals(1, gebucht.getRowCount());
		// Times, quantity and employee come from the form, while unit "Std" and cost 30,00 come
		// from the service set up in daten.
		assertEquals("09:00 11:00 2 Std Administrator 30,00", gebucht.getAsString(0, "zeit_ab") + " "
				+ gebucht.getAsString(0, "zeit_bis") + " " + gebucht.getAsString(0, "menge") + " "
				+ gebucht.getAsString(0, "mengeneinheit") + " " + gebucht.getAsString(0, "name") + " "
				+ gebucht.getAsString(0, "kosten"));
		assertEquals(session.getMitarbId(), gebucht.getAsInt(0, "mitarb_id"));

		// listed again for the logged-in employee
		Gui.click(Gui.field(abrechnung, "cmdRequery"));
		// After requery, column 7 of the row showing the order in column 3 names the logged-in
		// employee.
		assertEquals("Administrator", Gui.get(() -> auftrleist.getValueAt(
				row(auftrleist, 3, "A-2024-017 Wartung (Test Abrechnung)"), 7)));
		Gui.run(abrechnung::dispose);
	}

	@Test
	void leistungenEinesAuftragsAbrechnen() throws Exception {
		// A booking dated 15.03.2024 lies inside the March range, so it must be listed once the
		// panel opens.
		buchen(auftrag17, "15.03.2024", "1");
		PanAuftrleist panel = abrechnungAuftrag17();
		JTable auftrleist = Gui.field(panel, "tblAuftrleist");
		Gui.run(() -> row(auftrleist, 0, "15.03.2024")); // listed

		// The service search dialog appends the chosen service as a new selected row; its date
		// goes in column 0 and Menge 1,5 in column 3.
		Gui.click(Gui.field(panel, "cmdLeistungen"));
		SDlgLeistungen suche = Gui.field(panel, "sdlgLeistungen");
		Gui.run(() -> {
			LeistungenTest.waehlen(suche, "Inspektion (Test Abrechnung)");
			suche.setVisible(false);
			int iRow = auftrleist.getSelectedRow();
			auftrleist.setValueAt("20.03.2024", iRow, 0);
			auftrleist.setValueAt("1,5", iRow, 3);
			((JComboBox<?>) Gui.field(panel, "cmbAuftrpos")).setSelectedIndex(1);
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		// The position chosen at combo index 1 is the order's only position, as the auftrpos_id
		// comparison below confirms.
		assertTrue(Gui.messages.isEmpty(), Gui.messages.toString());
		YDLAuftrleist gebucht = new YDLAuftrleist(session, auftrag17);
		gebucht.setFilterValue("datum_ab", "20.03.2024");
		gebucht.setFilterValue("datum_bis", "20.03.2024");
		gebucht.fetch();
		assertEquals(1, gebucht.getRowCount());
		assertEquals("1,5", gebucht.getAsString(0, "menge"));
		YROAuftrag auftrag = new YROAuftrag(session);
		auftrag.fetch(auftrag17);
		assertEquals(auftrag.getAuftrpos().getAsInt(0, "auftrpos_id"), gebucht.getAsInt(0, "auftrpos_id"));

		// a new row without Menge is not stored
		Gui.run(() -> LeistungenTest.waehlen(suche, "Inspektion (Test Abrechnung)"));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("Die Menge ist nicht eingetragen.", Gui.messages.get(Gui.messages.size() - 1));
	}

	@Test
	void leistungUmbuchen() throws Exception {
		buchen(auftrag17, "05.03.2024", "3");
		PanAuftrleist panel = abrechnungAuftrag17();
		JTable auftrleist = Gui.field(panel, "tblAuftrleist");
		// With nothing selected, Umbuchen only reports that a booking must be chosen first.
		Gui.run(() -> auftrleist.clearSelection());
		Gui.click(Gui.field(panel, "cmdUmbuchen"));
		assertEquals("Wählen Sie bitte zuerst die umzubuchende Leistung", Gui.messages.get(0));

		Gui.run(() -> {
			int iRow = row(auftrleist, 0, "05.03.2024");
			auftrleist.setRowSelectionInterval(iRow, iRow);
		});
		Gui.click(Gui.field(panel, "cmdUmbuchen"));
		SDlgAuftraege suche = Gui.field(panel, "sdlgAuftraege");
		Gui.run(() -> {
			// The search "A-2024-01" lists both orders; choosing the order the booking already
			// belongs to is refused with a message, and only choosing A-2024-018 moves it.
			auftragWaehlen(suche, "A-2024-01", "Wartung (Test Abrechnung)");
			auftragWaehlen(suche, "A-2024-018", "Reparatur (Test Abrechnung)");
			suche.setVisible(false);
		});
		// Message 0 is the earlier no-selection one, so the refusal and the success are messages 1
		// and 2.
		assertEquals("Sie haben den ursprünglichen Auftrag gewählt.", Gui.messages.get(1));
		assertTrue(Gui.messages.get(2).startsWith("Die Umbuchung ist erfolgt."), Gui.messages.toString());
		// The moved booking is found under order 18 on its date.
		YDLAuftrleist umgebucht = new YDLAuftrleist(session, auftrag18);
		umgebucht.setFilterValue("datum_ab", "05.03.2024");
		umgebucht.setFilterValue("datum_bis", "05.03.2024");
		assertEquals(1, umgebucht.fetch().getRowCount());
		// No row dated 05.03.2024 remains in order 17's list after moving.
		assertEquals(0, Gui.get(() -> {
			int n = 0;
			for (int iRow = 0; iRow < auftrleist.getRowCount(); iRow++)
				if ("05.03.2024".equals(auftrleist.getValueAt(iRow, 0)))
					n++;
			return n;
		}));
	}

	/** Searches orders by number in SDlgAuftraege and chooses the one with the text. */
	static void auftragWaehlen(JDialog dialog, String nummer, String text) throws Exception {
		((JTextField) Gui.field(dialog, "fldNummer")).setText(nummer);
		// Clicking with doClick(0) runs the search at once; the row is then picked by the text in
		// column 1 and taken with Auswählen.
		Gui.button(dialog, "Suchen").doClick(0);
		JTable liste = Gui.field(dialog, "tblListe");
		int iRow = row(liste, 1, text);
		liste.setRowSelectionInterval(iRow, iRow);
		Gui.button(dialog, "Auswählen").doClick(0);
	}
}
