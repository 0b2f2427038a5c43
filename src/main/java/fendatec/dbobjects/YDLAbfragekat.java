/*
 * Lists the abfragekat rows whose ober_id equals the given id, sorted and shown by text.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Die Unterkategorien einer Kategorie der Auswertungen; beim Erzeugen geladen.
 */
public class YDLAbfragekat extends YDetailList
{
    public YDLAbfragekat(YSession session, int oberId) throws YException
    {
	super( session, 3, oberId );
	addPkField("abfragekat_id");
	addRowObjectFkField("ober_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING);
	setTableName("abfragekat");
	setOrder(new String[] {"text"});
	finalizeDefinition();
	setDispFields(new String[] {"text"});
	// Loading in the constructor means a database error is thrown from new.
	fetch();
    }
}
