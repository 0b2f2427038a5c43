/*
 * Holds the filter criteria of one query as a position-ordered list keyed by abfrage_id. Each
 * filter can reference a search query, whose sdlg_tabelle is read in through a join. The int
 * constructor fetches at once, while the row object constructor and the plain constructor leave
 * fetching to the caller.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YPosDetailList;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YPDLAbfragefilt extends YPosDetailList
{
	private void construct() throws YException
	{
		addPkField("abfragefilt_id");
		addRowObjectFkField("abfrage_id");
		addPosField("pos_nr");
		addDBField("bez", YColumnDefinition.FieldType.STRING);
		addDBField("feldtyp", YColumnDefinition.FieldType.STRING);
		addDBField("spalte", YColumnDefinition.FieldType.STRING);
		addDBField("operation", YColumnDefinition.FieldType.STRING);
		addDBField("link_tabelle", YColumnDefinition.FieldType.STRING);
		addDBField("link_id", YColumnDefinition.FieldType.STRING);
		addDBField("link_text", YColumnDefinition.FieldType.STRING);
		addDBField("suchabfrage_id", YColumnDefinition.FieldType.INT); 
		addROField("sdlg_tabelle", YColumnDefinition.FieldType.STRING);

		// The outer join keeps filters without a search query, giving them a null sdlg_tabelle.
		setSQLSelect("SELECT f.*, a.sdlg_tabelle FROM abfragefilt f LEFT OUTER JOIN abfragen a ON (a.abfrage_id=f.suchabfrage_id)");
		// Set to f. because abfragen, joined above, also has an abfrage_id column.
		rowObjectFkAlias = "f.";
		setTableName("abfragekrit");
		finalizeDefinition();
	}

	/**
	 * 12 columns: key, owner key, position, eight stored fields and one read-only field.
	 */
	final static int COLUMN_COUNT = 12;

	public YPDLAbfragefilt(YSession session) throws YException
	{
		super(session, COLUMN_COUNT);
		construct();
	}

	public YPDLAbfragefilt(YSession session, int abfrageId) throws YException
	{
		super(session, COLUMN_COUNT, abfrageId);
		construct();
		// Only this constructor loads rows straight away.
		fetch();
	}

	public YPDLAbfragefilt(YSession session, YRowObject ydroAbfrage) throws YException
	{
		super(session, COLUMN_COUNT, ydroAbfrage);
		construct();
	}
}
