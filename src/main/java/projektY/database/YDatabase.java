package projektY.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import projektY.base.YException;

/**
 * The connection of a session, with its transaction. Without an open transaction every statement
 * commits on its own.
 */
public class YDatabase {
	private final Connection connection;
	private boolean inTransaction;

	YDatabase(String host, int port, String dbName, String user, char[] password) throws YException {
		Properties properties = new Properties();
		properties.setProperty("user", user);
		properties.setProperty("password", password == null ? "" : new String(password));
		// untyped string parameters let the server infer time, date or text from the column
		properties.setProperty("stringtype", "unspecified");
		try {
			connection = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/" + dbName,
					properties);
		} catch (SQLException e) {
			throw new YException("Die Anmeldung an der Datenbank " + dbName + " auf " + host + ":" + port
					+ " ist fehlgeschlagen:\n" + e.getMessage());
		}
		execute("SET DateStyle = 'ISO, DMY'");
	}

	public Connection getConnection() {
		return connection;
	}

	public boolean isInTransaction() {
		return inTransaction;
	}

	public void startTransaction() throws YException {
		try {
			connection.setAutoCommit(false);
			inTransaction = true;
		} catch (SQLException e) {
			throw error(e);
		}
	}

	public void commit() throws YException {
		try {
			connection.commit();
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			try {
				connection.rollback();
				connection.setAutoCommit(true);
			} catch (SQLException ignored) {
				// the commit error is the one reported
			}
			throw error(e);
		} finally {
			inTransaction = false;
		}
	}

	public void rollback() throws YException {
		try {
			connection.rollback();
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			throw error(e);
		} finally {
			inTransaction = false;
		}
	}

	PreparedStatement prepare(String sql) throws YException {
		try {
			return connection.prepareStatement(sql);
		} catch (SQLException e) {
			throw error(e, sql);
		}
	}

	/** Runs a statement that takes no values, e.g. role DDL. */
	void execute(String sql) throws YException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		} catch (SQLException e) {
			throw error(e, sql);
		}
	}

	void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			// nothing left to do with a connection that cannot be closed
		}
	}

	static YException error(SQLException e) {
		return new YException("Datenbankfehler: " + e.getMessage());
	}

	static YException error(SQLException e, String sql) {
		return new YException("Datenbankfehler: " + e.getMessage() + "\nSQL: " + sql);
	}
}
