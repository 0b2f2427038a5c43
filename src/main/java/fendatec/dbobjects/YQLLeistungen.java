/*
 * Query list of services from table leistungen, sorted by bez; the labels show bez as EAN number,
 * bez2 as order number and text as short text. Filters select by exact EAN, by prefix on order
 * number, short text or match column, or by equality on one of several ids.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 *  Leistungen
 */

public class YQLLeistungen extends YQueryList
{
    public YQLLeistungen(YSession session) throws YException
    {
	super( session, 4 );
	
	setLabel("Leistungen");
	
	addPkField("leist_id");
	  addDBField("bez",YColumnDefinition.FieldType.STRING).setLabel("EAN-Nummer");
	  addDBField("bez2",YColumnDefinition.FieldType.STRING).setLabel("Bestellnummer");
	  addDBField("text",YColumnDefinition.FieldType.STRING).setLabel("Kurztext");
	
	setSQLSelect("SELECT * FROM leistungen");
	setOrder(new String[] {"bez"});
	setTableName("leistungen");

	// eannr compares the whole value exactly, unlike the other text filters, which match a prefix
	// of MatchCode of the value.
	addFilter("eannr", "bez=:value:", YColumnDefinition.FieldType.STRING);
	  addFilter("bestellnr", "bez2 LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
	  addFilter("kurztext", " text LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
	  addFilter("leistkat_id", "leistkat_id=:value:", YColumnDefinition.FieldType.INT);
	  addFilter("leistart_id", "leistart_id=:value:", YColumnDefinition.FieldType.INT);
	  addFilter("leiststat_id","leiststat_id=:value:",YColumnDefinition.FieldType.INT);
	  addFilter("eleiste_id", "eleiste_id=:value:", YColumnDefinition.FieldType.INT);
	  addFilter("firma_id", "firma_id=:value:", YColumnDefinition.FieldType.INT);
	  // The search field "Bezeichnung" of the booking window matches bez by prefix.
	  addFilter("match", "match LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
	
	finalizeDefinition();
    }

}
