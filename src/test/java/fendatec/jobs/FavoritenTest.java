/*
 * Adds one stored record of each kind to the navigator's favourites trees through the tree popups:
 * project, offer, invoice, firm, person, service and batch. It checks that the trees look the same
 * after a restart. It then removes each favourite again and checks that the removal also survives
 * a restart while the records stay in the database. waehlen, aufklappen and speichern are helpers
 * that other job tests use as well.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROCharge;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YROProjekt;
import fendatec.dbobjects.YRORechnung;
import projektY.database.YRowObject;
import projektY.database.YRowObjectList;

/** The favourites trees: add existing records through the tree popups, take them out again. */
class FavoritenTest {

	/** Answers a search dialog: types text into the field, searches and chooses the row of id. */
	static Gui.Answer waehlen(String feld, String text, int id) {
		// The dialog's result list is found by reflection as a field of type YRowObjectList. If
		// several such fields exist, the last one that getDeclaredFields returns wins. Its row
		// index is used directly as the table row, so the table must show the list's rows in the
		// same order.
		return dialog -> {
			((JTextField) Gui.field(dialog, feld)).setText(text);
			Gui.button(dialog, "Suchen").doClick(0);
			YRowObjectList liste = null;
			for (Field field : dialog.getClass().getDeclaredFields())
				if (YRowObjectList.class.isAssignableFrom(field.getType()))
					liste = Gui.field(dialog, field.getName());
			JTable table = Gui.find(dialog, JTable.class, t -> true);
			for (int iRow = 0; iRow < liste.getRowCount(); iRow++)
				if (liste.getObjIdAsInt(iRow) == id)
					table.setRowSelectionInterval(iRow, iRow);
			assertTrue(table.getSelectedRow() >= 0, text + " nicht gefunden");
			Gui.button(dialog, "Auswählen").doClick(0);
		};
	}

	static void aufklappen(JTree tree) throws Exception {
		Gui.run(() -> {
			for (int row = 0; row < tree.getRowCount(); row++)
				tree.expandRow(row);
		});
	}

	/**
	 * Arguments come in field/value pairs; for example ("name", "X") sets one field. The primary
	 * key returned is the one the post assigned.
	 */
	static int speichern(YRowObject rowObject, String... feldWert) throws Exception {
		for (int i = 0; i < feldWert.length; i += 2)
			rowObject.setAsString(feldWert[i], feldWert[i + 1]);
		rowObject.post();
		return rowObject.getPkFieldValueAsInt();
	}

	/**
	 * Each node becomes "level text", with the root at level 0, in preorder over the five trees.
	 * Two equal lists therefore mean equal content and equal nesting.
	 */
	private static List<String> knoten(FrmNavigator navigator) throws Exception {
		List<String> texte = new ArrayList<String>();
		for (String name : new String[] { "treeAngebote", "treeProjekte", "treeRechnungen", "treeKontakte", "treeLeistungen" }) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) Gui.<JTree>field(navigator, name).getModel().getRoot();
			for (Object node : java.util.Collections.list(root.preorderEnumeration()))
				texte.add(((DefaultMutableTreeNode) node).getLevel() + " " + node);
		}
		return texte;
	}

	@Test
	void hinzufuegenEntfernenUndNachNeustart() throws Exception {
		YFendatecSession session = TestDb.admin();
		YRowObject[] datensaetze = { new YROProjekt(session), new YROAngebot(session), new YRORechnung(session),
				new YROFirma(session), new YROPerson(session), new YROLeistung(session), new YROCharge(session) };
		int projekt = speichern(datensaetze[0], "text", "Favorit Projekt");
		int angebot = speichern(datensaetze[1], "nummer", "FAV-A-1", "text", "Favorit Angebot");
		int rechnung = speichern(datensaetze[2], "nummer", "FAV-R-1");
		int firma = speichern(datensaetze[3], "name", "Favorit Firma");
		int person = speichern(datensaetze[4], "vorname", "Paula", "name", "Favorit");
		int leistung = speichern(datensaetze[5], "bez", "FAV-L-1", "text", "Favorit Leistung");
		// The batch is bound through leist_id to the service stored just before it.
		int charge = speichern(datensaetze[6], "bez", "FAV-C-1", "leist_id", String.valueOf(leistung));
		// tree, card button, node, item, search field, text, id, node of the new favourite
		Object[][] favoriten = {
				{ "treeProjekte", "Projekte", "Projekte ...", "Projekt hinzufügen ...", "fldTitel", "Favorit Projekt", projekt, "Favorit Projekt" },
				{ "treeAngebote", "Angebote", "Angebote ...", "Angebot hinzufügen ...", "fldNummer", "FAV-A-1", angebot, "Favorit Angebot" },
				{ "treeRechnungen", "Rechnungen", "Rechnungen ...", "Rechnung hinzufügen ...", "fldNummer", "FAV-R-1", rechnung, "FAV-R-1" },
				{ "treeKontakte", "Kontaktdaten", "Firmen ...", "Firma hinzufügen ...", "fldName", "Favorit Firma", firma, "Favorit Firma" },
				{ "treeKontakte", "Kontaktdaten", "Personen ...", "Person hinzufügen ...", "fldName", "Favorit", person, "Paula Favorit" },
				{ "treeLeistungen", "Leistungen", "Leistungen ...", "Leistung hinzufuegen ...", "fldBez", "FAV-L-1", leistung, "Favorit Leistung" },
				{ "treeLeistungen", "Leistungen", "Favorit Leistung", "Charge hinzufügen ...", "fldCharge", "FAV-C-1", charge, "FAV-C-1" } };

		FrmNavigator navigator = Navigator.open();
		// Rows are handled in order. When the batch row comes, its popup node, the service
		// favourite, therefore already exists. After each add the new node must be the tree's
		// selection.
		for (Object[] f : favoriten) {
			Gui.click(Gui.button(navigator, (String) f[1]));
			Gui.answer(waehlen((String) f[4], (String) f[5], (Integer) f[6]));
			JTree tree = Gui.field(navigator, (String) f[0]);
			Gui.click(Gui.rightClick(tree, (String) f[2]), (String) f[3]);
			assertEquals(f[7], tree.getSelectionPath().getLastPathComponent().toString());
		}
		// Adding the same project a second time must only show a message.
		Gui.click(Gui.button(navigator, "Projekte"));
		Gui.answer(waehlen("fldTitel", "Favorit Projekt", projekt));
		Gui.click(Gui.rightClick(Gui.field(navigator, "treeProjekte"), "Projekte ..."), "Projekt hinzufügen ...");
		assertEquals("[Das Projekt befindet sich bereits in der Liste.]", Gui.messages.toString());
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		List<String> vorher = knoten(navigator);
		Navigator.close(navigator);

		// After a restart the trees must show exactly what they showed before closing.
		navigator = Navigator.open();
		assertEquals(vorher, knoten(navigator));
		// Removal runs backwards, so the batch node goes before the service node it hangs under.
		// Each tree is expanded first so that nested nodes can be right-clicked.
		for (int i = favoriten.length - 1; i >= 0; i--) {
			Object[] f = favoriten[i];
			Gui.click(Gui.button(navigator, (String) f[1]));
			JTree tree = Gui.field(navigator, (String) f[0]);
			aufklappen(tree);
			// The service favourite (row 5) offers "Entfernen" in its popup; every other row
			// offers "Aus der Liste entfernen".
			Gui.click(Gui.rightClick(tree, (String) f[7]),
					f[0].equals("treeLeistungen") && i == 5 ? "Entfernen" : "Aus der Liste entfernen");
		}
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
		List<String> nachher = knoten(navigator);
		Navigator.close(navigator);
		navigator = Navigator.open();
		assertEquals(nachher, knoten(navigator));
		// out of the trees, but not deleted
		for (int i = 0; i < favoriten.length; i++) {
			assertFalse(nachher.toString().contains((String) favoriten[i][7]), (String) favoriten[i][7]);
			// datensaetze and favoriten share their index order. Each record fetched by its id
			// must therefore still give the node text that was shown for it.
			assertEquals(favoriten[i][7], datensaetze[i].fetch((Integer) favoriten[i][6]).toString());
		}
		Navigator.close(navigator);
	}
}
