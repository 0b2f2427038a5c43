/*
 * Editable list of the service statuses in table leiststati, with one text column that is both
 * displayed and used as a row's string. Nothing is fetched here.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YRowList;
import projektY.database.YSession;

/**
 * Leistungsstati
 */
public class YRLLeiststati extends YRowList
{
    public YRLLeiststati(YSession session) throws YException
    {
	super( session, 2 );

	setLabel("Leistungsstati");

	addPkField("leiststat_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING).setLabel("Text");

	setTableName("leiststati");
	setToStringField("text");
	finalizeDefinition();
	setDispFields(new String[] {"text"});
    }
}
