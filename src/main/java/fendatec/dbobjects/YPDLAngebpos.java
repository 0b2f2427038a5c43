/*
 * Manages the position rows of table angebpos that belong to one master row, with each row joined
 * to mwstarten for its mwstart text. checkRow validates one row and derives whichever of
 * kosten_ppe, kosten, pn_einzel, pn_gesamt and mwst are not given. When it gets an AngebotsSummen,
 * it also adds the row to those totals; checkRows runs it over every row. A lazily built
 * YSPDLAngebleist sub list holds the detail rows of one position, which setPosition picks.
 * calcPosition then sets that position's kosten_ppe from those details and checks the row again.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YProgramException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YFieldValue;
import projektY.database.YPosDetailList;
import projektY.database.YRowObject;
import projektY.database.YRowValues;
import projektY.database.YSession;

public class YPDLAngebpos extends YPosDetailList
	{
	/**
	 * Created on the first getAngebleist call and kept, so it is registered as a sub row list only
	 * once.
	 */
	private YSPDLAngebleist angebleist;
	/**
	 * Index of the row chosen by setPosition. It is -1 until then, and calcPosition throws while
	 * it is -1.
	 */
	private int iPosRow;

	public YPDLAngebpos(YSession session, YRowObject rowObject) throws YException
		{
		super(session,18,rowObject);
		this.setLabel("Angebotspositionen");
		this.addPkField("angebpos_id");
		this.addRowObjectFkField("angebot_id");
		this.addPosField("pos_nr");
		this.addDBField("menge",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("mengeneinheit",YColumnDefinition.FieldType.STRING);
		this.addDBField("preiseinheit",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("kurztext",YColumnDefinition.FieldType.STRING).
			setLabel("Kurztext").setNotNull(true);
		this.addDBField("text",YColumnDefinition.FieldType.STRING);
		this.addDBField("kosten_ppe",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("kosten",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("richtpreis",YColumnDefinition.FieldType.BOOLEAN).
			setLabel("Richtpreis").setNotNull(true).setDefault("false");
		this.addDBField("aufschlag_proz",YColumnDefinition.FieldType.FLOAT).
			setLabel("Aufschlag").setNotNull(true).setDefault("0");
		this.addDBField("pn_einzel",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("pn_gesamt",YColumnDefinition.FieldType.FLOAT).
			setLabel("Nettopreis gesamt").setNotNull(true);
		this.addDBField("mwst",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("mwstart_id",YColumnDefinition.FieldType.SHORT).
			setLabel("Welche Mehrwertsteuer").setNotNull(true);
		this.addROField("mwstart",YColumnDefinition.FieldType.STRING);
		this.addDBField("mwstsatz",YColumnDefinition.FieldType.FLOAT);
		this.setSQLSelect("SELECT angebpos.*, mwstarten.text AS mwstart "+
			"FROM angebpos INNER JOIN mwstarten "+
			"ON (mwstarten.mwstart_id=angebpos.mwstart_id)");
		this.setTableName("angebpos");
		// Each inner array pairs a field of this list with one or two YROLeistung field names.
		// kosten_ppe is paired with kosten and pn_einzel with preis_vk, the same pairs
		// createLeistung writes the other way.
		this.addAssignRule("fendatec.dbobjects.YROLeistung",new String[][]{
			{"mengeneinheit","mengeneinheit"},
			{"preiseinheit","preiseinheit"},
			{"kurztext","text","bez"},
			{"text","beschreibung"},
			{"kosten_ppe","kosten","preis_ek"},
			{"richtpreis","richtpreis"},
			{"pn_einzel","preis_vk"},
			{"mwstart_id","mwstart_id"},
			{"mwstart","mwstart"}});
		this.finalizeDefinition();
		// Number formats go on the finished row definition: two decimals for the kosten, pn and
		// mwst columns, and one for aufschlag_proz.
		this.rowDefinition.getColumnDefinition("kosten_ppe")
			.setNumFormat("#0.00");
		this.rowDefinition.getColumnDefinition("kosten")
			.setNumFormat("#0.00");
		this.rowDefinition.getColumnDefinition("aufschlag_proz")
			.setNumFormat("#0.0");
		this.rowDefinition.getColumnDefinition("pn_einzel")
			.setNumFormat("#0.00");
		this.rowDefinition.getColumnDefinition("pn_gesamt")
			.setNumFormat("#0.00");
		this.rowDefinition.getColumnDefinition("mwst")
			.setNumFormat("#0.00");
		iPosRow=-1;
		}

	/**
	 * Filled by YSPDLAngebleist.checkRows inside calcPosition. calcKosten, multiplied by kurs,
	 * becomes the position's kosten_ppe, and richtpreis is copied into the row.
	 */
	protected class PositionsSummen
		{
		public float calcKosten;
		public boolean richtpreis;
		}

	/**
	 * Rows without values to store are skipped. With a null summen only the row itself is updated;
	 * otherwise its pn_gesamt, its profit and its mwst go into the totals. Input errors throw
	 * YUserException, mostly with the one-based row number.
	 */
	protected void checkRow(int iRow, YROAngebot.AngebotsSummen summen,
		String stdAufschlagProz) throws YException
		{
		float pnProPE,pnGesamt,mwstProz=0,kostenPPE=0,kosten=0,
			menge,preiseinheit,mwst,aufschlagProz;
		int mwstartId,mwstsatzId=0;
		YFieldValue fvMenge,fvPreiseinheit,fvKosten,fvKostenPPE,
			fvPnProPE,fvPnGesamt,fvAufschlagProz,fieldValue;
		YRowValues rowValues;
		String mwstart;

		mwstartId=0;
		mwstsatzId=0;
		mwstProz=0;
		kostenPPE=0;
		kosten=0;

		rowValues=this.getRowValues(iRow);
		if(!hasValuesToStore(rowValues))
			return;

		if(rowValues.getFieldValue("kurztext").isNull())
			throw new YUserException(
				"Text für Position in Zeile "+(iRow+1)+" nicht angegeben.");

		fvMenge=rowValues.getFieldValue("menge");
		if(fvMenge.isNull())
			throw new YUserException(
				"Menge für Position in Zeile "+(iRow+1)+" nicht angegeben.");
		menge=this.parseFloat(fvMenge);
		// menge must be positive because it is a divisor when kosten_ppe and pn_einzel are derived
		// below.
		if(menge<=0)
			throw new YUserException("Ungültige Mengenangabe.");

		fvPreiseinheit=rowValues.getFieldValue("preiseinheit");
		if(fvPreiseinheit.isNull())
			throw new YUserException(
				"Preiseinheit für Position in Zeile "+(iRow+1)+" nicht angegeben.");
		preiseinheit=this.parseFloat(fvPreiseinheit);
		// preiseinheit may be negative but not zero, since kosten is divided by it.
		if(preiseinheit==0)
			throw new YUserException(
				"Ungültige Preiseinheit für Position in Zeile "+(iRow+1)+".");

		fvKostenPPE=rowValues.getFieldValue("kosten_ppe");
		fvKosten=rowValues.getFieldValue("kosten");

		// At least one of kosten_ppe and kosten is required. When both are given, kosten_ppe wins
		// and kosten is overwritten: kosten_ppe 12, menge 5 and preiseinheit 1 give kosten 60.
		if(fvKostenPPE.isNull() && fvKosten.isNull())
			throw new YUserException(
				"Kosten für Position in Zeile "+(iRow+1)+" nicht angegeben.");

		if(!fvKostenPPE.isNull())
			{
			kostenPPE=this.parseFloat(fvKostenPPE);
			kosten=kostenPPE*menge/preiseinheit;
			this.modifyFieldValue(fvKosten,kosten);
			}
		else
			kosten=this.parseFloat(fvKosten);

		// kosten_ppe is derived back from kosten only when it was empty: kosten 60, preiseinheit 1
		// and menge 5 give 12.
		if(fvKostenPPE.isNull())
			{
			kostenPPE=kosten*preiseinheit/menge;
			this.modifyFieldValue(fvKostenPPE,kostenPPE);
			}

		fvPnProPE=rowValues.getFieldValue("pn_einzel");
		fvPnGesamt=rowValues.getFieldValue("pn_gesamt");
		fvAufschlagProz=rowValues.getFieldValue("aufschlag_proz");

		// Price source in this order: a given aufschlag_proz; else, with pn_einzel and pn_gesamt
		// both empty, stdAufschlagProz written into the row; else a given pn_gesamt; else the
		// given pn_einzel. Example: kosten 10 and aufschlag 15 give pnGesamt 11.5, and with menge
		// 3 and preiseinheit 1, pnProPE 3.8333.
		if(!fvAufschlagProz.isNull())
			{
			aufschlagProz=this.parseFloat(fvAufschlagProz);
			// Below -100 the computed pnGesamt would be negative.
			if(aufschlagProz<-100)
				throw new YUserException(
					"Aufschlag < -100% in Zeile "+(iRow+1)+" ist unzulässig.");
			pnGesamt=kosten+kosten*aufschlagProz/100;
			pnProPE=pnGesamt/menge*preiseinheit;
			}
		else if(fvPnProPE.isNull())
			{
			if(fvPnGesamt.isNull())
				{
				fvAufschlagProz.modifyValue(stdAufschlagProz);
				pnGesamt=kosten+kosten*this.parseFloat(fvAufschlagProz)/100;
				pnProPE=pnGesamt/menge*preiseinheit;
				}
			else
				{
				pnGesamt=this.parseFloat(fvPnGesamt);
				pnProPE=pnGesamt/menge*preiseinheit;
				}
			}
		else
			pnProPE=this.parseFloat(fvPnProPE);

		// Whichever branch supplied the values, pnProPE is rounded to two decimals first and
		// pnGesamt is recomputed from it, so the stored pair agrees. 3.8333 becomes 3.83, and
		// pnGesamt becomes 3*3.83 = 11.49 instead of 11.5.
		pnProPE=(float)Math.round(pnProPE*100)/100;
		pnGesamt=(float)Math.round(menge/preiseinheit*pnProPE*100)/100;

		this.modifyFieldValue(fvPnProPE,pnProPE);
		this.modifyFieldValue(fvPnGesamt,pnGesamt);

		fieldValue=rowValues.getFieldValue("mwstart_id");
		// An empty mwstart_id defaults to 2, and that value is written into the row.
		if(fieldValue.isNull())
			fieldValue.modifyValue("2");
		mwstartId=fieldValue.getValueAsInt();

		sqlQuery.execute("SELECT * FROM vaktmwst WHERE mwstart_id="+
			mwstartId);

		// Only the first matching vaktmwst row is read, and the query is closed before the
		// exception below can be thrown.
		if(sqlQuery.next())
			{
			mwstsatzId=sqlQuery.getShort("mwstsatz_id");
			mwstProz=sqlQuery.getFloat("prozente");
			}
		sqlQuery.close();

		// mwstsatzId stays 0 when vaktmwst has no row for this id, and the check then fails with
		// the row's mwstart text.
		if(mwstsatzId==0)
			{
			mwstart=rowValues.getAsString("mwstart");
			throw new YUserException("Der Mehrwertsteuersatz '"+mwstart+
				"' konnte nicht ermittelt werden.");
			}

		// mwstProz is a percentage, rounded to whole hundredths. pnGesamt 11.49 at 19 gives
		// 218.31, which rounds to 218, so mwst is 2.18.
		mwst=(float)Math.round(pnGesamt*mwstProz)/100;

		if(summen!=null)
			{
			summen.sumNetto+=pnGesamt;
			summen.sumGewinn+=pnGesamt-kosten;
			// With ohneMwst the row stores mwst 0 and adds nothing to sumMwst. A richtpreis on any
			// row sets the total flag.
			if(summen.ohneMwst)
				mwst=0;
			else
				summen.sumMwst+=mwst;
			summen.richtpreis|=rowValues.getAsBool("richtpreis",false);
			}

		this.modifyFieldValue(rowValues.getFieldValue("mwst"),mwst);

		if(summen!=null)
			{
			// The first counted row records its mwstartId and rate. A later row with a different
			// id sets mwstartId 0 and mwstsatz -1, marking ids that differ across rows.
			if(summen.nPositionen++==0)
				{
				summen.mwstartId=mwstartId;
				summen.mwstsatz=mwstProz;
				}
			else
				{
				if(summen.mwstartId!=mwstartId)
					{
					summen.mwstartId=0;
					summen.mwstsatz=-1;
					}
				}
			}
		}

	/**
	 * summen must not be null, since sumBrutto is set after the loop. A YUserException in any row
	 * stops the loop, and earlier rows stay added to the totals.
	 */
	protected void checkRows(YROAngebot.AngebotsSummen summen,
		String stdAufschlagProz) throws YException
		{
		int iRow;

		for(iRow=0;iRow<this.getRowCount();iRow++)
			this.checkRow(iRow,summen,stdAufschlagProz);

		summen.sumBrutto=summen.sumNetto+summen.sumMwst;
		}

	/**
	 * The sub list is fetched from the database only when the master row already has a primary key
	 * value. Otherwise it starts empty.
	 */
	public YSPDLAngebleist getAngebleist() throws YException
		{
		if(angebleist==null)
			{
			angebleist=new YSPDLAngebleist(session,this);
			if(!masterRowObject.getPkFieldValue().wasNull())
				angebleist.fetch();
			this.addSubRowList(angebleist);
			}
		return(angebleist);
		}

	/**
	 * Requires setPosition first. Stores calcKosten times kurs as kosten_ppe and copies
	 * richtpreis. Then it reruns checkRow without totals, so kosten and the prices are derived
	 * from that new kosten_ppe.
	 */
	protected void calcPosition(float kurs,String stdAufschlagProz) throws YException
		{
		PositionsSummen summen;
		YRowValues rowValues;
		YSPDLAngebleist angebleist;

		if(iPosRow==-1)
			throw new YProgramException(this,"Keine Angebotsposition ausgewählt.");

		summen=new PositionsSummen();

		angebleist=this.getAngebleist();
		rowValues=this.getRowValues(iPosRow);

		// An empty selected row is left untouched, and its sub list is not checked.
		if(!this.hasValuesToStore(rowValues))
			return;

		angebleist.checkRows(summen);
		this.modifyFieldValue(rowValues.getFieldValue("kosten_ppe"),
			summen.calcKosten*kurs);
		rowValues.setAsBool("richtpreis",summen.richtpreis);

		this.checkRow(iPosRow,null,stdAufschlagProz);
		}

	protected void setPosition(int iRow) throws YException
		{
		YSPDLAngebleist angebleist;
		angebleist=getAngebleist();
		// The sub list is pointed at the row id before iPosRow changes, so a failure there keeps
		// the old selection.
		angebleist.setSubWindow(this.getRowId(iRow));
		iPosRow=iRow;
		}

	protected int getPosition()
		{
		return(iPosRow);
		}

	/**
	 * Uses row iPosRow from this parameter, not the selected position field, and posts the new
	 * YROLeistung with basisleistung false. Its teilleistungen get one qualify call per current
	 * sub list row, by leist_id. The menge of sub list row i is written to row i of
	 * teilleistungen.
	 */
	public void createLeistung(int iPosRow, String bez) throws YException
		{
		YLDLTeilleistungen teilleistungen;
		YSPDLAngebleist angebleist;
		YROLeistung leistung;
		int iRow,nRows;

		leistung=new YROLeistung(session);
		leistung.setAsString("bez",bez);
		leistung.setAsString("mengeneinheit",this.getAsString(iPosRow,"mengeneinheit"));
		leistung.setAsString("preiseinheit",this.getAsString(iPosRow,"preiseinheit"));
		leistung.setAsString("kosten",
			this.getAsString(iPosRow,"kosten_ppe"));
		leistung.setAsString("preis_vk",
			this.getAsString(iPosRow,"pn_einzel"));
		leistung.setAsString("mwstart_id",this.getAsString(iPosRow,"mwstart_id"));
		leistung.setAsString("richtpreis",this.getAsString(iPosRow,"richtpreis"));
		leistung.setAsString("text",this.getAsString(iPosRow,"text"));
		leistung.setAsBool("basisleistung",false);

		angebleist=getAngebleist();

		nRows=angebleist.getRowCount();
		teilleistungen=leistung.getTeilleistungen();
		teilleistungen.setDispFields(new String[]{"menge"});
		for(iRow=0;iRow<nRows;iRow++)
			{
			teilleistungen.qualify(
				angebleist.getFieldValue(iRow,"leist_id").getValueAsInt());
			teilleistungen.setAsString(iRow,"menge",
				angebleist.getAsString(iRow,"menge"));
			}

		leistung.post();
		}

	/**
	 * Sets mwst to null in every row; checkRow fills it in again.
	 */
	protected void clearMwst() throws YException
		{
		int iRow;

		for(iRow=0;iRow<this.getRowCount();iRow++)
			modifyToNull(iRow,"mwst");
		}

	}
