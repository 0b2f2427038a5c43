/*
 * Maps table eigleisten to a row with a text label, and getEigdef loads its definitions as a
 * detail list.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROEigleiste extends YRowObject {
	
	private YPDLEigdef eigdef;

	public YROEigleiste(YSession session) throws YException {
		super(session, 2);
		addPkField("eleiste_id",false);
		
		addDBField("text",FieldType.STRING);		
		
		setTableName("eigleisten");
		setToStringField("text");
		
		finalizeDefinition();
	}
	
	/**
	 * Creates and registers the definition list once, fetching unless the key's wasNull reports
	 * true; later calls reuse it.
	 */
	public YPDLEigdef getEigdef() throws YException {
		if ( eigdef==null ) {
			eigdef = new YPDLEigdef(session, this);
			if ( !getPkFieldValue().wasNull() ) eigdef.fetch();
			addDetailList(eigdef);
		}
		return eigdef;		
	}


}
