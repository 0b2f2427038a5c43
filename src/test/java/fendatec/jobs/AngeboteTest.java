/*
 * Drives offers through the navigator GUI: creating, finding, deleting, duplicating, calculating
 * from cost rows, saving a calculation as a service, writing costs back, and printing to PDF.
 * Firm, person and one base service "Speiche" are posted once before all tests; laufradAngebot and
 * speiche post further data per test. Each test opens a navigator on the Angebote tab, and
 * afterwards it must not have recorded errors. Dialog answers are registered with Gui.answer
 * before the click that opens the dialog, and messages collected in Gui.messages are compared as
 * whole lists. kalkulationsregeln uses YROAngebot without the GUI to check the calculation rules
 * with worked numbers.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.toedter.calendar.JDateChooser;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.dbobjects.YPDLAngebpos;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YSPDLAngebleist;
import fendatec.forms.DlgMemo;
import fendatec.panels.PanAngebot;
import projektY.base.YException;

/** Jobs 12 to 16: offers, duplicating, calculation, taking a calculation into the services, printing. */
class AngeboteTest {

	/**
	 * Opened fresh for each test in oeffnen.
	 */
	private FrmNavigator navigator;
	/**
	 * The offers tree of that navigator, used for every context-menu action.
	 */
	private JTree tree;

	@BeforeAll
	static void stammdaten() throws Exception {
		// The person is linked to the firm by the firm's key; angebotAnlegenSuchenLoeschen finds
		// both by these names.
		YROFirma firma = new YROFirma(TestDb.admin());
		firma.setAsString("name", "Velo Laufradbau GmbH");
		firma.setAsString("ort", "Freiburg");
		firma.post();
		YROPerson person = new YROPerson(TestDb.admin());
		person.setAsString("vorname", "Eva");
		person.setAsString("name", "Rothfuß");
		person.setAsString("geschlecht", "w");
		person.setAsString("firma_id", firma.getPkFieldValue().getValue());
		person.post();
		// The kalkulation test finds this service by typing this bez into the search.
		speiche("4260107220015");
	}

	/** A base service "Speiche": 0,80 per piece, full VAT. */
	private static YROLeistung speiche(String bez) throws YException {
		// Each call posts a new service, so several services can share one bez such as "SP-2.0";
		// tests that need one of them take its key from the offer's calculation row.
		YROLeistung speiche = new YROLeistung(TestDb.admin());
		speiche.setAsString("bez", bez);
		speiche.setAsString("text", "Speiche");
		speiche.setAsString("mengeneinheit", "Stk");
		speiche.setAsString("preiseinheit", "1");
		speiche.setAsString("preis_ek", "0,60");
		speiche.setAsString("kosten", "0,80");
		speiche.setAsString("mwstart_id", "2");
		speiche.setAsBool("basisleistung", true);
		speiche.post();
		return speiche;
	}

	/** An offer with the position "Laufrad komplett" calculated from 36 spokes at 0,80 plus 20 %. */
	private static YROAngebot laufradAngebot(String nummer) throws YException {
		// setPosition(0) makes the cost rows belong to position 0; 36 spokes × 0,80 = 28,80 cost,
		// and 20 % markup gives 34,56, which calcPositions writes into the position before post
		// stores it.
		YROAngebot angebot = new YROAngebot(TestDb.admin());
		angebot.setAsString("nummer", nummer);
		angebot.setAsString("text", "Laufradsatz " + nummer);
		angebot.setAsString("kurs", "1");
		YPDLAngebpos positionen = angebot.getAngebpos();
		positionen.setAsString(0, "kurztext", "Laufrad komplett");
		positionen.setAsString(0, "menge", "1");
		positionen.setAsString(0, "preiseinheit", "1");
		positionen.setAsString(0, "aufschlag_proz", "20");
		positionen.setAsString(0, "mwstart_id", "2");
		angebot.setPosition(0);
		positionen.getAngebleist().appendInSubWindow(speiche("SP-2.0"));
		positionen.getAngebleist().setAsString(0, "menge", "36");
		angebot.calcPositions();
		angebot.post();
		return angebot;
	}

	@BeforeEach
	void oeffnen() throws Exception {
		navigator = Navigator.open();
		tree = Gui.field(navigator, "treeAngebote");
		Gui.click(Gui.button(navigator, "Angebote"));
	}

	@AfterEach
	void schliessen() throws Exception {
		// Checked before closing, so errors from the test's last actions are caught too.
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	private PanAngebot neuesAngebot(String nummer, String text) throws Exception {
		// The tree's context menu on "Angebote ..." opens an empty PanAngebot; number, date and
		// text are filled in before any save.
		Gui.click(Gui.rightClick(tree, "Angebote ..."), "Neues Angebot ...");
		PanAngebot panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldNummer")).setText(nummer);
			((JDateChooser) Gui.field(panel, "fldDatum")).setDate(new SimpleDateFormat("dd.MM.yyyy").parse("04.03.2024"));
			((JTextField) Gui.field(panel, "fldText")).setText(text);
		});
		return panel;
	}

	/** Answers SDlgAngebote: searches the number and picks the row that shows the text. */
	private static Gui.Answer angebotWaehlen(String nummer, String text) {
		// Returns the answer for the offer search dialog without running it; the caller registers
		// it before opening the dialog.
		return dialog -> {
			((JTextField) Gui.field(dialog, "fldNummer")).setText(nummer);
			ProjekteTest.auswaehlen(dialog, "tblListe", text);
		};
	}

	private static String label(PanAngebot panel, String name) throws Exception {
		return Gui.get(() -> ((JLabel) Gui.field(panel, name)).getText());
	}

	@Test
	void angebotAnlegenSuchenLoeschen() throws Exception {
		PanAngebot panel = neuesAngebot("A-2024-031", "Angebot Laufradbau");
		// Answers the firm search with "Velo Lauf" and then the person search by name; each answer
		// is set before its button click.
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldName")).setText("Velo Lauf");
			ProjekteTest.auswaehlen(dialog, "tblListe", "Velo Laufradbau GmbH");
		});
		Gui.click(Gui.field(panel, "cmdFirmaSuchen"));
		Gui.answer(dialog -> ProjekteTest.auswaehlen(dialog, "tblPersonen", "Rothfuß"));
		Gui.click(Gui.field(panel, "cmdPersonSuchen"));
		// Index 4 is stored as anschr_art "4" (checked below), the choice for which the first post
		// asks for a different address.
		Gui.run(() -> ((JComboBox<?>) Gui.field(panel, "cmbAnschrArt")).setSelectedIndex(4));
		Gui.click(Gui.field(panel, "cmdPosNeu"));
		JTable positionen = Gui.field(panel, "tblAngebpos");
		Gui.run(() -> {
			// Column 1 is Menge, column 4 Preiseinheit and column 5 the cost per price unit; the
			// 90,00 from 2 × 45,00 shows up as a net sum of 94,50, 5 % above it.
			positionen.setValueAt("2", 0, 1);
			positionen.setValueAt("1", 0, 4);
			positionen.setValueAt("45,00", 0, 5);
		});
		Gui.click(Gui.field(panel, "cmdText"));
		DlgMemo memo = Gui.field(panel, "dlgMemo");
		Gui.run(() -> {
			memo.setText("Laufrad 28 Zoll, Felge und Nabe nach Wahl");
			memo.setVisible(false);
		});
		// The first post fails on the missing different address; after cmdAnschrift fills it, the
		// second fails on the empty position text in column 3, and the third succeeds.
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		Gui.answer(dialog -> {
			Object anschrift = Gui.field(dialog, "panAnschrift");
			((JTextField) Gui.field(anschrift, "fldStrNr")).setText("Lagerweg 3");
			((JTextField) Gui.field(anschrift, "fldPlz")).setText("79100");
			((JTextField) Gui.field(anschrift, "fldOrt")).setText("Freiburg");
			Gui.button(dialog, "O.K.").doClick(0);
		});
		Gui.click(Gui.field(panel, "cmdAnschrift"));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		Gui.run(() -> positionen.setValueAt("Laufrad komplett", 0, 3));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("[Die abweichende Anschrift muß angegeben werden., "
				+ "Text für Position in Zeile 1 nicht angegeben.]", Gui.messages.toString());

		int angebotId = panel.getRowObject().getPkFieldValueAsInt();
		YROAngebot angebot = new YROAngebot(TestDb.admin());
		angebot.fetch(angebotId);
		assertEquals("Velo Laufradbau GmbH Rothfuß 4 Lagerweg 3", String.join(" ", angebot.getAsString("firma"),
				angebot.getAsString("name"), angebot.getAsString("anschr_art"), angebot.getAsString("str_nr")));
		assertEquals("Laufrad 28 Zoll, Felge und Nabe nach Wahl", angebot.getAngebpos().getAsString(0, "text"));
		assertEquals("94,50", angebot.getAsString("summe_netto"));
		// The node exists in the tree after saving; the menu that opens is hidden again.
		Gui.run(() -> Gui.rightClick(tree, "Angebot Laufradbau").setVisible(false));

		// SDlgAngebote finds it; its open tab is shown again
		Gui.answer(angebotWaehlen("A-2024-031", "Angebot Laufradbau"));
		Gui.click(Gui.rightClick(tree, "Angebote ..."), "Angebot öffnen ...");
		JTabbedPane tabs = Gui.field(navigator, "tabpanLeft");
		// Opening an offer that already has a tab selects that tab instead of adding a panel.
		assertEquals(panel, Gui.get(() -> tabs.getSelectedComponent()));

		// Cleared so that only the delete confirmation is compared below.
		Gui.messages.clear();
		Gui.click(Gui.rightClick(tree, "Angebot Laufradbau"), "Löschen ...");
		assertEquals("[Soll das Angebot tatsächlich gelöscht werden ?]", Gui.messages.toString());
		// After the confirmation the row, the tab and the tree node are gone.
		assertEquals(0, ProjekteTest.anzahl("SELECT count(*) FROM angebote WHERE angebot_id=?", angebotId));
		assertEquals(0, (int) Gui.get(() -> tabs.getTabCount()));
		assertFalse(ProjekteTest.knoten(tree, "Angebot Laufradbau"));
	}

	@Test
	void angebotDuplizieren() throws Exception {
		YROAngebot vorlage = laufradAngebot("A-2024-035");
		// Duplicating asks for the offer to copy through the same search dialog.
		Gui.answer(angebotWaehlen("A-2024-035", "Laufradsatz A-2024-035"));
		Gui.click(Gui.rightClick(tree, "Angebote ..."), "Vorhandenes Angebot duplizieren ...");
		PanAngebot panel = Gui.field(navigator, "panAktuell");
		// Before saving, the tab title marks the copy as duplicated.
		assertEquals("Angebot: <dupliziert>", Gui.get(() -> ((JTabbedPane) Gui.field(navigator, "tabpanLeft")).getTitleAt(0)));
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldNummer")).setText("A-2024-036");
			// the position shows its cost rows, which are stored with it
			((JTable) Gui.field(panel, "tblAngebpos")).setRowSelectionInterval(0, 0);
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("[]", Gui.messages.toString());

		int kopieId = panel.getRowObject().getPkFieldValueAsInt();
		// The copy is a new record with its own key.
		assertNotEquals(vorlage.getPkFieldValueAsInt(), kopieId);
		YROAngebot kopie = new YROAngebot(TestDb.admin());
		kopie.fetch(kopieId);
		// Number from the form, text and net sum 34,56 taken over from the template.
		assertEquals("A-2024-036 Laufradsatz A-2024-035 34,56", String.join(" ", kopie.getAsString("nummer"),
				kopie.getAsString("text"), kopie.getAsString("summe_netto")));
		YPDLAngebpos positionen = kopie.getAngebpos();
		assertEquals(1, positionen.getRowCount());
		assertEquals("Laufrad komplett", positionen.getAsString(0, "kurztext"));
		// The position must be selected before its cost rows can be read.
		kopie.setPosition(0);
		YSPDLAngebleist kalkulation = positionen.getAngebleist();
		assertEquals(1, kalkulation.getRowCount());
		assertEquals("36 28,80 SP-2.0", String.join(" ", kalkulation.getAsString(0, "menge"),
				kalkulation.getAsString(0, "kosten_gesamt"), kalkulation.getAsString(0, "leist_bez")));
	}

	@Test
	void angebotDrucken(@TempDir File dir) throws Exception {
		YROAngebot angebot = new YROAngebot(TestDb.admin());
		angebot.setAsString("nummer", "A-2024-050");
		angebot.setAsString("text", "Druck Laufradbau");
		angebot.setAsString("kurs", "1");
		YPDLAngebpos positionen = angebot.getAngebpos();
		// Each row is text, price and cost; 45,00 + 55,00 = 100,00 net, and 19 % VAT makes 119,00,
		// which the PDF must show.
		String[][] zeilen = { { "Laufrad vorne", "45,00", "40,00" }, { "Laufrad hinten", "55,00", "50,00" } };
		for (int i = 0; i < zeilen.length; i++) {
			positionen.setAsString(i, "kurztext", zeilen[i][0]);
			positionen.setAsString(i, "menge", "1");
			positionen.setAsString(i, "preiseinheit", "1");
			positionen.setAsString(i, "pn_einzel", zeilen[i][1]);
			positionen.setAsString(i, "kosten_ppe", zeilen[i][2]);
			positionen.setAsString(i, "mwstart_id", "2");
		}
		angebot.post();
		Gui.answer(angebotWaehlen("A-2024-050", "Druck Laufradbau"));
		Gui.click(Gui.rightClick(tree, "Angebote ..."), "Angebot öffnen ...");
		PanAngebot panel = Gui.field(navigator, "panAktuell");
		File pdf = new File(dir, "A-2024-050.pdf");
		Gui.answer(dialog -> {
			// The name is given without ".pdf" while the assertion expects "A-2024-050.pdf", so
			// the extension is added when writing.
			JFileChooser chooser = Gui.find(dialog, JFileChooser.class, c -> true);
			chooser.setSelectedFile(new File(dir, "A-2024-050"));
			chooser.approveSelection();
		});
		Gui.click(Gui.field(panel, "cmdBriefDrucken"));
		// the PDF is written; opening it needs a viewer, which a test machine may lack
		assertTrue(pdf.exists(), Gui.messages.toString());
		// pdftotext writes the PDF's text to standard output ("-"), so this test needs that
		// program on the path.
		Process pdftotext = new ProcessBuilder("pdftotext", pdf.getPath(), "-").start();
		String text = new String(pdftotext.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		for (String gedruckt : new String[] { "A-2024-050", "Laufrad hinten", "119,00" })
			assertTrue(text.contains(gedruckt), text);
	}

	@Test
	void kalkulation() throws Exception {
		PanAngebot panel = neuesAngebot("A-2024-040", "Kalkulation Laufrad");
		// An invalid rate makes the first cmdKalkulieren fail with a message.
		Gui.run(() -> ((JTextField) Gui.field(panel, "fldKurs")).setText("abc"));
		Gui.click(Gui.field(panel, "cmdPosNeu"));
		JTable positionen = Gui.field(panel, "tblAngebpos");
		Gui.run(() -> {
			positionen.setValueAt("1", 0, 1);
			positionen.setValueAt("Laufrad komplett", 0, 3);
			positionen.setValueAt("1", 0, 4);
			((JComboBox<?>) Gui.field(panel, "cmbMwstart")).setSelectedItem("voll");
		});
		// Leistungen hinzufügen: the service becomes a calculation row of the selected position
		Gui.click(Gui.field(panel, "cmdLeistung4PosSuchen2"));
		JDialog suche = Gui.field(panel, "sdlgLeistungen");
		// The dialog asks whether to create a new position; NO adds the service as a cost row of
		// the selected position.
		Gui.answer(Gui.option(JOptionPane.NO_OPTION));
		Gui.run(() -> {
			((JTextField) Gui.field(suche, "fldBez")).setText("4260107220015");
			ProjekteTest.auswaehlen(suche, "tblListe", "Speiche");
			Gui.button(suche, "Schließen").doClick(0);
		});
		JTable kalkulation = Gui.field(panel, "tblAngebleist");
		Gui.run(() -> {
			kalkulation.setValueAt("36", 0, 1);
			// Column 1 of the cost row is Menge; column 8 of the position is the markup in
			// percent.
			positionen.setValueAt("20", 0, 8);
		});
		// The first run stops on the rate "abc"; after setting 1 the second run calculates.
		Gui.click(Gui.field(panel, "cmdKalkulieren"));
		Gui.run(() -> ((JTextField) Gui.field(panel, "fldKurs")).setText("1"));
		Gui.click(Gui.field(panel, "cmdKalkulieren"));
		assertEquals("28,80", Gui.get(() -> kalkulation.getValueAt(0, 9)));
		// Cost 36 × 0,80 = 28,80 (column 5) and 28,80 + 20 % = 34,56 for unit price and total; VAT
		// 34,56 × 19 % = 6,5664 becomes 6,56, profit 34,56 − 28,80 = 5,76, gross 41,12.
		assertEquals("28,80 34,56 34,56", Gui.get(() -> positionen.getValueAt(0, 5) + " " + positionen.getValueAt(0, 9)
				+ " " + positionen.getValueAt(0, 10)));
		// one VAT type for all positions: 19 % from vaktmwst on the net total, cut to cents
		assertEquals("34,56 5,76 6,56 41,12 voll", String.join(" ", label(panel, "lblSummeNetto"),
				label(panel, "lblGewinn"), label(panel, "lblMwst"), label(panel, "lblSummeBrutto"), label(panel, "lblMwstart")));

		// A markup of −150 is refused; after restoring 20, clearing both Menge and total of the
		// cost row leaves nothing to calculate with, which gives the last message.
		Gui.run(() -> positionen.setValueAt("-150", 0, 8));
		Gui.click(Gui.field(panel, "cmdKalkulieren"));
		Gui.run(() -> {
			positionen.setValueAt("20", 0, 8);
			kalkulation.setValueAt("", 0, 1);
			kalkulation.setValueAt("", 0, 9);
		});
		Gui.click(Gui.field(panel, "cmdKalkulieren"));
		assertEquals("[Neue Angebotspostion erstellen ?, Ungültiger Kurs: abc, "
				+ "Aufschlag < -100% in Zeile 1 ist unzulässig., "
				+ "Menge für Kalkulationsposition nicht angegeben.]", Gui.messages.toString());
	}

	@Test
	void kalkulationsregeln() throws Exception {
		YROAngebot angebot = new YROAngebot(TestDb.admin());
		angebot.setAsString("nummer", "A-2024-041");
		angebot.setAsString("kurs", "1");
		// The offer's standard markup of 10 % applies to rows left without one.
		angebot.setStdAufschlagProz("10");
		YPDLAngebpos positionen = angebot.getAngebpos();
		// total cost without cost per unit, no markup and no price: standard markup; no VAT type: "voll"
		String[][] zeilen = { { "Felge", "20", "10", "25", "", "" }, { "Montage", "1", "1", "", "30", "45" } };
		// Names of the six columns of each row in zeilen, in the same order.
		String[] felder = { "kurztext", "menge", "preiseinheit", "kosten", "kosten_ppe", "pn_einzel" };
		for (int i = 0; i < zeilen.length; i++) {
			for (int f = 0; f < felder.length; f++)
				positionen.setAsString(i, felder[f], zeilen[i][f]);
			positionen.setAsString(i, "aufschlag_proz", "");
		}
		// Only row 1 gets VAT type 1; row 0 has none and is given type 2 ("voll").
		positionen.setAsString(1, "mwstart_id", "1");
		// Felge: total cost 25 for 20 pieces at price unit 10 gives 25 / (20 / 10) = 12,50 per
		// unit; 10 % markup gives 13,75, × 2 units = 27,50, and 19 % VAT 5,225 becomes 5,23.
		angebot.calcSums();
		// In the next assertion: net 27,50 + 45,00 = 72,50; profit 72,50 − (25 + 30) = 17,50; VAT
		// 5,23 + 3,15 (7 % of 45,00) = 8,38; gross 80,88; the two types leave mwstart_id empty.
		assertEquals("12,50 13,75 27,50 10 5,23 2", String.join(" ", positionen.getAsString(0, "kosten_ppe"),
				positionen.getAsString(0, "pn_einzel"), positionen.getAsString(0, "pn_gesamt"),
				positionen.getAsString(0, "aufschlag_proz"), positionen.getAsString(0, "mwst"),
				positionen.getAsString(0, "mwstart_id")));
		// two VAT types: no common type, the VAT of the rows is added up
		assertEquals("72,50 17,50 8,38 80,88 ", String.join(" ", angebot.getAsString("summe_netto"),
				angebot.getAsString("gewinn"), angebot.getAsString("mwst"), angebot.getAsString("summe_brutto"),
				angebot.getAsString("mwstart_id")));
		// With ohne_mwst the VAT drops to 0,00 and gross equals net.
		angebot.setAsBool("ohne_mwst", true);
		angebot.calcSums();
		assertEquals("0,00 72,50", angebot.getAsString("mwst") + " " + angebot.getAsString("summe_brutto"));

		// a calculation row without quantity counts with its stored total
		angebot.setPosition(1);
		YSPDLAngebleist kalkulation = positionen.getAngebleist();
		kalkulation.appendInSubWindow(speiche("SP-2.0"));
		kalkulation.setAsString(0, "menge", "");
		kalkulation.setAsString(0, "kosten_gesamt", "31,00");
		// Only position 1 is recalculated; with Menge 1 and price unit 1 the stored total 31,00
		// becomes its cost per unit.
		angebot.calcPosition(1);
		assertEquals("31,00", positionen.getAsString(1, "kosten_ppe"));
	}

	@Test
	void kalkulationAlsLeistungUndKostenInDieStammdaten() throws Exception {
		YROAngebot angebot = laufradAngebot("A-2024-042");
		Gui.answer(angebotWaehlen("A-2024-042", "Laufradsatz A-2024-042"));
		Gui.click(Gui.rightClick(tree, "Angebote ..."), "Angebot öffnen ...");
		PanAngebot panel = Gui.field(navigator, "panAktuell");
		JTable positionen = Gui.field(panel, "tblAngebpos");
		JTable kalkulation = Gui.field(panel, "tblAngebleist");
		Gui.run(() -> positionen.setRowSelectionInterval(0, 0));
		// The name of the new service is asked in an input dialog, answered with its bez.
		Gui.answer(Gui.input("Laufrad 28 Zoll"));
		Gui.click(Gui.field(panel, "cmdSaveAsLeistung"));
		// max picks the highest id if several services carry this bez.
		int leistId = ProjekteTest.anzahl("SELECT max(leist_id) FROM leistungen WHERE bez='Laufrad 28 Zoll'");
		YROLeistung laufrad = new YROLeistung(TestDb.admin());
		laufrad.fetch(leistId);
		// The new service is not a base service; its cost 28,80 and sale price 34,56 come from the
		// position, and its single part is the 36 spokes.
		assertEquals("false 28,80 34,56", String.join(" ", laufrad.getAsString("basisleistung"),
				laufrad.getAsString("kosten"), laufrad.getAsString("preis_vk")));
		assertEquals(1, laufrad.getTeilleistungen().getRowCount());
		assertEquals("Speiche 36", laufrad.getTeilleistungen().getAsString(0, "text") + " "
				+ laufrad.getTeilleistungen().getAsString(0, "menge"));

		// Clicking before choosing a cost row only reports a message.
		Gui.click(Gui.field(panel, "cmdSaveKosten"));
		Gui.run(() -> {
			kalkulation.setRowSelectionInterval(0, 0);
			// Column 7 is the cost per unit of the cost row, written back to the service on the
			// next click.
			kalkulation.setValueAt("0,85", 0, 7);
		});
		Gui.click(Gui.field(panel, "cmdSaveKosten"));
		angebot.setPosition(0);
		// The key comes from the offer's cost row, since several services share the bez "SP-2.0".
		int speicheId = angebot.getAngebpos().getAngebleist().getAsInt(0, "leist_id");
		assertEquals("0,85", new YROLeistung(TestDb.admin()).fetch(speicheId).getAsString("kosten"));
		// "@" reads the costs from the services again and calculates anew
		Gui.click(Gui.field(panel, "cmdKostenAktualisieren"));
		// 36 × 0,85 = 30,60, and with the 20 % markup the position total becomes 36,72.
		assertEquals("30,60 36,72", Gui.get(() -> kalkulation.getValueAt(0, 9) + " " + positionen.getValueAt(0, 10)));
		// The input prompt, the refusal without a chosen row and the confirmation of the
		// write-back, in that order.
		assertEquals("[Bezeichnung der neuen Leistung, Bitte erst eine Leistung auswählen !, "
				+ "Die Änderungen wurden in die Stammdaten übernommen.]", Gui.messages.toString());
	}
}
