/*
 * Editable list of the service types in table leistarten, with one text column that is both
 * displayed and used as a row's string. Nothing is fetched here.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YRowList;
import projektY.database.YSession;

/**
 * Leistungsarten
 */
public class YRLLeistarten extends YRowList
{
    public YRLLeistarten(YSession session) throws YException
    {
	super( session, 2 );

	setLabel("Leistungsarten");

	addPkField("leistart_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING).setLabel("Text");

	setTableName("leistarten");
	setToStringField("text");
	finalizeDefinition();
	setDispFields(new String[] {"text"});
    }
}
