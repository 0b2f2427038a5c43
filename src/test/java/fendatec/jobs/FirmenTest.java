/*
 * Covers firms in the Kontaktdaten tree: creating, finding, changing and deleting a firm through
 * the navigator, and linking contact persons to firms. Each change is posted with the toolbar
 * button. It is then read back through a fresh row object on an admin session, so the check goes
 * through the database rather than the open panel.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROPerson;
import fendatec.panels.PanFirma;
import fendatec.panels.PanPerson;
import projektY.base.YUserException;

class FirmenTest {

	@Test
	void neueFirmaSpeichernSuchenAendernLoeschen() throws Exception {
		FrmNavigator navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeKontakte");
		Gui.click(Gui.button(navigator, "Kontaktdaten"));
		// The popup item opens an empty firm panel as the current panel. That panel object is kept
		// for the later steps.
		Gui.click(Gui.rightClick(tree, "Firmen ..."), "Neue Firma ...");
		PanFirma panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldName")).setText("Müller Fahrradbau GmbH");
			((JTextField) Gui.field(panel, "fldStrNr")).setText("Hauptstr. 5");
			((JTextField) Gui.field(panel, "fldPlz")).setText("79098");
			((JTextField) Gui.field(panel, "fldOrt")).setText("Freiburg");
			((JTextField) Gui.field(panel, "fldTel")).setText("0761 12345");
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		int firmaId = panel.getRowObject().getPkFieldValueAsInt();
		assertEquals("Freiburg", new YROFirma(TestDb.admin()).fetch(firmaId).getAsString("ort"));
		// rightClick fails when no node carries the text, so this proves the posted firm appears
		// in the tree. The popup is then hidden without being used.
		Gui.run(() -> Gui.rightClick(tree, "Müller Fahrradbau GmbH").setVisible(false));

		// SDlgFirmen finds it by a prefix of the name and of the city
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldOrt")).setText("Frei");
			FavoritenTest.waehlen("fldName", "Müller Fahr", firmaId).answer(dialog);
		});
		Gui.click(Gui.rightClick(tree, "Firmen ..."), "Firma öffnen ...");
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		// Opening the firm that is already shown must keep the same panel instead of creating
		// another.
		assertSame(panel, Gui.field(navigator, "panAktuell"));

		Gui.run(() -> ((JTextField) Gui.field(panel, "fldTel")).setText("0761 99999"));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("0761 99999", new YROFirma(TestDb.admin()).fetch(firmaId).getAsString("tel"));

		Gui.click(Gui.rightClick(tree, "Müller Fahrradbau GmbH"), "Löschen ...");
		assertTrue(Gui.messages.contains("Soll 'Müller Fahrradbau GmbH' tatsächlich gelöscht werden ?"),
				Gui.messages.toString());
		// After the confirmed delete, fetching the id raises YUserException and the tree has no
		// node with the name.
		assertThrows(YUserException.class, () -> new YROFirma(TestDb.admin()).fetch(firmaId));
		assertTrue(assertThrows(Exception.class, () -> Gui.rightClick(tree, "Müller Fahrradbau GmbH")).getMessage().contains("Kein Knoten"));
		Navigator.close(navigator);
	}

	@Test
	void ansprechpartnerHinzufuegenUndNeuAnlegen() throws Exception {
		// Both firms share a name prefix, so searching for "An" lists both and only the id passed
		// to waehlen tells them apart.
		int firmaId = FavoritenTest.speichern(new YROFirma(TestDb.admin()), "name", "Ansprech GmbH");
		int andereId = FavoritenTest.speichern(new YROFirma(TestDb.admin()), "name", "Andere Ansprech GmbH");
		int persId = FavoritenTest.speichern(new YROPerson(TestDb.admin()), "vorname", "Ida", "name", "Ansprech");
		FrmNavigator navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeKontakte");
		Gui.click(Gui.button(navigator, "Kontaktdaten"));
		for (int id : new int[] { firmaId, andereId }) {
			Gui.answer(FavoritenTest.waehlen("fldName", "An", id));
			Gui.click(Gui.rightClick(tree, "Firmen ..."), "Firma hinzufügen ...");
		}
		// The second pass adds the same person to the same firm again, which must only give a
		// message.
		for (int i = 0; i < 2; i++) {
			Gui.answer(FavoritenTest.waehlen("fldName", "Ansprech", persId));
			Gui.click(Gui.rightClick(tree, "Ansprech GmbH"), "Ansprechpartner hinzufügen ...");
		}
		assertEquals("[Ida Ansprech ist bereits Ansprechpartner bei Ansprech GmbH.]", Gui.messages.toString());
		Gui.answer(FavoritenTest.waehlen("fldName", "Ansprech", persId));
		Gui.click(Gui.rightClick(tree, "Andere Ansprech GmbH"), "Ansprechpartner hinzufügen ...");
		// Adding the person to the other firm shows a notice as the second message. The person's
		// firma_id then points to that other firm.
		assertEquals("Ida Ansprech ist bereits Ansprechpartner bei Ansprech GmbH.\nEr/Sie wird dort entfernt.", Gui.messages.get(1));
		assertEquals(andereId, new YROPerson(TestDb.admin()).fetch(persId).getAsInt("firma_id"));

		// A contact created from a firm's popup gets that firm's id on posting.
		Gui.click(Gui.rightClick(tree, "Ansprech GmbH"), "Neuen Ansprechpartner anlegen ...");
		PanPerson panel = Gui.field(navigator, "panAktuell");
		Gui.run(() -> {
			((JTextField) Gui.field(panel, "fldVorname")).setText("Max");
			((JTextField) Gui.field(panel, "fldName")).setText("Kontakt");
		});
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals(firmaId, new YROPerson(TestDb.admin()).fetch(panel.getRowObject().getPkFieldValueAsInt()).getAsInt("firma_id"));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		// the new contact has the popup of a contact, as after a restart
		FavoritenTest.aufklappen(tree);
		// Its parent node in the tree is the firm it was created from.
		assertSame(Gui.field(navigator, "pupAnsprechpartner"), Gui.rightClick(tree, "Max Kontakt"));
		assertEquals("Ansprech GmbH", tree.getSelectionPath().getParentPath().getLastPathComponent().toString());
		Navigator.close(navigator);
	}
}
