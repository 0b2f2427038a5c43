/*
 * Maps table firmen to a company row named firma, with its head-office address attached as a
 * YROAnschrift row through anschr_id. Street, postcode, town and country of that address appear as
 * alias fields on the company. getAnsprechpartner loads the contact people as a detail list on
 * demand.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROFirma extends YRowObject {
	
	private YQDLAnsprechpartner	ansprechpartner; 

	public YROFirma(YSession session) throws YException {
		super(session, 17);
		setName("firma");
		setLabel("Firma");
		
		addPkField("firma_id",false);	

		addDBField("name",FieldType.STRING);
		addDBField("name2",FieldType.STRING);

		addDBField("tel",FieldType.STRING);
		addDBField("fax",FieldType.STRING);
		addDBField("email",FieldType.STRING);
		addDBField("web",FieldType.STRING);
		addDBField("ustid",FieldType.STRING);
		addDBField("produkte",FieldType.STRING);
		addDBField("beschaeftg",FieldType.INT);
		addDBField("bemerkungen",FieldType.STRING);
		addROField("stand",YColumnDefinition.FieldType.DATE);
		
		// The address object is held in no field, so it can only be reached through the alias
		// fields and the addRowObject registration.
		YROAnschrift firmensitz = new YROAnschrift(session);
		addRowObject(firmensitz,"anschr_id");		
		addAliasField("str_nr",firmensitz.getFieldValue("str_nr"));
		addAliasField("plz",firmensitz.getFieldValue("plz"));
		addAliasField("ort",firmensitz.getFieldValue("ort"));
		addAliasField("land",firmensitz.getFieldValue("land"));
		
		setToStringField("name");
		
		setTableName("firmen");
		finalizeDefinition();
	}
	
	/**
	 * Builds the contact list on the first call and registers it, fetching unless the company
	 * key's wasNull reports true. Later calls return the same list.
	 */
	public YQDLAnsprechpartner getAnsprechpartner() throws YException {
		if ( ansprechpartner==null ) {
			ansprechpartner = new YQDLAnsprechpartner(session,this);
			if ( !getPkFieldValue().wasNull() ) ansprechpartner.fetch();
			addDetailList(ansprechpartner);
		}
		return ansprechpartner;		
	}


}
