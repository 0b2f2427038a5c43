/*
 * Tests invoices through the main window: a new invoice, an invoice from an order, from the
 * order's bookings and from another invoice, and payment receipts. daten runs once and creates the
 * employee Eva, with a department unique to this run, and the service Inspektion. The static
 * session, leistId and evaAbteilung are shared by all tests. The helpers build orders and bookings
 * through row objects and plain SQL, read single-column results, and answer the search dialogs.
 * Each test opens its own navigator, checks Gui.errors and closes it. Numbers and names carry
 * LAUF, so data left by earlier runs does not match the searches.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YPDLAuftrpos;
import fendatec.dbobjects.YPDLRechnpos;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YROProjekt;
import fendatec.dbobjects.YRORechnung;
import fendatec.panels.PanRechnung;

/**
 * Invoices (jobs 24 to 28): a new invoice, invoices from an order, from its bookings and from
 * another invoice, and payment receipts, through the main window.
 */
class RechnungenTest {

	/**
	 * These are the last six digits of the current time in milliseconds, without zero padding:
	 * 1710000123456 gives "123456".
	 */
	static final String LAUF = String.valueOf(System.currentTimeMillis() % 1000000);
	static YFendatecSession session;
	static int leistId;
	/**
	 * Makes Eva findable again by department, in evaId and in the employee search of the
	 * invoice-from-invoice test.
	 */
	static String evaAbteilung = "Werkstatt " + LAUF;

	@BeforeAll
	static void daten() throws Exception {
		session = TestDb.admin();
		YROPerson eva = new YROPerson(session);
		eva.setAsString("vorname", "Eva");
		eva.setAsString("name", "Roth");
		eva.setAsString("abteilung", evaAbteilung);
		eva.post();
		// Eva becomes an employee by inserting a mitarbeiter row keyed by her person id, so
		// bookings can be made for her.
		sql("INSERT INTO mitarbeiter (mitarb_id) VALUES (?)", eva.getPkFieldValueAsInt());
		YROLeistung leistung = new YROLeistung(session);
		leistung.setAsString("bez", "Inspektion " + LAUF);
		leistung.setAsString("text", "Inspektion");
		leistung.setAsString("leistkat_id", "1");
		leistung.setAsString("leistart_id", "1");
		// mwstart_id 2 is the rate that shows as 19 on the invoice positions built from this
		// service.
		leistung.setAsString("mwstart_id", "2");
		leistung.setAsString("preis_vk", "50,00");
		leistung.setAsString("preiseinheit", "1");
		leistung.setAsString("mengeneinheit", "Stk");
		leistung.post();
		leistId = leistung.getPkFieldValueAsInt();
	}

	/**
	 * Binds the values in order to 1-based placeholders and runs one update. It commits only when
	 * the connection is not in auto-commit mode.
	 */
	static void sql(String sql, Object... values) throws Exception {
		Connection connection = session.getDatabase().getConnection();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			statement.executeUpdate();
		}
		if (!connection.getAutoCommit())
			connection.commit();
	}

	/**
	 * Collects the first column of every result row as a string, in query order. The list is empty
	 * when nothing matches.
	 */
	static List<String> abfrage(String sql, Object... values) throws Exception {
		List<String> zeilen = new ArrayList<String>();
		try (PreparedStatement statement = session.getDatabase().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next())
					zeilen.add(resultSet.getString(1));
			}
		}
		return zeilen;
	}

	/** An order with the two positions Inspektion (19 %) and Kabel (7 %, priced per 100 m). */
	static YROAuftrag auftrag(String nummer) throws Exception {
		YROProjekt projekt = new YROProjekt(session);
		projekt.setAsString("text", "Wartung " + nummer);
		projekt.post();
		YROAuftrag auftrag = new YROAuftrag(session);
		auftrag.setAsString("prj_id", projekt.getPkFieldValue().getValue());
		auftrag.setAsString("nummer", nummer);
		auftrag.setAsString("text", "Wartung");
		YPDLAuftrpos positionen = auftrag.getAuftrpos();
		String[][] werte = { { "2", "Stk", "1", "Inspektion", "50,00", "2" }, { "250", "m", "100", "Kabel", "12,00", "1" } };
		String[] spalten = { "menge", "mengeneinheit", "preiseinheit", "kurztext", "pn_einzel", "mwstart_id" };
		for (int iRow = 0; iRow < werte.length; iRow++)
			for (int iCol = 0; iCol < spalten.length; iCol++)
				positionen.setAsString(iRow, spalten[iCol], werte[iRow][iCol]);
		auftrag.post();
		return auftrag;
	}

	/** Bookings of Inspektion on the order: the administrator 2 and Eva 1,5 in March, 4 in April. */
	static void buchungen(YROAuftrag auftrag, int evaId) throws Exception {
		String insert = "INSERT INTO auftrleist (auftr_id, mitarb_id, leist_id, datum, menge, mengeneinheit) "
				+ "VALUES (?, ?, ?, ?::date, ?, 'Stk')";
		sql(insert, auftrag.getPkFieldValueAsInt(), 1, leistId, "2024-03-05", 2f);
		sql(insert, auftrag.getPkFieldValueAsInt(), evaId, leistId, "2024-03-12", 1.5f);
		sql(insert, auftrag.getPkFieldValueAsInt(), 1, leistId, "2024-04-02", 4f);
	}

	static int evaId() throws Exception {
		// Takes the first person with Eva's run-unique department. get(0) throws when none is
		// found.
		return Integer.parseInt(abfrage("SELECT pers_id FROM personen WHERE abteilung=?", evaAbteilung).get(0));
	}

	/**
	 * Selects row 0 after searching without checking the count. The order numbers contain LAUF, so
	 * the search matches only this run's order.
	 */
	static Gui.Answer auftragWaehlen(String nummer) {
		return dialog -> {
			((JTextField) Gui.field(dialog, "fldNummer")).setText(nummer);
			Gui.button(dialog, "Suchen").doClick(0);
			((JTable) Gui.field(dialog, "tblListe")).setRowSelectionInterval(0, 0);
			Gui.button(dialog, "Auswählen").doClick(0);
		};
	}

	/**
	 * Unlike auftragWaehlen, this asserts that the search returns exactly one invoice before
	 * selecting it.
	 */
	static Gui.Answer rechnungWaehlen(String nummer) {
		return dialog -> {
			((JTextField) Gui.field(dialog, "fldNummer")).setText(nummer);
			Gui.button(dialog, "Suchen").doClick(0);
			JTable liste = Gui.field(dialog, "tblRechnungen");
			assertEquals(1, liste.getRowCount());
			liste.setRowSelectionInterval(0, 0);
			Gui.button(dialog, "Auswählen").doClick(0);
		};
	}

	static String text(Object panel, String label) throws Exception {
		return Gui.get(() -> ((JLabel) Gui.field(panel, label)).getText());
	}

	/**
	 * The columns used are 1 quantity, 3 short text, 4 price unit, 5 unit price, 6 net line total,
	 * 7 VAT rate and 8 VAT amount.
	 */
	static TableModel positionen(PanRechnung panel) throws Exception {
		return ((JTable) Gui.field(panel, "tblRechnpos")).getModel();
	}

	static void schliessen(FrmNavigator navigator) throws Exception {
		// Calls the navigator's close handler by name with a null event, as the menu item would,
		// so the next open starts without the current panel.
		Gui.run(() -> Gui.call(navigator, "mniCloseActionPerformed", (Object) null));
	}

	@Test
	void neueRechnungBerechnenSpeichernSuchenLoeschen() throws Exception {
		FrmNavigator navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeRechnungen");
		Gui.click(Gui.button(navigator, "Rechnungen"));
		Gui.click(Gui.rightClick(tree, "Rechnungen ..."), "Neue Rechnung ...");
		PanRechnung panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> {
			((JDateChooser) Gui.field(panel, "fldDatum")).setDate(new SimpleDateFormat("dd.MM.yyyy").parse("15.03.2024"));
			// typed before the recipient is picked, and kept
			((JTextField) Gui.field(panel, "fldText")).setText("Inspektion Laufrad");
		});
		// The person search answer must be queued before cmdPersonSuchen opens the dialog.
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldVorname")).setText("Eva");
			((JTextField) Gui.field(dialog, "fldName")).setText("Roth");
			Gui.button(dialog, "Suchen").doClick(0);
			((JTable) Gui.field(dialog, "tblPersonen")).setRowSelectionInterval(0, 0);
			Gui.button(dialog, "Auswählen").doClick(0);
		});
		Gui.click(Gui.field(panel, "cmdPersonSuchen"));
		// Leistung hinzufügen: the non-modal search hands the service to the panel
		Gui.click(Gui.field(panel, "cmdLeistungSuchen"));
		// The service search is non-modal and does not go through Gui.answer, so the test drives
		// it directly and hides it afterwards.
		JDialog leistungen = Gui.field(panel, "sdlgLeistungen");
		Gui.run(() -> {
			((JTextField) Gui.field(leistungen, "fldBez")).setText("Inspektion " + LAUF);
			Gui.button(leistungen, "Suchen").doClick(0);
			((JTable) Gui.field(leistungen, "tblListe")).setRowSelectionInterval(0, 0);
			Gui.button(leistungen, "Auswählen").doClick(0);
			leistungen.setVisible(false);
		});
		TableModel positionen = positionen(panel);
		assertEquals("Inspektion", positionen.getValueAt(0, 3));
		assertEquals("50,00", positionen.getValueAt(0, 5));
		assertEquals("19", positionen.getValueAt(0, 7));
		// Quantity 2 at 50,00 per price unit 1 gives the 100,00 net line total. 19 % of that is
		// 19,00, so the gross total is 119,00.
		Gui.run(() -> positionen.setValueAt("2", 0, 1));
		Gui.click(Gui.field(panel, "cmdBerechnen"));
		assertEquals("100,00", text(panel, "lblSummeNetto"));
		assertEquals("+ 19% MwSt.", text(panel, "lblMwstsatz"));
		assertEquals("19,00", text(panel, "lblMwst"));
		assertEquals("119,00", text(panel, "lblSummeBrutto"));
		assertEquals("100,00", positionen.getValueAt(0, 6));
		// one rate for all positions: the VAT is taken from the total, the row keeps none
		assertEquals("", positionen.getValueAt(0, 8));

		// The first toolbar post assigns the key and the invoice number that the later steps
		// search for.
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		int rechnId = panel.getRowObject().getPkFieldValueAsInt();
		YRORechnung gelesen = new YRORechnung(session);
		gelesen.fetch(rechnId);
		String nummer = gelesen.getAsString("nummer");
		assertTrue(nummer.startsWith("R-2024-"), nummer);
		assertEquals("119,00", gelesen.getAsString("summe_brutto"));
		assertEquals("Roth Inspektion Laufrad", gelesen.getPerson().getAsString("name") + " " + gelesen.getAsString("text"));
		assertEquals("Inspektion", gelesen.getRechnpos().getAsString(0, "kurztext"));

		// status "abgeschickt"
		Gui.run(() -> ((JComboBox<?>) Gui.field(panel, "cmbStatus")).setSelectedIndex(1));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("1", new YRORechnung(session).fetch(rechnId).getAsString("status"));

		// found again by SDlgRechnungen
		schliessen(navigator);
		// The search must find exactly this one invoice by its number.
		Gui.answer(rechnungWaehlen(nummer));
		Gui.click(Gui.rightClick(tree, "Rechnungen ..."), "Rechnung öffnen ...");
		PanRechnung gefunden = Gui.field(navigator, "panAktuell");
		assertEquals(rechnId, gefunden.getRowObject().getPkFieldValueAsInt());
		assertEquals("abgeschickt", Gui.get(() -> ((JComboBox<?>) Gui.field(gefunden, "cmbStatus")).getSelectedItem()));

		// opened from its node, the toolbar works on it
		schliessen(navigator);
		// Opening from the tree node must load the same invoice and make the toolbar save
		// available for it.
		Gui.click(Gui.rightClick(tree, nummer), "Öffnen");
		PanRechnung geoeffnet = Gui.field(navigator, "panAktuell");
		assertEquals(rechnId, geoeffnet.getRowObject().getPkFieldValueAsInt());
		assertTrue(Gui.get(() -> ((JButton) Gui.field(navigator, "cmdTbPost")).isEnabled()));
		assertEquals("Rechnung: " + nummer, text(navigator, "lblInfo"));

		Gui.click(Gui.rightClick(tree, nummer), "Löschen ...");
		assertEquals("[Soll die Rechnung tatsächlich gelöscht werden ?]", Gui.messages.toString());
		assertTrue(abfrage("SELECT nummer FROM rechnungen WHERE rechn_id=?", rechnId).isEmpty());
		// Deleting the open invoice also closes its tab, leaving no tab in the left pane.
		assertEquals(0, (int) Gui.get(() -> ((JTabbedPane) Gui.field(navigator, "tabpanLeft")).getTabCount()));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	@Test
	void fehlerhaftePositionen() throws Exception {
		FrmNavigator navigator = Navigator.open();
		Gui.click(Gui.button(navigator, "Rechnungen"));
		Gui.click(Gui.rightClick(Gui.field(navigator, "treeRechnungen"), "Rechnungen ..."), "Neue Rechnung ...");
		PanRechnung panel = Gui.field(navigator, "panAktuell");
		// No position exists yet, so this gives the first message, "Bitte erst eine Position
		// auswählen !".
		Gui.click(Gui.field(panel, "cmdText"));
		Gui.click(Gui.field(panel, "cmdPosHinzufuegen"));
		Gui.run(() -> {
			TableModel positionen = positionen(panel);
			positionen.setValueAt("2", 0, 1);
			positionen.setValueAt("1", 0, 4);
			positionen.setValueAt("50,00", 0, 5);
		});
		// The short text is still empty, which gives the second message.
		Gui.click(Gui.field(panel, "cmdBerechnen"));
		Gui.run(() -> positionen(panel).setValueAt("Inspektion", 0, 3));
		// With the text set, the missing VAT rate gives the third message.
		Gui.click(Gui.field(panel, "cmdBerechnen"));
		Gui.run(() -> {
			positionen(panel).setValueAt("19", 0, 7);
			positionen(panel).setValueAt("0", 0, 1);
		});
		// The rate is now present, but a quantity of 0 gives the fourth message, "Ungültige
		// Mengenangabe.".
		Gui.click(Gui.field(panel, "cmdBerechnen"));
		assertEquals("[Bitte erst eine Position auswählen !, Kurzext für Position nicht angegeben., "
				+ "Mehrwertsteuersatz für Position nicht angegeben, Ungültige Mengenangabe.]", Gui.messages.toString());
		// Speichern is refused the same way and stores nothing
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		// Saving adds the same message at index 4, after the four from the calculations.
		assertEquals("Ungültige Mengenangabe.", Gui.messages.get(4));
		// The key is still null, so the refused save wrote no row.
		assertTrue(panel.getRowObject().getPkFieldValue().isNull());
		// a price unit of zero would divide the total by zero
		Gui.run(() -> {
			positionen(panel).setValueAt("2", 0, 1);
			positionen(panel).setValueAt("0", 0, 4);
		});
		// With the quantity valid again, a price unit of 0 is rejected before the division, and
		// the message lands at index 5.
		Gui.click(Gui.field(panel, "cmdBerechnen"));
		assertEquals("Ungültige Preiseinheit.", Gui.messages.get(5));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	@Test
	void rechnungAusAuftrag() throws Exception {
		YROAuftrag auftrag = auftrag("A-2024-017-" + LAUF);
		FrmNavigator navigator = Navigator.open();
		Gui.click(Gui.button(navigator, "Rechnungen"));
		Gui.answer(auftragWaehlen(auftrag.getAsString("nummer")));
		// The order search answer queued at 624 is used when this entry opens the dialog.
		Gui.click(Gui.rightClick(Gui.field(navigator, "treeRechnungen"), "Rechnungen ..."), "... aus Auftrag ...");
		PanRechnung panel = Gui.field(navigator, "panAktuell");
		assertEquals(auftrag.getAsString("nummer"), text(panel, "lblAuftrag"));
		TableModel positionen = positionen(panel);
		// Both order positions are copied with their texts, quantities and VAT rates.
		assertEquals(2, positionen.getRowCount());
		assertEquals("Inspektion", positionen.getValueAt(0, 3));
		assertEquals("19", positionen.getValueAt(0, 7));
		assertEquals("Kabel", positionen.getValueAt(1, 3));
		assertEquals("250", positionen.getValueAt(1, 1));
		assertEquals("7", positionen.getValueAt(1, 7));

		Gui.click(Gui.field(navigator, "cmdTbPost"));
		// different rates: the rows keep their VAT, the invoice has no single rate
		assertEquals("130,00", text(panel, "lblSummeNetto"));
		assertEquals("Summe MwSt.", text(panel, "lblMwstsatz"));
		assertEquals("21,10", text(panel, "lblMwst"));
		assertEquals("151,10", text(panel, "lblSummeBrutto"));
		assertEquals("30,00", positionen.getValueAt(1, 6));
		assertEquals("2,10", positionen.getValueAt(1, 8));
		YRORechnung rechnung = new YRORechnung(session);
		rechnung.fetch(panel.getRowObject().getPkFieldValueAsInt());
		// With mixed rates, no single rate is stored on the invoice.
		assertTrue(rechnung.getFieldValue("mwstsatz").isNull());
		assertEquals(auftrag.getPkFieldValue().getValue(), rechnung.getAsString("auftr_id"));
		YPDLRechnpos gespeichert = rechnung.getRechnpos();
		// Each copied position keeps its link to its order position through auftrpos_id.
		assertEquals(auftrag.getAuftrpos().getAsString(1, "auftrpos_id"), gespeichert.getAsString(1, "auftrpos_id"));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	@Test
	void rechnungAusAbrechnung() throws Exception {
		YROAuftrag auftrag = auftrag("A-2024-018-" + LAUF);
		buchungen(auftrag, evaId());
		FrmNavigator navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeRechnungen");
		Gui.click(Gui.button(navigator, "Rechnungen"));
		Gui.answer(dialog -> {
			// This first click comes before any order is chosen and produces the message checked
			// at 670.
			Gui.button(dialog, "Rechnung erstellen").doClick(0);
			// The nested answer is queued inside the dialog, so it handles the order search that
			// cmdAuftrag opens next.
			Gui.answer(auftragWaehlen(auftrag.getAsString("nummer")));
			((JButton) Gui.field(dialog, "cmdAuftrag")).doClick(0);
			((JTextField) Gui.field(dialog, "fldAb")).setText("01.03.2024");
			((JTextField) Gui.field(dialog, "fldBis")).setText("31.03.2024");
			Gui.button(dialog, "Rechnung erstellen").doClick(0);
		});
		Gui.click(Gui.rightClick(tree, "Rechnungen ..."), "... aus Abrechnung ...");
		assertEquals("[Es wurde kein Auftrag ausgewählt]", Gui.messages.toString());
		PanRechnung panel = Gui.field(navigator, "panAktuell");
		TableModel positionen = positionen(panel);
		assertEquals(1, positionen.getRowCount());
		assertEquals("Inspektion", positionen.getValueAt(0, 3));
		// Only the March bookings fall within 01.03 to 31.03, and the rows of both employees are
		// merged into one position of 2 + 1,5 = 3,5.
		assertEquals("3,5", positionen.getValueAt(0, 1));

		Gui.click(Gui.field(navigator, "cmdTbPost"));
		// 3,5 × 50,00 = 175,00 net, plus 19 % VAT, gives 208,25.
		assertEquals("208,25", text(panel, "lblSummeBrutto"));
		String rechnposId = ((YRORechnung) panel.getRowObject()).getRechnpos().getAsString(0, "rechnpos_id");
		// Posting marks the two March bookings as billed and links them to the new position.
		assertEquals("[2024-03-05, 2024-03-12]", abfrage("SELECT datum FROM auftrleist "
				+ "WHERE auftr_id=? AND abgerechnet AND rechnpos_id=? ORDER BY datum",
				auftrag.getPkFieldValueAsInt(), Integer.parseInt(rechnposId)).toString());
		// The April booking is outside the range and stays unbilled.
		assertEquals("[2024-04-02]", abfrage("SELECT datum FROM auftrleist WHERE auftr_id=? AND NOT abgerechnet",
				auftrag.getPkFieldValueAsInt()).toString());

		// opened again, the Leistungsnachweis lists the billed bookings
		String nummer = panel.getRowObject().getAsString("nummer");
		schliessen(navigator);
		Gui.click(Gui.rightClick(tree, nummer), "Öffnen");
		PanRechnung geoeffnet = Gui.field(navigator, "panAktuell");
		// The two billed March bookings are listed again when the invoice is reopened.
		assertEquals(2, (int) Gui.get(() -> ((JTable) Gui.field(geoeffnet, "tabRechnleist")).getRowCount()));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	@Test
	void rechnungAusRechnungFuerEinenMitarbeiter() throws Exception {
		YROAuftrag auftrag = auftrag("A-2024-019-" + LAUF);
		buchungen(auftrag, evaId());
		// The source invoice is built for March from the order through the row-object constructor
		// and posted without the GUI.
		YRORechnung ursprung = new YRORechnung(auftrag, new int[] { 1, 0 }, new int[] { 1, 0 }, "01.03.2024", "31.03.2024");
		ursprung.post();
		String nummer = ursprung.getAsString("nummer");

		FrmNavigator navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeRechnungen");
		Gui.click(Gui.button(navigator, "Rechnungen"));
		// Abbrechen on the hint stops the job
		Gui.answer(Gui.option(JOptionPane.CANCEL_OPTION));
		Gui.click(Gui.rightClick(tree, "Rechnungen ..."), "... aus Rechnung ...");
		// After the cancel, no panel has been opened.
		assertNull(Gui.field(navigator, "panAktuell"));

		// Three answers are queued in the order the dialogs appear: OK on the hint, the invoice
		// search and the employee search by name and department.
		Gui.answer(Gui.option(JOptionPane.OK_OPTION));
		Gui.answer(rechnungWaehlen(nummer));
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldName")).setText("Roth");
			((JTextField) Gui.field(dialog, "fldAbteilung")).setText(evaAbteilung);
			Gui.button(dialog, "Suchen").doClick(0);
			((JTable) Gui.field(dialog, "tblListe")).setRowSelectionInterval(0, 0);
			Gui.button(dialog, "Auswählen").doClick(0);
		});
		Gui.click(Gui.rightClick(tree, "Rechnungen ..."), "... aus Rechnung ...");
		PanRechnung panel = Gui.field(navigator, "panAktuell");
		TableModel positionen = positionen(panel);
		assertEquals(1, positionen.getRowCount());
		assertEquals("Inspektion", positionen.getValueAt(0, 3));
		// Only Eva's March booking of 1,5 is taken over.
		assertEquals("1,5", positionen.getValueAt(0, 1));
		assertEquals("Allgemein", positionen.getValueAt(0, 9).toString());

		Gui.click(Gui.field(navigator, "cmdTbPost"));
		// 1,5 × 50,00 = 75,00 net, and 75,00 × 1,19 = 89,25 gross, as checked at 735.
		assertEquals("75,00", text(panel, "lblSummeNetto"));
		YRORechnung neu = new YRORechnung(session);
		neu.fetch(panel.getRowObject().getPkFieldValueAsInt());
		assertFalse(neu.getAsString("nummer").equals(nummer));
		assertEquals(auftrag.getPkFieldValue().getValue(), neu.getAsString("auftr_id"));
		assertEquals("89,25", neu.getAsString("summe_brutto"));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	@Test
	void zahlungseingaenge() throws Exception {
		// The invoice is created without the GUI, with one position of 2 × 50,00 at 19 %, for a
		// gross total of 119,00.
		YRORechnung rechnung = new YRORechnung(session);
		rechnung.setAsString("datum", "15.03.2024");
		rechnung.setAsString("text", "Zahlung " + LAUF);
		YPDLRechnpos positionen = rechnung.getRechnpos();
		positionen.setAsString(0, "kurztext", "Inspektion");
		positionen.setAsString(0, "menge", "2");
		positionen.setAsString(0, "preiseinheit", "1");
		positionen.setAsString(0, "pn_einzel", "50,00");
		positionen.setAsString(0, "mwstsatz", "19");
		rechnung.post();
		int rechnId = rechnung.getPkFieldValueAsInt();

		FrmNavigator navigator = Navigator.open();
		Gui.click(Gui.button(navigator, "Rechnungen"));
		Gui.answer(rechnungWaehlen(rechnung.getAsString("nummer")));
		Gui.click(Gui.rightClick(Gui.field(navigator, "treeRechnungen"), "Rechnungen ..."), "Rechnung öffnen ...");
		PanRechnung panel = Gui.field(navigator, "panAktuell");
		JButton zahlungen = Gui.field(panel, "cmdZahleing");
		JComboBox<?> status = Gui.field(panel, "cmbStatus");
		// The payment button is enabled only after the status is changed from index 0 to index 1.
		assertFalse(Gui.get(zahlungen::isEnabled));
		Gui.run(() -> status.setSelectedIndex(1));
		assertTrue(Gui.get(zahlungen::isEnabled));

		Gui.answer(dialog -> {
			JTable tabelle = Gui.field(dialog, "tblZahleing");
			// The dialog's add handler is called by name with a null event and creates row 0 for
			// the date and amount.
			Gui.call(dialog, "cmdZahlungHinzufuegenActionPerformed", (Object) null);
			tabelle.setValueAt("20.03.2024", 0, 0);
			tabelle.setValueAt("119,00", 0, 1);
			// A window-closing event ends the modal dialog, so control returns to the click at
			// 772.
			dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
		});
		Gui.click(zahlungen);
		// The sum field shows the single payment of 119,00.
		assertEquals("119,00", Gui.get(() -> ((JTextField) Gui.field(panel, "fldSummeZahlungen")).getText()));
		Gui.run(() -> status.setSelectedIndex(2));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		YRORechnung gelesen = new YRORechnung(session);
		gelesen.fetch(rechnId);
		assertEquals("2", gelesen.getAsString("status"));
		assertEquals("119,00", gelesen.getAsString("summe_zahlungen"));
		assertEquals("20.03.2024", gelesen.getZahleing().getAsString(0, "datum"));

		// a deleted payment leaves no sum
		Gui.answer(dialog -> {
			JTable tabelle = Gui.field(dialog, "tblZahleing");
			tabelle.setRowSelectionInterval(0, 0);
			// The selected row is removed through the delete handler before the dialog is closed.
			Gui.call(dialog, "cmdZahlungLoeschenActionPerformed", (Object) null);
			dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
		});
		Gui.click(zahlungen);
		// With no payments left, the sum field is empty rather than 0,00, and the sum stored after
		// the save is null.
		assertEquals("", Gui.get(() -> ((JTextField) Gui.field(panel, "fldSummeZahlungen")).getText()));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		gelesen.fetch(rechnId);
		assertTrue(gelesen.getFieldValue("summe_zahlungen").isNull());
		assertEquals(0, gelesen.getZahleing().getRowCount());
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}
}
