package fendatec;

import projektY.base.YException;

/**
 * Sessions on the test database that .ci/run creates from the schema (property test.db.name).
 */
public class TestDb {
	public static final String NAME = System.getProperty("test.db.name", "fendatec_test");

	public static YFendatecSession login(String user) throws YException {
		return new YFendatecSession("127.0.0.1", 5432, NAME, user, user.toCharArray());
	}

	public static YFendatecSession admin() throws YException {
		return login("fdadmin");
	}
}
