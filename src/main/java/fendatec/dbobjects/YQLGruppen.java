/*
 * Query list of database groups read from table gruppen by table name, with no select of its own,
 * holding key, group name and text, sorted by text.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 * Datenbankgruppen
 */
public class YQLGruppen extends YQueryList
{
    public YQLGruppen(YSession session) throws YException
    {
	super( session, 3 );
	
	addPkField("grp_id");
	  addDBField("dbgroup",YColumnDefinition.FieldType.STRING);
	  addDBField("text",YColumnDefinition.FieldType.STRING);
	
	setTableName("gruppen");
	setOrder(new String[] {"text"});
	finalizeDefinition();
    }
}
