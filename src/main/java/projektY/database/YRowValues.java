package projektY.database;

import java.util.ArrayList;
import java.util.List;

import projektY.base.YException;

/**
 * The field values of one row, with the marks a post sets on it.
 */
public class YRowValues {
	final YRowDefinition rowDefinition;
	final List<YFieldValue> values = new ArrayList<YFieldValue>();
	int rowId;
	/** rowId of the master row a row of a sub list belongs to. */
	int masterRowId = -1;
	boolean deleteMark;
	boolean postMark;

	YRowValues(YRowDefinition rowDefinition) {
		this.rowDefinition = rowDefinition;
	}

	public YFieldValue getFieldValue(String name) throws YException {
		return values.get(rowDefinition.getFieldValueIndex(name));
	}

	public YFieldValue getFieldValue(int index) {
		return values.get(index);
	}

	YFieldValue getFieldValueAt(int index) {
		return values.get(index);
	}

	public String getAsString(String name) throws YException {
		return getFieldValue(name).getValue();
	}

	public void setAsString(String name, String value) throws YException {
		getFieldValue(name).modifyValue(value);
	}

	public int getAsInt(String name) throws YException {
		return getFieldValue(name).getValueAsInt();
	}

	public void setAsInt(String name, int value) throws YException {
		getFieldValue(name).modifyValue(Integer.toString(value));
	}

	public boolean getAsBool(String name) throws YException {
		return getFieldValue(name).getValueAsBool();
	}

	public boolean getAsBool(String name, boolean defaultValue) throws YException {
		YFieldValue value = getFieldValue(name);
		return value.isNull() ? defaultValue : value.getValueAsBool();
	}

	public void setAsBool(String name, boolean value) throws YException {
		getFieldValue(name).modifyValue(value);
	}

	/** The row is deleted in the running post. */
	public boolean hasDeleteMark() {
		return deleteMark;
	}

	/** The row is inserted or updated in the running post. */
	public boolean hasPostMark() {
		return postMark;
	}

	/** Any field other than the keys and the position holds a value. */
	public boolean hasNonPkValues() {
		for (YFieldValue value : values)
			if (!value.getColumnDefinition().isKey() && !value.isNull())
				return true;
		return false;
	}

	boolean hasChanged() {
		for (YFieldValue value : values)
			if (value.hasChanged())
				return true;
		return false;
	}

	void accept() {
		for (YFieldValue value : values)
			value.accept();
	}

	void revert() {
		for (YFieldValue value : values)
			value.revert();
	}

	@Override
	public String toString() {
		return rowDefinition.toString(this);
	}
}
