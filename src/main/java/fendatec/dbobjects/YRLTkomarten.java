/*
 * Editable list of connection types with a technik and a text column, both of them displayed.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YRowList;
import projektY.database.YSession;

/**
 * Verbindungsarten (Telefon, Fax, E-Mail ...)
 */
public class YRLTkomarten extends YRowList
{
    public YRLTkomarten(YSession session) throws YException
    {
	super( session, 3 );

	setLabel("Verbindungsarten");

	addPkField("tkomart_id");
	  addDBField("technik",YColumnDefinition.FieldType.STRING).setLabel("Technik");
	  addDBField("text",YColumnDefinition.FieldType.STRING).setLabel("Text");

	setTableName("tkomarten");
	// A row's string is built from technik and then text, the same two columns that are displayed.
	setToStringFields(new String[] {"technik", "text"}, true);
	finalizeDefinition();
	setDispFields(new String[] {"technik", "text"});
    }
}
