/*
 * Checks that moving and emptying offer positions survives a save. Three positions are stored, the
 * last one is moved up and the first one is cleared. A fresh fetch must then show the two
 * remaining positions in their new order, numbered from 1.
 */
package fendatec.dbobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import fendatec.TestDb;
import projektY.base.YException;
import projektY.database.YSession;

class YROAngebotTest {

	@Test
	void positionenVerschiebenLeerenUndInReihenfolgeLesen() throws YException {
		YSession session = TestDb.admin();
		YROAngebot angebot = new YROAngebot(session);
		angebot.setAsString("nummer", "A-2024-031");
		angebot.setAsString("kurs", "1");
		YPDLAngebpos positionen = angebot.getAngebpos();
		String[][] daten = { { "Speiche", "36", "0,80" }, { "Felge", "2", "25" }, { "Nabe", "1", "40" } };
		for (int i = 0; i < daten.length; i++) {
			positionen.setAsString(i, "kurztext", daten[i][0]);
			positionen.setAsString(i, "menge", daten[i][1]);
			positionen.setAsString(i, "preiseinheit", "1");
			positionen.setAsString(i, "kosten_ppe", daten[i][2]);
		}
		angebot.post();

		// moveUp(2) is expected to return the new index 1, so the order becomes Speiche, Nabe,
		// Felge; clearing row 0 then empties Speiche, which is expected to be gone after the next
		// post.
		assertEquals(1, positionen.moveUp(2));
		positionen.clearDispValues(0);
		angebot.post();

		YROAngebot gelesen = new YROAngebot(session);
		gelesen.fetch(angebot.getPkFieldValueAsInt());
		YPDLAngebpos gelesenePositionen = gelesen.getAngebpos();
		assertEquals(2, gelesenePositionen.getRowCount());
		assertEquals("Nabe", gelesenePositionen.getAsString(0, "kurztext"));
		assertEquals("1", gelesenePositionen.getAsString(0, "pos_nr"));
		assertEquals("Felge", gelesenePositionen.getAsString(1, "kurztext"));
		assertEquals("2", gelesenePositionen.getAsString(1, "pos_nr"));
		// 90,00 is Nabe's 1 × 40 plus Felge's 2 × 25; Speiche's 36 × 0,80 no longer counts.
		assertEquals("90,00", gelesen.getAsString("summe_netto"));
	}
}
