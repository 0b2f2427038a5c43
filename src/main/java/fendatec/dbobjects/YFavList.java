/*
 * Keeps the current employee's ordered favourites list, where each row of a favourites table is
 * joined to a detail table on a shared key column and has a pos_nr position. The constructor adds
 * field definitions and builds a matching SELECT in the same column order, then sorts by any
 * category fields before pos_nr. qualify adds an object or returns the position it already has.
 * disQualify clears an object and closes the gap in numbering. renumber rewrites positions as 1..n
 * in row order, and unlike qualify and disQualify it does not post.
 */
package fendatec.dbobjects;

import fendatec.YFendatecSession;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YFieldValue;
import projektY.database.YLinkedDetailList;
import projektY.database.YRowValues;
import projektY.database.YSession;

public class YFavList extends YLinkedDetailList
{
	private String[] katFields;

	public YFavList(YSession session, String fvTab, String detailTab, String detailPk,
					String[] detailFields, String[] katFields) throws YException
	{
		// The row object key is the session's employee id, so the session must be a
		// YFendatecSession; katFields may be null, meaning no category columns.
		super(session, 3 + detailFields.length + (katFields == null ? 0 : katFields.length),
				((YFendatecSession)session).getMitarbId());
		int i;
		StringBuffer sql = new StringBuffer();
		// Fields are added in the order of the SELECT columns built below: mitarb_id, key, pos_nr,
		// detail fields, category fields.
		addRowObjectFkField("mitarb_id");
		addDetailFkField(detailPk);
		addLinkDBField("pos_nr", YColumnDefinition.FieldType.FLOAT);
		addDetailPkField(detailPk);
		for (i = 0; i < detailFields.length; i++)
			addDetailROField(detailFields[i], YColumnDefinition.FieldType.STRING);
		if (katFields != null)
		{
			for (i = 0; i < katFields.length; i++)
				addDetailROField(katFields[i], YColumnDefinition.FieldType.INT);
		}
		sql.append("SELECT f.mitarb_id, f." + detailPk + ", f.pos_nr");
		for (i = 0; i < detailFields.length; i++)
			sql.append(", d." + detailFields[i]);
		if (katFields != null)
		{
			for (i = 0; i < katFields.length; i++)
				sql.append(", d." + katFields[i]);
		}
		// detailPk must name a column present in both tables, since it is the join key.
		sql.append(" FROM " + fvTab + " f JOIN " + detailTab + " d ON (f." + detailPk + "=d." + detailPk + ")");
		setSQLSelect(sql.toString());
		setTableName(fvTab);
		setDetailName(detailTab);
		if (katFields == null)
			setOrder(new String[] {"pos_nr"});
		else
		{
			// With katFields {"kat"} the order becomes {"kat", "pos_nr"}, so rows group by
			// category and sort by position within each.
			String[] orderFields = new String[katFields.length+1];
			for (i = 0; i < katFields.length; i++)
				orderFields[i] = katFields[i];
			// After the loop i equals katFields.length, so pos_nr lands in the last slot.
			orderFields[i] = "pos_nr";
			setOrder(orderFields);
		}
		finalizeDefinition();
		// Only the detail fields become display fields; category fields are loaded but are not
		// among them.
		setDispFields(detailFields);
		this.katFields = katFields;
	}

	public YFavList(YSession session, String fvTab, String detailTab, String detailPk,
					String[] detailFields) throws YException
	{
		this(session, fvTab, detailTab, detailPk, detailFields, null);
	}

	@Override
	public void setToStringFields(String[] fieldNames, boolean concat) throws YException
	{
		super.setToStringFields(fieldNames, concat);
	}

	/**
	 * Both one-argument overloads pass concat as false.
	 */
	public void setToStringFields(String[] fieldNames) throws YException
	{
		super.setToStringFields(fieldNames, false);
	}

	public void setToStringField(String fieldName) throws YException
	{
		super.setToStringFields(new String[]{fieldName}, false);
	}

	/**
	 * A row is worth storing as soon as any display field holds a non-empty string; if all are
	 * empty it returns false.
	 */
	protected boolean hasValuesToStore(YRowValues rowValues) throws YException
	{
		YFieldValue fieldValue;

		for (int iCol = 0; iCol < dispColCount; iCol++)
		{
			fieldValue = rowValues.getFieldValue(dispIndicees[iCol]);
			if (fieldValue.getValue().length() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Scans all rows and returns the pos_nr of the row whose key equals objId, or -1 if there is
	 * none, without changing anything.
	 */
	public int contains(int objId) throws YException
	{
		int nRows = getRowCount();
		for (int iRow = 0; iRow < nRows; iRow++)
			if (objId == getPkAsInt(iRow)) return getRowValues(iRow).getAsInt("pos_nr");
		return -1;
	}

	@Override
	public int qualify(int objId) throws YException
	{
		int nRows = getRowCount();
		int nCols = getDispColCount();
		int iRow, iCol;

		// An object already in the list returns its existing position and nothing is posted.
		for (iRow = 0; iRow < nRows; iRow++)
			if (objId == getPkAsInt(iRow)) return getRowValues(iRow).getAsInt("pos_nr");

		// super.qualify yields the row index of the new row; if every display value of that row is
		// null, the list is rejected.
		iRow = super.qualify(objId);
		for (iCol = 0; iCol < nCols; iCol++)
			if (!getDispValue(iRow, iCol).isNull()) break;
		if (iCol == nCols)
			throw new YException("Alle Anzeigefelder für die Favoritenliste '" + tableName + "' sind leer.");

		// The position is the row index plus one, so a new row at index 4 gets pos_nr 5.
		int posNr;
		if (katFields == null)
			posNr = iRow + 1;
		else
		{
			posNr = iRow + 1;
		}
		getRowValues(iRow).setAsString("pos_nr", String.valueOf(posNr));
		post();
		return posNr;
	}

	/**
	 * An objId that is not in the list leaves everything unchanged.
	 */
	public void disQualify(int objId) throws YException
	{
		int nRows = getRowCount();
		int iRow;

		for (iRow = 0; iRow < nRows; iRow++)
			if (objId == getPkAsInt(iRow)) break;
		if (iRow == nRows) return;

		// The removed row's position becomes the first number handed to the rows after it.
		int posNr = getRowValues(iRow).getAsInt("pos_nr");
		clearDispValues(iRow);
		int iPos = rowDefinition.getFieldValueIndex("pos_nr");
		// Rows after the cleared one move up and get consecutive numbers starting at its pos_nr:
		// if it was 3, they get 3, 4 and so on.
		for (iRow++; iRow < getRowCount(); iRow++)
		{
			YRowValues rowValues = getRowValues(iRow);
			YFieldValue fieldValue = rowValues.getFieldValue(iPos);
			fieldValue.modifyValue(Integer.toString(posNr));
			posNr++;
		}
		post();
	}

	/**
	 * ++iRow increments inside the call, so row 0 gets 1 and row 1 gets 2; changes are not posted
	 * here, and it returns this for chaining.
	 */
	public YFavList renumber() throws YException
	{
		for (int iRow = 0; iRow < getRowCount(); )
			getRowValues(iRow).setAsInt("pos_nr", ++iRow);
		return this;
	}
}
