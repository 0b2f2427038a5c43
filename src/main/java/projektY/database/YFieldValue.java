package projektY.database;

import projektY.base.YException;

/**
 * The value of one field in one row, as display string, together with the value it was loaded
 * with. Alias fields of a row object share the instance of the nested row object.
 */
public class YFieldValue {
	private final YColumnDefinition columnDefinition;
	private String value;
	private String value0;

	YFieldValue(YColumnDefinition columnDefinition) {
		this.columnDefinition = columnDefinition;
	}

	public YColumnDefinition getColumnDefinition() {
		return columnDefinition;
	}

	public boolean isNull() {
		return value == null;
	}

	public boolean wasNull() {
		return value0 == null;
	}

	public boolean hasChanged() {
		return value == null ? value0 != null : !value.equals(value0);
	}

	/** The current value, "" for NULL. */
	public String getValue() {
		return value == null ? "" : value;
	}

	/** The loaded value, "" for NULL. */
	public String getValue0() {
		return value0 == null ? "" : value0;
	}

	/** Sets the value from a display string; "" and null mean NULL. */
	public void modifyValue(String newValue) {
		value = newValue == null || newValue.length() == 0 ? null : newValue;
	}

	public void modifyValue(boolean newValue) {
		value = Boolean.toString(newValue);
	}

	public void modifyToNull() {
		value = null;
	}

	public void revert() {
		value = value0;
	}

	/** Sets the shown value of a field that is not written, without marking a change. */
	public void setROValue(String newValue) {
		modifyValue(newValue);
		value0 = value;
	}

	public int getValueAsInt() throws YException {
		return value == null ? 0 : columnDefinition.parseNumber(value).intValue();
	}

	public boolean getValueAsBool() throws YException {
		return value != null && columnDefinition.parseBoolean(value);
	}

	/** Makes the current value the loaded one (after a fetch or a post). */
	void accept() {
		value0 = value;
	}

	void load(String loaded) {
		value = value0 = loaded;
	}

	/** The current value, null for NULL. */
	String get() {
		return value;
	}

	@Override
	public String toString() {
		return getValue();
	}
}
