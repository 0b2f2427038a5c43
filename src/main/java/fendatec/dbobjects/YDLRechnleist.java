/*
 * Read-only list of the bookings billed with one invoice, reached from auftrleist through its
 * invoice position. The invoice key rechn_id and pos_nr come from rechnpos, and the outer joins
 * keep bookings without a service or an employee, whose leistung or name then stay empty. Rows
 * sort by position, then by date.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Die mit einer Rechnung abgerechneten Leistungen (Leistungsnachweis); nur zum Lesen.
 */
public class YDLRechnleist extends YDetailList
{
    public YDLRechnleist(YSession session, YRORechnung rechnung) throws YException
    {
	super( session, 9, rechnung );

	setLabel("Leistungsnachweis");
	addPkField("auftrleist_id");
	addRowObjectFkField("rechn_id", true);
	  addROField("pos_nr",YColumnDefinition.FieldType.INT).setLabel("Pos.");
	  addROField("menge",YColumnDefinition.FieldType.FLOAT).setLabel("Menge");
	  addROField("mengeneinheit",YColumnDefinition.FieldType.STRING).setLabel("MEh");
	  addROField("leistung",YColumnDefinition.FieldType.STRING).setLabel("Leistung");
	  addROField("datum",YColumnDefinition.FieldType.DATE).setLabel("Datum");
	  addROField("bemerkungen",YColumnDefinition.FieldType.STRING).setLabel("Bemerkungen");
	  addROField("name",YColumnDefinition.FieldType.STRING).setLabel("Mitarbeiter");

	setSQLSelect("SELECT a.auftrleist_id, r.rechn_id, r.pos_nr, a.menge, a.mengeneinheit, "+
		"l.bez AS leistung, a.datum, a.bemerkungen, p.name "+
		"FROM auftrleist a "+
		"INNER JOIN rechnpos r ON (r.rechnpos_id=a.rechnpos_id) "+
		"LEFT OUTER JOIN leistungen l ON (l.leist_id=a.leist_id) "+
		"LEFT OUTER JOIN personen p ON (p.pers_id=a.mitarb_id)");
	// Prefixes the invoice key column with the rechnpos alias r., because rechn_id lives in that
	// table within this select.
	rowObjectFkAlias = "r.";
	setTableName("auftrleist");
	setOrder(new String[] {"pos_nr", "datum"});
	finalizeDefinition();
    }
}
