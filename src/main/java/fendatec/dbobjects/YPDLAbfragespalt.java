/*
 * Holds the output columns of one query as a position-ordered list keyed by abfrage_id, each with
 * a column name, type, title and format. Only the column, title and format fields are set for
 * display. The int constructor fetches at once, while the other two leave fetching to the caller.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YPosDetailList;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YPDLAbfragespalt extends YPosDetailList
{
	private void construct() throws YException
	{
		addPkField("abfragespalt_id");
		addRowObjectFkField("abfrage_id");
		addPosField("pos_nr");
		addDBField("spalte", YColumnDefinition.FieldType.STRING);
		addDBField("feldtyp", YColumnDefinition.FieldType.STRING);
		addDBField("titel", YColumnDefinition.FieldType.STRING);
		addDBField("format", YColumnDefinition.FieldType.STRING);

		setSQLSelect("SELECT * FROM abfragespalt");
		setTableName("abfragespalt");
		finalizeDefinition();
		setDispFields(new String[]{"spalte", "titel", "format"});
	}

	/**
	 * 7 columns: key, owner key, position and four stored fields.
	 */
	final static int COLUMN_COUNT = 7;

	public YPDLAbfragespalt(YSession session) throws YException
	{
		super(session, COLUMN_COUNT);
		construct();
	}

	public YPDLAbfragespalt(YSession session, int abfrageId) throws YException
	{
		super(session, COLUMN_COUNT, abfrageId);
		construct();
		// Only this constructor loads rows straight away.
		fetch();
	}

	public YPDLAbfragespalt(YSession session, YRowObject ydroAbfrage) throws YException
	{
		super(session, COLUMN_COUNT, ydroAbfrage);
		construct();
	}
}
