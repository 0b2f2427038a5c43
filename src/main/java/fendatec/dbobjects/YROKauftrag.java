/*
 * Maps table kauftraege to a customer order with its company, contact person and address attached
 * by foreign key. Its fields cover order data, subscription and direct debit settings, and the
 * last invoice. The custom SELECT joins rechnungen to supply that invoice's date. The getters
 * return the attached company, person and address objects so that callers can work on them
 * directly.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YLookUpDomain;
import projektY.base.YLookUpValue;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROKauftrag extends YRowObject {

	private YROFirma 				firma;
	private YROPerson				person;
	private YROAnschrift		anschrift;
 
	
	public YROKauftrag(YSession session) throws YException {
		super(session, 27);
		setLabel("Kundenauftrag");
		setName("kauftrag");
		
		addPkField("kauftr_id",true);
	
		firma = new YROFirma(session);
		addRowObject(firma,"firma_id");
		addAliasField("firma",firma.getFieldValue("name"));

		person = new YROPerson("ansprechpartner",session);
		addRowObject(person,"pers_id");
			
		addDBField("kauftr_nr",FieldType.STRING);
		addDBField("eingang",FieldType.DATE);
		addDBField("angebot_id",FieldType.INT);
		addDBField("mwst",FieldType.FLOAT);
		addDBField("summe_brutto",FieldType.DOUBLE);
		addDBField("vorlage_id",FieldType.INT);
		addDBField("dok_id",FieldType.INT);

		// anschr_art selects the address that applies, going by the lookup labels: 1 and 2 take
		// the contact's private or business address, 3 the company address and 4 a separate one.
		addLookUpDomainField("anschr_art", new YLookUpDomain(new YLookUpValue[]{
			new YLookUpValue("1","Privatanschrift des Ansprechpartners"),
			new YLookUpValue("2","Dienstanschrift des Ansprechpartners"),
			new YLookUpValue("3","Firmenanschrift"),
			new YLookUpValue("4","Abweichende Anschrift")
		}));
				
		// Subscription and direct debit both default to false, so a new order starts with neither
		// one active.
		addDBField("abo",FieldType.BOOLEAN).setDefault("false");
		addDBField("abo_zyklus",FieldType.SHORT);
		addDBField("einzug",FieldType.BOOLEAN).setDefault("false");
		addDBField("einzug_bic",FieldType.STRING);
		addDBField("einzug_iban",FieldType.STRING);
		addDBField("einzug_mandref",FieldType.STRING);
		addDBField("einzug_glid",FieldType.STRING);
		addDBField("einzug_zeit",FieldType.SHORT);

		addDBField("letzte_rechn_id",FieldType.INT);
		// kauftraege has no column for letzte_rechn_datum; the SELECT below fills it from r.datum,
		// and it is read-only here.
		addDBField("letzte_rechn_datum",FieldType.DATE).setReadOnly();
	
		anschrift = new YROAnschrift(session);
		addRowObject(anschrift,"anschr_id");
		
		addAliasField("str_nr",anschrift.getFieldValue("str_nr"));
		addAliasField("plz",anschrift.getFieldValue("plz"));
		addAliasField("ort",anschrift.getFieldValue("ort"));
		
		setToStringField("kauftr_nr");
		// The LEFT JOIN keeps orders that have no invoice yet, and for those letzte_rechn_datum is
		// null.
		setSQLSelect("SELECT *, r.datum AS letzte_rechn_datum"
				+" FROM kauftraege k"
				+" LEFT JOIN rechnungen r ON k.letzte_rechn_id=r.rechn_id"
				);
		
		setTableName("kauftraege");
		finalizeDefinition();
	}
	
	public YROFirma getFirma() {
		return firma;
	}
	public YROPerson getPerson() {
		return person;
	}
	public YROAnschrift getAnschrift() {
		return anschrift;
	}


	
}
