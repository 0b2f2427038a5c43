package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.dbobjects.YROFirma;
import fendatec.panels.PanFirma;

class FirmenTest {

	@Test
	void neueFirmaSpeichernSuchenAendernLoeschen() throws Exception {
		FrmNavigator navigator = Navigator.open();
		JTree tree = Gui.field(navigator, "treeKontakte");
		Gui.click(Gui.button(navigator, "Kontaktdaten"));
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
		Gui.run(() -> Gui.rightClick(tree, "Müller Fahrradbau GmbH").setVisible(false));

		// SDlgFirmen finds it by a prefix of the name and of the city
		Gui.answer(dialog -> {
			((JTextField) Gui.field(dialog, "fldName")).setText("Müller Fahr");
			((JTextField) Gui.field(dialog, "fldOrt")).setText("Frei");
			Gui.button(dialog, "Suchen").doClick(0);
			JTable liste = Gui.field(dialog, "tblListe");
			assertEquals(1, liste.getRowCount());
			liste.setRowSelectionInterval(0, 0);
			Gui.button(dialog, "Auswählen").doClick(0);
		});
		Gui.click(Gui.rightClick(tree, "Firmen ..."), "Firma öffnen ...");
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		assertTrue(Gui.get(() -> navigator.getTitle() != null));

		Gui.run(() -> ((JTextField) Gui.field(panel, "fldTel")).setText("0761 99999"));
		Gui.click(Gui.field(navigator, "cmdTbPost"));
		assertEquals("0761 99999", new YROFirma(TestDb.admin()).fetch(firmaId).getAsString("tel"));

		Gui.click(Gui.rightClick(tree, "Müller Fahrradbau GmbH"), "Löschen ...");
		assertTrue(Gui.messages.contains("Soll 'Müller Fahrradbau GmbH' tatsächlich gelöscht werden ?"),
				Gui.messages.toString());
		Navigator.close(navigator);
	}
}
