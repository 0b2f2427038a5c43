/*
 * Drives the services tree of the main window through four jobs. The first is a service with a
 * property bar; the second, a composed service whose cost adds up its sub-services. The third is a
 * stock-kept service booked from Betrieb > Abrechnung, and the fourth a batch whose cost comes
 * from an internal order and whose stock is booked down. Data that is not under test is stored
 * directly through row objects; the rest is typed into the panels and posted with the toolbar
 * button. A navigator with the services card shown is opened before each test and closed after it.
 * Checks fetch the records again and read Gui.messages in the order the messages appeared.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YDLAuftrleist;
import fendatec.dbobjects.YDLEigwerte;
import fendatec.dbobjects.YFavList;
import fendatec.dbobjects.YPDLEigdef;
import fendatec.dbobjects.YQLLeistungen;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROCharge;
import fendatec.dbobjects.YROEigkode;
import fendatec.dbobjects.YROEigleiste;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLagercharge;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROProjekt;
import fendatec.forms.FrmAbrechnung;
import fendatec.forms.SDlgLeistungen;
import fendatec.panels.PanCharge;
import fendatec.panels.PanLeistung;

/**
 * Jobs 17-20: services, composed services, stock and batches, from the main window.
 */
class LeistungenTest {

	/**
	 * The admin session used to store and fetch test data, taken again each time open runs.
	 */
	private YFendatecSession session;
	private FrmNavigator navigator;
	/**
	 * The services tree, looked up anew whenever open runs.
	 */
	private JTree tree;

	@BeforeEach
	void open() throws Exception {
		session = TestDb.admin();
		navigator = Navigator.open();
		tree = Gui.field(navigator, "treeLeistungen");
		Gui.click(Gui.button(navigator, "Leistungen"));
	}

	@AfterEach
	void close() throws Exception {
		Navigator.close(navigator);
	}

	/** A service stored through its row object (test data). */
	private int leistung(String text, String kosten, boolean basis, boolean chargen) throws Exception {
		// bez and text both get text, with unit Stk and price unit 1. basis sets basisleistung and
		// chargen sets chargen. The new primary key is returned.
		YROLeistung leistung = new YROLeistung(session);
		leistung.setAsString("bez", text);
		leistung.setAsString("text", text);
		leistung.setAsString("mengeneinheit", "Stk");
		leistung.setAsString("preiseinheit", "1");
		leistung.setAsString("kosten", kosten);
		leistung.setAsBool("basisleistung", basis);
		leistung.setAsBool("chargen", chargen);
		leistung.post();
		return leistung.getPkFieldValueAsInt();
	}

	/** The row of the table whose column shows the text. */
	static int row(JTable table, int column, String text) {
		// Cells are compared through String.valueOf, so numbers match their text form and an empty
		// cell reads "null". The first match wins, and a missing text fails the test.
		for (int iRow = 0; iRow < table.getRowCount(); iRow++)
			if (text.equals(String.valueOf(table.getValueAt(iRow, column))))
				return iRow;
		throw new AssertionError("Keine Zeile '" + text + "'");
	}

	/** Answers SDlgLeistungen: searches by Kurztext and chooses the row. */
	static Gui.Answer leistungWaehlen(String kurztext) {
		return dialog -> waehlen(dialog, kurztext);
	}

	/**
	 * Used directly when one open dialog has to pick several services in turn, as for the
	 * sub-services below.
	 */
	static void waehlen(JDialog dialog, String kurztext) throws Exception {
		((JTextField) Gui.field(dialog, "fldKurztext")).setText(kurztext);
		Gui.button(dialog, "Suchen").doClick(0);
		JTable liste = Gui.field(dialog, "tblListe");
		int iRow = row(liste, 1, kurztext);
		liste.setRowSelectionInterval(iRow, iRow);
		Gui.button(dialog, "Auswählen").doClick(0);
	}

	/** Selects the entry shown as text. */
	static void auswahl(JComboBox<?> combo, String text) {
		// Compares each item's shown text. With duplicates the last match ends up selected, and
		// without any match the selection is left as it was.
		for (int i = 0; i < combo.getItemCount(); i++)
			if (String.valueOf(combo.getItemAt(i)).equals(text))
				combo.setSelectedIndex(i);
	}

	/**
	 * Must run inside Gui.run, like every other write to a panel field here.
	 */
	private void text(Object panel, String field, String text) throws Exception {
		((JTextField) Gui.field(panel, field)).setText(text);
	}

	@Test
	void leistungAnlegenMitEigenschaftenSuchenLoeschen() throws Exception {
		// a property bar: Durchmesser (free number) and Oberfläche (coded A/S)
		YROEigkode kode = new YROEigkode(session);
		kode.setAsString("text", "Oberfläche (Speiche)");
		YDLEigwerte werte = kode.getWerte();
		werte.setAsString(0, "wert", "A");
		werte.setAsString(0, "text", "Edelstahl blank");
		werte.setAsString(1, "wert", "S");
		werte.setAsString(1, "text", "schwarz");
		kode.post();
		YROEigleiste leiste = new YROEigleiste(session);
		leiste.setAsString("text", "Speichen (Test Leistungen)");
		YPDLEigdef eigdef = leiste.getEigdef();
		// After clear the rows are looked up by their spalte value. ef_1 gets the caption of a
		// free number, and ec_1 gets a caption and the code table posted just before.
		eigdef.clear();
		for (int iRow = 0; iRow < eigdef.getRowCount(); iRow++) {
			if (eigdef.getAsString(iRow, "spalte").equals("ef_1"))
				eigdef.setAsString(iRow, "text", "Durchmesser");
			if (eigdef.getAsString(iRow, "spalte").equals("ec_1")) {
				eigdef.setAsString(iRow, "text", "Oberfläche");
				eigdef.setAsString(iRow, "eigkode_id", kode.getPkFieldValue().getValue());
			}
		}
		leiste.post();

		// Opens an empty service panel as the current panel; its row object holds the key after
		// the post.
		Gui.click(Gui.rightClick(tree, "Leistungen ..."), "Neue Leistung ...");
		PanLeistung panel = Gui.field(navigator, "panAktuell");
		JTable eigenschaften = Gui.field(panel, "tblEigenschaften");
		Gui.run(() -> {
			text(panel, "fldBez", "4006381333931");
			text(panel, "fldText", "Speiche 2,0 mm");
			((JComboBox<?>) Gui.field(panel, "cmbLeistkat")).setSelectedItem("Allgemein");
			((JComboBox<?>) Gui.field(panel, "cmbLeistart")).setSelectedItem("Allgemein");
			((JComboBox<?>) Gui.field(panel, "cmbLeiststat")).setSelectedItem("aktiv");
			auswahl(Gui.field(panel, "cmbMengeneh"), "Stk");
			text(panel, "fldPreiseinheit", "1");
			text(panel, "fldPreisEk", "0,50");
			text(panel, "fldKosten", "0,60");
			text(panel, "fldPreisVk", "0,95");
			((JComboBox<?>) Gui.field(panel, "cmbMwstart")).setSelectedItem("voll");
			auswahl(Gui.field(panel, "cmbEigleiste"), "Speichen (Test Leistungen)");
			eigenschaften.setValueAt("2,0", row(eigenschaften, 0, "Durchmesser"), 1);
			// the meaning is chosen in the row's combo box; it sets the coded value
			int iOberflaeche = row(eigenschaften, 0, "Oberfläche");
			eigenschaften.setRowSelectionInterval(iOberflaeche, iOberflaeche);
			eigenschaften.editCellAt(iOberflaeche, 2);
			((JComboBox<?>) eigenschaften.getEditorComponent()).setSelectedItem("Edelstahl blank");
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertTrue(Gui.messages.isEmpty(), Gui.messages.toString());
		int leistId = panel.getRowObject().getPkFieldValueAsInt();
		YROLeistung gespeichert = new YROLeistung(TestDb.admin());
		gespeichert.fetch(leistId);
		assertEquals("4006381333931", gespeichert.getAsString("bez"));
		assertEquals("Stk", gespeichert.getAsString("mengeneinheit"));
		assertEquals("0,50 0,60 0,95 voll Allgemein", gespeichert.getAsString("preis_ek") + " "
				+ gespeichert.getAsString("kosten") + " " + gespeichert.getAsString("preis_vk") + " "
				+ gespeichert.getAsString("mwstart") + " " + gespeichert.getAsString("leistkat"));
		// The value typed as "2,0" reads back from ef_1 as "2". ec_1 holds the code A of the
		// chosen meaning, not its text.
		assertEquals("2", gespeichert.getAsString("ef_1"));
		assertEquals("A", gespeichert.getAsString("ec_1"));
		// reloaded after the post, the property table shows value and meaning again
		assertEquals("Edelstahl blank", Gui.get(() -> eigenschaften.getValueAt(row(eigenschaften, 0, "Oberfläche"), 2)));

		// SDlgLeistungen finds it by a prefix of the EAN number
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldBez")).setText("40063813");
			Gui.button(dialog, "Suchen").doClick(0);
			JTable liste = Gui.field(dialog, "tblListe");
			liste.setRowSelectionInterval(row(liste, 1, "Speiche 2,0 mm"), row(liste, 1, "Speiche 2,0 mm"));
			Gui.button(dialog, "Auswählen").doClick(0);
		});
		Gui.click(Gui.rightClick(tree, "Leistungen ..."), "Leistung öffnen ...");
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		// Opening the service that is already shown keeps its panel as the current panel.
		assertEquals(panel, Gui.field(navigator, "panAktuell"));

		// it is in the tree already
		Gui.answer(leistungWaehlen("Speiche 2,0 mm"));
		Gui.click(Gui.rightClick(tree, "Leistungen ..."), "Leistung hinzufuegen ...");
		assertEquals("Die Leistung befindet sich bereits in der Liste.", Gui.messages.get(0));

		Gui.click(Gui.rightClick(tree, "Speiche 2,0 mm"), "Löschen ...");
		assertEquals("Soll die Leistung tatsächlich gelöscht werden ?", Gui.messages.get(1));
		// After deletion, a query by EAN number finds no row and no tree row shows the text.
		YQLLeistungen leistungen = new YQLLeistungen(session);
		leistungen.setFilterValue("eannr", "4006381333931");
		assertEquals(0, leistungen.fetch().getRowCount());
		assertFalse(Gui.get(() -> {
			for (int iRow = 0; iRow < tree.getRowCount(); iRow++)
				if (tree.getPathForRow(iRow).getLastPathComponent().toString().equals("Speiche 2,0 mm"))
					return true;
			return false;
		}));
	}

	@Test
	void teilleistungenUndKostenBerechnen() throws Exception {
		// Two base services costing 25,00 and 40,00 become the sub-services below.
		int felgeId = leistung("Felge 622 (Test)", "25,00", true, false);
		leistung("Nabe VR (Test)", "40,00", true, false);

		Gui.click(Gui.rightClick(tree, "Leistungen ..."), "Neue Leistung ...");
		PanLeistung panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> text(panel, "fldText", "Laufrad (Test)"));
		// The button opens the search dialog held in the panel's sdlgLeistungen field. Both picks
		// are made in that one dialog before it is hidden.
		Gui.click(Gui.field(panel, "cmdTeilleistSuchen"));
		SDlgLeistungen suche = Gui.field(panel, "sdlgLeistungen");
		Gui.run(() -> {
			waehlen(suche, "Felge 622 (Test)");
			waehlen(suche, "Nabe VR (Test)");
			suche.setVisible(false);
		});
		// Kalkulieren adds up the sub-service costs, 25 + 40 = 65: the field shows "65" and the
		// post stores "65,00".
		Gui.click(Gui.field(panel, "cmdKalkulieren"));
		assertEquals("65", Gui.get(() -> ((JTextField) Gui.field(panel, "fldKosten")).getText()));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertTrue(Gui.messages.isEmpty(), Gui.messages.toString());
		YROLeistung laufrad = new YROLeistung(session);
		laufrad.fetch(panel.getRowObject().getPkFieldValueAsInt());
		assertEquals("Laufrad (Test)", laufrad.getAsString("text"));
		assertEquals("65,00", laufrad.getAsString("kosten"));
		assertEquals(2, laufrad.getTeilleistungen().getRowCount());

		// a base service has no sub-services to add up (its tab Teilleistungen is disabled)
		Gui.answer(leistungWaehlen("Felge 622 (Test)"));
		Gui.click(Gui.rightClick(tree, "Leistungen ..."), "Leistung öffnen ...");
		PanLeistung panFelge = Gui.field(navigator, "panAktuell");
		assertEquals(felgeId, panFelge.getRowObject().getPkFieldValueAsInt());
		// The handler is called directly, because its button is not reachable for a base service.
		Gui.run(() -> Gui.call(panFelge, "cmdKalkulierenActionPerformed", (Object) null));
		assertEquals("Es handelt sich um eine Basisleistung.", Gui.messages.get(0));
	}

	/** An internal order of a new project (test data), with a booking that cost kosten if given. */
	private int auftrag(String text, String kosten) throws Exception {
		// Each call stores a new project and an order with the same fixed number, so orders are
		// later told apart by their text. With kosten, a new base service with those costs is
		// booked once on the order, so the booked cost equals kosten.
		YROProjekt projekt = new YROProjekt(session);
		projekt.setAsString("text", text);
		projekt.post();
		YROAuftrag auftrag = new YROAuftrag(session);
		auftrag.setAsString("prj_id", projekt.getPkFieldValue().getValue());
		auftrag.setAsString("nummer", "FA-2024-7");
		auftrag.setAsString("text", text);
		auftrag.post();
		if (kosten != null) {
			YROLeistung arbeit = new YROLeistung(session);
			arbeit.fetch(leistung("Schweißen (Test)", kosten, true, false));
			YDLAuftrleist auftrleist = new YDLAuftrleist(session, auftrag.getPkFieldValueAsInt());
			auftrleist.append(arbeit).setAsString("menge", "1");
			auftrleist.post();
		}
		return auftrag.getPkFieldValueAsInt();
	}

	/** Betrieb > Abrechnung: the service found by its Bezeichnung is chosen (Auswählen). */
	private FrmAbrechnung abrechnen(String bez) throws Exception {
		// The status combo is set to its first entry before searching. A row showing bez must be
		// found, or row fails the test.
		Gui.click(Gui.button(navigator, "Abrechnung"));
		FrmAbrechnung abrechnung = Gui.field(navigator, "frmAbrechnung");
		Gui.run(() -> {
			((JTextField) Gui.field(abrechnung, "fldBez")).setText(bez);
			((JComboBox<?>) Gui.field(abrechnung, "cmbLeiststat")).setSelectedIndex(0);
			Gui.button(abrechnung, "Suchen !").doClick(0);
			JTable leistungen = Gui.field(abrechnung, "tblLeistungen");
			leistungen.setRowSelectionInterval(row(leistungen, 0, bez), row(leistungen, 0, bez));
			Gui.button(abrechnung, "Auswählen").doClick(0);
		});
		return abrechnung;
	}

	/** Order and Menge of the new booking (the last row), then Speichern. */
	private void buchen(FrmAbrechnung abrechnung, int auftrId, String menge) throws Exception {
		JTable auftrleist = Gui.field(abrechnung, "tblAuftrleist");
		Gui.run(() -> {
			int iRow = auftrleist.getRowCount() - 1;
			// AbrechnungTest.lookUp resolves auftrId through the row list rlAuftrleist into column
			// 3 of the last row.
			AbrechnungTest.lookUp(auftrleist, Gui.field(abrechnung, "rlAuftrleist"), iRow, 3, auftrId);
			auftrleist.setValueAt(menge, iRow, 4);
			((javax.swing.JButton) Gui.field(abrechnung, "cmdPost")).doClick(0);
		});
	}

	@Test
	void lagerhaltungUndEntnahme() throws Exception {
		// An order without bookings, used only as the target of the withdrawals.
		int auftrId = auftrag("Lager (Test Leistungen)", null);
		Gui.click(Gui.rightClick(tree, "Leistungen ..."), "Neue Leistung ...");
		PanLeistung panel = Gui.field(navigator, "panAktuell");
		// Unlike setSelected, doClick on cbLager also fires its action listeners, as a user's
		// click would.
		Gui.run(() -> {
			text(panel, "fldBez", "SCHL-28-T");
			text(panel, "fldText", "Schlauch 28 Zoll (Test)");
			auswahl(Gui.field(panel, "cmbMengeneh"), "Stk");
			((JCheckBox) Gui.field(panel, "cbLager")).doClick(0);
			text(panel, "fldBestandMin", "10");
			text(panel, "fldBestand", "100");
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		int leistId = panel.getRowObject().getPkFieldValueAsInt();
		YROLeistung schlauch = new YROLeistung(session);
		// The minimum stock of 10 and the stock of 100 are stored as typed.
		assertEquals("10 100", schlauch.fetch(leistId).getAsString("bestand_min") + " " + schlauch.getAsString("bestand"));

		FrmAbrechnung abrechnung = abrechnen("SCHL-28-T");
		assertEquals("Es befinden sich 100 Stk am Lager.\nBeim Speichern wird die Menge entsprechend reduziert.",
				Gui.messages.get(0));
		// A withdrawal of 200 exceeds the 100 in stock and is refused with a message. The
		// following 3 is booked without a message and leaves 100 − 3 = 97.
		buchen(abrechnung, auftrId, "200");
		assertEquals("Der aktuelle Bestand bei 'SCHL-28-T' beträgt nur 100 Stk.", Gui.messages.get(1));
		buchen(abrechnung, auftrId, "3");
		assertEquals(2, Gui.messages.size(), Gui.messages.toString());
		assertEquals("97", schlauch.fetch(leistId).getAsString("bestand"));

		// stock kept, but not known
		YROLeistung unbekannt = new YROLeistung(session);
		unbekannt.setAsString("bez", "SCHL-26-T");
		// Qualified through getLager, but no stock is entered, so choosing it reports the stock as
		// unknown.
		unbekannt.qualifyAs(unbekannt.getLager());
		unbekannt.post();
		abrechnen("SCHL-26-T");
		assertEquals("Der Lagerbestand ist nicht bekannt.\n", Gui.messages.get(2));
		Gui.run(abrechnung::dispose);
	}

	@Test
	void chargeAnlegenBestandKosten() throws Exception {
		int leistId = leistung("Rahmen Alu (Test)", "", false, true);
		// The service is put into the fvleistungen favourites and the navigator is reopened, so
		// the fresh tree shows its node with the popup for batches.
		YFavList favoriten = new YFavList(session, "fvleistungen", "leistungen", "leist_id", new String[] {"text", "bez2"});
		favoriten.fetch();
		favoriten.qualify(leistId);
		YROFirma firma = new YROFirma(session);
		firma.setAsString("name", "Alu-Werk (Test Leistungen) GmbH");
		firma.post();
		// One order without bookings and one whose booking costs 1.200,00, both on new projects.
		int ohneLeistungen = auftrag("Rahmen leer (Test Leistungen)", null);
		int fertigung = auftrag("Rahmenfertigung (Test Leistungen)", "1.200,00");
		Navigator.close(navigator);
		// Reopens the navigator with the services card, as before each test.
		open();

		Gui.click(Gui.rightClick(tree, "Rahmen Alu (Test)"), "Neue Charge ...");
		PanCharge panel = Gui.field(navigator, "panAktuell");
		// typed before the supplier is picked, and kept
		Gui.run(() -> {
			text(panel, "fldBez", "LS-4711");
			text(panel, "fldMenge", "20");
			text(panel, "fldBestand", "20");
			text(panel, "fldKosten", "1.200,00");
		});
		// Answer for the firm search opened by cmdFirmaSuchen. The first result row is taken, so
		// the search prefix must match only the one supplier.
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldName")).setText("Alu-Werk (Test");
			Gui.button(dialog, "Suchen").doClick(0);
			((JTable) Gui.field(dialog, "tblListe")).setRowSelectionInterval(0, 0);
			Gui.button(dialog, "Auswählen").doClick(0);
		});
		Gui.click(Gui.field(panel, "cmdFirmaSuchen"));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertTrue(Gui.messages.isEmpty(), Gui.messages.toString());
		int chargeId = panel.getRowObject().getPkFieldValueAsInt();
		YROCharge charge = new YROCharge(session);
		charge.fetch(chargeId);
		// Menge and kosten read back with two decimals and no thousands separator, the stock as a
		// whole number, and firma as the supplier's name.
		assertEquals("LS-4711 20,00 1200,00 20 Alu-Werk (Test Leistungen) GmbH", charge.getAsString("bez") + " "
				+ charge.getAsString("menge") + " " + charge.getAsString("kosten") + " " + charge.getAsString("bestand")
				+ " " + charge.getAsString("firma"));
		Gui.rightClick(tree, "LS-4711").setVisible(false); // the batch shows under its service

		// cost from the bookings of an internal order
		Gui.click(Gui.field(panel, "cmdKostenBerechnen"));
		// Without a linked order, or with an order that has no bookings, the calculation only
		// shows a message.
		assertEquals("Mit der Charge ist kein Auftrag verknüpft.", Gui.messages.get(0));
		Gui.answer(dialog -> AbrechnungTest.auftragWaehlen(dialog, "FA-2024-7", "Rahmen leer (Test Leistungen)"));
		Gui.click(Gui.field(panel, "cmdAuftragSuchen"));
		Gui.click(Gui.field(panel, "cmdKostenBerechnen"));
		assertEquals("Für diesen Auftrag wurden keine Leistungen abgerechnet.", Gui.messages.get(1));
		Gui.answer(dialog -> AbrechnungTest.auftragWaehlen(dialog, "FA-2024-7", "Rahmenfertigung (Test Leistungen)"));
		Gui.click(Gui.field(panel, "cmdAuftragSuchen"));
		// With the order whose booking cost 1.200,00, kosten becomes 1200. For 20 units that is
		// 1200 / 20 = 60 per unit.
		Gui.click(Gui.field(panel, "cmdKostenBerechnen"));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		charge.fetch(chargeId);
		assertEquals(fertigung, charge.getAsInt("auftr_id"));
		assertEquals("1200,00 60,00", charge.getAsString("kosten") + " " + charge.getAsString("kosten_ppe"));

		// SDlgChargen finds it among the batches of the service
		Gui.answer(dialog -> {
			Gui.button(dialog, "Suchen").doClick(0);
			JTable liste = Gui.field(dialog, "tblListe");
			liste.setRowSelectionInterval(row(liste, 1, "LS-4711"), row(liste, 1, "LS-4711"));
			Gui.button(dialog, "Auswählen").doClick(0);
		});
		Gui.click(Gui.rightClick(tree, "Rahmen Alu (Test)"), "Charge öffnen ...");
		assertEquals(panel, Gui.field(navigator, "panAktuell"));

		// booked from the stock of the batch chosen in ADlgLagerchargen
		Gui.answer(dialog -> {
			// Set up before abrechnen, whose Auswählen on this batch-kept service opens the batch
			// choice. The batch must show its stock of 20 in column 1.
			JTable chargen = Gui.field(dialog, "tblChargen");
			assertEquals("20", chargen.getValueAt(row(chargen, 0, "LS-4711"), 1));
			chargen.setRowSelectionInterval(row(chargen, 0, "LS-4711"), row(chargen, 0, "LS-4711"));
			Gui.button(dialog, "Auswählen").doClick(0);
		});
		FrmAbrechnung abrechnung = abrechnen("Rahmen Alu (Test)");
		buchen(abrechnung, ohneLeistungen, "2");
		// No new message beyond the two before, and the booking of 2 from the batch's 20 leaves 20
		// − 2 = 18.
		assertEquals(2, Gui.messages.size(), Gui.messages.toString());
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		YROLagercharge lagercharge = new YROLagercharge(session);
		assertEquals("18", lagercharge.fetch(chargeId).getAsString("bestand"));
		Gui.run(abrechnung::dispose);
	}
}
