/*
 * Drives the navigator window through company record tabs. Each test opens the navigator on the
 * contacts view and opens companies through the contacts tree popup. It then acts on the current
 * tab with toolbar buttons or the tab popup, and checks the phone field, the stored row and the
 * tab counts. Dialog answers are registered with Gui.answer before the click that opens the
 * dialog, and shown texts are read back from Gui.messages in order. Every test ends by asserting
 * that Gui.errors stayed empty.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fendatec.FrmNavigator;
import fendatec.Gui;
import fendatec.Navigator;
import fendatec.TestDb;
import fendatec.dbobjects.YROFirma;
import fendatec.swing.YJRowPanel;
import projektY.base.YUserException;
import projektY.database.YRowObject;

/** The opened record tabs: toolbar and tab popup. */
class RegisterkartenTest {

	/**
	 * Replaced by a fresh navigator before each test and closed after it, so tabs never carry over
	 * between tests.
	 */
	private FrmNavigator navigator;

	@BeforeEach
	void oeffnen() throws Exception {
		navigator = Navigator.open();
		// Later steps right-click treeKontakte, so the contacts view is selected first.
		Gui.click(Gui.button(navigator, "Kontaktdaten"));
	}

	@AfterEach
	void schliessen() throws Exception {
		Navigator.close(navigator);
	}

	/**
	 * Stores a new company with phone "1" and registers the chooser answer that picks it by name
	 * and id. It then opens the company from the "Firmen ..." node and returns the panel the
	 * navigator marks as current. The later check for "1" relies on this starting phone.
	 */
	private YJRowPanel firmaOeffnen(String name) throws Exception {
		int id = FavoritenTest.speichern(new YROFirma(TestDb.admin()), "name", name, "tel", "1");
		Gui.answer(FavoritenTest.waehlen("fldName", name, id));
		Gui.click(Gui.rightClick(Gui.field(navigator, "treeKontakte"), "Firmen ..."), "Firma öffnen ...");
		return Gui.field(navigator, "panAktuell");
	}

	/** Right-clicks the selected tab of the pane and clicks the item of the popup that opens. */
	private void tabMenu(String pane, String item) throws Exception {
		JTabbedPane tabpan = Gui.field(navigator, pane);
		Gui.run(() -> {
			// The click lands 5 pixels inside the selected tab's bounds with the popup-trigger
			// flag set, so the popup acts on that tab.
			Rectangle tab = tabpan.getBoundsAt(tabpan.getSelectedIndex());
			tabpan.dispatchEvent(new MouseEvent(tabpan, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, tab.x + 5, tab.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		JPopupMenu popup = Gui.field(navigator, "pupTabpanel");
		// Fails here, rather than at the item click, if the event did not open the popup.
		assertTrue(popup.isShowing());
		Gui.click(popup, item);
	}

	private void tel(YJRowPanel panel, String tel) throws Exception {
		Gui.run(() -> Gui.<JTextField>field(panel, "fldTel").setText(tel));
	}

	private String tel(YJRowPanel panel) throws Exception {
		return Gui.<JTextField>field(panel, "fldTel").getText();
	}

	/**
	 * Reads through a separate admin session, so it shows what was posted, not what the panel
	 * holds.
	 */
	private String telInDb(int id) throws Exception {
		return new YROFirma(TestDb.admin()).fetch(id).getAsString("tel");
	}

	/**
	 * Runs one company through save, revert, reload, new and delete, using both the toolbar and
	 * the tab popup for each step that has both.
	 */
	@Test
	void speichernVerwerfenNeuLadenLoeschenUndNeu() throws Exception {
		YJRowPanel panel = firmaOeffnen("Karte Daten GmbH");
		int id = panel.getRowObject().getPkFieldValueAsInt();
		AbstractButton speichern = Gui.field(navigator, "cmdTbPost");
		assertTrue(speichern.isEnabled());

		tel(panel, "2");
		Gui.click(speichern);
		assertEquals("2", telInDb(id));
		tel(panel, "3");
		tabMenu("tabpanLeft", "Speichern");
		assertEquals("3", telInDb(id));

		// Revert brings back the last saved value "3", not the "1" the company was created with.
		tel(panel, "4");
		Gui.click(Gui.field(navigator, "cmdTbRevert"));
		assertEquals("3", tel(panel));
		tel(panel, "4");
		tabMenu("tabpanLeft", "Verwerfen");
		assertEquals("3", tel(panel));

		// Posting "5" from another row object makes the open panel stale. With NO answered to the
		// reload warning, the panel ends up showing "5" and the typed "6" is gone.
		YRowObject woanders = new YROFirma(TestDb.admin()).fetch(id);
		woanders.setAsString("tel", "5");
		woanders.post();
		tel(panel, "6");
		Gui.answer(Gui.option(JOptionPane.NO_OPTION));
		Gui.click(Gui.field(navigator, "cmdTbRequery"));
		assertTrue(Gui.messages.get(0).startsWith("Ihre Änderungen an 'Karte Daten GmbH' gehen beim Aktualisieren verloren."));
		assertEquals("5", tel(panel));

		// "Neu" reuses the same panel. Saving therefore creates a row with a new id and leaves the
		// old row at "5".
		tabMenu("tabpanLeft", "Neu");
		assertEquals("", Gui.<JTextField>field(panel, "fldName").getText());
		Gui.run(() -> Gui.<JTextField>field(panel, "fldName").setText("Karte Neu GmbH"));
		Gui.click(speichern);
		int neu = panel.getRowObject().getPkFieldValueAsInt();
		assertNotEquals(id, neu);
		assertEquals("5", telInDb(id));

		tabMenu("tabpanLeft", "Löschen ...");
		// The delete prompt is message 1 because message 0 is the reload warning from earlier.
		assertEquals("'Firma: Karte Neu GmbH' löschen ?", Gui.messages.get(1));
		assertThrows(YUserException.class, () -> new YROFirma(TestDb.admin()).fetch(neu));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
	}

	@Test
	void schliessenAlleSchliessenAndereSeite() throws Exception {
		YJRowPanel a = firmaOeffnen("Karte A GmbH");
		YJRowPanel b = firmaOeffnen("Karte B GmbH");
		JTabbedPane links = Gui.field(navigator, "tabpanLeft");
		JTabbedPane rechts = Gui.field(navigator, "tabpanRight");
		AbstractButton speichern = Gui.field(navigator, "cmdTbPost");

		// Moves the current tab, the one opened last (b), to the right side.
		Gui.click(Gui.field(navigator, "cmdTbMove"));
		assertSame(b, rechts.getSelectedComponent());
		tabMenu("tabpanLeft", "Andere Seite");
		assertSame(a, rechts.getSelectedComponent());
		assertEquals(0, links.getTabCount());

		tel(a, "7");
		// CANCEL on the save prompt keeps the tab, so the right side still has two tabs. NO then
		// closes it without saving, and the stored phone stays "1".
		Gui.answer(Gui.option(JOptionPane.CANCEL_OPTION));
		tabMenu("tabpanRight", "Schließen");
		assertEquals("Änderungen an 'Firma: Karte A GmbH' speichern ?", Gui.messages.get(0));
		assertEquals(2, rechts.getTabCount());
		Gui.answer(Gui.option(JOptionPane.NO_OPTION));
		tabMenu("tabpanRight", "Schließen");
		assertEquals(1, rechts.getTabCount());
		assertEquals("1", telInDb(a.getRowObject().getPkFieldValueAsInt()));

		// the last tab of one side closed, the tab of the other side is the current one
		firmaOeffnen("Karte C GmbH");
		tabMenu("tabpanLeft", "Schließen");
		assertSame(b, Gui.field(navigator, "panAktuell"));
		assertTrue(speichern.isEnabled());

		// Closing every tab leaves no current record, so the save button turns off.
		tabMenu("tabpanRight", "Alle schließen");
		assertEquals(0, links.getTabCount() + rechts.getTabCount());
		assertEquals(false, speichern.isEnabled());
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
	}

	/**
	 * Deletes company "weg" through the tree popup while its tab is open. Only the other company's
	 * tab remains on the left.
	 */
	@Test
	void geloeschteFirmaSchliesstIhreKarte() throws Exception {
		YJRowPanel weg = firmaOeffnen("Karte Weg GmbH");
		YJRowPanel bleibt = firmaOeffnen("Karte Bleibt GmbH");
		Gui.answer(FavoritenTest.waehlen("fldName", "Karte Weg GmbH", weg.getRowObject().getPkFieldValueAsInt()));
		Gui.answer(Gui.option(JOptionPane.OK_OPTION));
		Gui.click(Gui.rightClick(Gui.field(navigator, "treeKontakte"), "Firmen ..."), "Firma löschen ...");
		JTabbedPane links = Gui.field(navigator, "tabpanLeft");
		assertEquals(1, links.getTabCount());
		assertSame(bleibt, links.getComponentAt(0));
		assertTrue(Gui.errors.isEmpty(), Gui.errors.toString());
	}
}
