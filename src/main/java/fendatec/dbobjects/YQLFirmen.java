/*
 * Query list of companies with their address fields from anschriften; the outer join keeps
 * companies without an address, whose ort is then null. Sorted by name; the name, ort and name2
 * filters all match a prefix of MatchCode of the value, so filtering by ort excludes companies
 * without an address.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 * Firmen
 */
public class YQLFirmen extends YQueryList
{
    public YQLFirmen(YSession session) throws YException
    {
	super( session, 3 );
	
	addPkField("firma_id");
	  addDBField("name",YColumnDefinition.FieldType.STRING);
	  addDBField("ort",YColumnDefinition.FieldType.STRING);
	  addDBField("name2",YColumnDefinition.FieldType.STRING);
	
	setSQLSelect(
		"SELECT f.*, f.name2, a.str_nr, a.plz, a.ort "+
		"FROM firmen f "+
		"LEFT OUTER JOIN anschriften a ON (f.anschr_id=a.anschr_id)"
        );
	setOrder(new String[] {"name"});

	addFilter("name", "f.match LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
	  addFilter("ort", "a.ort LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
	  addFilter("name2","f.name2 LIKE MatchCode(:value:)||'%'",YColumnDefinition.FieldType.STRING);
    }
}
