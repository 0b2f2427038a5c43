/*
 * Maps table chargen to a batch row that pulls in its service, company, job and stock row, and
 * shows their columns as alias fields such as leist_bez, firma, auftrag and bestand. The stock row
 * is attached through the batch's own primary key, because lagerchargen shares its key with
 * chargen. calcKosten sums the job's costs from auftrleist, stores them in kosten and derives
 * kosten_ppe from them.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROCharge extends YRowObject {

	private YROLagercharge lagercharge;
	private YROLeistung leistung;
	private YROFirma firma;
	private YROAuftrag auftrag;


	public YROCharge(YSession session) throws YException {
		super(session, 47);
		addPkField("charge_id",false);
		addDBField("bez",FieldType.STRING);
		addDBField("text",FieldType.STRING);
		addDBField("menge",FieldType.FLOAT);
		addDBField("mengeneinheit",FieldType.STRING);
		addDBField("preiseinheit",FieldType.FLOAT);
		addDBField("kosten",FieldType.FLOAT);
		addDBField("kosten_ppe",FieldType.FLOAT);
		addDBField("bemerkungen",FieldType.STRING);

		
		// The service's descriptive columns get a leist_ prefix, which keeps them apart from the
		// batch's own bez, text, bemerkungen and mengeneinheit.
		leistung = new YROLeistung(session);
		addDetailRowObject(leistung,"leist_id");
		addAliasField("leist_bez", leistung.getFieldValue("bez"));
		addAliasField("leist_bez2", leistung.getFieldValue("bez2"));
		addAliasField("leist_text", leistung.getFieldValue("text"));
		addAliasField("leist_beschreibung", leistung.getFieldValue("beschreibung"));
		addAliasField("leist_bemerkungen", leistung.getFieldValue("bemerkungen"));
		addAliasField("leist_mengeneinheit", leistung.getFieldValue("mengeneinheit"));
		addAliasField("eleiste_id", leistung.getFieldValue("eleiste_id"));

		// Eigene Felder
		addDBField("ef_1", FieldType.DOUBLE);
		addDBField("ef_2", FieldType.DOUBLE);
		addDBField("ef_3", FieldType.DOUBLE);
		addDBField("ef_4", FieldType.DOUBLE);
		addDBField("ef_5", FieldType.DOUBLE);
		addDBField("ei_1", FieldType.INT);
		addDBField("ei_2", FieldType.INT);
		addDBField("ei_3", FieldType.INT);
		addDBField("ei_4", FieldType.INT);
		addDBField("ei_5", FieldType.INT);
		addDBField("ec_1", FieldType.STRING);
		addDBField("ec_2", FieldType.STRING);

		setToStringField("bez");
		
		// Calc-Features
		addAliasField("cmef_1", leistung.getFieldValue("cmef_1"));
		addAliasField("cmef_2", leistung.getFieldValue("cmef_2"));
		addAliasField("cmef_3", leistung.getFieldValue("cmef_3"));
		addAliasField("cmef_4", leistung.getFieldValue("cmef_4"));
		addAliasField("cmef_5", leistung.getFieldValue("cmef_5"));
		addAliasField("cmei_1", leistung.getFieldValue("cmei_1"));
		addAliasField("cmei_2", leistung.getFieldValue("cmei_2"));
		addAliasField("cmei_3", leistung.getFieldValue("cmei_3"));
		addAliasField("cmei_4", leistung.getFieldValue("cmei_4"));
		addAliasField("cmei_5", leistung.getFieldValue("cmei_5"));
		addAliasField("cmec_1", leistung.getFieldValue("cmec_1"));
		addAliasField("cmec_2", leistung.getFieldValue("cmec_2"));
			
		
		firma = new YROFirma(session);
		addDetailRowObject(firma,"firma_id");
		addAliasField("firma", firma.getFieldValue("name"));
		
		auftrag = new YROAuftrag(session);
		addDetailRowObject(auftrag,"auftr_id");
		addAliasField("auftrag", auftrag.getFieldValue("nummer"));
			
		lagercharge = new YROLagercharge(session);
		// No foreign-key column is involved here, because the stock row is matched by key, with
		// lagercharge_id equal to charge_id.
		addRowObjectUsingPk(lagercharge);
		addAliasField("bestand", lagercharge.getFieldValue("bestand"));
		
		setTableName("chargen");
		finalizeDefinition();

		// In decimal pattern syntax, #0.00 shows two decimals and at least one integer digit, so
		// 3.5 displays as 3.50 and .5 as 0.50.
		getFieldValue("menge").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("ef_1").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("ef_2").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("ef_3").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("ef_4").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("ef_5").getColumnDefinition().setNumFormat("#0.00");
		
		// Für Currency-Felder wird Nummern-Format verwendet
		getFieldValue("kosten").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("kosten_ppe").getColumnDefinition().setNumFormat("#0.00");
		
	}


	public YROLeistung getLeistung() {
		return leistung;
	}
	public YROFirma getFirma() {
		return firma;
	}
	public YROAuftrag getAuftrag() {
		return auftrag;
	}

	/**
	 * Berechnet die Kosten aus den Leistungen des Auftrags und ggf. die Kosten pro Preiseinheit.
	 * @throws YException
	 */
	public void calcKosten() throws YException {
		// A batch without a job has nothing to sum, so the method fails with a user-facing error
		// before it changes any field.
		if ( getFieldValue("auftr_id").isNull() ) throw new YUserException("Mit der Charge ist kein Auftrag verknüpft.");
		// SUM without GROUP BY always returns exactly one row, so next() is called once without a
		// check. If there are no matching auftrleist rows, or all their costs are null, that row
		// holds NULL.
		sqlQuery.execute("SELECT SUM(kosten) AS kostensumme"
			+" FROM auftrleist"
			+" WHERE auftr_id = "+getAsString("auftr_id")			
			);
		sqlQuery.next();
		float kostensumme = sqlQuery.getFloat("kostensumme");
		// wasNull refers to the column read last, so it is taken right after getFloat and before
		// the query is closed.
		boolean wasNull = sqlQuery.wasNull();
		sqlQuery.close();
		if ( wasNull ) throw new YUserException("Für diesen Auftrag wurden keine Leistungen abgerechnet.");
		setAsFloat("kosten",kostensumme);
		
		YFieldValue fvMengeneinheit = getFieldValue("mengeneinheit");
		YFieldValue fvPreiseinheit = getFieldValue("preiseinheit");
		
		// Missing units are copied from the linked service, so a unit already entered on the batch
		// is kept over the service's value.
		if ( fvMengeneinheit.isNull() ) fvMengeneinheit.modifyValue(leistung.getAsString("mengeneinheit"));
		if ( fvPreiseinheit.isNull() ) fvPreiseinheit.modifyValue(leistung.getAsString("preiseinheit"));		
		
		// A cost per price unit needs both a price unit and a quantity; without either, kosten_ppe
		// stays as it was.
		if ( !fvPreiseinheit.isNull() && !getFieldValue("menge").isNull() ) {
			// Example: kostensumme 250, menge 40 and preiseinheit 1 give 6.25. With 100, 3 and 1
			// the quotient 33.333 gives Math.round(3333.33)=3333, stored as 33.33.
			float kostenPPE = kostensumme / getAsFloat("menge") * getAsFloat("preiseinheit");
			modifyFieldValue(getFieldValue("kosten_ppe"), Math.round(kostenPPE * 100) / 100f);			
		}
	}
	
}
