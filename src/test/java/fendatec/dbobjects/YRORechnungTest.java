/*
 * Checks that posting a new invoice with one position computes and stores the position total, net
 * sum, VAT, gross sum and an invoice number.
 */
package fendatec.dbobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fendatec.TestDb;
import projektY.base.YException;
import projektY.database.YSession;

class YRORechnungTest {

	@Test
	void summenDerPositionenWerdenBerechnetUndGespeichert() throws YException {
		YSession session = TestDb.admin();
		YRORechnung rechnung = new YRORechnung(session);
		rechnung.setAsString("datum", "15.03.2024");
		YPDLRechnpos positionen = rechnung.getRechnpos();
		positionen.setAsString(0, "kurztext", "Inspektion");
		positionen.setAsString(0, "menge", "2");
		positionen.setAsString(0, "preiseinheit", "1");
		positionen.setAsString(0, "pn_einzel", "50,00");
		positionen.setAsString(0, "mwstsatz", "19");
		rechnung.post();

		YRORechnung gelesen = new YRORechnung(session);
		gelesen.fetch(rechnung.getPkFieldValueAsInt());
		// The position is 2 at 50,00 per price unit of 1, so 2 × 50,00 = 100,00 net; 19 % of that
		// gives 19,00 VAT and 119,00 gross, all read back from the reloaded record rather than
		// from the one that was posted.
		assertEquals("100,00", gelesen.getAsString("summe_netto"));
		assertEquals("19,00", gelesen.getAsString("mwst"));
		assertEquals("119,00", gelesen.getAsString("summe_brutto"));
		assertTrue(gelesen.getAsString("nummer").startsWith("R-2024-"));
		assertEquals("100,00", gelesen.getRechnpos().getAsString(0, "pn_gesamt"));
	}
}
