/*
 * Tests the master data dialogs for connection types, VAT types with their rates, and units. Each
 * test opens the navigator and drives a dialog by calling its private action handlers through
 * Gui.call and by clicking its buttons. It then checks the hints in Gui.messages and counts stored
 * rows with SQL through zahl. The VAT and unit dialogs are handled inside a Gui.answer handler
 * registered before their menu item is clicked. The connection-type dialog is taken from the
 * navigator's field after the click.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YRORechnung;
import fendatec.forms.DlgTkomarten;
import fendatec.panels.PanRechnung;
import projektY.database.YRowObjectList;

/** Jobs 37 to 39: connection types, VAT types and rates, units. */
class StammdatenTest {

	/**
	 * Opens its own admin session, runs the query and returns the first column of the first row.
	 * It is used only with count(*) queries, which yield one row. The session is closed in
	 * finally, even when the query throws.
	 */
	private static int zahl(String query) throws Exception {
		YFendatecSession admin = TestDb.admin();
		try (Statement statement = admin.getDatabase().getConnection().createStatement();
				ResultSet result = statement.executeQuery(query)) {
			result.next();
			return result.getInt(1);
		} finally {
			admin.close();
		}
	}

	@Test
	void verbindungsartMobil() throws Exception {
		FrmNavigator navigator = Navigator.open();
		Gui.click(Gui.field(navigator, "mniTkomarten"));
		DlgTkomarten dialog = Gui.field(navigator, "dlgTkomarten");
		JTable tabelle = Gui.field(dialog, "tblTkomarten");
		// Deleting with no row selected yields the hint. It stays the only message, as the size
		// check after saving confirms.
		Gui.run(() -> Gui.call(dialog, "cmdLoeschenActionPerformed", (Object) null));
		assertEquals(List.of("Bitte erst eine Zeile auswählen !"), Gui.messages);
		Gui.run(() -> {
			// Adding a row selects it, so the selected row is the new one; columns 0 and 1 are the
			// ones the query checks as technik and text.
			Gui.call(dialog, "cmdHinzufuegenActionPerformed", (Object) null);
			int iRow = tabelle.getSelectedRow();
			tabelle.setValueAt("Mobil", iRow, 0);
			tabelle.setValueAt("Mobiltelefon", iRow, 1);
		});
		Gui.click(Gui.button(dialog, "Speichern"));
		YRowObjectList tkomarten = Gui.field(dialog, "tkomarten");
		// After saving, the new type is taken to be the last row of the list.
		int id = tkomarten.getObjIdAsInt(tkomarten.getRowCount() - 1);
		assertEquals(1, zahl("SELECT count(*) FROM tkomarten WHERE tkomart_id = " + id
				+ " AND technik = 'Mobil' AND text = 'Mobiltelefon'"));
		assertEquals(1, Gui.messages.size());
		Navigator.close(navigator);
	}

	@Test
	void mehrwertsteuerVollUndOhneAktuellenSatz() throws Exception {
		FrmNavigator navigator = Navigator.open();
		// An array, because the answer lambda can't assign locals; it is filled when the dialog
		// runs.
		int[] ids = new int[2];
		Gui.answer(dialog -> {
			JTable arten = Gui.field(dialog, "tblMwstarten");
			JTable saetze = Gui.field(dialog, "tblMwstsaetze");
			Gui.call(dialog, "cmdMwstartNeuActionPerformed", (Object) null);
			arten.setValueAt("voll", arten.getSelectedRow(), 0);
			Gui.call(dialog, "cmdMwstsatzNeuActionPerformed", (Object) null);
			saetze.setValueAt("19,0", 0, 0);
			saetze.setValueAt("01.01.2007", 0, 1);
			// a type whose only rate is valid from a later day on
			Gui.call(dialog, "cmdMwstartNeuActionPerformed", (Object) null);
			arten.setValueAt("künftig", arten.getSelectedRow(), 0);
			Gui.call(dialog, "cmdMwstsatzNeuActionPerformed", (Object) null);
			saetze.setValueAt("21,0", 0, 0);
			// A rate valid only from 2099 leaves this type with no rate valid today.
			saetze.setValueAt("01.01.2099", 0, 1);
			Gui.call(dialog, "cmdPostActionPerformed", (Object) null);
			YRowObjectList mwstarten = Gui.field(dialog, "mwstarten");
			// The two new types are the last two rows after posting: first "voll", then "künftig".
			ids[0] = mwstarten.getObjIdAsInt(mwstarten.getRowCount() - 2);
			ids[1] = mwstarten.getObjIdAsInt(mwstarten.getRowCount() - 1);
			Gui.click(Gui.button(dialog, "Fenster schließen"));
		});
		Gui.click(Gui.field(navigator, "mniMehrwertsteuer"));
		assertTrue(Gui.messages.isEmpty() && Gui.errors.isEmpty(), Gui.messages + " " + Gui.errors);
		// The entered "19,0" and "01.01.2007" must be stored as 19 and 2007-01-01 on the first
		// type.
		assertEquals(1, zahl("SELECT count(*) FROM mwstsaetze s JOIN mwstarten a USING (mwstart_id) WHERE mwstart_id = "
				+ ids[0] + " AND a.text = 'voll' AND prozente = 19 AND gueltig_ab = '2007-01-01'"));

		// an invoice takes the current rate of a service's type; a type without one is refused
		int[] leistIds = new int[2];
		// Creates one service per new type, so that choosing each on an invoice looks up that
		// type's current rate.
		for (int i = 0; i < 2; i++) {
			YROLeistung leistung = new YROLeistung(TestDb.admin());
			leistung.setAsString("bez", "Mehrwertsteuertest " + i);
			leistung.setAsString("mwstart_id", Integer.toString(ids[i]));
			leistung.post();
			leistIds[i] = leistung.getPkFieldValueAsInt();
		}
		Gui.click(Gui.field(navigator, "mniRechnungenNeu"));
		PanRechnung panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> panel.objChosen(leistIds[0], null));
		YRORechnung rechnung = Gui.field(panel, "rechnung");
		assertEquals("19", rechnung.getRechnpos().getAsString(0, "mwstsatz"));
		// The second service's type has no current rate, so choosing it shows the refusal message.
		Gui.run(() -> panel.objChosen(leistIds[1], null));
		assertEquals(List.of("Zur gesuchten Mehrwertsteuer gibt es keinen aktuellen Steuersatz."), Gui.messages);
		Navigator.close(navigator);
	}

	@Test
	void mengeneinheitStdNachOben() throws Exception {
		FrmNavigator navigator = Navigator.open();
		Gui.answer(dialog -> {
			JTable tabelle = Gui.field(dialog, "tblMengeneinheiten");
			// Called with no row selected, which produces the single hint checked after the dialog
			// closes.
			Gui.call(dialog, "cmdLoeschenActionPerformed", (Object) null);
			Gui.call(dialog, "cmdHinzufuegenActionPerformed", (Object) null);
			tabelle.setValueAt("Std", tabelle.getSelectedRow(), 0);
			// Moves the new unit up one place, so it ends one below the highest pos_nr, as the
			// query checks.
			Gui.call(dialog, "cmdUpActionPerformed", (Object) null);
			Gui.click(Gui.button(dialog, "Speichern"));
			Gui.click(Gui.button(dialog, "Fenster schließen"));
		});
		Gui.click(Gui.field(navigator, "mniMengeneinheiten"));
		assertEquals(List.of("Bitte erst eine Zeile auswählen !"), Gui.messages);
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		// the newest unit comes before the last one
		assertEquals(1, zahl("SELECT count(*) FROM mengeneinheiten WHERE mengeneinheit = 'Std' AND "
				+ "mengeneh_id = (SELECT max(mengeneh_id) FROM mengeneinheiten) AND "
				+ "pos_nr = (SELECT max(pos_nr) FROM mengeneinheiten) - 1"));
		Navigator.close(navigator);
	}
}
