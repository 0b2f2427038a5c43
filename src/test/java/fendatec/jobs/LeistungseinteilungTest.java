/*
 * Drives the navigator's dialogs for service classifications, coded properties and property bars
 * against the test database, then checks the stored rows with direct SQL counts. Each test opens
 * the navigator, works the Swing components on the event thread through Gui.run, and asserts on
 * database state and on the texts collected in Gui.messages. Counts are taken as baselines before
 * acting, because rows with the same texts may already be in the database. Each test ends by
 * requiring Gui.errors to be empty and closing the navigator.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YDLEigwerte;
import fendatec.dbobjects.YPDLEigdef;
import fendatec.dbobjects.YROEigkode;
import fendatec.dbobjects.YROEigleiste;
import fendatec.forms.DlgEigkode;
import fendatec.forms.DlgEigleisten;
import fendatec.forms.DlgLeistSys;
import fendatec.panels.PanLeistung;
import projektY.database.YRowObjectList;

/** Jobs 34 to 36: the classification of services, coded properties and property bars. */
class LeistungseinteilungTest {

	/**
	 * Opens its own admin session for each call and reads the first column of the first row, so
	 * the query must yield at least one row, as a count(*) does. The finally block closes the
	 * session even when the query fails, after try-with-resources has closed the statement and
	 * result.
	 */
	private static int count(String query) throws Exception {
		YFendatecSession admin = TestDb.admin();
		try (Statement statement = admin.getDatabase().getConnection().createStatement();
				ResultSet result = statement.executeQuery(query)) {
			result.next();
			return result.getInt(1);
		} finally {
			admin.close();
		}
	}

	/** Appends a row with the text to the table of the tab. */
	private static void hinzufuegen(DlgLeistSys dialog, int tab, String table, String text) throws Exception {
		// The tab is selected first so that the add handler appends to the table on that tab; in
		// this class tab 0 holds tblKategorien, 1 tblArten and 2 tblStati.
		Gui.run(() -> {
			((JTabbedPane) Gui.field(dialog, "panSystematik")).setSelectedIndex(tab);
			Gui.call(dialog, "cmdHinzufuegenActionPerformed", (Object) null);
			JTable tbl = Gui.field(dialog, table);
			// The appended row is the last one, so its index is the row count minus one.
			tbl.setValueAt(text, tbl.getRowCount() - 1, 0);
		});
	}

	/**
	 * The text goes into the SQL as a quoted literal, so it must not contain a quote;
	 * count("leistkat", "Werkstatt") runs SELECT count(*) FROM leistkat WHERE text = 'Werkstatt'.
	 */
	private static int count(String table, String text) throws Exception {
		return count("SELECT count(*) FROM " + table + " WHERE text = '" + text + "'");
	}

	@Test
	void einteilungenHinzufuegenLoeschenVerwerfen() throws Exception {
		// Baselines for every text this test writes; the assertions compare against baseline plus
		// one, or against the baseline itself for removed or discarded rows.
		int werkstatt = count("leistkat", "Werkstatt"), lager = count("leistkat", "Lager"), reparatur = count("leistarten", "Reparatur"),
				geplant = count("leiststati", "geplant"), verworfen = count("leiststati", "verworfen");
		FrmNavigator navigator = Navigator.open();
		Gui.click(Gui.field(navigator, "mniEinteilungen"));
		DlgLeistSys dialog = Gui.field(navigator, "dlgLeistSys");
		hinzufuegen(dialog, 0, "tblKategorien", "Werkstatt");
		Gui.click(Gui.button(dialog, "Speichern"));
		// Speichern leaves the dialog open, so the same dialog instance is used for the next
		// additions.
		assertEquals(werkstatt + 1, count("leistkat", "Werkstatt"));
		// text still in the cell editor is saved too
		Gui.run(() -> {
			Gui.call(dialog, "cmdHinzufuegenActionPerformed", (Object) null);
			JTable tbl = Gui.field(dialog, "tblKategorien");
			// The editor stays open and its text never reaches the table model here, so Lager is
			// counted only if saving takes the editor's pending text.
			tbl.editCellAt(tbl.getRowCount() - 1, 0);
			((JTextField) tbl.getEditorComponent()).setText("Lager");
		});
		Gui.click(Gui.button(dialog, "Speichern"));
		assertEquals(lager + 1, count("leistkat", "Lager"));
		hinzufuegen(dialog, 1, "tblArten", "Reparatur");
		hinzufuegen(dialog, 2, "tblStati", "geplant");
		// A single Speichern und beenden stores the additions made on two different tabs.
		Gui.click(Gui.button(dialog, "Speichern und beenden"));
		assertEquals(reparatur + 1, count("leistarten", "Reparatur"));
		assertEquals(geplant + 1, count("leiststati", "geplant"));

		// Löschen blanks the selected row, Speichern deletes it
		Gui.click(Gui.field(navigator, "mniEinteilungen"));
		Gui.run(() -> {
			((JTabbedPane) Gui.field(dialog, "panSystematik")).setSelectedIndex(1);
			JTable arten = Gui.field(dialog, "tblArten");
			// Each match replaces the selection, so with several Reparatur rows the last one is
			// selected.
			for (int iRow = 0; iRow < arten.getRowCount(); iRow++)
				if ("Reparatur".equals(arten.getValueAt(iRow, 0)))
					arten.setRowSelectionInterval(iRow, iRow);
			Gui.call(dialog, "cmdLoeschenActionPerformed", (Object) null);
		});
		Gui.click(Gui.button(dialog, "Speichern"));
		// Back at the baseline means that exactly one Reparatur row was deleted.
		assertEquals(reparatur, count("leistarten", "Reparatur"));

		// closing the window with edits discards them, also when it is opened again
		hinzufuegen(dialog, 2, "tblStati", "verworfen");
		// Dispatching WINDOW_CLOSING acts like the window's close button; the exact one-element
		// message list also shows that the saves before raised no message.
		Gui.run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertEquals(List.of("Alle Änderungen werden verworfen"), Gui.messages);
		Gui.click(Gui.field(navigator, "mniEinteilungen"));
		// Saving after reopening must not bring back the discarded row, so the verworfen count
		// stays at its baseline.
		Gui.click(Gui.button(dialog, "Speichern"));
		assertEquals(verworfen, count("leiststati", "verworfen"));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	/** Neu, the text and the values (code, meaning), Speichern. */
	private static void neueEigenschaft(DlgEigkode dialog, String text, String... werte) throws Exception {
		// werte holds pairs of code and meaning, so its length must be even; for "A", "Aluminium",
		// "S", "Stahl" the loop adds two rows, A/Aluminium and S/Stahl, with the code in column 0
		// and the meaning in column 1.
		Gui.run(() -> {
			Gui.call(dialog, "cmdClearActionPerformed", (Object) null);
			((JTextField) Gui.field(dialog, "fldText")).setText(text);
			JTable tbl = Gui.field(dialog, "tblEigwerte");
			for (int i = 0; i < werte.length; i += 2) {
				Gui.call(dialog, "cmdHinzufuegenActionPerformed", (Object) null);
				tbl.setValueAt(werte[i], tbl.getRowCount() - 1, 0);
				tbl.setValueAt(werte[i + 1], tbl.getRowCount() - 1, 1);
			}
			Gui.call(dialog, "cmdPostActionPerformed", (Object) null);
		});
	}

	/** Selects the row of the object with this key in the list shown by the table. */
	private static void waehle(JTable tbl, YRowObjectList list, int id) throws Exception {
		// Matches by object key, not by shown text, because several properties may share a text;
		// it relies on table row i showing list row i.
		Gui.run(() -> {
			for (int iRow = 0; iRow < list.getRowCount(); iRow++)
				if (list.getObjIdAsInt(iRow) == id)
					tbl.setRowSelectionInterval(iRow, iRow);
		});
	}

	@Test
	void kodierteEigenschaftMitWerten() throws Exception {
		FrmNavigator navigator = Navigator.open();
		Gui.click(Gui.field(navigator, "mniKodierungen"));
		DlgEigkode dialog = Gui.field(navigator, "dlgEigkode");
		JTable tblEigkode = Gui.field(dialog, "tblEigkode");
		YRowObjectList eigkodes = Gui.field(dialog, "eigkodes");
		YROEigkode eigkode = Gui.field(dialog, "eigkode");
		neueEigenschaft(dialog, "Rahmenmaterial", "A", "Aluminium", "S", "Stahl", "C", "Carbon");
		// The dialog's eigkode object holds the record just posted, so its key has to be read
		// before the next neueEigenschaft replaces it.
		int eigkodeId = eigkode.getPkFieldValueAsInt();
		assertEquals("A=Aluminium S=Stahl C=Carbon", werte(eigkodeId));
		neueEigenschaft(dialog, "Testeigenschaft", "X", "Xaver");
		int testId = eigkode.getPkFieldValueAsInt();

		// switching to another property with edits asks to save them; Löschen asks first
		Gui.run(() -> ((JTextField) Gui.field(dialog, "fldText")).setText("Testeigenschaft geändert"));
		// The queued NO answers the save prompt raised by the selection change below, so the
		// edited text is dropped and Rahmenmaterial loads.
		Gui.answer(Gui.option(JOptionPane.NO_OPTION));
		waehle(tblEigkode, eigkodes, eigkodeId);
		assertEquals("Rahmenmaterial", Gui.get(() -> ((JTextField) Gui.field(dialog, "fldText")).getText()));
		waehle(tblEigkode, eigkodes, testId);
		Gui.run(() -> Gui.call(dialog, "cmdDeleteActionPerformed", (Object) null));
		// The save prompt comes first and the delete confirmation second; the count of zero then
		// shows that the delete went through.
		assertEquals(List.of("Änderungen an der Eigenschaft 'Testeigenschaft geändert' speichern ?",
				"Eigenschaft mit allen kodierten Werten löschen ?"), Gui.messages);
		assertEquals(0, count("SELECT count(*) FROM eigkode WHERE eigkode_id = " + testId));

		// closing the window discards the edits, also in the form shown again
		waehle(tblEigkode, eigkodes, eigkodeId);
		JTextField fldText = Gui.field(dialog, "fldText");
		Gui.run(() -> {
			fldText.setText("verworfen");
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		Gui.click(Gui.field(navigator, "mniKodierungen"));
		// Index 2 is the third message, after the save prompt and the delete confirmation checked
		// above.
		assertEquals("Alle Änderungen werden verworfen", Gui.messages.get(2));
		// After reopening, the field shows the stored text, not the discarded verworfen.
		assertEquals("Rahmenmaterial", Gui.get(fldText::getText));

		// Speichern und beenden saves the edits in the form
		Gui.run(() -> ((JTable) Gui.field(dialog, "tblEigwerte")).setValueAt("Chrom-Molybdän-Stahl", 2, 1));
		Gui.run(() -> Gui.call(dialog, "cmdOKActionPerformed", (Object) null));
		assertEquals("A=Aluminium S=Stahl C=Chrom-Molybdän-Stahl", werte(eigkodeId));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}

	/**
	 * Loads the values of one property through a fresh admin session and joins them as
	 * code=meaning separated by spaces, for example A=Aluminium S=Stahl C=Carbon.
	 */
	private static String werte(int eigkodeId) throws Exception {
		YDLEigwerte werte = new YDLEigwerte(TestDb.admin());
		werte.fetch(eigkodeId);
		StringBuilder text = new StringBuilder();
		for (int iRow = 0; iRow < werte.getRowCount(); iRow++)
			text.append(iRow > 0 ? " " : "").append(werte.getAsString(iRow, "wert")).append('=')
					.append(werte.getAsString(iRow, "text"));
		return text.toString();
	}

	/** Sets the Eigenschaft text of the column's row in the eigdef table of the open bar. */
	private static void eigenschaft(DlgEigleisten dialog, String spalte, String text) throws Exception {
		// Finds the eigdef row whose spalte matches and writes the text into column 1 of tblEigdef
		// at the same index, so the table rows must follow the eigdef rows.
		YPDLEigdef eigdef = ((YROEigleiste) Gui.field(dialog, "eigleiste")).getEigdef();
		for (int iRow = 0; iRow < eigdef.getRowCount(); iRow++)
			if (eigdef.getAsString(iRow, "spalte").equals(spalte))
				((JTable) Gui.field(dialog, "tblEigdef")).setValueAt(text, iRow, 1);
	}

	@Test
	void eigenschaftsleisteBeiDerLeistung() throws Exception {
		FrmNavigator navigator = Navigator.open();
		Gui.click(Gui.field(navigator, "mniKodierungen"));
		DlgEigkode dlgEigkode = Gui.field(navigator, "dlgEigkode");
		neueEigenschaft(dlgEigkode, "Rahmenmaterial", "A", "Aluminium", "S", "Stahl", "C", "Carbon");
		// Posting has already stored the new code, so cancelling only closes the code dialog.
		Gui.run(() -> Gui.call(dlgEigkode, "cmdCancelActionPerformed", (Object) null));

		Gui.click(Gui.field(navigator, "mniEigenschaftsleisten"));
		DlgEigleisten dialog = Gui.field(navigator, "dlgEigleisten");
		YROEigleiste eigleiste = Gui.field(dialog, "eigleiste");
		JTable tblEigleisten = Gui.field(dialog, "tblEigleisten");
		YRowObjectList eigleisten = Gui.field(dialog, "eigleisten");
		Gui.run(() -> {
			// the window manager's activation fills the combo box of the property codes
			Gui.call(dialog, "formWindowActivated", (Object) null);
			Gui.call(dialog, "cmdClearActionPerformed", (Object) null);
			((JTextField) Gui.field(dialog, "fldText")).setText("Fahrradrahmen");
			eigenschaft(dialog, "ef_1", "Rahmenhöhe [cm]");
			eigenschaft(dialog, "ec_1", "Material");
			// the Kodierung column is edited with that combo box; a choice ends the edit
			JTable tbl = Gui.field(dialog, "tblEigdef");
			YPDLEigdef eigdef = eigleiste.getEigdef();
			for (int iRow = 0; iRow < eigdef.getRowCount(); iRow++)
				if (eigdef.getAsString(iRow, "spalte").equals("ec_1")) {
					tbl.editCellAt(iRow, 2);
					((JComboBox<?>) Gui.field(dialog, "cmbEigkodes")).setSelectedItem("Rahmenmaterial");
				}
			Gui.call(dialog, "cmdPostActionPerformed", (Object) null);
		});
		// The join checks that the ec_1 definition points to a code named Rahmenmaterial, not just
		// that some code is linked.
		int eleisteId = eigleiste.getPkFieldValueAsInt();
		assertEquals(1, count("SELECT count(*) FROM eigdef d JOIN eigkode k USING (eigkode_id) WHERE d.eleiste_id = "
				+ eleisteId + " AND d.spalte = 'ec_1' AND d.text = 'Material' AND k.text = 'Rahmenmaterial'"));

		// another bar: switching away from its edits asks to save them; Löschen asks first
		Gui.run(() -> {
			Gui.call(dialog, "cmdClearActionPerformed", (Object) null);
			((JTextField) Gui.field(dialog, "fldText")).setText("Testleiste");
			Gui.call(dialog, "cmdPostActionPerformed", (Object) null);
			((JTextField) Gui.field(dialog, "fldText")).setText("Testleiste geändert");
		});
		// The key is read after the post, so it belongs to Testleiste; the later text change is
		// not saved.
		int testId = eigleiste.getPkFieldValueAsInt();
		Gui.answer(Gui.option(JOptionPane.NO_OPTION));
		waehle(tblEigleisten, eigleisten, eleisteId);
		assertEquals("Fahrradrahmen", Gui.get(() -> ((JTextField) Gui.field(dialog, "fldText")).getText()));
		waehle(tblEigleisten, eigleisten, testId);
		Gui.run(() -> Gui.call(dialog, "cmdDeleteActionPerformed", (Object) null));
		assertEquals(List.of("Änderungen an der Eigenschaftsleiste 'Testleiste geändert' speichern ?",
				"Eigenschaftsleiste mit allen Eigenschaften löschen ?"), Gui.messages);
		assertEquals(0, count("SELECT count(*) FROM eigleisten WHERE eleiste_id = " + testId));

		// closing the window discards the edits, also in the form shown again; Speichern und
		// beenden saves the edits in the form
		waehle(tblEigleisten, eigleisten, eleisteId);
		JTextField fldText = Gui.field(dialog, "fldText");
		Gui.run(() -> {
			fldText.setText("verworfen");
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		Gui.click(Gui.field(navigator, "mniEigenschaftsleisten"));
		// The third message, after the save prompt and the delete confirmation of this test.
		assertEquals("Alle Änderungen werden verworfen", Gui.messages.get(2));
		assertEquals("Fahrradrahmen", Gui.get(fldText::getText));
		Gui.run(() -> {
			// Only the ei_1 row is edited; OK then stores it together with the bar.
			eigenschaft(dialog, "ei_1", "Gänge");
			Gui.call(dialog, "cmdOKActionPerformed", (Object) null);
		});
		assertEquals(1, count("SELECT count(*) FROM eigdef WHERE eleiste_id = " + eleisteId
				+ " AND spalte = 'ei_1' AND text = 'Gänge'"));

		// a new service with this bar shows its properties, the coded one with the code's meanings
		// (of the first code named Rahmenmaterial: the combo box tells equal names apart by none)
		Gui.click(Gui.field(navigator, "mniLeistungenNeu"));
		PanLeistung panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> {
			YRowObjectList leisten = Gui.field(panel, "eigleisten");
			for (int iRow = 0; iRow < leisten.getRowCount(); iRow++)
				if (leisten.getObjIdAsInt(iRow) == eleisteId)
					((JComboBox<?>) Gui.field(panel, "cmbEigleiste")).setSelectedIndex(iRow + 1);
		});
		JTable eigenschaften = Gui.field(panel, "tblEigenschaften");
		assertEquals(List.of("Material", "Rahmenhöhe [cm]", "Gänge"), Gui.get(() -> List.of(
				eigenschaften.getValueAt(0, 0), eigenschaften.getValueAt(1, 0), eigenschaften.getValueAt(2, 0))));
		assertEquals(3, eigenschaften.getRowCount());
		// Element 0 of cmLeisteig is the meaning model of the first coded property: size 4 is the
		// three meanings plus a leading entry, which is why Aluminium sits at index 1.
		DefaultComboBoxModel<?> bedeutungen = ((DefaultComboBoxModel<?>[]) Gui.field(panel, "cmLeisteig"))[0];
		assertEquals(4, bedeutungen.getSize());
		assertEquals("Aluminium", bedeutungen.getElementAt(1));
		// a meaning chosen in its row gives the code, which the service stores
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldBez")).setText("Rahmen Alu 56");
			// Row 1 is Rahmenhöhe [cm] in the order asserted above, so 56 becomes ef_1.
			eigenschaften.setValueAt("56", 1, 1);
			eigenschaften.editCellAt(0, 2);
			((JComboBox<?>) eigenschaften.getEditorComponent()).setSelectedIndex(1);
		});
		// The toolbar's save posts the service, after which the panel's row object holds its new
		// key.
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		int leistId = panel.getRowObject().getPkFieldValueAsInt();
		assertEquals(1, count("SELECT count(*) FROM leistungen WHERE leist_id = " + leistId + " AND eleiste_id = "
				+ eleisteId + " AND ef_1 = 56 AND ec_1 = 'A'"));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		Navigator.close(navigator);
	}
}
