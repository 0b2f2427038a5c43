package projektY.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import projektY.base.YException;
import projektY.base.YLookUpDomain;
import projektY.base.YProgramException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YColumnDefinition.Kind;
import projektY.database.YPostListener.PostAction;

/**
 * One row of a table, with the row objects nested in it (linked by a key column of this row, or
 * sharing this row's key) and the detail lists that belong to it. fetch, post, delete, revert and
 * clear act on the whole; post and delete run in one transaction, or join one that is open.
 */
public abstract class YRowObject extends YDBObject {

	/** A row object nested in this one. */
	private static class Nested {
		final YRowObject object;
		/** The key column of this row that links to the nested row; null when it shares the key. */
		final YFieldValue fk;

		Nested(YRowObject object, YFieldValue fk) {
			this.object = object;
			this.fk = fk;
		}
	}

	private final YRowValues row = new YRowValues(rowDefinition);
	private YFieldValue pk;
	private boolean pkSupplied;
	private String name;
	private String viewName;
	private String[] toStringFields = new String[0];
	private boolean toStringConcat;
	private final Map<String, YFieldValue> aliases = new HashMap<String, YFieldValue>();
	private final List<Nested> nested = new ArrayList<Nested>();
	private final List<YRowObjectList> detailLists = new ArrayList<YRowObjectList>();
	/** The key column of the master row that links to this row, when this row is nested. */
	private YFieldValue masterKeyValue;
	/** As a row sharing its master's key: TRUE stored, FALSE removed, null as its values say. */
	private Boolean qualified;
	private boolean deleted;
	private int idDelete;
	private final Vector<YPostListener> postListeners = new Vector<YPostListener>();

	/**
	 * @param nFields the number of fields the row will hold; only a hint
	 */
	public YRowObject(YSession session, int nFields) throws YException {
		super(session);
	}

	@Override
	YColumnDefinition addColumn(YColumnDefinition column) throws YException {
		super.addColumn(column);
		row.values.add(new YFieldValue(column));
		return column;
	}

	// ------------------------------------------------------------- definition

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public YRowObject setLabel(String label) {
		setLabelText(label);
		return this;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * @param supplied true when the key is not generated but taken from the row it extends
	 */
	public YColumnDefinition addPkField(String name, boolean supplied) throws YException {
		YColumnDefinition column = newColumn(name, FieldType.INT, Kind.PK);
		pk = row.values.get(column.index);
		pkSupplied = supplied;
		return column;
	}

	public YColumnDefinition addDBField(String name, FieldType type) throws YException {
		return newColumn(name, type, Kind.DB);
	}

	public YColumnDefinition addROField(String name, FieldType type) throws YException {
		return newColumn(name, type, Kind.RO);
	}

	public YColumnDefinition addLookUpDomainField(String name, YLookUpDomain domain) throws YException {
		return addLookUpDomainField(name, FieldType.STRING, domain);
	}

	public YColumnDefinition addLookUpDomainField(String name, FieldType type, YLookUpDomain domain)
			throws YException {
		YColumnDefinition column = newColumn(name, type, Kind.DB);
		column.lookUpDomain = domain;
		return column;
	}

	/** Nests a row object that this row owns, linked by its key column fk. */
	public void addRowObject(YRowObject rowObject, String fk) throws YException {
		YFieldValue fkValue = row.values.get(newColumn(fk, FieldType.INT, Kind.DB).index);
		rowObject.masterKeyValue = fkValue;
		nested.add(new Nested(rowObject, fkValue));
	}

	/** Nests a row object this row refers to, linked by its key column fk. */
	public void addDetailRowObject(YRowObject rowObject, String fk) throws YException {
		addRowObject(rowObject, fk);
	}

	/** Nests a row that extends this one and has the same key. */
	public void addRowObjectUsingPk(YRowObject rowObject) throws YException {
		nested.add(new Nested(rowObject, null));
	}

	/** Makes a field of a nested row object a field of this one. */
	public void addAliasField(String alias, YFieldValue fieldValue) throws YException {
		aliases.put(alias, fieldValue);
	}

	public void setToStringField(String fieldName) throws YException {
		setToStringFields(new String[] { fieldName }, false);
	}

	public void setToStringFields(String[] fieldNames) throws YException {
		setToStringFields(fieldNames, false);
	}

	/** toString joins the non-empty fields with blanks (concat), or gives the first non-empty one. */
	public void setToStringFields(String[] fieldNames, boolean concat) throws YException {
		for (String fieldName : fieldNames)
			getFieldValue(fieldName);
		toStringFields = fieldNames;
		toStringConcat = concat;
	}

	public void finalizeDefinition() throws YException {
		if (pk == null)
			throw new YProgramException(this, "Es ist kein Primärschlüssel definiert.");
	}

	/** Registers a detail list while the row object is defined. */
	public void prepareDetailList(YDetailList detailList) throws YException {
		addDetailList(detailList);
	}

	/** Registers a detail list so that it is fetched, cleared, reverted and posted with this row. */
	public void addDetailList(YDetailList detailList) throws YException {
		if (!detailLists.contains(detailList))
			detailLists.add(detailList);
	}

	/** The registered detail list of the given table. */
	public YDetailList getDetailList(String tableName) throws YException {
		for (YRowObjectList list : detailLists)
			if (tableName.equals(list.tableName))
				return (YDetailList) list;
		throw new YProgramException(this, "Keine Detailliste für die Tabelle '" + tableName + "'.");
	}

	// ------------------------------------------------------------- fields

	public YFieldValue getFieldValue(String name) throws YException {
		if (rowDefinition.contains(name))
			return row.values.get(rowDefinition.getFieldValueIndex(name));
		YFieldValue alias = aliases.get(name);
		if (alias == null)
			throw new YProgramException(this, "Das Feld '" + name + "' ist nicht definiert.");
		return alias;
	}

	public YFieldValue getPkFieldValue() {
		return pk;
	}

	public int getPkFieldValueAsInt() throws YException {
		return pk.getValueAsInt();
	}

	/** Called on a nested row object: the key column of the master row that links to it. */
	public YFieldValue getMasterKeyValue() {
		return masterKeyValue;
	}

	public String getAsString(String name) throws YException {
		return getFieldValue(name).getValue();
	}

	/**
	 * Sets a field from its display string; "" means NULL. Setting the key column of a nested row
	 * object loads that row object.
	 */
	public void setAsString(String name, String value) throws YException {
		YFieldValue fieldValue = getFieldValue(name);
		fieldValue.modifyValue(value);
		loadNestedFor(fieldValue);
	}

	/** Loads or clears the row object nested at any depth whose key column is fieldValue. */
	private void loadNestedFor(YFieldValue fieldValue) throws YException {
		for (Nested n : nested)
			if (n.fk != fieldValue)
				n.object.loadNestedFor(fieldValue);
			else if (fieldValue.isNull())
				n.object.clear();
			else
				n.object.fetch(fieldValue.getValueAsInt());
	}

	public void modifyToNull(String name) throws YException {
		setAsString(name, null);
	}

	public int getAsInt(String name) throws YException {
		return getFieldValue(name).getValueAsInt();
	}

	public int getAsInt(String name, int defaultValue) throws YException {
		YFieldValue fieldValue = getFieldValue(name);
		return fieldValue.isNull() ? defaultValue : fieldValue.getValueAsInt();
	}

	public void setAsInt(String name, int value) throws YException {
		setAsString(name, Integer.toString(value));
	}

	public float getAsFloat(String name) throws YException {
		YFieldValue fieldValue = getFieldValue(name);
		return fieldValue.isNull() ? 0 : parseFloat(fieldValue);
	}

	public void setAsFloat(String name, float value) throws YException {
		modifyFieldValue(getFieldValue(name), value);
	}

	public boolean getAsBool(String name) throws YException {
		return getFieldValue(name).getValueAsBool();
	}

	public boolean getAsBool(String name, boolean defaultValue) throws YException {
		YFieldValue fieldValue = getFieldValue(name);
		return fieldValue.isNull() ? defaultValue : fieldValue.getValueAsBool();
	}

	public void setAsBool(String name, boolean value) throws YException {
		getFieldValue(name).modifyValue(value);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (String fieldName : toStringFields) {
			String value;
			try {
				value = getFieldValue(fieldName).getValue();
			} catch (YException e) {
				continue;
			}
			if (value.length() == 0)
				continue;
			if (!toStringConcat)
				return value;
			if (text.length() > 0)
				text.append(' ');
			text.append(value);
		}
		return text.toString();
	}

	// ------------------------------------------------------------- state

	/** Any field other than the key holds a value that would be stored. */
	public boolean hasValuesToStore() throws YException {
		for (YFieldValue value : row.values)
			if (value != pk && value.getColumnDefinition().isStored() && !value.isNull())
				return true;
		return false;
	}

	/** Anything changed since the last fetch or post, nested rows and detail lists included. */
	public boolean hasChanged() throws YException {
		if (row.hasChanged())
			return true;
		for (Nested n : nested)
			if (n.object.hasChanged() || n.fk == null && n.object.qualified != null
					&& n.object.qualified == n.object.pk.wasNull())
				return true;
		for (YRowObjectList list : detailLists)
			if (list.hasChanged())
				return true;
		return false;
	}

	public boolean isQualifiedAs(YRowObject rowObject) {
		return rowObject.qualified == Boolean.TRUE;
	}

	/** The row sharing this row's key will be stored with the next post. */
	public void qualifyAs(YRowObject rowObject) {
		rowObject.qualified = Boolean.TRUE;
	}

	/** The row sharing this row's key will be removed with the next post. */
	public void disqualifyFrom(YRowObject rowObject) {
		rowObject.qualified = Boolean.FALSE;
	}

	// ------------------------------------------------------------- fetch, clear, revert

	private String select() {
		return sqlSelect != null ? sqlSelect : "SELECT * FROM " + (viewName != null ? viewName : tableName);
	}

	private List<String[]> select(int id) throws YException {
		checkDefined(getLabelText());
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter(pk.getColumnDefinition(), Integer.toString(id)));
		return query(where(select(), Collections.singletonList(pk.getColumnDefinition().getName() + " = ?")),
				parameters, 0);
	}

	/** Loads the row with the key id, its nested rows and its detail lists. */
	public YRowObject fetch(int id) throws YException {
		List<String[]> rows = select(id);
		if (rows.isEmpty())
			throw new YUserException((getLabelText() == null ? "Der Datensatz" : getLabelText()) + " mit dem Schlüssel "
					+ id + " ist nicht vorhanden.");
		load(rows.get(0));
		if (masterKeyValue != null)
			masterKeyValue.modifyValue(pk.getValue());
		fireChangeEvent();
		return this;
	}

	private void load(String[] values) throws YException {
		for (int i = 0; i < values.length; i++)
			row.values.get(i).load(values[i]);
		deleted = false;
		for (Nested n : nested) {
			if (n.fk == null) {
				List<String[]> rows = n.object.select(pk.getValueAsInt());
				if (rows.isEmpty())
					n.object.clearValues();
				else {
					n.object.load(rows.get(0));
					n.object.qualified = Boolean.TRUE;
				}
			} else if (n.fk.isNull())
				n.object.clearValues();
			else
				n.object.fetch(n.fk.getValueAsInt());
		}
		for (YRowObjectList list : detailLists)
			list.fetch();
	}

	/** Empties the row for a new entry, nested rows and detail lists included. */
	public void clear() throws YException {
		clearValues();
		if (masterKeyValue != null)
			masterKeyValue.modifyToNull();
		fireChangeEvent();
	}

	private void clearValues() throws YException {
		for (YFieldValue value : row.values)
			value.load(null);
		qualified = null;
		deleted = false;
		for (Nested n : nested)
			n.object.clearValues();
		for (YRowObjectList list : detailLists)
			list.clear();
	}

	/** Drops the changes since the last fetch or post. */
	public void revert() throws YException {
		revertValues();
		fireChangeEvent();
	}

	private void revertValues() throws YException {
		row.revert();
		qualified = pk.wasNull() ? null : Boolean.TRUE;
		for (Nested n : nested)
			n.object.revertValues();
		for (YRowObjectList list : detailLists)
			list.revert();
	}

	/** Reads the row again, dropping its changes. */
	public void requery() throws YException {
		if (pk.wasNull())
			clear();
		else
			fetch(Integer.parseInt(pk.getValue0()));
	}

	// ------------------------------------------------------------- post, delete

	/** Runs before the transaction of a post starts. */
	protected void beforeBegin() throws YException {
	}

	/** Runs inside the transaction of a post before any row is written. */
	protected void afterBegin() throws YException {
	}

	/** Runs inside the transaction of a post after all rows are written. */
	protected void beforeCommit() throws YException {
	}

	public void addPostListener(YPostListener listener) {
		postListeners.add(listener);
	}

	private void notifyPostListeners(PostAction action) {
		for (YPostListener listener : new ArrayList<YPostListener>(postListeners))
			listener.rowObjectPosted(this, action);
	}

	/**
	 * Stores the row: INSERT when it has no key yet, else UPDATE; nested rows and detail lists
	 * with it. A nested row inserted on its own gives its key to the master's key column.
	 */
	public void post() throws YException {
		boolean isNew = pk.wasNull();
		if (!isNew && !hasChanged())
			return;
		beforeBegin();
		inTransaction(() -> {
			afterBegin();
			write();
			beforeCommit();
		}, this::forgetNewKeys);
		accept();
		if (isNew && masterKeyValue != null)
			masterKeyValue.modifyValue(pk.getValue());
		readReadOnlyFields();
		notifyPostListeners(isNew ? PostAction.INSERT : PostAction.UPDATE);
		fireChangeEvent();
	}

	private void write() throws YException {
		checkDefined(getLabelText());
		for (Nested n : nested)
			if (n.fk == null && pkSupplied && !n.object.pkSupplied) {
				n.object.write();
				pk.modifyValue(n.object.pk.getValue());
			}
		for (Nested n : nested) {
			if (n.fk == null)
				continue;
			YRowObject object = n.object;
			if (object.pk.isNull() ? object.hasValuesToStore() : object.hasChanged()) {
				object.write();
				n.fk.modifyValue(object.pk.getValue());
			}
		}
		writeRow(row, pk.wasNull(), pkSupplied ? null : pk, Collections.singletonList(pk));
		for (Nested n : nested) {
			YRowObject object = n.object;
			if (n.fk != null || !object.pkSupplied)
				continue;
			boolean exists = !object.pk.wasNull();
			if (object.qualified == Boolean.TRUE
					|| object.qualified == null && (exists || object.hasValuesToStore())) {
				object.pk.modifyValue(pk.getValue());
				object.write();
			} else if (exists) {
				object.deleteRow(Collections.singletonList(object.pk));
				object.deleted = true;
			}
		}
		for (YRowObjectList list : detailLists)
			list.write();
	}

	private void accept() throws YException {
		row.accept();
		for (Nested n : nested) {
			n.object.accept();
			if (n.fk == null)
				n.object.qualified = n.object.pk.isNull() ? null : Boolean.TRUE;
		}
		if (deleted)
			clearValues();
		for (YRowObjectList list : detailLists)
			list.accept();
	}

	/** After a post: fields that the database or a join fills are read again. */
	private void readReadOnlyFields() throws YException {
		if (pk.isNull())
			return;
		List<String[]> rows = select(pk.getValueAsInt());
		if (!rows.isEmpty())
			for (YFieldValue value : row.values)
				if (value.getColumnDefinition().isReadOnly())
					value.load(rows.get(0)[value.getColumnDefinition().getFieldValueIndex()]);
		for (Nested n : nested)
			n.object.readReadOnlyFields();
	}

	/** After a failed post: keys given to new rows no longer exist. */
	private void forgetNewKeys() throws YException {
		if (pk.wasNull())
			pk.modifyToNull();
		for (Nested n : nested) {
			boolean wasNew = n.object.pk.wasNull();
			n.object.forgetNewKeys();
			n.object.deleted = false;
			if (wasNew && n.fk != null)
				n.fk.modifyToNull();
		}
		for (YRowObjectList list : detailLists)
			list.forgetNewKeys();
	}

	/**
	 * Deletes the row and the rows that extend it by its key. Afterwards getIdDelete gives the key
	 * it had.
	 */
	public void delete() throws YException {
		if (pk.wasNull()) {
			clear();
			return;
		}
		int id = Integer.parseInt(pk.getValue0());
		inTransaction(() -> {
			for (Nested n : nested)
				if (n.fk == null && n.object.pkSupplied && !n.object.pk.wasNull())
					n.object.deleteRow(Collections.singletonList(n.object.pk));
			deleteRow(Collections.singletonList(pk));
		}, () -> {
		});
		idDelete = id;
		clearValues();
		if (masterKeyValue != null)
			masterKeyValue.modifyToNull();
		notifyPostListeners(PostAction.DELETE);
		fireChangeEvent();
	}

	/** The key of the row removed by the last delete. */
	public int getIdDelete() {
		return idDelete;
	}
}
