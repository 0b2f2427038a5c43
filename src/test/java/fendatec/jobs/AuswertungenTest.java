/*
 * Runs the stored evaluation of invoices from a start date through the navigator's Auswertungen
 * dialog, then checks its result table and its CSV export. Two invoices with the same run-specific
 * text are created once before all tests, one dated after the filter date and one before it. This
 * lets each check pick out this run's rows and tell which side of the filter they fall on. oeffnen
 * drives the dialog up to the filled-in date. Each test then presses Start or CSV-Export and
 * checks Gui.messages and Gui.errors afterwards.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.dbobjects.YPDLRechnpos;
import fendatec.dbobjects.YRORechnung;
import fendatec.forms.DlgAuswertungen;

/**
 * Evaluations (jobs 30 and 31): the stored evaluation "Rechnungen ab Datum" of the schema, run
 * from Betrieb > Auswertungen and exported as CSV.
 */
class AuswertungenTest {

	/**
	 * The current milliseconds modulo one million make the text differ between runs, so rows that
	 * earlier runs left in the database fail the equality checks on the text column.
	 */
	static final String TEXT = "Umsatz " + System.currentTimeMillis() % 1000000;
	static String nummer2024;
	static String nummer2023;

	@BeforeAll
	static void rechnungen() throws Exception {
		nummer2024 = rechnung("15.03.2024", TEXT, "50,00");
		nummer2023 = rechnung("15.12.2023", TEXT, "50,00");
	}

	/**
	 * Stores an invoice with one position of quantity 2, price unit 1 and 19 percent VAT, and
	 * returns the number the post assigned. With pnEinzel "50,00" the net is 2 × 50 = 100 and the
	 * gross 119.
	 */
	static String rechnung(String datum, String text, String pnEinzel) throws Exception {
		YRORechnung rechnung = new YRORechnung(TestDb.admin());
		rechnung.setAsString("datum", datum);
		rechnung.setAsString("text", text);
		YPDLRechnpos positionen = rechnung.getRechnpos();
		positionen.setAsString(0, "kurztext", "Inspektion");
		positionen.setAsString(0, "menge", "2");
		positionen.setAsString(0, "preiseinheit", "1");
		positionen.setAsString(0, "pn_einzel", pnEinzel);
		positionen.setAsString(0, "mwstsatz", "19");
		rechnung.post();
		return rechnung.getAsString("nummer");
	}

	/** Opens Betrieb > Auswertungen and the evaluation "Rechnungen ab Datum" with the date filled in. */
	static DlgAuswertungen oeffnen(FrmNavigator navigator, String datumAb) throws Exception {
		Gui.click(Gui.button(navigator, "Auswertungen"));
		DlgAuswertungen auswertungen = Gui.field(navigator, "dlgAuswertungen");
		JTree tree = Gui.field(auswertungen, "treeAuswertungen");
		Gui.run(() -> {
			// getRowCount is read again on each pass because expanding a row adds its children as
			// rows. Nested nodes are therefore expanded too, and the evaluation's node becomes
			// visible for the right-click.
			for (int iRow = 0; iRow < tree.getRowCount(); iRow++)
				tree.expandRow(iRow);
		});
		Gui.click(Gui.rightClick(tree, "Rechnungen ab Datum"), "Abfrage öffnen");
		List<?> filter = Gui.field(auswertungen, "vectFilter");
		JTextField datum = Gui.field(filter.get(0), "textField");
		Gui.run(() -> datum.setText(datumAb));
		return auswertungen;
	}

	@Test
	void auswertungAbDatum() throws Exception {
		FrmNavigator navigator = Navigator.open();
		DlgAuswertungen auswertungen = oeffnen(navigator, "01.01.2024");
		Gui.click(Gui.button(auswertungen, "Start !"));
		JTable ergebnis = Gui.find(auswertungen, JTable.class, t -> true);
		assertEquals("Nummer", ergebnis.getColumnName(0));
		String zeilen = Gui.get(() -> {
			StringBuilder text = new StringBuilder();
			for (int iRow = 0; iRow < ergebnis.getRowCount(); iRow++) {
				String datum = (String) ergebnis.getValueAt(iRow, 1);
				// From index 6 on, a date in this column is the year, so this checks that the
				// filter kept every row, not only this run's rows.
				assertTrue(Integer.parseInt(datum.substring(6)) >= 2024, datum);
				if (TEXT.equals(ergebnis.getValueAt(iRow, 2)))
					text.append(ergebnis.getValueAt(iRow, 0)).append(' ').append(datum).append(' ')
							.append(ergebnis.getValueAt(iRow, 4)).append('\n');
			}
			return text.toString();
		});
		// Only the invoice after the start date may appear. Column 4 holds the gross, 119 for a
		// net of 100 plus 19 percent.
		assertEquals(nummer2024 + " 15.03.2024 119\n", zeilen);

		JTextField maxErgebnisse = Gui.field(auswertungen, "fldMaxResults");
		Gui.run(() -> maxErgebnisse.setText("viele"));
		Gui.click(Gui.button(auswertungen, "Start !"));
		// Restores a valid maximum and moves the start date past every stored invoice. The next
		// start then yields the empty-result message and an empty table.
		Gui.run(() -> {
			maxErgebnisse.setText("100");
			((JTextField) Gui.field(((List<?>) Gui.field(auswertungen, "vectFilter")).get(0), "textField"))
					.setText("01.01.2999");
		});
		Gui.click(Gui.button(auswertungen, "Start !"));
		assertEquals("[Ungültige Zahlenangabe für Max. Ergebnisse: viele, Die Auswertung lieferte keine Ergebnisse.]",
				Gui.messages.toString());
		assertEquals(0, (int) Gui.get(ergebnis::getRowCount));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Gui.run(auswertungen::dispose);
		Navigator.close(navigator);
	}

	@Test
	void csvExport() throws Exception {
		FrmNavigator navigator = Navigator.open();
		String dezimal = rechnung("20.03.2024", "Reparatur " + TEXT, "125,25");
		DlgAuswertungen auswertungen = oeffnen(navigator, "01.01.2024");
		// Both exports below write to this one file, so each read sees only the latest export.
		File datei = File.createTempFile("umsatz", ".csv");
		datei.deleteOnExit();
		List<String> zeilen = export(auswertungen, datei, "Semikolon", "Anführungszeichen: \" ... \"");
		assertEquals("[Die Auswertung wurde in der Datei " + datei.getPath() + " gespeichert.]", Gui.messages.toString());
		assertEquals("Nummer;Datum;Text;Netto;Brutto", zeilen.get(0));
		// With the double-quote separator, the number and text columns are quoted while the date
		// and amounts are not. The invoice before the start date must not appear.
		assertTrue(zeilen.contains("\"" + nummer2024 + "\";15.03.2024;\"" + TEXT + "\";100;119"), zeilen.toString());
		assertTrue(zeilen.stream().noneMatch(zeile -> zeile.contains(nummer2023)), zeilen.toString());
		// with the field separator comma, a decimal comma is enclosed in the text separator
		zeilen = export(auswertungen, datei, "Komma", "Apostrophe: ' ... '");
		assertEquals("Nummer,Datum,Text,Netto,Brutto", zeilen.get(0));
		// Net 2 × 125,25 = 250,5 and gross 250,5 × 1.19 = 298.095, exported as 298,1. Both amounts
		// contain the decimal comma and are therefore enclosed in apostrophes.
		assertTrue(zeilen.contains("'" + dezimal + "',20.03.2024,'Reparatur " + TEXT + "','250,5','298,1'"), zeilen.toString());
		// Cleared, so the next assertion sees only the message of the refused export.
		Gui.messages.clear();

		// a directory cannot be written
		Gui.answer(dialog -> {
			// The save chooser gets the temp file's directory instead of a file, which the export
			// must refuse with a message.
			Gui.answer(speichern -> {
				JFileChooser chooser = Gui.find(speichern, JFileChooser.class, c -> true);
				chooser.setSelectedFile(datei.getParentFile());
				chooser.approveSelection();
			});
			Gui.button(dialog, "Start !").doClick(0);
		});
		Gui.click(Gui.button(auswertungen, "CSV-Export"));
		assertEquals("[Die Ausgabedatei " + datei.getParentFile().getName() + " kann nicht angelegt werden.]",
				Gui.messages.toString());
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Gui.run(auswertungen::dispose);
		Navigator.close(navigator);
	}

	/** Exports the evaluation through DlgCSVExport, with header, as UTF-8, and reads the file. */
	private static List<String> export(DlgAuswertungen auswertungen, File datei, String feldtrenner, String texttrenner)
			throws Exception {
		// The encoding matches the charset the file is read back with. The field separator is
		// clicked so its action runs, while the text separator and the header box are only
		// selected. The inner answer for the save chooser is set up before Start is clicked, since
		// that click opens the chooser.
		Gui.answer(dialog -> {
			((JComboBox<?>) Gui.field(dialog, "cmbEncoding")).setSelectedItem("UTF-8");
			Gui.button(dialog, feldtrenner).doClick(0);
			Gui.button(dialog, texttrenner).setSelected(true);
			Gui.button(dialog, "Spaltenüberschriften").setSelected(true);
			Gui.answer(speichern -> {
				JFileChooser chooser = Gui.find(speichern, JFileChooser.class, c -> true);
				chooser.setSelectedFile(datei);
				chooser.approveSelection();
			});
			Gui.button(dialog, "Start !").doClick(0);
		});
		Gui.click(Gui.button(auswertungen, "CSV-Export"));
		return Files.readAllLines(datei.toPath(), StandardCharsets.UTF_8);
	}
}
