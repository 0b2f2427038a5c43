package projektY.database;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import projektY.base.YException;
import projektY.base.YProgramException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YColumnDefinition.Kind;

/**
 * What row objects and lists share: the session, the definition of their fields, the number
 * conversions and the statements they run.
 */
abstract class YDBObject {
	protected YSession session;
	protected YRowDefinition rowDefinition = new YRowDefinition();
	protected YSqlQuery sqlQuery;
	protected YSqlDml sqlDml;
	protected String tableName;
	String sqlSelect;
	private String label;
	private final Vector<YDBOChangeEventListener> changeListeners = new Vector<YDBOChangeEventListener>();

	YDBObject(YSession session) {
		this.session = session;
		sqlQuery = new YSqlQuery(session.getDatabase());
		sqlDml = new YSqlDml(session.getDatabase());
	}

	public YSession getSession() {
		return session;
	}

	YColumnDefinition newColumn(String name, FieldType type, Kind kind) throws YException {
		return addColumn(new YColumnDefinition(name, type, kind, session.getLocale()));
	}

	/** Adds the column to the definition; row objects also give it a value. */
	YColumnDefinition addColumn(YColumnDefinition column) throws YException {
		return rowDefinition.add(column);
	}

	public void setTableName(String tableName) throws YException {
		this.tableName = tableName;
	}

	public void setSQLSelect(String sqlSelect) throws YException {
		this.sqlSelect = sqlSelect;
	}

	String getLabelText() {
		return label;
	}

	void setLabelText(String label) {
		this.label = label;
	}

	// ------------------------------------------------------------- change events

	public void addChangeEventListener(YDBOChangeEventListener listener) {
		changeListeners.add(listener);
	}

	void fireChangeEvent() throws YException {
		YDBOChangeEvent event = new YDBOChangeEvent(this);
		for (YDBOChangeEventListener listener : new ArrayList<YDBOChangeEventListener>(changeListeners))
			listener.DBObjectChanged(event);
	}

	// ------------------------------------------------------------- numbers

	/** A float in the session locale without grouping, e.g. "12,5". */
	public String format(float number) {
		return new YColumnDefinition("", FieldType.FLOAT, Kind.DB, session.getLocale()).format(number);
	}

	public float parseFloat(YFieldValue fieldValue) throws YException {
		if (fieldValue.isNull())
			throw new YUserException("Keine Zahl in '" + fieldValue.getColumnDefinition().getLabel() + "'.");
		return fieldValue.getColumnDefinition().parseNumber(fieldValue.getValue()).floatValue();
	}

	/** Sets a field from a float, shown with the field's number format. */
	public void modifyFieldValue(YFieldValue fieldValue, float value) throws YException {
		fieldValue.modifyValue(fieldValue.getColumnDefinition().format(value));
	}

	/** The value as SQL literal text, numbers with a decimal point. */
	public String sqlValue(YFieldValue fieldValue) throws YException {
		return fieldValue.getColumnDefinition().sqlValue(fieldValue.get());
	}

	static String parseIntText(YColumnDefinition column, String value) throws YException {
		return value == null ? null : column.parseNumber(value).toBigInteger().toString();
	}

	static boolean sameKey(YColumnDefinition column, String a, String b) throws YException {
		if (a == null || b == null)
			return false;
		try {
			return new BigDecimal(parseIntText(column, a)).equals(new BigDecimal(parseIntText(column, b)));
		} catch (YUserException e) {
			return a.equals(b);
		}
	}

	// ------------------------------------------------------------- statements

	/** A value bound to a statement together with the column that types it. */
	static class Parameter {
		final YColumnDefinition column;
		final String value;

		Parameter(YColumnDefinition column, String value) {
			this.column = column;
			this.value = value;
		}
	}

	static void bind(PreparedStatement statement, List<Parameter> parameters) throws SQLException, YException {
		for (int i = 0; i < parameters.size(); i++)
			parameters.get(i).column.bind(statement, i + 1, parameters.get(i).value);
	}

	/**
	 * Runs a SELECT and gives its rows, each as the display strings of the columns of the row
	 * definition (null where the select has no such column). maxRows 0 means all rows.
	 */
	List<String[]> query(String sql, List<Parameter> parameters, int maxRows) throws YException {
		List<String[]> rows = new ArrayList<String[]>();
		try (PreparedStatement statement = session.getDatabase().prepare(sql)) {
			bind(statement, parameters);
			if (maxRows > 0)
				statement.setMaxRows(maxRows);
			try (ResultSet resultSet = statement.executeQuery()) {
				ResultSetMetaData meta = resultSet.getMetaData();
				Set<String> labels = new HashSet<String>();
				for (int i = 1; i <= meta.getColumnCount(); i++)
					labels.add(meta.getColumnLabel(i));
				List<YColumnDefinition> columns = rowDefinition.columns;
				while (resultSet.next()) {
					String[] row = new String[columns.size()];
					for (int i = 0; i < row.length; i++)
						row[i] = readColumn(resultSet, labels, columns.get(i));
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			throw YDatabase.error(e, sql);
		}
		return rows;
	}

	/** The value of a column in the current result row, null where the select has none. */
	String readColumn(ResultSet resultSet, Set<String> labels, YColumnDefinition column) throws SQLException {
		return labels.contains(column.getName()) ? column.fromJdbc(resultSet.getObject(column.getName())) : null;
	}

	/** Runs an INSERT ... RETURNING key, or an UPDATE or DELETE when returning is null. */
	String update(String sql, List<Parameter> parameters, String returning) throws YException {
		try (PreparedStatement statement = session.getDatabase().prepare(
				returning == null ? sql : sql + " RETURNING " + returning)) {
			bind(statement, parameters);
			if (returning == null) {
				statement.executeUpdate();
				return null;
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				resultSet.next();
				return resultSet.getString(1);
			}
		} catch (SQLException e) {
			throw YDatabase.error(e, sql);
		}
	}

	/** Appends a condition to a select that may already have a WHERE. */
	static String where(String select, List<String> conditions) {
		if (conditions.isEmpty())
			return select;
		StringBuilder sql = new StringBuilder(select);
		sql.append(select.toUpperCase().contains(" WHERE ") ? " AND " : " WHERE ");
		for (int i = 0; i < conditions.size(); i++) {
			if (i > 0)
				sql.append(" AND ");
			sql.append('(').append(conditions.get(i)).append(')');
		}
		return sql.toString();
	}

	/**
	 * Writes a row to the table: INSERT when isNew (reading back the generated key, if any), else
	 * UPDATE of the changed columns of the row that the keys had when loaded.
	 */
	void writeRow(YRowValues row, boolean isNew, YFieldValue generatedKey, List<YFieldValue> keys)
			throws YException {
		List<String> names = new ArrayList<String>();
		List<Parameter> parameters = new ArrayList<Parameter>();
		for (YFieldValue value : row.values) {
			YColumnDefinition column = value.getColumnDefinition();
			if (!column.isStored() || value == generatedKey)
				continue;
			if (isNew) {
				if (value.isNull() && column.getDefault() != null)
					value.modifyValue(column.getDefault());
				if (value.isNull() && column.isNotNull())
					throw new YUserException("'" + column.getLabel() + "' muss angegeben werden.");
				if (value.isNull())
					continue;
			} else {
				if (!value.hasChanged())
					continue;
				if (value.isNull() && column.isNotNull())
					throw new YUserException("'" + column.getLabel() + "' muss angegeben werden.");
			}
			names.add(column.getName());
			parameters.add(new Parameter(column, value.get()));
		}
		if (isNew) {
			StringBuilder sql = new StringBuilder("INSERT INTO " + tableName);
			if (names.isEmpty())
				sql.append(" DEFAULT VALUES");
			else {
				sql.append(" (").append(String.join(", ", names)).append(") VALUES (");
				for (int i = 0; i < names.size(); i++)
					sql.append(i == 0 ? "?" : ", ?");
				sql.append(')');
			}
			String key = update(sql.toString(), parameters,
					generatedKey == null ? null : generatedKey.getColumnDefinition().getName());
			if (generatedKey != null)
				generatedKey.modifyValue(generatedKey.getColumnDefinition().fromJdbc(Integer.valueOf(key)));
		} else if (!names.isEmpty()) {
			StringBuilder sql = new StringBuilder("UPDATE " + tableName + " SET ");
			for (int i = 0; i < names.size(); i++)
				sql.append(i == 0 ? "" : ", ").append(names.get(i)).append(" = ?");
			update(sql.append(keyCondition(keys, parameters)).toString(), parameters, null);
		}
	}

	/** Deletes the row that the keys had when loaded. */
	void deleteRow(List<YFieldValue> keys) throws YException {
		List<Parameter> parameters = new ArrayList<Parameter>();
		update("DELETE FROM " + tableName + keyCondition(keys, parameters), parameters, null);
	}

	private static String keyCondition(List<YFieldValue> keys, List<Parameter> parameters) {
		StringBuilder sql = new StringBuilder(" WHERE ");
		for (int i = 0; i < keys.size(); i++) {
			YFieldValue key = keys.get(i);
			sql.append(i == 0 ? "" : " AND ").append(key.getColumnDefinition().getName()).append(" = ?");
			parameters.add(new Parameter(key.getColumnDefinition(), key.getValue0()));
		}
		return sql.toString();
	}

	/** Work done inside a transaction. */
	interface Work {
		void run() throws YException;
	}

	/**
	 * Runs work in a transaction of its own, or inside the one already open. When work fails, a
	 * transaction started here is rolled back and then afterRollback runs.
	 */
	void inTransaction(Work work, Work afterRollback) throws YException {
		YDatabase database = session.getDatabase();
		boolean started = !database.isInTransaction();
		if (started)
			database.startTransaction();
		try {
			work.run();
			if (started)
				database.commit();
		} catch (YException | RuntimeException e) {
			if (started) {
				if (database.isInTransaction())
					database.rollback();
				afterRollback.run();
			}
			throw e;
		}
	}

	void checkDefined(String what) throws YException {
		if (tableName == null)
			throw new YProgramException(this, "Es ist keine Tabelle gesetzt.");
	}
}
