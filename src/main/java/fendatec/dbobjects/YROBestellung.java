/*
 * Maps a row of table bestellungen to an order, with its company, person and address attached as
 * detail row objects through firma_id, pers_id and anschr_id. Reads use a custom SELECT that joins
 * those three tables, and getBestellpos loads the order items on demand.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROBestellung extends YRowObject {
	
	
	YROFirma							firma;
	YROPerson						person;
	YROAnschrift				  anschrift;
	
	YPDLBestellpos				bestellpos;

  public YROBestellung(YSession session) throws YException {
		super(session,12);
		addPkField("bestell_id",false);
		
		firma = new YROFirma(session);
		addDetailRowObject(firma,"firma_id");
		person = new YROPerson(session);
		addDetailRowObject(person,"pers_id");
		anschrift = new YROAnschrift(session);
		addDetailRowObject(anschrift,"anschr_id");
		
		addDBField("text",FieldType.STRING);
		addDBField("datum",FieldType.DATE);
		addDBField("summe_netto",FieldType.FLOAT);
		addDBField("mwst",FieldType.FLOAT);
		addDBField("summe_brutto",FieldType.FLOAT);
		addDBField("waehrung",FieldType.STRING);
		
		setToStringField("text");
	
		// Outer joins keep orders that have no company, person or address, and the company name is
		// returned under the column firma.
		setSQLSelect("SELECT b.*, f.name as firma, p.name, a.* FROM bestellungen b"
			+" LEFT OUTER JOIN firmen f ON (b.firma_id=f.firma_id)"
			+" LEFT OUTER JOIN personen p ON (b.pers_id=p.pers_id)"
			+" LEFT OUTER JOIN anschriften a ON (b.anschr_id=a.anschr_id)"		
			);
		
		setTableName("bestellungen");
		finalizeDefinition();
	}
	
	/**
	 * Builds the item list on the first call only and registers it as a detail list, so later
	 * calls return the same instance. The fetch is skipped when the key field's wasNull reports
	 * true.
	 */
	public YPDLBestellpos getBestellpos() throws YException {
		if ( bestellpos==null ) {
			bestellpos = new YPDLBestellpos(session,this);
			if ( !getPkFieldValue().wasNull() )
				bestellpos.fetch();
			addDetailList(bestellpos);
		}
		return bestellpos;
	}
	

}
