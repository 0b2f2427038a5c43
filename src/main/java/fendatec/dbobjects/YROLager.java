/*
 * Maps table lager to the stock of one service, keyed by that service's id, and reads the
 * service's name and unit through a join with leistungen. entnahme takes a quantity out of the
 * stock and posts the new value at once.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YSession;

/**
 * Lagerbestand einer Leistung.
 */
public class YROLager extends YRowObject {

	public YROLager(YSession session) throws YException {
		super(session, 6);
		
		addPkField("lager_id",true);
		
		addDBField("bestand_min",FieldType.INT);
		addDBField("bestand",FieldType.INT);
		addDBField("bestell_id",FieldType.INT);
		addROField("mengeneinheit",FieldType.STRING);
		addROField("bez",FieldType.STRING);
						
		setSQLSelect("SELECT la.*, l.bez, l.mengeneinheit"	
				+" FROM lager la INNER JOIN leistungen l ON (la.lager_id=l.leist_id)");

		setTableName("lager");
		finalizeDefinition();
	}


	/**
	 * Example: bestand 10 and menge 3 store 7 through post(), while menge 12 throws a message that
	 * only 10 remain. An unknown stock raises a user error instead. The key check only runs when
	 * assertions are enabled.
	 */
	public void entnahme(int menge) throws YException {
		assert (!getPkFieldValue().isNull());
		int lagermenge;
		YFieldValue fvMenge = getFieldValue("bestand");
		if ( fvMenge.isNull() )
			throw new YUserException("Der Lagerbestand von "+getAsString("bez")+" ist nicht bekannt.");
			
		lagermenge = Integer.parseInt(fvMenge.getValue());
		
		if ( lagermenge<menge ) {
			throw new YException("Der aktuelle Bestand bei '"+getAsString("bez")+"' beträgt nur "+lagermenge+" "+getAsString("mengeneinheit")+".");
		}
		getAsInt("bestand_min");
		lagermenge -= menge;
		setAsString("bestand",String.valueOf(lagermenge));
		post();
	}
	
	

}
