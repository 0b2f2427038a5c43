/*
 * Editable list of the payments received for one invoice, sorted by date; YRORechnung.calcZahleing
 * adds up their betrag values.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Zahlungseingänge einer Rechnung.
 */
public class YDLZahleing extends YDetailList
{
    public YDLZahleing(YSession session, YRORechnung rechnung) throws YException
    {
	super( session, 4, rechnung );

	setLabel("Zahlungseingänge");
	addPkField("zahleing_id");
	addRowObjectFkField("rechn_id");
	  addDBField("datum",YColumnDefinition.FieldType.DATE).setLabel("Datum");
	  // The pattern #0.00 shows at least one integer digit and exactly two decimals, so 0.5
	  // appears as 0.50, with the locale's decimal sign.
	  addDBField("betrag",YColumnDefinition.FieldType.FLOAT).setLabel("Betrag").setNumFormat("#0.00");
	setTableName("zahleing");
	setOrder(new String[] {"datum"});
	finalizeDefinition();
	setDispFields(new String[] {"datum", "betrag"});
    }
}
