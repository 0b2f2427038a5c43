/*
 * Lists the batches of one service that have stock, loaded as soon as the list is built.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Die Chargen einer Leistung, die am Lager sind; beim Erzeugen geladen. The key is the charge_id.
 */
public class YDLLagerchargen extends YDetailList
{
    public YDLLagerchargen(YSession session, int leistId) throws YException
    {
	super( session, 4, leistId );
	addPkField("lagercharge_id");
	addRowObjectFkField("leist_id", true);
	  addROField("bez",YColumnDefinition.FieldType.STRING).setLabel("Charge");
	  addDBField("bestand",YColumnDefinition.FieldType.INT).setLabel("Bestand");
	// The inner join keeps lagerchargen rows with a chargen row of the same id and takes leist_id
	// and bez from chargen; bestand > 0 leaves out empty batches.
	setSQLSelect("SELECT lc.lagercharge_id, c.leist_id, c.bez, lc.bestand "+
		"FROM lagerchargen lc "+
		"INNER JOIN chargen c ON (c.charge_id=lc.lagercharge_id) "+
		"WHERE lc.bestand > 0");
	// leist_id comes from chargen in this select, so the key filter is qualified with c.
	rowObjectFkAlias = "c.";
	setTableName("lagerchargen");
	setOrder(new String[] {"bez"});
	finalizeDefinition();
	setDispFields(new String[] {"bez", "bestand"});
	// Loading in the constructor means a database error is thrown from new.
	fetch();
    }
}
