/*
 * Loads, as soon as it is built, the top-level evaluation categories, those with no parent
 * ober_id, sorted and shown by their text.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YRowList;
import projektY.database.YSession;

/**
 * Die obersten Kategorien der Auswertungen; beim Erzeugen geladen.
 */
public class YRLAbfragekat extends YRowList
{
    public YRLAbfragekat(YSession session) throws YException
    {
	super( session, 3 );
	addPkField("abfragekat_id");
	  addDBField("ober_id",YColumnDefinition.FieldType.INT);
	  addDBField("text",YColumnDefinition.FieldType.STRING);
	// Sub-categories are left out, so ober_id is null in every row.
	setSQLSelect("SELECT * FROM abfragekat WHERE ober_id IS NULL");
	setTableName("abfragekat");
	setOrder(new String[] {"text"});
	finalizeDefinition();
	setDispFields(new String[] {"text"});
	fetch();
    }
}
