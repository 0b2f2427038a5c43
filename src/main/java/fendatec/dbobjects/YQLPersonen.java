/*
 * Query list of persons with address fields from anschriften through p_anschr_id; the outer join
 * keeps persons without an address. Sorted by name.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 *  Personen
 */
public class YQLPersonen extends YQueryList
{
    public YQLPersonen(YSession session) throws YException
    {
	super( session, 4 );
	
	addPkField("pers_id");
	  addDBField("name",YColumnDefinition.FieldType.STRING);
	  addDBField("vorname",YColumnDefinition.FieldType.STRING);
	  addDBField("ort",YColumnDefinition.FieldType.STRING);
	
	setSQLSelect("SELECT p.*, a.str_nr, a.plz, a.ort "+
		     "FROM personen p "+
		     "LEFT OUTER JOIN anschriften a ON (p.p_anschr_id=a.anschr_id)"
        );
	setOrder(new String[] {"name"});
	
	// name compares the match column with MatchCode of the value by prefix; vorname and ort take
	// the raw value as a prefix, and firma_id selects the persons of one company.
	addFilter("name", "p.match LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
	  addFilter("vorname", "p.vorname LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
	  addFilter("ort", "a.ort LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
	  addFilter("firma_id", "firma_id=:value:", YColumnDefinition.FieldType.INT);
    }
}
