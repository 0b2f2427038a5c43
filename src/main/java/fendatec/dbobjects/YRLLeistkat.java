/*
 * Editable list of the service categories in table leistkat, with one text column that is both
 * displayed and used as a row's string. Nothing is fetched here.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YRowList;
import projektY.database.YSession;

/**
 * Leistungskategorien
 */
public class YRLLeistkat extends YRowList
{
    public YRLLeistkat(YSession session) throws YException
    {
	super( session, 2 );

	setLabel("Leistungskategorien");

	addPkField("leistkat_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING).setLabel("Text");

	setTableName("leistkat");
	setToStringField("text");
	finalizeDefinition();
	setDispFields(new String[] {"text"});
    }
}
