/*
 * Drives the main window to create a person, filling both address blocks, the gender and one phone
 * row, and saves it through the toolbar. It then reads the stored row back with a separate
 * YROPerson on the admin session. Next it reopens the person through the search dialog and changes
 * the D town, checking that the same panel object is reused. Finally it deletes the person from
 * the tree and expects a fetch of the deleted id to fail.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.dbobjects.YROPerson;
import fendatec.panels.PanPerson;
import projektY.base.YUserException;

/** Persons: new with both addresses and a phone entry, found, edited, deleted. */
class PersonenTest {

	@Test
	void neuePersonSpeichernSuchenAendernLoeschen() throws Exception {
		FrmNavigator navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeKontakte");
		Gui.click(Gui.button(navigator, "Kontaktdaten"));
		Gui.click(Gui.rightClick(tree, "Personen ..."), "Neue Person ..");
		PanPerson panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> {
			// Each pair is a field name on PanPerson and the text typed into it. The loop at 39
			// relies on every named field being a JTextField.
			String[][] felder = { { "fldVorname", "Eva" }, { "fldName", "Roth" }, { "fldDStrNr", "Hauptstr. 5" },
					{ "fldDPlz", "79098" }, { "fldDOrt", "Freiburg" }, { "fldPStrNr", "Lindenweg 3" },
					{ "fldPPlz", "79100" }, { "fldPOrt", "Freiburg-Haslach" } };
			for (String[] feld : felder)
				Gui.<JTextField>field(panel, feld[0]).setText(feld[1]);
			Gui.<JComboBox<?>>field(panel, "cmbGeschlecht").setSelectedItem("w");
			// The add click must come before setValueAt, so that row 0 exists when the number is
			// written into column 2 of tblPerstkom.
			Gui.<AbstractButton>field(panel, "cmdTkomHinzufuegen").doClick(0);
			Gui.<JTable>field(panel, "tblPerstkom").setValueAt("0761 4711", 0, 2);
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		// The key is only read after the toolbar post, because it is assigned when the row is
		// stored.
		int persId = panel.getRowObject().getPkFieldValueAsInt();
		YROPerson person = new YROPerson(TestDb.admin());
		person.fetch(persId);
		// The recipient line combines the gender "w" chosen at 41 with first name and name, giving
		// "Frau Eva Roth".
		assertEquals("Frau Eva Roth", person.getAsEmpfaenger());
		assertEquals("Freiburg-Haslach", person.getAsString("p_ort"));
		assertEquals("Hauptstr. 5", person.getAsString("d_str_nr"));
		assertEquals("0761 4711", person.getPerstkom().getAsString(0, "nummer"));
		// This only opens the popup on the new node and hides it again without choosing an entry.
		Gui.run(() -> Gui.rightClick(tree, "Eva Roth").setVisible(false));

		// Auswählen without a row, then the person by name and first name
		Gui.answer(dialog -> {
			// This click comes first, while no row is selected, and produces the message checked
			// at 63. The name and first-name search then picks persId.
			Gui.button(dialog, "Auswählen").doClick(0);
			Gui.<JTextField>field(dialog, "fldName").setText("Ro");
			FavoritenTest.waehlen("fldVorname", "Eva", persId).answer(dialog);
		});
		// The answer above is registered before this click, which opens the search dialog.
		Gui.click(Gui.rightClick(tree, "Personen ..."), "Person öffnen ...");
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		assertEquals("[Sie haben keine Person ausgewählt.]", Gui.messages.toString());
		// The person is already open, so opening it again keeps the existing panel rather than
		// creating another.
		assertSame(panel, Gui.field(navigator, "panAktuell"));

		Gui.run(() -> Gui.<JTextField>field(panel, "fldDOrt").setText("Emmendingen"));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("Emmendingen", person.fetch(persId).getAsString("d_ort"));

		Gui.click(Gui.rightClick(tree, "Eva Roth"), "Löschen ...");
		// The index is 1 because index 0 still holds the "keine Person ausgewählt" message from
		// 63.
		assertEquals("Soll 'Eva Roth' tatsächlich gelöscht werden ?", Gui.messages.get(1));
		// Once the row is gone, fetching it by its old key throws YUserException.
		assertThrows(YUserException.class, () -> person.fetch(persId));
		Navigator.close(navigator);
	}
}
