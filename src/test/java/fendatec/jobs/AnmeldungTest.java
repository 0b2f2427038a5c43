/*
 * Checks login against the database. For each group, an admin session's permission must match the
 * admin's group membership. A database role that has am_user but no employee record is refused,
 * and an employee without any group role gets no permission. Each test that creates a role or an
 * employee removes it in a finally block, so a failed assertion still leaves that login out of the
 * database.
 */
package fendatec.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import fendatec.TestDb;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YDLMitarbgrp;
import fendatec.dbobjects.YDLMitarbgrp.Gruppe;
import fendatec.dbobjects.YROMitarbeiter;
import projektY.base.YUserException;

/** The start: login and the permissions of the session from the group roles. */
class AnmeldungTest {

	@Test
	void administratorHatDieRechteSeinerGruppen() throws Exception {
		YFendatecSession session = TestDb.admin();
		YDLMitarbgrp gruppen = new YDLMitarbgrp(session, session.getMitarbId());
		// Every Gruppe constant is compared, so the session must grant exactly the groups that
		// YDLMitarbgrp reads for the admin's employee id, no more and no fewer.
		for (Gruppe gruppe : Gruppe.values())
			assertEquals(gruppen.contains(gruppe), session.hasPermission(gruppe), gruppe.toString());
		assertEquals(true, session.isAdmin());
	}

	@Test
	void loginOhneMitarbeiterWirdAbgewiesen() throws Exception {
		YFendatecSession admin = TestDb.admin();
		admin.createUser("jobs_fremd", "x".toCharArray());
		try {
			admin.grantRole("am_user", "jobs_fremd");
			YUserException e = assertThrows(YUserException.class, () -> TestDb.login("jobs_fremd"));
			assertEquals("Der Benutzer jobs_fremd ist kein Mitarbeiter.", e.getMessage());
		} finally {
			admin.dropUser("jobs_fremd");
		}
	}

	@Test
	void mitarbeiterOhneRolleHatKeineRechte() throws Exception {
		YROMitarbeiter mitarbeiter = new YROMitarbeiter(TestDb.admin());
		mitarbeiter.setAsString("name", "Ohnerolle");
		mitarbeiter.setAsString("dbuser", "jobs_ohnerolle");
		mitarbeiter.setPassword("x".toCharArray());
		mitarbeiter.post();
		try {
			YFendatecSession session = TestDb.login("jobs_ohnerolle");
			for (Gruppe gruppe : Gruppe.values())
				assertFalse(session.hasPermission(gruppe), gruppe.toString());
			session.close();
		} finally {
			mitarbeiter.delete();
		}
	}
}
