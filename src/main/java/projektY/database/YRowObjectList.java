package projektY.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import projektY.base.YException;
import projektY.base.YProgramException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YColumnDefinition.Kind;

/**
 * Rows of a table or query. The list keeps for every row what it was loaded with; post writes
 * the differences: new rows with values are inserted, changed rows updated, and loaded rows whose
 * values were cleared deleted. A list may belong to a row object or a key (detail list), to the
 * current row of a master list (sub list), and keep a position field numbered 1..n.
 */
public abstract class YRowObjectList extends YDBObject {

	/** A condition with :value: for each place its value goes. */
	private static class Filter {
		final String condition;
		final YColumnDefinition column;
		String value;

		Filter(String condition, YColumnDefinition column) {
			this.condition = condition;
			this.column = column;
		}
	}

	private final List<YRowValues> allRows = new ArrayList<YRowValues>();
	private int nextRowId = 1;
	protected int dispColCount;
	protected int[] dispIndicees;
	private String[] panelFields = new String[0];
	private int pkIndex = -1;
	private String[] order;
	private final Map<String, Filter> filters = new LinkedHashMap<String, Filter>();
	private int maxRows;
	private boolean moreRows;
	private final Map<String, String[][]> assignRules = new HashMap<String, String[][]>();
	private final Vector<YDBOChangeEventListener> activeRowListeners = new Vector<YDBOChangeEventListener>();
	private int activeRow = -1;

	/** The row object the rows belong to. */
	protected YRowObject masterRowObject;
	/** The key the rows belong to when there is no row object. */
	Integer masterId;
	/** Put before the row object key column in the WHERE, e.g. "f.". */
	protected String rowObjectFkAlias = "";
	int rowObjectFkIndex = -1;
	protected YPosDetailListManager posDetailListManager;

	/** The list whose current row the rows of this sub list belong to. */
	YRowObjectList masterList;
	int masterFkIndex = -1;
	private int subWindow = -1;
	private final List<YRowObjectList> subLists = new ArrayList<YRowObjectList>();

	YRowObjectList(YSession session, int nFields) throws YException {
		super(session);
	}

	// ------------------------------------------------------------- definition

	public void setLabel(String label) throws YException {
		setLabelText(label);
	}

	public YColumnDefinition addPkField(String name) throws YException {
		YColumnDefinition column = newColumn(name, FieldType.INT, Kind.PK);
		pkIndex = column.index;
		return column;
	}

	public YColumnDefinition addDBField(String name, FieldType type) throws YException {
		return newColumn(name, type, Kind.DB);
	}

	public YColumnDefinition addROField(String name, FieldType type) throws YException {
		return newColumn(name, type, Kind.RO);
	}

	/** A stored field whose values are the keyField values of the rows of lookUpList. */
	public YColumnDefinition addLookUpDBField(String name, YRowObjectList lookUpList, String keyField)
			throws YException {
		FieldType type = lookUpList.rowDefinition.getColumnDefinition(keyField).getFieldType();
		return addColumn(new YLookUpDBColumnDefinition(name, type, session.getLocale(), lookUpList, keyField));
	}

	/** The key column that links a row to the row object or key of the list. */
	public YColumnDefinition addRowObjectFkField(String name) throws YException {
		return addRowObjectFkField(name, false);
	}

	/**
	 * @param fromJoin true when the column comes from a join of the select and is only used to
	 *                 choose the rows
	 */
	public YColumnDefinition addRowObjectFkField(String name, boolean fromJoin) throws YException {
		YColumnDefinition column = newColumn(name, FieldType.INT, Kind.ROW_OBJECT_FK);
		column.fromJoin = fromJoin;
		rowObjectFkIndex = column.index;
		return column;
	}

	/** The key column that links a row of a sub list to its row of the master list. */
	public YColumnDefinition addMasterFkField(String name) throws YException {
		YColumnDefinition column = newColumn(name, FieldType.INT, Kind.MASTER_FK);
		masterFkIndex = column.index;
		return column;
	}

	/** The position column, kept 1..n in the order of the rows. */
	public YColumnDefinition addPosField(String name) throws YException {
		YColumnDefinition column = newColumn(name, FieldType.INT, Kind.POS);
		posDetailListManager = new YPosDetailListManager(this, column);
		return column;
	}

	public void setOrder(String[] fields) throws YException {
		order = fields;
	}

	public void setToStringField(String fieldName) throws YException {
		setToStringFields(new String[] { fieldName }, false);
	}

	public void setToStringFields(String[] fieldNames) throws YException {
		setToStringFields(fieldNames, false);
	}

	public void setToStringFields(String[] fieldNames, boolean concat) throws YException {
		rowDefinition.setToStringFields(fieldNames, concat);
	}

	/** Ends the definition; lists that leave it out are treated the same. */
	public void finalizeDefinition() throws YException {
	}

	/** The fields shown and edited in a table, in this order. */
	public void setDispFields(String[] fields) throws YException {
		int[] indices = new int[fields.length];
		for (int i = 0; i < fields.length; i++)
			indices[i] = rowDefinition.getFieldValueIndex(fields[i]);
		dispIndicees = indices;
		dispColCount = indices.length;
	}

	/** The fields of a table and those of a panel showing the active row. */
	public void setDispFields(String[] tableFields, String[] panelFields) throws YException {
		setDispFields(tableFields);
		for (String field : panelFields)
			rowDefinition.getFieldValueIndex(field);
		this.panelFields = panelFields;
	}

	public String[] getPanelFields() {
		return panelFields;
	}

	/** Without setDispFields every field but the keys is shown. */
	private void defineDispFields() {
		if (dispIndicees != null)
			return;
		List<Integer> indices = new ArrayList<Integer>();
		for (YColumnDefinition column : rowDefinition.columns)
			if (!column.isKey())
				indices.add(column.index);
		dispIndicees = new int[indices.size()];
		for (int i = 0; i < dispIndicees.length; i++)
			dispIndicees[i] = indices.get(i);
		dispColCount = dispIndicees.length;
	}

	/**
	 * When a row object of the class is appended or assigned, rule {target, source} copies its
	 * source field into the target field, {target, source, fallback} takes fallback where source
	 * is empty.
	 */
	public void addAssignRule(String className, String[][] rules) throws YException {
		assignRules.put(className, rules);
	}

	public void addFilter(String name, String condition, FieldType type) throws YException {
		filters.put(name, new Filter(condition,
				new YColumnDefinition(name, type, Kind.DB, session.getLocale())));
	}

	/** Registers a sub list, which is fetched, posted and reverted with this list. */
	public void addSubRowList(YRowObjectList subList) throws YException {
		subLists.add(subList);
	}

	/** The registered sub list of the class with this simple name. */
	public YRowObjectList getSubRowList(String className) throws YException {
		for (YRowObjectList subList : subLists)
			if (subList.getClass().getSimpleName().equals(className))
				return subList;
		throw new YProgramException(this, "Keine Unterliste " + className + ".");
	}

	public YColumnDefinition getColumnDefinition(String name) throws YException {
		return rowDefinition.getColumnDefinition(name);
	}

	// ------------------------------------------------------------- rows

	/** The rows shown: all rows, or for a sub list those of the current master row. */
	List<YRowValues> rows() {
		if (masterList == null)
			return allRows;
		List<YRowValues> window = new ArrayList<YRowValues>();
		for (YRowValues row : allRows)
			if (row.masterRowId == subWindow && subWindow >= 0)
				window.add(row);
		return window;
	}

	private YRowValues row(int iRow) throws YException {
		List<YRowValues> rows = rows();
		if (iRow < 0 || iRow >= rows.size())
			throw new YProgramException(this, "Zeile " + iRow + " gibt es nicht.");
		return rows.get(iRow);
	}

	/** The row iRow; a row is appended when iRow is the row count. */
	private YRowValues rowOrNew(int iRow) throws YException {
		if (iRow == getRowCount())
			append();
		return row(iRow);
	}

	public int getRowCount() throws YException {
		return rows().size();
	}

	public YRowValues getRowValues(int iRow) throws YException {
		return row(iRow);
	}

	/** A new row with its own id that is not part of the list yet. */
	public YRowValues createRowValues() throws YException {
		YRowValues row = rowDefinition.createRowValues();
		row.rowId = nextRowId++;
		return row;
	}

	/** Adds a row made by createRowValues; in a sub list to the current master row. */
	public void addRowValues(YRowValues row) throws YException {
		if (masterList != null) {
			if (subWindow < 0)
				throw new YProgramException(this, "Es ist keine Zeile der übergeordneten Liste gewählt.");
			row.masterRowId = subWindow;
		}
		allRows.add(row);
	}

	/** Appends an empty row and gives it; a position field gets the next number. */
	public YRowValues append() throws YException {
		YRowValues row = createRowValues();
		addRowValues(row);
		if (posDetailListManager != null)
			posDetailListManager.number(row, getRowCount());
		fireChangeEvent();
		return row;
	}

	public void appendRow() throws YException {
		append();
	}

	/** Appends a row filled from the row object by the assign rule of its class. */
	public YRowValues append(YRowObject rowObject) throws YException {
		YRowValues row = append();
		assign(row, rowObject);
		return row;
	}

	public void assign(YRowValues row, YRowObject rowObject) throws YException {
		String[][] rules = null;
		for (Class<?> c = rowObject.getClass(); rules == null && c != null; c = c.getSuperclass())
			rules = assignRules.get(c.getName());
		if (rules == null)
			throw new YProgramException(this, "Keine Zuweisung für " + rowObject.getClass().getName() + ".");
		for (String[] rule : rules) {
			YFieldValue source = rowObject.getFieldValue(rule[1]);
			if (source.isNull() && rule.length > 2)
				source = rowObject.getFieldValue(rule[2]);
			YFieldValue target = row.getFieldValue(rule[0]);
			if (target.getColumnDefinition().isReadOnly())
				target.setROValue(source.get());
			else
				target.modifyValue(source.get());
		}
	}

	public YFieldValue getFieldValue(int iRow, String field) throws YException {
		return row(iRow).getFieldValue(field);
	}

	public String getAsString(int iRow, String field) throws YException {
		return getFieldValue(iRow, field).getValue();
	}

	public int getAsInt(int iRow, String field) throws YException {
		return getFieldValue(iRow, field).getValueAsInt();
	}

	public int getAsInt(int iRow, String field, int defaultValue) throws YException {
		YFieldValue value = getFieldValue(iRow, field);
		return value.isNull() ? defaultValue : value.getValueAsInt();
	}

	public void setAsString(int iRow, String field, String value) throws YException {
		rowOrNew(iRow).getFieldValue(field).modifyValue(value);
	}

	public void setAsInt(int iRow, String field, int value) throws YException {
		setAsString(iRow, field, Integer.toString(value));
	}

	public void setAsFloat(int iRow, String field, float value) throws YException {
		modifyFieldValue(rowOrNew(iRow).getFieldValue(field), value);
	}

	public void modifyToNull(int iRow, String field) throws YException {
		getFieldValue(iRow, field).modifyToNull();
	}

	/** A stable id of the row, also for rows not stored yet. */
	public int getRowId(int iRow) throws YException {
		return row(iRow).rowId;
	}

	public String getObjId(int iRow) throws YException {
		return row(iRow).getFieldValue(pkIndex).getValue();
	}

	public int getObjIdAsInt(int iRow) throws YException {
		return row(iRow).getFieldValue(pkIndex).getValueAsInt();
	}

	public int getPkAsInt(int iRow) throws YException {
		return getObjIdAsInt(iRow);
	}

	/** The index of the row whose key is objId, -1 if none. */
	public int findIRow(String objId) throws YException {
		List<YRowValues> rows = rows();
		for (int i = 0; i < rows.size(); i++)
			if (sameKey(rowDefinition.columns.get(pkIndex), rows.get(i).getFieldValue(pkIndex).get(), objId))
				return i;
		return -1;
	}

	public int getDispColCount() throws YException {
		defineDispFields();
		return dispColCount;
	}

	public YFieldValue getDispValue(int iRow, int iCol) throws YException {
		defineDispFields();
		return row(iRow).getFieldValue(dispIndicees[iCol]);
	}

	/** The column definition of the shown column iCol. */
	public YColumnDefinition getDispColumnDefinition(int iCol) throws YException {
		defineDispFields();
		return rowDefinition.columns.get(dispIndicees[iCol]);
	}

	public String getDispString(int iRow, int iCol) throws YException {
		return getDispValue(iRow, iCol).getValue();
	}

	/** Sets a shown field from text; "" means NULL; iRow == row count appends a row. */
	public void setDispString(int iRow, int iCol, String value) throws YException {
		defineDispFields();
		rowOrNew(iRow).getFieldValue(dispIndicees[iCol]).modifyValue(value);
	}

	/** Empties the shown fields of the row, which is then removed by the next post. */
	public void clearDispValues(int iRow) throws YException {
		defineDispFields();
		YRowValues row = row(iRow);
		for (int index : dispIndicees)
			row.getFieldValue(index).modifyToNull();
		fireChangeEvent();
	}

	/** A row is stored when a shown field other than a key holds a value. */
	protected boolean hasValuesToStore(YRowValues row) throws YException {
		defineDispFields();
		for (int index : dispIndicees) {
			YFieldValue value = row.getFieldValue(index);
			if (!value.getColumnDefinition().isKey() && !value.isNull())
				return true;
		}
		return false;
	}

	public boolean hasValuesToStore(int iRow) throws YException {
		return hasValuesToStore(row(iRow));
	}

	public int moveUp(int iRow) throws YException {
		return move(iRow, -1);
	}

	public int moveDown(int iRow) throws YException {
		return move(iRow, 1);
	}

	private int move(int iRow, int step) throws YException {
		List<YRowValues> rows = rows();
		int iOther = iRow + step;
		if (iOther < 0 || iOther >= rows.size())
			return iRow;
		Collections.swap(allRows, allRows.indexOf(rows.get(iRow)), allRows.indexOf(rows.get(iOther)));
		numberPositions();
		fireChangeEvent();
		return iOther;
	}

	/** Numbers the position field of the rows to be stored 1..n, per master row in a sub list. */
	void numberPositions() throws YException {
		if (posDetailListManager == null)
			return;
		Map<Integer, Integer> numbers = new HashMap<Integer, Integer>();
		for (YRowValues row : allRows)
			if (hasValuesToStore(row)) {
				Integer number = numbers.getOrDefault(row.masterRowId, 0) + 1;
				numbers.put(row.masterRowId, number);
				posDetailListManager.number(row, number);
			}
	}

	// ------------------------------------------------------------- active row, sub windows

	/** Makes row iRow (-1 for none) the current one; the sub lists follow it. */
	public int setActiveRow(int iRow) throws YException {
		activeRow = iRow;
		for (YRowObjectList subList : subLists)
			subList.setSubWindow(iRow >= 0 && iRow < getRowCount() ? getRowId(iRow) : -1);
		YDBOChangeEvent event = new YDBOChangeEvent(this);
		for (YDBOChangeEventListener listener : new ArrayList<YDBOChangeEventListener>(activeRowListeners))
			listener.DBObjectChanged(event);
		return iRow;
	}

	public int getActiveRow() {
		return activeRow;
	}

	/** Told when another row becomes the current one. */
	public void addActiveRowListener(YDBOChangeEventListener listener) {
		activeRowListeners.add(listener);
	}

	/** Empties the shown fields of the current row. */
	public void clearActiveDispValues() throws YException {
		if (activeRow >= 0 && activeRow < getRowCount())
			clearDispValues(activeRow);
	}

	/** Shows the rows of the master row with this row id (getRowId of the master list). */
	public void setSubWindow(int masterRowId) throws YException {
		subWindow = masterRowId;
		fireChangeEvent();
	}

	public boolean hasSubWindow() {
		return subWindow >= 0;
	}

	// ------------------------------------------------------------- loading

	public void setFilterValue(String name, String value) throws YException {
		Filter filter = filters.get(name);
		if (filter == null)
			throw new YProgramException(this, "Den Filter '" + name + "' gibt es nicht.");
		filter.value = value == null || value.length() == 0 ? null : value;
	}

	public void clearFilterValues() throws YException {
		for (Filter filter : filters.values())
			filter.value = null;
	}

	/** At most this many rows are fetched; 0 for all. */
	public void setMaxRows(int maxRows) throws YException {
		this.maxRows = maxRows;
	}

	int getMaxRowsSetting() {
		return maxRows;
	}

	/** The last fetch left rows out because of setMaxRows. */
	public boolean hasMoreRows() {
		return moreRows;
	}

	/** The key the rows belong to, null when there is none yet. */
	String ownerKey() throws YException {
		if (masterRowObject != null)
			return masterRowObject.getPkFieldValue().isNull() ? null : masterRowObject.getPkFieldValue().getValue();
		if (masterId != null)
			return masterId.toString();
		if (masterList != null)
			return masterList.ownerKey();
		return null;
	}

	String select() throws YException {
		if (sqlSelect != null)
			return sqlSelect;
		checkDefined(getLabelText());
		return "SELECT * FROM " + tableName;
	}

	/** GROUP BY and HAVING of an evaluation. */
	String groupBy() {
		return "";
	}

	/** Further conditions of an evaluation. */
	void addConditions(List<String> conditions) {
	}

	/** Reads the rows again (all of them, within setMaxRows); also the sub lists. */
	public YRowObjectList fetch() throws YException {
		List<String> conditions = new ArrayList<String>();
		List<Parameter> parameters = new ArrayList<Parameter>();
		String select = select();
		allRows.clear();
		moreRows = false;
		if (rowObjectFkIndex >= 0) {
			String key = ownerKey();
			if (key == null) {
				fetchSubLists();
				return this;
			}
			YColumnDefinition column = rowDefinition.columns.get(rowObjectFkIndex);
			conditions.add(rowObjectFkAlias + column.getName() + " = ?");
			parameters.add(new Parameter(column, key));
		}
		for (Filter filter : filters.values())
			if (filter.value != null) {
				String[] parts = filter.condition.split(":value:", -1);
				for (int i = 1; i < parts.length; i++)
					parameters.add(new Parameter(filter.column, filter.value));
				conditions.add(String.join("?", parts));
			}
		addConditions(conditions);
		StringBuilder sql = new StringBuilder(where(select, conditions)).append(groupBy());
		String[] orderBy = order;
		if (orderBy == null && posDetailListManager != null)
			orderBy = new String[] { posDetailListManager.getPosDefinition().getName() };
		else if (orderBy == null && pkIndex >= 0)
			orderBy = new String[] { rowDefinition.columns.get(pkIndex).getName() };
		if (orderBy != null)
			sql.append(" ORDER BY ").append(String.join(", ", orderBy));
		List<String[]> rows = query(sql.toString(), parameters, maxRows > 0 ? maxRows + 1 : 0);
		if (maxRows > 0 && rows.size() > maxRows) {
			moreRows = true;
			rows.remove(maxRows);
		}
		for (String[] values : rows) {
			YRowValues row = createRowValues();
			for (int i = 0; i < values.length; i++)
				row.getFieldValue(i).load(values[i]);
			if (masterList == null || attachToMaster(row))
				allRows.add(row);
		}
		fetchSubLists();
		return this;
	}

	private void fetchSubLists() throws YException {
		int masterRowId = activeRow >= 0 && activeRow < getRowCount() ? getRowId(activeRow) : -1;
		for (YRowObjectList subList : subLists) {
			subList.subWindow = masterRowId;
			subList.fetch();
		}
		fireChangeEvent();
	}

	/** Finds the master row of a row of a sub list by its master key; false if there is none. */
	private boolean attachToMaster(YRowValues row) throws YException {
		String key = row.getFieldValue(masterFkIndex).get();
		YColumnDefinition masterPk = masterList.rowDefinition.columns.get(masterList.pkIndex);
		for (YRowValues masterRow : masterList.allRows)
			if (sameKey(masterPk, masterRow.getFieldValue(masterList.pkIndex).get(), key)) {
				row.masterRowId = masterRow.rowId;
				return true;
			}
		return false;
	}

	/** Loads a column of the current row of sqlQuery into the field of the same name. */
	public void getQueryResult(YFieldValue fieldValue) throws YException {
		YColumnDefinition column = fieldValue.getColumnDefinition();
		fieldValue.load(column.fromJdbc(sqlQuery.getObject(column.getName())));
	}

	/** Removes all rows. */
	public void clear() throws YException {
		allRows.clear();
		for (YRowObjectList subList : subLists)
			subList.clear();
		fireChangeEvent();
	}

	// ------------------------------------------------------------- changes and posting

	/** A row that is stored in the database. */
	boolean exists(YRowValues row) {
		return pkIndex >= 0 && !row.getFieldValue(pkIndex).wasNull();
	}

	/** The columns that identify a stored row in UPDATE and DELETE. */
	List<YFieldValue> keys(YRowValues row) {
		return Collections.singletonList(row.getFieldValue(pkIndex));
	}

	/** The column whose value the database generates on INSERT. */
	YFieldValue generatedKey(YRowValues row) {
		return pkIndex >= 0 ? row.getFieldValue(pkIndex) : null;
	}

	public boolean hasChanged() throws YException {
		for (YRowValues row : allRows)
			if (exists(row) ? !hasValuesToStore(row) || row.hasChanged() : hasValuesToStore(row))
				return true;
		for (YRowObjectList subList : subLists)
			if (subList.hasChanged())
				return true;
		return false;
	}

	/** Drops the changes since the last fetch or post. */
	public void revert() throws YException {
		List<YRowValues> kept = new ArrayList<YRowValues>();
		for (YRowValues row : allRows)
			if (exists(row)) {
				row.revert();
				kept.add(row);
			}
		allRows.clear();
		allRows.addAll(kept);
		for (YRowObjectList subList : subLists)
			subList.revert();
		fireChangeEvent();
	}

	/** Writes the changed rows and the sub lists. */
	public void post() throws YException {
		inTransaction(this::write, this::forgetNewKeys);
		accept();
		fireChangeEvent();
	}

	/** A row of a sub list whose master row is not kept goes with it. */
	private boolean masterRowKept(YRowValues row) throws YException {
		if (masterList == null)
			return true;
		for (YRowValues masterRow : masterList.allRows)
			if (masterRow.rowId == row.masterRowId)
				return !masterRow.deleteMark && !masterRow.getFieldValue(masterList.pkIndex).isNull();
		return false;
	}

	/** Runs after a row was written or deleted by a post, see hasDeleteMark and hasPostMark. */
	protected void afterRow(int iRow, YRowValues rowValues) throws YException {
	}

	void write() throws YException {
		checkDefined(getLabelText());
		numberPositions();
		String ownerKey = ownerKey();
		for (YRowValues row : allRows) {
			boolean exists = exists(row);
			boolean store = hasValuesToStore(row) && masterRowKept(row);
			row.deleteMark = exists && !store;
			row.postMark = store && (!exists || row.hasChanged());
		}
		for (int iRow = 0; iRow < allRows.size(); iRow++) {
			YRowValues row = allRows.get(iRow);
			if (row.deleteMark)
				deleteRow(keys(row));
			else if (row.postMark) {
				if (rowObjectFkIndex >= 0 && !exists(row)
						&& !row.getFieldValue(rowObjectFkIndex).getColumnDefinition().fromJoin)
					row.getFieldValue(rowObjectFkIndex).modifyValue(ownerKey);
				if (masterFkIndex >= 0)
					row.getFieldValue(masterFkIndex).modifyValue(masterKey(row));
				writeRow(row, !exists(row), generatedKey(row), keys(row));
			}
			if (row.deleteMark || row.postMark)
				afterRow(iRow, row);
		}
		for (YRowObjectList subList : subLists)
			subList.write();
	}

	private String masterKey(YRowValues row) {
		for (YRowValues masterRow : masterList.allRows)
			if (masterRow.rowId == row.masterRowId)
				return masterRow.getFieldValue(masterList.pkIndex).get();
		return null;
	}

	/** After a successful post: deleted and empty new rows go, the others count as loaded. */
	void accept() throws YException {
		List<YRowValues> kept = new ArrayList<YRowValues>();
		for (YRowValues row : allRows) {
			boolean keep = row.postMark || exists(row) && !row.deleteMark;
			row.deleteMark = row.postMark = false;
			if (keep) {
				row.accept();
				kept.add(row);
			}
		}
		allRows.clear();
		allRows.addAll(kept);
		for (YRowObjectList subList : subLists)
			subList.accept();
	}

	/** After a failed post: the keys given to new rows no longer exist. */
	void forgetNewKeys() throws YException {
		for (YRowValues row : allRows) {
			row.deleteMark = row.postMark = false;
			YFieldValue key = generatedKey(row);
			if (key != null && key.wasNull())
				key.modifyToNull();
		}
		for (YRowObjectList subList : subLists)
			subList.forgetNewKeys();
	}
}
