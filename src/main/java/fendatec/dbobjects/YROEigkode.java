/*
 * Maps table eigkode to a code row with a text label, and getWerte loads its values as a detail
 * list.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROEigkode extends YRowObject {
	
	private YDLEigwerte eigwerte;

	public YROEigkode(YSession session) throws YException {
		super(session, 2);
		addPkField("eigkode_id",false);
		
		addDBField("text",FieldType.STRING);		
		
		setTableName("eigkode");
		setToStringField("text");
		
		finalizeDefinition();
	}
	
	/**
	 * Creates and registers the value list once, fetching unless the key's wasNull reports true;
	 * later calls reuse it.
	 */
	public YDLEigwerte getWerte() throws YException {
		if ( eigwerte==null ) {
			eigwerte = new YDLEigwerte(session, this);
			if ( !getPkFieldValue().wasNull() ) eigwerte.fetch();
			addDetailList(eigwerte);
		}
		return eigwerte;		
	}


}
