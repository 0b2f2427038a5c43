/*
 * Models one offer row of table angebote with its linked company, person and address rows and a
 * lazily created list of positions, each with its own list of services. Positions are added with
 * createAngebpos and priced by the calcPosition methods using the rate in kurs and the default
 * markup text. calcSums turns the positions into totals, and post runs it before storing. The
 * position list is shared state: calcSums does nothing until getAngebpos has created it, and the
 * copy constructor rebuilds it row by row from another offer.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YRowValues;
import projektY.database.YSession;

// Angebot mit Positionen und Summen
public class YROAngebot extends YRowObject {

	private YROFirma firma;
	private YROPerson person;
	private YROAnschrift anschrift;
	private YPDLAngebpos angebpos; // Positionen
	/**
	 * Default markup percentage as text, starting at "0". It is passed to every position
	 * calculation and to checkRows in calcSums, and the setter does not check it.
	 */
	private String stdAufschlagProz;

	/**
	 * Codes stored in the anschr_art column. post only compares against abweichend (4), which
	 * requires the separate address to be filled.
	 */
	public static enum AnschrArt {
		person_privat(1), person_dienst(2), firma(3),
		abweichend(4); // Anschrift-Art gem. Enum-Wert

		private int code;

		AnschrArt(int code) {
			this.code = code;
		}

		public int toInt() {
			return code;
		}
	}

	public void setStdAufschlagProz(String p) {
          stdAufschlagProz = p;
        }

	public YROAngebot(YSession session) throws YException {
		// Declares the columns, links the three sub-rows by their foreign key columns and
		// finalizes the definition. Number formats are then set on the finalized column
		// definitions: two decimals for money, three for the rate.
		super(session, 30);
		setLabel("Angebot");
		addPkField("angebot_id", false);
		addDBField("nummer", FieldType.STRING).setLabel("Angebotsnummer")
				.setNotNull(true);
		firma = new YROFirma(session);
		addRowObject(firma, "firma_id");
		person = new YROPerson(session);
		addRowObject(person, "pers_id");
		addDBField("anschr_art", FieldType.INT);
		anschrift = new YROAnschrift(session);
		addRowObject(anschrift, "anschr_id");
		addAliasField("str_nr", anschrift.getFieldValue("str_nr"));
		addAliasField("plz", anschrift.getFieldValue("plz"));
		addAliasField("ort", anschrift.getFieldValue("ort"));
		addDBField("text", FieldType.STRING);
		addDBField("hinweise", FieldType.STRING);
		addDBField("notizen", FieldType.STRING);
		addDBField("email", FieldType.STRING);
		addDBField("datum", FieldType.DATE);
		addDBField("summe_netto", FieldType.FLOAT);
		addDBField("richtpreis", FieldType.BOOLEAN);
		addDBField("gewinn", FieldType.FLOAT);
		addDBField("mwstart_id", FieldType.FLOAT);
		addDBField("mwstsatz", FieldType.FLOAT);
		addDBField("mwst", FieldType.FLOAT);
		addDBField("ohne_mwst", FieldType.BOOLEAN);
		addDBField("summe_brutto", FieldType.FLOAT);
		addDBField("waehrung", FieldType.STRING);
		addDBField("kurs", FieldType.FLOAT);
		addDBField("vorlage_id", FieldType.INT);
		addAliasField("a_anrede", person.getFieldValue("a_anrede"));
		addAliasField("vorname", person.getFieldValue("vorname"));
		addAliasField("name", person.getFieldValue("name"));
		addAliasField("geschlecht", person.getFieldValue("geschlecht"));
		// The company name is exposed as firma because name is already taken by the person's name.
		addAliasField("firma", firma.getFieldValue("name"));
		setToStringFields(new String[] { "text", "nummer" });

		setTableName("angebote");
		finalizeDefinition();
		rowDefinition.getColumnDefinition("summe_netto").setNumFormat(
				"#0.00");
		rowDefinition.getColumnDefinition("summe_brutto").setNumFormat(
				"#0.00");
		rowDefinition.getColumnDefinition("mwst").setNumFormat(
				"#0.00");
		rowDefinition.getColumnDefinition("gewinn")
				.setNumFormat("#0.00");
		rowDefinition.getColumnDefinition("kurs")
				.setNumFormat("#0.000");
                stdAufschlagProz = "0";
	}

	/**
	 * Builds an unsaved copy of another offer. The key, nummer, datum and the totals are not
	 * copied, so nummer, declared not null, must be set before storing, and post recalculates the
	 * totals.
	 */
	public YROAngebot(YROAngebot o) throws YException {
		this(o.getSession());
		// Column-Values von o abziehen in this
		String[] columns = new String[] { "firma_id", "pers_id", "anschr_art",
				"anschr_id", "waehrung", "text", "hinweise", "notizen",
				"email", "kurs", "ohne_mwst", "vorlage_id" };

		for (String column : columns)
			setAsString(column, o.getAsString(column));

		YPDLAngebpos opdl = o.getAngebpos();
		YSPDLAngebleist oAngebleist = opdl.getAngebleist();

		// Positionen anlegen und öffnen
		getAngebpos();

		// Display fields of both target lists are set before any row is written.
		angebpos.setDispFields(new String[] { "pos_nr", "menge",
				"mengeneinheit", "preiseinheit", "kurztext", "text",
				"pn_einzel", "pn_gesamt", "mwst", "mwstart_id", "kosten",
				"aufschlag_proz", "richtpreis" ,"kosten_ppe"});

		YSPDLAngebleist angebleist = angebpos.getAngebleist();
		angebleist.setDispFields(new String[] { "pos_nr", "leist_id", "text",
				"menge", "mengeneinheit", "preiseinheit", "richtpreis",
				"preis_ek", "kosten", "kosten_gesamt" });

		// Daten von o abziehen
		int iPosRow, nPosRows = opdl.getRowCount();

		// Each source position goes to the same row index in the new list, followed by a copy of
		// its service rows.
		for (iPosRow = 0; iPosRow < nPosRows; iPosRow++) {
			angebpos.setAsString(iPosRow, "pos_nr",
					opdl.getAsString(iPosRow, "pos_nr"));
			angebpos.setAsString(iPosRow, "menge",
					opdl.getAsString(iPosRow, "menge"));
			angebpos.setAsString(iPosRow, "mengeneinheit",
					opdl.getAsString(iPosRow, "mengeneinheit"));
			angebpos.setAsString(iPosRow, "preiseinheit",
					opdl.getAsString(iPosRow, "preiseinheit"));
			angebpos.setAsString(iPosRow, "kurztext",
					opdl.getAsString(iPosRow, "kurztext"));
			angebpos.setAsString(iPosRow, "text",
					opdl.getAsString(iPosRow, "text"));
			angebpos.setAsString(iPosRow, "pn_einzel",
					opdl.getAsString(iPosRow, "pn_einzel"));
			angebpos.setAsString(iPosRow, "pn_gesamt",
					opdl.getAsString(iPosRow, "pn_gesamt"));
			angebpos.setAsString(iPosRow, "mwst",
					opdl.getAsString(iPosRow, "mwst"));
			angebpos.setAsString(iPosRow, "mwstart_id",
					opdl.getAsString(iPosRow, "mwstart_id"));
			// mwstart, like leist_bez below, is copied as a read-only value with setROValue
			// instead of through setAsString.
			angebpos.getFieldValue(iPosRow, "mwstart").setROValue(opdl.getAsString(iPosRow, "mwstart"));
			angebpos.setAsString(iPosRow, "kosten",
					opdl.getAsString(iPosRow, "kosten"));
			angebpos.setAsString(iPosRow, "aufschlag_proz",
					opdl.getAsString(iPosRow, "aufschlag_proz"));
			angebpos.setAsString(iPosRow, "richtpreis",
					opdl.getAsString(iPosRow, "richtpreis"));
                        angebpos.setAsString(iPosRow, "kosten_ppe",
                                        opdl.getAsString(iPosRow, "kosten_ppe"));

			// Both service lists are switched to the rows of the current position: the source by
			// its row id, the target by the id of the row just written. The inner loop therefore
			// copies only this position's services.
			oAngebleist.setSubWindow(opdl.getRowId(iPosRow));
			angebleist.setSubWindow(angebpos.getRowId(iPosRow));

			int iLeistRow, nLeistRows;
			for (iLeistRow = 0, nLeistRows = oAngebleist.getRowCount(); iLeistRow < nLeistRows; iLeistRow++) {
				angebleist.setAsString(iLeistRow, "pos_nr",
						oAngebleist.getAsString(iLeistRow, "pos_nr"));
				angebleist.setAsString(iLeistRow, "leist_id",
						oAngebleist.getAsString(iLeistRow, "leist_id"));
				angebleist.getFieldValue(iLeistRow, "leist_bez").setROValue(oAngebleist.getAsString(iLeistRow, "leist_bez"));
				angebleist.setAsString(iLeistRow, "text",
						oAngebleist.getAsString(iLeistRow, "text"));
				angebleist.setAsString(iLeistRow, "menge",
						oAngebleist.getAsString(iLeistRow, "menge"));
				angebleist.setAsString(iLeistRow, "mengeneinheit",
						oAngebleist.getAsString(iLeistRow, "mengeneinheit"));
				angebleist.setAsString(iLeistRow, "preiseinheit",
						oAngebleist.getAsString(iLeistRow, "preiseinheit"));
				angebleist.setAsString(iLeistRow, "richtpreis",
						oAngebleist.getAsString(iLeistRow, "richtpreis"));
				angebleist.setAsString(iLeistRow, "preis_ek",
						oAngebleist.getAsString(iLeistRow, "preis_ek"));
				angebleist.setAsString(iLeistRow, "kosten",
						oAngebleist.getAsString(iLeistRow, "kosten"));
				angebleist.setAsString(iLeistRow, "kosten_gesamt",
						oAngebleist.getAsString(iLeistRow, "kosten_gesamt"));
			}

		}
	}

	public YROPerson getPerson() {

		return person;
	}

	public YROAnschrift getAnschrift() {
		return anschrift;
	}

	public YROFirma getFirma() {
		return firma;
	}

	/**
	 * Creates the position list on the first call, fetches its rows only when the offer's key is
	 * not null, and registers it as a detail list. Later calls return the same instance.
	 */
	public YPDLAngebpos getAngebpos() throws YException {

		if (angebpos == null) {
			angebpos = new YPDLAngebpos(session, this);
			if (!getPkFieldValue().wasNull())
				angebpos.fetch();
			addDetailList(angebpos);
		}

		return angebpos;
	}

	/**
	 * Accumulator filled by checkRows of the position list. ohneMwst is set before that call, and
	 * afterwards a mwstartId above 0 selects the single VAT type branch of calcSums.
	 */
	protected class AngebotsSummen {
		public int mwstartId = 0;
		public float mwstsatz = -1;
		public float sumNetto = 0;
		public boolean ohneMwst = false;
		public float sumMwst = 0;
		public float sumBrutto = 0;
		public float sumGewinn = 0;
		public boolean richtpreis = false;
		int nPositionen = 0;

		public AngebotsSummen() {
		}
	}

	public void setPosition(int iRow) throws YException {
		getAngebpos().setPosition(iRow);
	}

	public int getPosition() throws YException {
		return getAngebpos().getPosition();
	}

	/**
	 * Appends a position built from leistung and returns the index of the list's last row. Cost is
	 * kosten_ppe, or preis_ek when that is null. With no given price, pn_einzel = cost + cost *
	 * markup / 100, so cost 80 with markup 25 gives 100. Markups below -100 are refused because
	 * the price would become negative.
	 */
	public int createAngebpos(YROLeistung leistung, float aufschlagProz)
			throws YException {
		if (aufschlagProz < -100) {
			throw new YUserException("Aufschlag < -100% ist unzulässig.");
		}

		YRowValues rv = getAngebpos().append(leistung);

		YFieldValue fvPnEinzel = rv.getFieldValue("pn_einzel");
		YFieldValue fvKostenPPE = rv.getFieldValue("kosten_ppe");
		if (fvKostenPPE.isNull())
                  fvKostenPPE = rv.getFieldValue("preis_ek");

		if (fvPnEinzel.isNull()) { // kein Preis vorgegeben: aus Kosten und Aufschlag berechnen
			rv.setAsString("aufschlag_proz", format(aufschlagProz));
			if (!fvKostenPPE.isNull()) {
				float pn_einzel_f, kosten_f;
				kosten_f = parseFloat(fvKostenPPE);
				pn_einzel_f = kosten_f + (kosten_f * aufschlagProz / 100);
				modifyFieldValue(rv.getFieldValue("pn_einzel"), pn_einzel_f);
			}
		} else { // Preis vorgegeben: Aufschlag aus Preis und Kosten berechnen
			// With a given price, the markup is derived in per mille, truncated, then divided by
			// 10. Price 100 and cost 30 give (70 / 30) * 1000 = 2333, so 233.3 percent. Zero or
			// missing cost keeps the markup that was passed in.
			if (!fvKostenPPE.isNull()) {
				float pn_einzel_f = parseFloat(fvPnEinzel);
				float kosten_f = parseFloat(fvKostenPPE);
				if (kosten_f != 0) {
					int aufschlagPromille = (int) ((pn_einzel_f - kosten_f) / kosten_f * 1000);
					modifyFieldValue(rv.getFieldValue("aufschlag_proz"),
							aufschlagPromille / 10.f);
				} else // Kosten 0: Aufschlag nicht berechenbar
					modifyFieldValue(rv.getFieldValue("aufschlag_proz"),
							aufschlagProz);
			} else
				// kosten ist n/a
				modifyFieldValue(rv.getFieldValue("aufschlag_proz"),
						aufschlagProz);

		}
		return getAngebpos().getRowCount() - 1;
	}

	/**
	 * Recalculates the list's current position with the rate in kurs. A kurs that does not parse
	 * as a number is reported as a user error showing the field text.
	 */
	public void calcPosition() throws YException {
		try {
			YPDLAngebpos positionen = getAngebpos();
			float kurs_f = Float.parseFloat(sqlValue(getFieldValue("kurs")));

			positionen.calcPosition(kurs_f, stdAufschlagProz);
		}
		catch(NumberFormatException nfe) {
			throw new YUserException("Ungültiger Kurs: " +getAsString("kurs"));			
		}		
	}

	/**
	 * Moves the list to iRow first, so the list stays on that position after the call.
	 */
	public void calcPosition(int iRow) throws YException {
		try {
		YPDLAngebpos positionen = getAngebpos();		
		float kurs_f = Float.parseFloat(sqlValue(getFieldValue("kurs")));

		positionen.setPosition(iRow);
		positionen.calcPosition(kurs_f, stdAufschlagProz);
		}
		catch(NumberFormatException nfe) {
			throw new YUserException("Ungültiger Kurs: " +getAsString("kurs"));			
		}		
	}
	/**
	 * Recalculates every position in turn by moving the list's position. Afterwards it restores
	 * the previous position when there was one (index 0 or above).
	 */
	public void calcPositions() throws YException {
		try {
		YPDLAngebpos positionen = getAngebpos();
		float kurs_f = Float.parseFloat(sqlValue(getFieldValue("kurs")));
		int iRow;
		int iPosRow = positionen.getPosition();
		for (iRow = 0; iRow < positionen.getRowCount(); iRow++) {
			positionen.setPosition(iRow);
			positionen.calcPosition(kurs_f, stdAufschlagProz);
		}
		if (iPosRow >= 0) // vorherige Position wiederherstellen, falls vorhanden
			positionen.setPosition(iPosRow);
		}
		catch(NumberFormatException nfe) {
			throw new YUserException("Ungültiger Kurs: " +getAsString("kurs"));			
		}		
	}

	/**
	 * Returns without change while the position list has never been created. Otherwise checkRows
	 * sums the positions and the totals are written.
	 */
	public void calcSums() throws YException {
		if (angebpos == null)
			return;
		AngebotsSummen summen = new AngebotsSummen();
		summen.ohneMwst = getAsBool("ohne_mwst");

		angebpos.checkRows(summen,stdAufschlagProz);

		setAsFloat("summe_netto", summen.sumNetto);
		setAsFloat("mwst", summen.sumMwst);
		setAsFloat("summe_brutto", summen.sumBrutto);
		setAsFloat("gewinn", summen.sumGewinn);
		setAsBool("richtpreis", summen.richtpreis);

		// With a single VAT type, VAT is recomputed from the net total and truncated to cents. Net
		// 123.45 at rate 19 gives (int) 2345.55 / 100 = 23.45, and gross 146.90. The per-position
		// VAT is then cleared.
		if (summen.mwstartId > 0) {
			setAsInt("mwstart_id", summen.mwstartId);
			setAsFloat("mwstsatz", summen.mwstsatz);
			summen.sumMwst = (int) (summen.sumNetto * summen.mwstsatz) / 100f;
			summen.sumBrutto = summen.sumNetto + summen.sumMwst;
			angebpos.clearMwst();
		} else { // keine einheitliche MwSt-Art: Art und Satz leeren
			modifyToNull("mwstart_id");
			modifyToNull("mwstsatz");
		}

		// Writes VAT and gross again, so the values recomputed in the branch above replace those
		// set from checkRows.
		setAsFloat("mwst", summen.sumMwst);
		setAsFloat("summe_brutto", summen.sumBrutto);
	}

	/**
	 * Refuses to store an offer marked abweichend whose separate address has nothing to store. It
	 * then recalculates the totals so the stored sums match the positions.
	 */
	@Override
	public void post() throws YException {
		if ((!getFieldValue("anschr_art").isNull()) &&
			(getAsInt("anschr_art") == AnschrArt.abweichend
							.toInt())
				&& !anschrift.hasValuesToStore())
			throw new YUserException(
					"Die abweichende Anschrift muß angegeben werden.");
		calcSums();
		super.post();
	}

}
