/*
 * Maps table lagerchargen to the stock of one batch and shares its key with chargen. The SELECT
 * adds the batch name, the service name as leistung, its unit, and bestand_min and bestell_id from
 * the service's stock row. entnahme lowers and posts the batch stock.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YSession;

/**
 * Lagerbestand einer Charge.
 */
public class YROLagercharge extends YRowObject {

	public YROLagercharge(YSession session) throws YException {
		super(session, 7);

		addPkField("lagercharge_id",true);
		
		addDBField("bestand",FieldType.INT);
		addROField("bestand_min",FieldType.INT);
		addROField("mengeneinheit",FieldType.STRING);
		addROField("leistung",FieldType.STRING);
		addROField("bez",FieldType.STRING);
		addROField("bestell_id",FieldType.INT);

		setToStringField("bez");
		// Only the join to lager is outer, so a batch whose service has no stock row still loads,
		// with bestand_min and bestell_id null.
		setSQLSelect("SELECT lc.*, l.bez AS leistung, c.bez, l.mengeneinheit, la.bestand_min, la.bestell_id"	
				+" FROM lagerchargen lc"
				+" INNER JOIN chargen c ON (lc.lagercharge_id=c.charge_id)" 
				+"  LEFT OUTER JOIN lager la ON (c.leist_id=la.lager_id)"
				+" INNER JOIN leistungen l ON (c.leist_id=l.leist_id)");

		setTableName("lagerchargen");
		finalizeDefinition();
	}


	/**
	 * When the stock is unknown this throws a plain YException, not a user error. When there is
	 * enough stock, the amount is subtracted and posted, so 5 minus 2 leaves 3, while asking for 6
	 * throws a message that only 5 remain.
	 */
	public void entnahme(int menge) throws YException {
		assert (!getPkFieldValue().isNull());

		int lagermenge;
		YFieldValue fvMenge = getFieldValue("bestand");
		if ( fvMenge.isNull() )
				throw new YException("Der Lagerbestand von "+getAsString("leistung")+"/"+getAsString("bez")+" ist nicht bekannt.");
			
		lagermenge = Integer.parseInt(fvMenge.getValue());
		
		if ( lagermenge<menge ) {
			throw new YException("Der aktuelle Bestand der Charge "+getAsString("bez")+" beträgt nur "+lagermenge+" "+getAsString("mengeneinheit")+".");
		}

		lagermenge -= menge;
		setAsString("bestand",String.valueOf(lagermenge));
		post();
		
		getAsInt("bestand_min",0);	
	}
	
	

}
