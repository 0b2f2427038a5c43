/*
 * Checks that YFavList keeps its order across a save. Three new projects are made favourites, the
 * first is removed, and the list is renumbered and posted. A freshly fetched list must then show
 * the other two at its end with no gap.
 */
package fendatec.dbobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import fendatec.TestDb;
import projektY.base.YException;
import projektY.database.YSession;

class YFavListTest {

	private int projekt(YSession session, String text) throws YException {
		YROProjekt projekt = new YROProjekt(session);
		projekt.setAsString("text", text);
		projekt.post();
		return projekt.getPkFieldValueAsInt();
	}

	@Test
	void favoritenEntfernenNeuNummerierenUndSpeichern() throws YException {
		YSession session = TestDb.admin();
		YFavList favoriten = new YFavList(session, "fvprojekte", "projekte", "prj_id", new String[] { "text" });
		favoriten.fetch();
		// vorher counts the favourites already stored, so the expectations hold whatever earlier
		// runs left behind.
		int vorher = favoriten.getRowCount();
		int erstes = projekt(session, "Fav eins");
		int zweites = projekt(session, "Fav zwei");
		int drittes = projekt(session, "Fav drei");
		favoriten.qualify(erstes);
		favoriten.qualify(zweites);
		favoriten.qualify(drittes);

		favoriten.disQualify(erstes);
		favoriten.renumber().post();

		YFavList gelesen = new YFavList(session, "fvprojekte", "projekte", "prj_id", new String[] { "text" });
		gelesen.fetch();
		// contains is expected to give -1 for a removed id and otherwise a number one above the
		// row index: with vorher = 4, Fav zwei sits in row 4 and contains gives 5.
		assertEquals(-1, gelesen.contains(erstes));
		assertEquals(vorher + 1, gelesen.contains(zweites));
		assertEquals(vorher + 2, gelesen.contains(drittes));
		assertEquals("Fav zwei", gelesen.getDispString(vorher, 0));
	}
}
