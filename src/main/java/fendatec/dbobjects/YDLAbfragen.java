/*
 * Lists the abfragen rows of one category, filtered by abfragekat_id, with a select of just the
 * three defined columns, sorted and shown by text.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Die Auswertungen einer Kategorie; beim Erzeugen geladen.
 */
public class YDLAbfragen extends YDetailList
{
    public YDLAbfragen(YSession session, int abfragekatId) throws YException
    {
	super( session, 3, abfragekatId );
	addPkField("abfrage_id");
	addRowObjectFkField("abfragekat_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING);
	setSQLSelect("SELECT abfrage_id, abfragekat_id, text FROM abfragen");
	setTableName("abfragen");
	setOrder(new String[] {"text"});
	finalizeDefinition();
	setDispFields(new String[] {"text"});
	// Loading in the constructor means a database error is thrown from new.
	fetch();
    }
}
