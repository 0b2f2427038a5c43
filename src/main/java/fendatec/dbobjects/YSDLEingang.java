/*
 * Goods receipts for the positions of an order, editable and sorted by date, with date and
 * quantity displayed. Each receipt hangs at its position via bestellpos_id, while bestell_id comes
 * from the joined position row.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YSession;
import projektY.database.YSubDetailList;

/**
 * Wareneingänge einer Bestellposition.
 */
public class YSDLEingang extends YSubDetailList
{
    public YSDLEingang(YSession session, YPDLBestellpos bestellpos) throws YException
    {
	super( session, 5, bestellpos );
	addPkField("eingang_id");
	addRowObjectFkField("bestell_id", true);
	addMasterFkField("bestellpos_id");
	  addDBField("datum",YColumnDefinition.FieldType.DATE).setLabel("Datum");
	  addDBField("menge",YColumnDefinition.FieldType.FLOAT).setLabel("Menge");
	// The join supplies bestell_id from the position row of each receipt.
	setSQLSelect("SELECT e.*, b.bestell_id FROM eingang e "+
		"INNER JOIN bestellpos b ON (b.bestellpos_id=e.bestellpos_id)");
	setTableName("eingang");
	setOrder(new String[] {"datum"});
	finalizeDefinition();
	setDispFields(new String[] {"datum", "menge"});
    }
}
