/*
 * Query list of employees, each being the person whose pers_id equals mitarb_id; the inner join
 * leaves out employees without such a person. Rows are sorted by name and first name, and a row's
 * string form is built from first name and name.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 *  Mitarbeiter
 */

public class YQLMitarbeiter extends YQueryList
{
    public YQLMitarbeiter(YSession session) throws YException
    {
	super( session, 5 );

	addPkField("mitarb_id");    
	  addDBField("name",YColumnDefinition.FieldType.STRING);
	  addDBField("vorname",YColumnDefinition.FieldType.STRING);
	  addDBField("abteilung",YColumnDefinition.FieldType.STRING);
	  addDBField("funktion",YColumnDefinition.FieldType.STRING);

	setSQLSelect("SELECT m.mitarb_id, p.name, p.vorname, p.abteilung, p.funktion "+
	             "FROM mitarbeiter m "+
	             "INNER JOIN personen p ON (m.mitarb_id = p.pers_id)");
	setOrder(new String[] {"name", "vorname"});
	
	// match compares the person's match column with MatchCode of the value by prefix, while
	// vorname, abteilung and funktion take the raw value as a prefix.
	addFilter("match", "match LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
	addFilter("vorname", "vorname LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
	addFilter("abteilung", "abteilung LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
	addFilter("funktion", "funktion LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
	
	setToStringFields(new String[] {"vorname", "name"}, true);
	finalizeDefinition();
	setDispFields(new String[] {"name", "vorname", "abteilung", "funktion"});
    }
}
