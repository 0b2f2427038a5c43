package projektY.database;

import java.util.ArrayList;
import java.util.List;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YColumnDefinition.Kind;

/**
 * The rows of a link table that tie the row object (or key) to rows of a detail table, shown
 * with fields of those detail rows. qualify links another detail row.
 */
public class YLinkedDetailList extends YQualifiedDetailList {
	private String detailName;
	private String detailPkName;
	private int detailFkIndex = -1;

	public YLinkedDetailList(YSession session, int nFields, YRowObject masterRowObject) throws YException {
		super(session, nFields, masterRowObject);
	}

	public YLinkedDetailList(YSession session, int nFields, int masterId) throws YException {
		super(session, nFields, masterId);
	}

	/** The column of the link table that holds the key of the detail row. */
	public YColumnDefinition addDetailFkField(String name) throws YException {
		YColumnDefinition column = newColumn(name, FieldType.INT, Kind.DETAIL_FK);
		detailFkIndex = column.index;
		return column;
	}

	/** A further column of the link table, stored with it. */
	public YColumnDefinition addLinkDBField(String name, FieldType type) throws YException {
		return newColumn(name, type, Kind.LINK);
	}

	/** The key column of the detail table; its value is that of the detail key column. */
	public YColumnDefinition addDetailPkField(String name) throws YException {
		detailPkName = name;
		return rowDefinition.columns.get(detailFkIndex);
	}

	public YColumnDefinition addDetailDBField(String name, FieldType type) throws YException {
		return newColumn(name, type, Kind.DETAIL);
	}

	public YColumnDefinition addDetailROField(String name, FieldType type) throws YException {
		return newColumn(name, type, Kind.DETAIL_RO);
	}

	public void setDetailName(String detailName) throws YException {
		this.detailName = detailName;
	}

	private List<String> detailFields() {
		List<String> fields = new ArrayList<String>();
		for (YColumnDefinition column : rowDefinition.columns)
			if (column.kind == Kind.DETAIL || column.kind == Kind.DETAIL_RO)
				fields.add(column.getName());
		return fields;
	}

	@Override
	String select() throws YException {
		checkDefined(getLabelText());
		if (sqlSelect != null)
			return sqlSelect;
		rowObjectFkAlias = "l.";
		StringBuilder sql = new StringBuilder("SELECT l.*");
		for (String field : detailFields())
			sql.append(", d.").append(field);
		return sql.append(" FROM ").append(tableName).append(" l JOIN ").append(detailName).append(" d ON (l.")
				.append(rowDefinition.columns.get(detailFkIndex).getName()).append(" = d.").append(detailPkName)
				.append(')').toString();
	}

	@Override
	boolean exists(YRowValues row) {
		return !row.getFieldValue(detailFkIndex).wasNull();
	}

	@Override
	List<YFieldValue> keys(YRowValues row) {
		List<YFieldValue> keys = new ArrayList<YFieldValue>();
		if (rowObjectFkIndex >= 0 && !rowDefinition.columns.get(rowObjectFkIndex).fromJoin)
			keys.add(row.getFieldValue(rowObjectFkIndex));
		if (masterFkIndex >= 0)
			keys.add(row.getFieldValue(masterFkIndex));
		keys.add(row.getFieldValue(detailFkIndex));
		return keys;
	}

	@Override
	YFieldValue generatedKey(YRowValues row) {
		return null;
	}

	/** The key of the detail row. */
	@Override
	public int getPkAsInt(int iRow) throws YException {
		return getRowValues(iRow).getFieldValue(detailFkIndex).getValueAsInt();
	}

	/** Links the detail row with the key objId: appends a row and loads its detail fields. */
	public int qualify(int objId) throws YException {
		YRowValues row = append();
		row.getFieldValue(detailFkIndex).modifyValue(Integer.toString(objId));
		loadDetail(row);
		fireChangeEvent();
		return rows().indexOf(row);
	}

	private void loadDetail(YRowValues row) throws YException {
		List<Parameter> parameters = new ArrayList<Parameter>();
		YFieldValue detailKey = row.getFieldValue(detailFkIndex);
		parameters.add(new Parameter(detailKey.getColumnDefinition(), detailKey.get()));
		List<String[]> found = query("SELECT * FROM " + detailName + " WHERE " + detailPkName + " = ?", parameters,
				0);
		for (YColumnDefinition column : rowDefinition.columns)
			if (column.kind == Kind.DETAIL || column.kind == Kind.DETAIL_RO)
				row.getFieldValue(column.index).setROValue(found.isEmpty() ? null : found.get(0)[column.index]);
	}

	public void requery() throws YException {
		fetch();
	}

	/** Reads the detail fields of row iRow again, e.g. after its detail row was edited. */
	public void requery(int iRow) throws YException {
		loadDetail(getRowValues(iRow));
		fireChangeEvent();
	}
}
