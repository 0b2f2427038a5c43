/*
 * Runs a company record through save, fetch, search, change and delete against the test database.
 * A second test checks that input which is not a number is rejected on post with a YUserException
 * whose text names the bad value.
 */
package fendatec.dbobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fendatec.TestDb;
import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YSession;

class YROFirmaTest {

	@Test
	void firmaMitFirmensitzSpeichernFindenAendernLoeschen() throws YException {
		YSession session = TestDb.admin();
		YROFirma firma = new YROFirma(session);
		firma.clear();
		firma.setAsString("name", "Müller Fahrradbau GmbH");
		firma.setAsString("str_nr", "Hauptstr. 5");
		firma.setAsString("plz", "79098");
		firma.setAsString("ort", "Freiburg");
		firma.setAsString("beschaeftg", "12");
		firma.post();
		int id = firma.getPkFieldValueAsInt();

		YROFirma gelesen = new YROFirma(session);
		gelesen.fetch(id);
		assertEquals("Müller Fahrradbau GmbH", gelesen.toString());
		assertEquals("Freiburg", gelesen.getAsString("ort"));
		assertEquals(12, gelesen.getAsInt("beschaeftg"));

		YQLFirmen firmen = new YQLFirmen(session);
		// The filter values are only the start of the name and the place, yet one row is expected,
		// so the filters must match on a leading part.
		firmen.setFilterValue("name", "Müller Fahr");
		firmen.setFilterValue("ort", "Frei");
		firmen.fetch();
		assertEquals(1, firmen.getRowCount());
		assertEquals(id, firmen.getObjIdAsInt(0));

		gelesen.setAsString("ort", "Basel");
		gelesen.post();
		assertEquals("Basel", new YROFirma(session).fetch(id).getAsString("ort"));

		gelesen.delete();
		// After delete, getIdDelete still gives the id of the removed row, and the list fetched
		// again holds no row.
		assertEquals(id, gelesen.getIdDelete());
		firmen.fetch();
		assertEquals(0, firmen.getRowCount());
	}

	@Test
	void ungueltigeEingabeErreichtDenAufrufer() throws YException {
		YROFirma firma = new YROFirma(TestDb.admin());
		firma.setAsString("name", "Zahlenfehler AG");
		// zwölf is text where beschaeftg takes a number, so post must throw before anything is
		// stored.
		firma.setAsString("beschaeftg", "zwölf");
		YUserException e = assertThrows(YUserException.class, firma::post);
		assertTrue(e.toString().contains("zwölf"));
		// A key that is still null shows that the failed post stored nothing.
		assertTrue(firma.getPkFieldValue().isNull());
	}
}
