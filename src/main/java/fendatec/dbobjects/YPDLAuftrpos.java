/*
 * Manages the position rows of table auftrpos for one master row. Left outer joins read mwstart,
 * the angebpos pos_nr and the leistungen bez, which stay null when the referenced row is absent.
 * checkRows runs checkRow over all rows: each row is validated, its pn_gesamt is set from menge,
 * pn_einzel and preiseinheit, and it is added to the net sum. The lookup fields for mengeneinheit
 * and mwstart_id take their value lists from the session, which must be a YFendatecSession.
 */
package fendatec.dbobjects;

import fendatec.YFendatecSession;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YFieldValue;
import projektY.database.YPosDetailList;
import projektY.database.YRowObject;
import projektY.database.YRowValues;
import projektY.database.YSession;

public class YPDLAuftrpos extends YPosDetailList
	{

	public YPDLAuftrpos(YSession session, YRowObject rowObject)
		throws YException
		{
		super(session,16,rowObject);
		this.setLabel("Auftragspositionen");
		this.addPkField("auftrpos_id");
		this.addRowObjectFkField("auftr_id");
		this.addPosField("pos_nr").setLabel("Pos.");
		this.addDBField("angebpos_id",YColumnDefinition.FieldType.INT)
			;
		this.addDBField("menge",YColumnDefinition.FieldType.DOUBLE)
			.setLabel("Menge");
		// This cast throws ClassCastException for any other session type.
		this.addLookUpDBField("mengeneinheit",
			((YFendatecSession)session).
				getMengeneinheiten(),"mengeneinheit").setLabel("MEh");
		this.addDBField("preiseinheit",YColumnDefinition.FieldType.DOUBLE)
			.setLabel("PreisEh");
		this.addDBField("leist_id",YColumnDefinition.FieldType.INT)
			;
		this.addROField("leistung",YColumnDefinition.FieldType.STRING)
			.setLabel("Leistung");
		this.addDBField("kurztext",YColumnDefinition.FieldType.STRING)
			.setLabel("Kurztext").setNotNull(true);
		this.addDBField("text",YColumnDefinition.FieldType.STRING)
			.setLabel("Erläuterung");
		this.addDBField("pn_einzel",YColumnDefinition.FieldType.DOUBLE)
			.setLabel("Preis pPE");
		this.addDBField("pn_gesamt",YColumnDefinition.FieldType.DOUBLE)
			.setLabel("Preis ges.");
		this.addLookUpDBField("mwstart_id",
			((YFendatecSession)session).
				getMwstarten(),"mwstart_id").setLabel("MwStArt");
		this.addROField("mwstart",YColumnDefinition.FieldType.STRING)
			.setLabel("MwStArt");
		this.addROField("angebpos_nr",YColumnDefinition.FieldType.SHORT)
			.setLabel("(Angeb.)");
		this.setSQLSelect(
			"SELECT a.*, m.text AS mwstart, "+
			"b.pos_nr AS angebpos_nr, l.bez as leistung "+
			"FROM auftrpos a "+
			"LEFT OUTER JOIN mwstarten m "+
			"ON (m.mwstart_id=a.mwstart_id) "+
			"LEFT OUTER JOIN angebpos b "+
			"ON (b.angebpos_id=a.angebpos_id) "+
			"LEFT OUTER JOIN leistungen l "+
			"ON (l.leist_id=a.leist_id)");
		this.setTableName("auftrpos");
		// Besides the price and text fields, this rule pairs leist_id and leistung with the
		// leist_id and bez of YROLeistung.
		this.addAssignRule("fendatec.dbobjects.YROLeistung",
			new String[][]{
			{"leist_id","leist_id"},
			{"leistung","bez"},
			{"mengeneinheit","mengeneinheit"},
			{"preiseinheit","preiseinheit"},
			{"pn_einzel","preis_vk"},
			{"kurztext","text","bez"},
			{"text","beschreibung"},
			{"mwstart_id","mwstart_id"}});
		this.setToStringFields(new String[]{"kurztext","leistung"});
		this.finalizeDefinition();
		this.rowDefinition.getColumnDefinition("pn_einzel")
			.setNumFormat("#0.00");
		this.rowDefinition.getColumnDefinition("pn_gesamt")
			.setNumFormat("#0.00");
		}

	/**
	 * Skips rows without values to store and needs a non-null summen. Checks that kurztext is set,
	 * menge is above 0, pn_einzel is at least 0 and preiseinheit is not zero. Each failure throws
	 * a YUserException without a row number.
	 */
	protected void checkRow(int iRow, YROAuftrag.AuftragsSummen summen) throws YException
		{
		float pnGesamt,menge,
			preiseinheit,pnEinzel;
		YFieldValue fvMenge,fvPnEinzel,
			fvPnGesamt,fvPreiseinheit;
		YRowValues rowValues;

		rowValues=this.getRowValues(iRow);
		if(!hasValuesToStore(rowValues))
			return;

		if(rowValues.getFieldValue("kurztext").isNull())
			throw new YUserException(
				"Text für Position nicht angegeben.");

		fvMenge=rowValues.getFieldValue("menge");
		if(fvMenge.isNull())
			throw new YUserException(
				"Menge für Position nicht angegeben.");
		menge=this.parseFloat(fvMenge);
		if(menge<=0)
			throw new YUserException("Ungültige Mengenangabe.");

		fvPnEinzel=rowValues.getFieldValue("pn_einzel");
		if(fvPnEinzel.isNull())
			throw new YUserException(
				"Der Preis pro Preiseinheit für Position nicht angegeben.");
		pnEinzel=this.parseFloat(fvPnEinzel);
		if(pnEinzel<0)
			throw new YUserException("Ungültige Preisangabe");

		fvPreiseinheit=rowValues.getFieldValue("preiseinheit");
		if(fvPreiseinheit.isNull())
			throw new YUserException("Preiseinheit für Position nicht angegeben.");
		preiseinheit=this.parseFloat(fvPreiseinheit);
		if(preiseinheit==0)
			throw new YUserException("Ungültige Preiseinheit.");

		fvPnGesamt=rowValues.getFieldValue("pn_gesamt");

		// pn_gesamt is always recomputed, replacing any entered value, and rounded to two
		// decimals. menge 3, pn_einzel 12.5 and preiseinheit 100 give 0.375; Math.round(37.5) is
		// 38, so the result is 0.38.
		pnGesamt=menge*pnEinzel/preiseinheit;
		pnGesamt=(float)Math.round(pnGesamt*100)/100;

		this.modifyFieldValue(fvPnGesamt,pnGesamt);

		// Only sumNetto grows here; no mwst is computed for the row.
		summen.sumNetto+=pnGesamt;
		}

	protected void checkRows(YROAuftrag.AuftragsSummen summen) throws YException
		{
		int iRow;

		for(iRow=0;iRow<this.getRowCount();iRow++)
			this.checkRow(iRow,summen);

		// sumBrutto adds whatever sumMwst already held, since checkRow never changes it.
		summen.sumBrutto=summen.sumNetto+summen.sumMwst;
		}

	}
