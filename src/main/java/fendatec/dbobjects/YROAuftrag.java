/*
 * Maps one order row of table auftraege, read through a join with projekte to get the project
 * text, together with a customer-order row sharing its key and a list of order positions. The
 * protected constructor builds the definition and lets a subclass attach a row object and an extra
 * field count and run addExtensions, all before finalizeDefinition. A public constructor turns an
 * offer into an order by copying its header values and positions. beforeBegin derives the totals
 * from the positions.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROAuftrag extends YRowObject {
	private YROKauftrag kauftrag;
    
	/**
	 * Runs after the extension row object and the detail list are attached; the base version adds
	 * nothing.
	 */
	protected void addExtensions() throws YException {
		// for extension of the base class before finalizeDefinition gets called 
	}

	protected YROAuftrag(YSession session, YRowObject extRowObject, int nExtFields) throws YException {
		super(session, 33 + nExtFields);
		setLabel("Auftrag");

		addPkField("auftr_id", false);

		addDBField("prj_id", FieldType.INT)
			.setNotNull(true)
			.setLabel("Projekt");
		addROField("projekt_text", FieldType.STRING)
            .setLabel("Projekt");
		addDBField("nummer", FieldType.STRING)
			.setNotNull(true)
			.setLabel("Auftragsnummer");
		addDBField("text", FieldType.STRING);
		addDBField("start", FieldType.DATE);
		addDBField("termin", FieldType.DATE);
		addDBField("beginn", FieldType.DATE);
		addDBField("ende", FieldType.DATE);
		addDBField("bemerkungen", FieldType.STRING);
		addDBField("summe_netto", FieldType.FLOAT)
		  	.setNumFormat("#0.00");
		addDBField("waehrung", FieldType.STRING)
			.setNotNull(true)
			.setDefault("€");
		setToStringFields(new String[] {"nummer"});

		// The customer-order row is joined by the shared primary key, and its columns appear here
		// as alias fields. Writing mwst or summe_brutto on the order therefore writes that row's
		// values.
		kauftrag = new YROKauftrag(session);
		addRowObjectUsingPk(kauftrag);
		addAliasField("firma", kauftrag.getFieldValue("firma"));
		addAliasField("firma_id", kauftrag.getFieldValue("firma_id"));
		addAliasField("pers_id", kauftrag.getFieldValue("pers_id"));
		addAliasField("kauftr_nr", kauftrag.getFieldValue("kauftr_nr"));
		addAliasField("eingang", kauftrag.getFieldValue("eingang"));
		addAliasField("angebot_id", kauftrag.getFieldValue("angebot_id"));
		addAliasField("dok_id", kauftrag.getFieldValue("dok_id"));
		addAliasField("mwst", kauftrag.getFieldValue("mwst"));
		addAliasField("summe_brutto", kauftrag.getFieldValue("summe_brutto"));
		addAliasField("vorlage_id", kauftrag.getFieldValue("vorlage_id"));
		addAliasField("anschr_art", kauftrag.getFieldValue("anschr_art"));
		addAliasField("abo", kauftrag.getFieldValue("abo"));
		addAliasField("abo_zyklus", kauftrag.getFieldValue("abo_zyklus"));
		addAliasField("letzte_rechn_datum", kauftrag.getFieldValue("letzte_rechn_datum"));
		addAliasField("einzug", kauftrag.getFieldValue("einzug"));
		addAliasField("einzug_bic", kauftrag.getFieldValue("einzug_bic"));
		addAliasField("einzug_iban", kauftrag.getFieldValue("einzug_iban"));
		addAliasField("einzug_mandref", kauftrag.getFieldValue("einzug_mandref"));
		addAliasField("einzug_glid", kauftrag.getFieldValue("einzug_glid"));
		addAliasField("einzug_zeit", kauftrag.getFieldValue("einzug_zeit"));

		// Reads through a join so the read-only projekt_text is filled from the project's text,
		// while the table name for storing is auftraege.
		setSQLSelect("SELECT a.*, p.text as projekt_text FROM auftraege a INNER JOIN projekte p ON (a.prj_id=p.prj_id)");
		setTableName("auftraege");
		if(extRowObject!=null)
			addRowObjectUsingPk(extRowObject);
		prepareDetailList(new YPDLAuftrpos(session, this));
		addExtensions();
		finalizeDefinition();
		setToStringFields(new String[] {"nummer"});
    }

	public YROAuftrag(YSession session) throws YException {
		this(session, null, 0);
	}

	/**
	 * Creates an unsaved order from an offer. nummer is the offer number in parentheses, so A-17
	 * becomes (A-17), and the offer's key goes to angebot_id. Each offer position is written to
	 * the same row index of the order positions, with its pos_nr as the read-only angebpos_nr.
	 * prj_id is set last, from prjId.
	 */
	public YROAuftrag(YROAngebot angebot, int prjId) throws YException
	{
		this(angebot.getSession());

		setAsString("nummer", "(" + angebot.getAsString("nummer") + ")");
		setAsString("text", angebot.getAsString("text"));
		setAsString("summe_netto", angebot.getAsString("summe_netto"));
		setAsString("waehrung", angebot.getAsString("waehrung"));

		kauftrag.setAsString("firma_id", angebot.getAsString("firma_id"));
		kauftrag.setAsString("pers_id", angebot.getAsString("pers_id"));
		kauftrag.setAsString("angebot_id", angebot.getPkFieldValue().toString());
		kauftrag.setAsString("mwst", angebot.getAsString("mwst"));
		kauftrag.setAsString("summe_brutto", angebot.getAsString("summe_brutto"));

		YPDLAngebpos angebpos = angebot.getAngebpos();
	
		YPDLAuftrpos auftrpos = (YPDLAuftrpos)getDetailList("auftrpos");

		for(int iRow=0; iRow<angebpos.getRowCount(); iRow++) {
			auftrpos.setAsString(iRow, "angebpos_id", angebpos.getAsString(iRow, "angebpos_id"));
			auftrpos.setAsString(iRow, "menge", angebpos.getAsString(iRow, "menge"));
			auftrpos.setAsString(iRow, "mengeneinheit", angebpos.getAsString(iRow, "mengeneinheit"));
			auftrpos.setAsString(iRow, "preiseinheit", angebpos.getAsString(iRow, "preiseinheit"));
			auftrpos.setAsString(iRow, "kurztext", angebpos.getAsString(iRow, "kurztext"));
			auftrpos.setAsString(iRow, "text", angebpos.getAsString(iRow, "text"));
			auftrpos.setAsString(iRow, "pn_einzel", angebpos.getAsString(iRow, "pn_einzel"));
			auftrpos.setAsString(iRow, "pn_gesamt", angebpos.getAsString(iRow, "pn_gesamt"));
			auftrpos.setAsString(iRow, "mwstart_id", angebpos.getAsString(iRow, "mwstart_id"));
			auftrpos.getFieldValue(iRow, "angebpos_nr").setROValue(
					angebpos.getAsString(iRow, "pos_nr"));
		}
		auftrpos.setDispFields(new String[]{
			"angebpos_id", "menge", "mengeneinheit", "preiseinheit", "text",
			"pn_einzel", "pn_gesamt", "mwstart_id"});

		setAsString("prj_id", Integer.toString(prjId));
    }
    
    public YROKauftrag getKauftrag() {
        return kauftrag;
    }

	public YPDLAuftrpos getAuftrpos() throws YException {
      
		return (YPDLAuftrpos)getDetailList("auftrpos");
    }

	/**
	 * Accumulator handed to checkRows of the position list in beforeBegin.
	 */
	protected class AuftragsSummen {
		public float sumNetto;
		public float sumMwst;
		public float sumBrutto;		
	}


	/**
	 * With no positions, the three totals become null. Otherwise checkRows fills the accumulator
	 * and the net total is always written. VAT and gross are written only when the customer-order
	 * row has values to store; otherwise they keep their previous values.
	 */
	protected void beforeBegin() throws YException {
	final YPDLAuftrpos auftrpos = (YPDLAuftrpos)getDetailList("auftrpos");

	if(auftrpos.getRowCount()==0) {
		modifyToNull("summe_netto");
		modifyToNull("mwst");
		modifyToNull("summe_brutto");
	}
	else {
	    AuftragsSummen summen = new AuftragsSummen();

	    auftrpos.checkRows(summen);

	    setAsFloat("summe_netto", summen.sumNetto);
	    if(kauftrag.hasValuesToStore()) {
	    	setAsFloat("mwst", summen.sumMwst);
	    	setAsFloat("summe_brutto", summen.sumBrutto);
	    }
	}
        
	}
}
