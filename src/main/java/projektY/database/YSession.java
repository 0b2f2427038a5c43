/*
 * Opens a YDatabase connection as the given user and hands it out, with a fixed German locale and
 * a dd.MM.yyyy date helper. It also manages database login roles by building CREATE, DROP, ALTER,
 * GRANT and REVOKE statements and running them through database.execute. Role names go in as
 * quoted identifiers and passwords as quoted string literals. grantAdmin and revokeAdmin each run
 * two statements: a membership change in am_administrator, then the CREATEROLE attribute.
 */
package projektY.database;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import projektY.base.YException;

/**
 * A login to the database as a database role. Every user of the program is a login role; the
 * session also manages those roles.
 */
public class YSession {
	private final YDatabase database;
	private final String user;

	public YSession(String host, int port, String dbName, String user, char[] password) throws YException {
		this.user = user;
		database = new YDatabase(host, port, dbName, user, password);
	}

	public YDatabase getDatabase() {
		return database;
	}

	public String getUser() {
		return user;
	}

	public Locale getLocale() {
		return Locale.GERMANY;
	}

	/** Today as dd.MM.yyyy. */
	public String stringToday() {
		return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
	}

	public void close() {
		database.close();
	}

	// ------------------------------------------------------------- database roles

	static String quoteIdent(String name) {
		// Doubles each double quote and wraps the name in double quotes, so a"b becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String quotePassword(char[] password) {
		// Builds a string literal in which each single quote is doubled, so it's becomes 'it''s'.
		return "'" + new String(password).replace("'", "''") + "'";
	}

	public void createUser(String user, char[] password) throws YException {
		database.execute("CREATE ROLE " + quoteIdent(user) + " LOGIN PASSWORD " + quotePassword(password));
	}

	public void dropUser(String user) throws YException {
		database.execute("DROP ROLE " + quoteIdent(user));
	}

	public void alterPasswd(String user, char[] password) throws YException {
		database.execute("ALTER ROLE " + quoteIdent(user) + " PASSWORD " + quotePassword(password));
	}

	public void grantRole(String role, String user) throws YException {
		database.execute("GRANT " + quoteIdent(role) + " TO " + quoteIdent(user));
	}

	public void revokeRole(String role, String user) throws YException {
		database.execute("REVOKE " + quoteIdent(role) + " FROM " + quoteIdent(user));
	}

	/** An administrator belongs to am_administrator and may create and grant roles. */
	public void grantAdmin(String user) throws YException {
		grantRole("am_administrator", user);
		// Membership in am_administrator and the CREATEROLE attribute are separate statements; the
		// second runs only after the grant has succeeded.
		database.execute("ALTER ROLE " + quoteIdent(user) + " CREATEROLE");
	}

	public void revokeAdmin(String user) throws YException {
		revokeRole("am_administrator", user);
		database.execute("ALTER ROLE " + quoteIdent(user) + " NOCREATEROLE");
	}
}
