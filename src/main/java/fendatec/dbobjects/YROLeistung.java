/*
 * Maps one row of the leistungen table to editable fields, with the VAT type text and category
 * text read in through the SELECT joins. It also carries a warehouse row that shares this row's
 * primary key, a main supplier firm linked through firma_id, and a list of sub-services that is
 * created only when first requested. The constructor declares every field before
 * finalizeDefinition and sets the price formats after it. clearEigenschaften and
 * revertEigenschaften act on the twelve property fields and their twelve mask flags. calcKosten
 * gets the sub-service list through getTeilleistungen and writes the sum of its costs into kosten.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROLeistung extends YRowObject {
	/**
	 * Attached through addRowObjectUsingPk, so it shares leist_id, and four of its columns are
	 * exposed below as alias fields of this object.
	 */
	private YROLager lager;

	private YROFirma firma;

	/**
	 * Null until getTeilleistungen first runs; from then on the same list is reused and registered
	 * as a detail list.
	 */
	private YLDLTeilleistungen teilleistungen;

	/**
	 * Property field names: five FLOAT, five INT and two STRING fields, matching the constructor
	 * declarations; each entry in masken is the same name with the prefix "cm".
	 */
	private final static String[] eigenschaften = {
			"ef_1", "ef_2", "ef_3", "ef_4", "ef_5",
			"ei_1", "ei_2", "ei_3", "ei_4", "ei_5",
			"ec_1", "ec_2" };

	private final static String[] masken = {
			"cmef_1", "cmef_2", "cmef_3", "cmef_4", "cmef_5",
			"cmei_1", "cmei_2", "cmei_3", "cmei_4", "cmei_5",
			"cmec_1", "cmec_2" };

	public YROLeistung(YSession session) throws YException {
		super(session, 52);
		setLabel("Leistung");

		addPkField("leist_id", false);
		addDBField("bez", FieldType.STRING);
		addDBField("bez2", FieldType.STRING);
		addDBField("text", FieldType.STRING);
		addDBField("beschreibung", FieldType.STRING);
		addDBField("leistkat_id", FieldType.INT);
		// Read-only field filled from the "lk.text as leistkat" alias of the SELECT below.
		addROField("leistkat", FieldType.STRING);
		addDBField("leistart_id", FieldType.INT);
		addDBField("leiststat_id", FieldType.INT);
		addDBField("basisleistung", FieldType.BOOLEAN);
		addDBField("richtpreis", FieldType.BOOLEAN);
		addDBField("preis_ek", FieldType.FLOAT);
		addDBField("kosten", FieldType.FLOAT);
		addDBField("preis_vk", FieldType.FLOAT);
		addDBField("mwstart_id", FieldType.SHORT);
		addROField("mwstart", FieldType.STRING);
		addDBField("preiseinheit", FieldType.FLOAT);
		addDBField("mengeneinheit", FieldType.STRING);
		addDBField("preis_datum", FieldType.DATE);
		addDBField("chargen", FieldType.BOOLEAN);
		addDBField("bemerkungen", FieldType.STRING);
		addDBField("eleiste_id", FieldType.INT);
		addDBField("ef_1", FieldType.FLOAT);
		addDBField("ef_2", FieldType.FLOAT);
		addDBField("ef_3", FieldType.FLOAT);
		addDBField("ef_4", FieldType.FLOAT);
		addDBField("ef_5", FieldType.FLOAT);
		addDBField("ei_1", FieldType.INT);
		addDBField("ei_2", FieldType.INT);
		addDBField("ei_3", FieldType.INT);
		addDBField("ei_4", FieldType.INT);
		addDBField("ei_5", FieldType.INT);
		addDBField("ec_1", FieldType.STRING);
		addDBField("ec_2", FieldType.STRING);

		addDBField("cmef_1", FieldType.BOOLEAN);
		addDBField("cmef_2", FieldType.BOOLEAN);
		addDBField("cmef_3", FieldType.BOOLEAN);
		addDBField("cmef_4", FieldType.BOOLEAN);
		addDBField("cmef_5", FieldType.BOOLEAN);
		addDBField("cmei_1", FieldType.BOOLEAN);
		addDBField("cmei_2", FieldType.BOOLEAN);
		addDBField("cmei_3", FieldType.BOOLEAN);
		addDBField("cmei_4", FieldType.BOOLEAN);
		addDBField("cmei_5", FieldType.BOOLEAN);
		addDBField("cmec_1", FieldType.BOOLEAN);
		addDBField("cmec_2", FieldType.BOOLEAN);

		setToStringField("text");

		lager = new YROLager(session);
		addRowObjectUsingPk(lager);
		// Alias fields expose the warehouse row's values under these names on this object.
		addAliasField("lager_id", lager.getFieldValue("lager_id"));
		addAliasField("bestand_min", lager.getFieldValue("bestand_min"));
		addAliasField("bestand", lager.getFieldValue("bestand"));
		addAliasField("bestell_id", lager.getFieldValue("bestell_id"));

		// Der Hauptlieferant
		firma = new YROFirma(session);
		addDetailRowObject(firma, "firma_id");
		// Shows the supplier's name column as hauptlieferant.
		addAliasField("hauptlieferant", firma.getFieldValue("name"));

		// LEFT OUTER joins keep a service without a VAT type or category, and mwstart or leistkat
		// is then empty.
		setSQLSelect("SELECT l.* ,m.text as mwstart, lk.text as leistkat FROM leistungen l"
				+ " LEFT OUTER JOIN mwstarten m ON (l.mwstart_id=m.mwstart_id)"
				+ " LEFT OUTER JOIN leistkat lk ON (l.leistkat_id=lk.leistkat_id)");
		setTableName("leistungen");

		finalizeDefinition();

		// The pattern "#0.00" keeps at least one integer digit and two decimals, so 3.5 displays
		// as 3.50 and 0.5 as 0.50.
		getFieldValue("preis_ek").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("kosten").getColumnDefinition().setNumFormat("#0.00");
		getFieldValue("preis_vk").getColumnDefinition().setNumFormat("#0.00");
	}

	public YLDLTeilleistungen getTeilleistungen() throws YException {
		if (teilleistungen == null) {
			teilleistungen = new YLDLTeilleistungen(session, this);
			// A primary key that was null when loaded means the row is not stored yet, so there
			// are no sub-services to fetch and the list starts empty.
			if (!getPkFieldValue().wasNull()) {
				teilleistungen.fetch();
			}
			addDetailList(teilleistungen);
		}
		return teilleistungen;
	}

	public YROFirma getFirma() {
		return firma;
	}

	public YROLager getLager() {
		return lager;
	}

	/**
	 * Sets all twelve property fields to null and all twelve masks to false, then turns cmec_1 and
	 * cmec_2 back on, so afterwards the two string masks are the only ones that are true.
	 */
	public void clearEigenschaften() throws YException {
		YFieldValue fv;
		int i;
		for (i = 0; i < eigenschaften.length; i++) {
			fv = getFieldValue(eigenschaften[i]);
			fv.modifyToNull();
		}
		for (i = 0; i < masken.length; i++) {
			fv = getFieldValue(masken[i]);
			fv.modifyValue("false");
		}
		setAsString("cmec_1", "true");
		setAsString("cmec_2", "true");
	}

	/**
	 * Stellt den Ursprungsinhalt der Eigenschaften wieder her.
	 */
	public void revertEigenschaften() throws YException {
		YFieldValue fv;
		int i;
		// Reverts only these 24 fields one by one and leaves every other field of the row as it
		// is.
		for (i = 0; i < eigenschaften.length; i++) {
			fv = getFieldValue(eigenschaften[i]);
			fv.revert();
		}
		for (i = 0; i < masken.length; i++) {
			fv = getFieldValue(masken[i]);
			fv.revert();
		}
	}

	public void calcKosten() throws YException {
		String kosten = ""; //Nur fuer das Fehlerhandling
		try {
			// A base service has no parts whose costs could be summed, so the calculation is
			// refused with a user message.
			if (getAsBool("basisleistung")) {
				throw new YUserException("Es handelt sich um eine Basisleistung.");
			}

			YLDLTeilleistungen teilLeistungen;
			teilLeistungen = getTeilleistungen();
			int nRows = teilLeistungen.getRowCount();
			float summe = 0;
			for (int iRow = 0; iRow < nRows; iRow++) {
				// Commas become dots before parsing, so rows "1,50" and "2.25" add up to 3.75; an
				// empty list leaves the sum at 0. kosten keeps the string last tried, so the error
				// message names the value that failed to parse.
				kosten = teilLeistungen.getAsString(iRow, "kosten").replace(',','.');
				summe += (Float.parseFloat(kosten));
			}
			setAsString("kosten", format(summe));
		} catch (NumberFormatException e) {
			throw new YUserException("Ungültige Zahl: " + kosten);
		}
	}
}
