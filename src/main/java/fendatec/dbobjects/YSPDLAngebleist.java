/*
 * Defines the "angebleist" detail rows (the services or "Leistungen" booked under one offer
 * position) and computes their total costs. The constructor declares the fields, the joined SELECT
 * and the copy rule from YROLeistung. appendInSubWindow adds rows, and checkRows adds up their
 * costs into a YPDLAngebpos.PositionsSummen. storeKosten copies one row's pricing fields back into
 * its Leistung record, and requeryKosten copies them from the Leistung records into every row.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YProgramException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YFieldValue;
import projektY.database.YRowValues;
import projektY.database.YSession;
import projektY.database.YSubPosDetailList;

/** Tabelle "angebleist" */
public class YSPDLAngebleist extends YSubPosDetailList {
	public YSPDLAngebleist(YSession session, YDetailList detailList) throws YException {
		super(session, 14, detailList);
		addPkField("angebleist_id");
		addRowObjectFkField("angebot_id", true);
		addMasterFkField("angebpos_id");
		addPosField("pos_nr");
		addDBField("leist_id", YColumnDefinition.FieldType.INT);
		addROField("leist_bez", YColumnDefinition.FieldType.STRING);
		addDBField("text", YColumnDefinition.FieldType.STRING);
		addDBField("menge", YColumnDefinition.FieldType.FLOAT);
		addDBField("mengeneinheit", YColumnDefinition.FieldType.STRING);
		addDBField("preiseinheit", YColumnDefinition.FieldType.FLOAT);
		addDBField("richtpreis", YColumnDefinition.FieldType.BOOLEAN);
		addDBField("preis_ek", YColumnDefinition.FieldType.FLOAT).setNumFormat("#0.00");
		addDBField("kosten", YColumnDefinition.FieldType.FLOAT).setNumFormat("#0.00");
		addDBField("kosten_gesamt", YColumnDefinition.FieldType.FLOAT).setNumFormat("#0.00");
		// Both joins are inner joins, so a row is listed only if its angebpos and leistungen
		// records exist. The joins supply angebot_id and the read-only leist_bez.
		setSQLSelect("SELECT angebleist.*, angebpos.angebot_id, leistungen.bez as leist_bez "
			+ "FROM angebleist INNER JOIN angebpos ON (angebpos.angebpos_id=angebleist.angebpos_id) "
			+ "INNER JOIN leistungen ON (leistungen.leist_id=angebleist.leist_id)");
		setTableName("angebleist");
		// Each entry pairs a field of this list with fields of YROLeistung, for example leist_bez
		// filled from bez. Some entries name a second source field.
		addAssignRule("fendatec.dbobjects.YROLeistung", new String[][] {
			{"leist_id","leist_id"}, 
			{"mengeneinheit","mengeneinheit"},
			{"preiseinheit","preiseinheit"},
			{"preis_ek","preis_ek"}, 
			{"kosten","kosten","preis_ek"},
			{"richtpreis","richtpreis"},
			{"leist_bez","bez"},
			{"text","text","bez"},
		});
		finalizeDefinition();
	}
	
	public YRowValues appendInSubWindow(YROLeistung leist) throws YException {
		YRowValues rv = super.append(leist);
		// Sets a quantity of 1 so that checkRows can compute kosten_gesamt without asking for one.
		rv.setAsString("menge", "1");
		return rv;
	}
	
	/**
	 * Resets the sums, then returns false for an empty list and true once all rows are summed.
	 * Rows without values to store are skipped.
	 */
	protected boolean checkRows(YPDLAngebpos.PositionsSummen summen) throws YException {
		summen.calcKosten = 0F;
		summen.richtpreis = false;
		
		if(!hasSubWindow())
			throw new YProgramException(this, "Es wurde keine Angebotsposition ausgewählt.");

		int nRows = getRowCount();
		if(nRows == 0)
			return false;

		for(int iRow = 0; iRow < nRows; iRow++) {
			YRowValues rv = getRowValues(iRow);
			
			if(hasValuesToStore(rv)) {
				YFieldValue fvMenge = rv.getFieldValue("menge");
				YFieldValue fvPreiseinheit = rv.getFieldValue("preiseinheit");
				YFieldValue fvKosten = rv.getFieldValue("kosten");
				// When kosten is empty, the purchase price preis_ek is used instead.
				if(fvKosten.isNull())
					fvKosten = rv.getFieldValue("preis_ek");
				YFieldValue fvKostenGesamt = rv.getFieldValue("kosten_gesamt");
				
				float kostenGesamt;
				
				// If any input is missing, an existing kosten_gesamt is kept as it is. Only when
				// that is empty too does the error name each missing field, e.g. "Menge, Kosten".
				if(fvMenge.isNull() || fvPreiseinheit.isNull() || fvKosten.isNull()) {
					if(fvKostenGesamt.isNull()) {
						StringBuffer wasFehlt = new StringBuffer();
						if(fvMenge.isNull())
							wasFehlt.append("Menge");
						if(fvPreiseinheit.isNull()) {
							if(wasFehlt.length() > 0) wasFehlt.append(", ");
							wasFehlt.append("Preiseinheit");
						}
						if(fvKosten.isNull()) {
							if(wasFehlt.length() > 0) wasFehlt.append(", ");
							wasFehlt.append("Kosten");
						}
						throw new YUserException(wasFehlt + " für Kalkulationsposition nicht angegeben.");
					}
					else {
						kostenGesamt = parseFloat(fvKostenGesamt);
					}
				}
				else {
					float menge = parseFloat(fvMenge);
					float preiseinheit = parseFloat(fvPreiseinheit);
					// Checked before dividing so that a price unit of 0 cannot produce an infinite
					// total.
					if(preiseinheit == 0)
						throw new YUserException("Ungültige Preiseinheit für Kalkulationsposition.");
					float kosten = parseFloat(fvKosten);
					// Rounds to cents, e.g. menge 1, preiseinheit 3, kosten 10 gives 3.333… × 100
					// = 333.33, rounded to 333, so the total is 3.33.
					kostenGesamt = Math.round(menge / preiseinheit * kosten * 100)/100F;
					modifyFieldValue(fvKostenGesamt, kostenGesamt);
				}
				
				summen.calcKosten += kostenGesamt;
				// One estimated-price row is enough to mark the whole position as estimated.
				summen.richtpreis |= rv.getAsBool("richtpreis");
			}
		}
		return true;
	}	
	
	/** Berücksichtigt Änderungen des Sub-Forms. */
	public void storeKosten(int iRow) throws YException {
		// Writes the row's edited pricing fields into the stored Leistung, so later rows taken
		// from it inherit them. Text and description are not copied.
		YRowValues rv = getRowValues(iRow);
		int leistId = rv.getAsInt("leist_id");
		YROLeistung lei = new YROLeistung(session);
		lei.fetch(leistId);
		lei.setAsString("mengeneinheit", rv.getAsString("mengeneinheit"));
		lei.setAsString("preiseinheit", rv.getAsString("preiseinheit"));
		lei.setAsString("preis_ek", rv.getAsString("preis_ek"));
		lei.setAsString("kosten", rv.getAsString("kosten"));
		lei.setAsString("richtpreis", rv.getAsString("richtpreis"));
		lei.post();
	}
	
	/** Lädt die Kalkulationspreise aller Zeilen neu aus den Leistungen. */
	public void requeryKosten() throws YException {
		// A single YROLeistung is reused, with each fetch loading the current row's service.
		YROLeistung lei = new YROLeistung(session);
		int nRows = getRowCount();
		
		for(int iRow = 0; iRow < nRows; iRow++) {
			YRowValues rv = getRowValues(iRow); 
			lei.fetch(rv.getAsInt("leist_id"));
			rv.getFieldValue("kosten").modifyValue(lei.getAsString("kosten"));
			rv.getFieldValue("mengeneinheit").modifyValue(lei.getAsString("mengeneinheit"));
			rv.getFieldValue("preiseinheit").modifyValue(lei.getAsString("preiseinheit"));
			rv.getFieldValue("richtpreis").modifyValue(lei.getAsString("richtpreis"));
			rv.getFieldValue("preis_ek").modifyValue(lei.getAsString("preis_ek"));
		}
	}
}
