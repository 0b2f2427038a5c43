package projektY.database;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import projektY.base.YException;

/**
 * A report: a stored SELECT ... FROM with filters, further condition, grouping and order. The
 * columns of the result are the fields in the order they were added.
 */
public class YEvaluationList extends YQueryList {
	private String andWhere;
	private String[] groupBy;
	private String having;

	public YEvaluationList(YSession session, int nFields) throws YException {
		super(session, nFields);
	}

	public void setSqlSelect(String sqlSelect) throws YException {
		setSQLSelect(sqlSelect);
	}

	public void setAndWhere(String andWhere) throws YException {
		this.andWhere = andWhere;
	}

	public void setGroupBy(String[] groupBy) throws YException {
		this.groupBy = groupBy;
	}

	public void setHaving(String having) throws YException {
		this.having = having;
	}

	/** Ends the definition. */
	@Override
	public void finalize() throws YException {
		finalizeDefinition();
	}

	@Override
	String select() throws YException {
		return sqlSelect;
	}

	@Override
	void addConditions(List<String> conditions) {
		if (andWhere != null)
			conditions.add(andWhere);
	}

	@Override
	String groupBy() {
		StringBuilder sql = new StringBuilder();
		if (groupBy != null)
			sql.append(" GROUP BY ").append(String.join(",", groupBy));
		if (having != null)
			sql.append(" HAVING ").append(having);
		return sql.toString();
	}

	/** The result columns are taken by position, since a column may be an expression. */
	@Override
	String readColumn(ResultSet resultSet, Set<String> labels, YColumnDefinition column) throws SQLException {
		return column.fromJdbc(resultSet.getObject(column.getFieldValueIndex() + 1));
	}

	/**
	 * Writes all rows (no row limit) as CSV: fields joined by fieldSeparator, text fields and values
	 * that contain fieldSeparator enclosed in textSeparator (doubled inside), each row ended by
	 * lineSeparator.
	 */
	public void fetchAsCSV(OutputStreamWriter writer, char fieldSeparator, char textSeparator, String lineSeparator,
			String charsetName) throws YException, IOException {
		int keepMaxRows = getMaxRowsSetting();
		setMaxRows(0);
		try {
			fetch();
		} finally {
			setMaxRows(keepMaxRows);
		}
		String text = String.valueOf(textSeparator);
		for (int iRow = 0; iRow < getRowCount(); iRow++) {
			for (int iCol = 0; iCol < rowDefinition.size(); iCol++) {
				if (iCol > 0)
					writer.write(fieldSeparator);
				YFieldValue value = getRowValues(iRow).getFieldValue(iCol);
				if (!value.isNull() && (value.getColumnDefinition().getFieldType() == YColumnDefinition.FieldType.STRING
						|| value.getValue().indexOf(fieldSeparator) >= 0))
					writer.write(text + value.getValue().replace(text, text + text) + text);
				else
					writer.write(value.getValue());
			}
			writer.write(lineSeparator);
		}
		writer.flush();
	}
}
