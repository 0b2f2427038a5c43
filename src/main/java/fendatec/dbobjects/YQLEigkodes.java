/*
 * Loads all rows of table eigkode sorted by text and fetches them in the constructor, so the list
 * is filled once created; text is the only displayed field.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 * Eigenkodes
 */

public class YQLEigkodes extends YQueryList
{
    public YQLEigkodes(YSession session) throws YException
    {
	super( session, 2 );

	addPkField("eigkode_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING);

	setSQLSelect("SELECT * FROM eigkode");
	setOrder(new String[] {"text"});
	finalizeDefinition();
	setDispFields(new String[] {"text"});
	fetch();
    }
}
