/*
 * Holds the ordered columns of a row and a map from each column name to its position, which add
 * also writes into the column's index field. createRowValues builds one field value per column in
 * that same order, so a column's index addresses its value in any row. setToStringFields picks the
 * fields that toString reads for a row's text.
 */
package projektY.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import projektY.base.YException;
import projektY.base.YProgramException;

/**
 * The columns of a row object or of the rows of a list, and which of them make up toString.
 */
public class YRowDefinition {
	final List<YColumnDefinition> columns = new ArrayList<YColumnDefinition>();
	private final Map<String, Integer> indices = new HashMap<String, Integer>();
	int[] toStringIndices = new int[0];
	boolean toStringConcat;

	YColumnDefinition add(YColumnDefinition column) throws YException {
		if (indices.containsKey(column.getName()))
			throw new YProgramException(this, "Das Feld '" + column.getName() + "' ist doppelt definiert.");
		// The index is the list size before appending, so the first column gets 0 and map entries
		// stay equal to list positions; a duplicate name is rejected before anything changes.
		column.index = columns.size();
		columns.add(column);
		indices.put(column.getName(), column.index);
		return column;
	}

	boolean contains(String name) {
		return indices.containsKey(name);
	}

	public int getFieldValueIndex(String name) throws YException {
		Integer index = indices.get(name);
		if (index == null)
			throw new YProgramException(this, "Das Feld '" + name + "' ist nicht definiert.");
		return index;
	}

	public YColumnDefinition getColumnDefinition(String name) throws YException {
		return columns.get(getFieldValueIndex(name));
	}

	int size() {
		return columns.size();
	}

	void setToStringFields(String[] fieldNames, boolean concat) throws YException {
		// The new array is filled completely before it replaces the old one, so an unknown name
		// throws and leaves the previous toString fields in place.
		int[] toString = new int[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++)
			toString[i] = getFieldValueIndex(fieldNames[i]);
		toStringIndices = toString;
		toStringConcat = concat;
	}

	/**
	 * The text of a row: with concat all non-empty values joined by blanks ("Eva Roth"), otherwise
	 * the first non-empty one.
	 */
	String toString(YRowValues row) {
		StringBuilder text = new StringBuilder();
		for (int index : toStringIndices) {
			String value = row.getFieldValueAt(index).getValue();
			// NULL and empty both read as "" and are skipped: for values "", "Eva", "Roth" concat
			// gives "Eva Roth", otherwise "Eva"; all empty gives "".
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

	YRowValues createRowValues() {
		YRowValues row = new YRowValues(this);
		// Values are added in column order, which keeps each column's index valid for this row.
		for (YColumnDefinition column : columns)
			row.values.add(new YFieldValue(column));
		return row;
	}
}
