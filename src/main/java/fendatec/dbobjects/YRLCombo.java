package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YRowList;
import projektY.database.YSession;

/**
 * Id and text of any table, for a combo box; the names come from the stored evaluations.
 */
public class YRLCombo extends YRowList
{
    public YRLCombo(YSession session, String table, String idColumn, String textColumn) throws YException
    {
	super( session, 2 );
	addPkField("id");
	  addDBField("text",YColumnDefinition.FieldType.STRING);
	setSQLSelect("SELECT " + idColumn + " AS id, " + textColumn + " AS text FROM " + table);
	setTableName(table);
	setOrder(new String[] {"text"});
	setToStringField("text");
	finalizeDefinition();
    }
}
