/*
 * Runs one SELECT at a time over the database's connection and reads the rows through a single
 * Statement and its ResultSet. execute closes any earlier query first, so one instance can be
 * reused for query after query. The getters and wasNull read the current row, so they need a
 * successful execute and a call to next that returned true. Each SQLException is turned into a
 * YException through YDatabase.error.
 */
package projektY.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import projektY.base.YException;

/**
 * Runs a SELECT and reads its rows one after the other, like a ResultSet.
 */
public class YSqlQuery {
	private final YDatabase database;
	private Statement statement;
	private ResultSet resultSet;

	YSqlQuery(YDatabase database) {
		this.database = database;
	}

	public void execute(String sql) throws YException {
		close();
		try {
			statement = database.getConnection().createStatement();
			resultSet = statement.executeQuery(sql);
		} catch (SQLException e) {
			// Closes the statement that was already created before the error, which carries the
			// sql, is thrown.
			close();
			throw YDatabase.error(e, sql);
		}
	}

	public boolean next() throws YException {
		try {
			return resultSet.next();
		} catch (SQLException e) {
			throw YDatabase.error(e);
		}
	}

	public String getString(String column) throws YException {
		try {
			return resultSet.getString(column);
		} catch (SQLException e) {
			throw YDatabase.error(e);
		}
	}

	public short getShort(String column) throws YException {
		try {
			return resultSet.getShort(column);
		} catch (SQLException e) {
			throw YDatabase.error(e);
		}
	}

	public float getFloat(String column) throws YException {
		try {
			return resultSet.getFloat(column);
		} catch (SQLException e) {
			throw YDatabase.error(e);
		}
	}

	Object getObject(String column) throws YException {
		try {
			return resultSet.getObject(column);
		} catch (SQLException e) {
			throw YDatabase.error(e);
		}
	}

	/**
	 * Refers to the last getter called; getShort and getFloat return 0 for SQL NULL, so call this
	 * right after them to tell NULL from 0.
	 */
	public boolean wasNull() throws YException {
		try {
			return resultSet.wasNull();
		} catch (SQLException e) {
			throw YDatabase.error(e);
		}
	}

	public void close() {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			// a statement that cannot be closed is dropped anyway
		}
		// In JDBC, closing a Statement also closes its ResultSet, so both references are cleared;
		// a second close does nothing.
		statement = null;
		resultSet = null;
	}
}
