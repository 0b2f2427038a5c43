/*
 * Holds one invoice of table rechnungen with its linked order, company, person and address
 * objects, and creates its positions, billed bookings and payments as detail lists on first
 * request, fetching them only once the invoice has a key. Three further constructors prefill a new
 * invoice: from an order's positions, from the order's open bookings summed per service, or from
 * another invoice's positions with one employee's booked quantities. post recomputes the totals
 * from loaded positions before storing, and afterBegin draws the number from a database sequence
 * when none is set.
 */
package fendatec.dbobjects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

/**
 * Rechnung mit Positionen, Leistungsnachweis und Zahlungseingängen. The number is given on the
 * first post when none was entered.
 */
public class YRORechnung extends YRowObject {

	private YROAuftrag auftrag;
	private YROFirma firma;
	private YROPerson person;
	private YROAnschrift anschrift;
	/**
	 * The detail lists are created by their getters and stay null until first requested; post
	 * recomputes the totals only once rechnpos exists.
	 */
	private YPDLRechnpos rechnpos;
	private YDLRechnleist rechnleist;
	private YDLZahleing zahleing;
	/**
	 * Condition on the bookings of a position, for an invoice made from bookings; empty otherwise.
	 */
	private final StringBuffer whereAuftrleist = new StringBuffer();

	/**
	 * Totals of the positions. mwstsatz is -1 when the positions have different rates.
	 */
	protected static class RechnungsSummen {
		/**
		 * calcSums reads this after checkRows; with 0 it clears the invoice rate.
		 */
		public int nPositionen = 0;
		/**
		 * Starts at -1; calcSums treats any negative value as having no common rate.
		 */
		public float mwstsatz = -1;
		public float summeNetto = 0;
		public float summeMwst = 0;
		public float summeBrutto = 0;
	}

	public YRORechnung(YSession session) throws YException {
		super(session, 30);
		setLabel("Rechnung");
		addPkField("rechn_id", false);
		addDBField("nummer", FieldType.STRING).setLabel("Rechnungsnummer");
		auftrag = new YROAuftrag(session);
		addDetailRowObject(auftrag, "auftr_id");
		// The alias fields expose the linked order's nummer as auftrag and the company's name as
		// firma.
		addAliasField("auftrag", auftrag.getFieldValue("nummer"));
		firma = new YROFirma(session);
		addRowObject(firma, "firma_id");
		addAliasField("firma", firma.getFieldValue("name"));
		person = new YROPerson(session);
		addRowObject(person, "pers_id");
		addDBField("empf_art", FieldType.INT);
		addDBField("anschr_art", FieldType.INT);
		anschrift = new YROAnschrift(session);
		addRowObject(anschrift, "anschr_id");
		addDBField("text", FieldType.STRING);
		addDBField("datum", FieldType.DATE);
		addDBField("lieferdatum", FieldType.DATE);
		addDBField("zahlziel", FieldType.DATE);
		addDBField("einzugsdatum", FieldType.DATE);
		addDBField("summe_netto", FieldType.FLOAT);
		addDBField("mwstsatz", FieldType.FLOAT);
		addDBField("mwst", FieldType.FLOAT);
		addDBField("summe_brutto", FieldType.FLOAT);
		addDBField("summe_zahlungen", FieldType.FLOAT);
		addDBField("status", FieldType.SHORT).setDefault("0");
		addDBField("waehrung", FieldType.STRING).setDefault("€");
		addDBField("hinweise", FieldType.STRING);
		addDBField("notizen", FieldType.STRING);
		setToStringField("nummer");
		setTableName("rechnungen");
		finalizeDefinition();
		// The four money totals show two decimals; mwstsatz keeps its default format.
		rowDefinition.getColumnDefinition("summe_netto").setNumFormat("#0.00");
		rowDefinition.getColumnDefinition("mwst").setNumFormat("#0.00");
		rowDefinition.getColumnDefinition("summe_brutto").setNumFormat("#0.00");
		rowDefinition.getColumnDefinition("summe_zahlungen").setNumFormat("#0.00");
	}

	/**
	 * Rechnung aus Auftrag: header and positions of the order.
	 */
	public YRORechnung(YROAuftrag auftrag) throws YException {
		this(auftrag.getSession());
		// Only the header comes from the order; anschr_id and empf_art stay unset.
		kopfAusAuftrag(auftrag);
		YQLMwstAktuell mwstAktuell = new YQLMwstAktuell(session);
		YPDLAuftrpos auftrpos = auftrag.getAuftrpos();
		YPDLRechnpos positionen = getRechnpos();
		String[] columns = { "menge", "mengeneinheit", "preiseinheit", "kurztext", "text", "pn_einzel",
				"pn_gesamt", "leist_id", "auftrpos_id" };
		// Position row iRow is filled from order row iRow, copying each listed column through its
		// string form.
		for (int iRow = 0; iRow < auftrpos.getRowCount(); iRow++) {
			for (String column : columns)
				positionen.setAsString(iRow, column, auftrpos.getAsString(iRow, column));
			// Rows whose order position has no VAT type get no rate here.
			if (!auftrpos.getFieldValue(iRow, "mwstart_id").isNull())
				positionen.setAsFloat(iRow, "mwstsatz",
						mwstAktuell.getProzente(auftrpos.getAsInt(iRow, "mwstart_id")));
		}
	}

	/**
	 * Rechnung aus Abrechnung: the open bookings of the order in the period whose service has one
	 * of the categories and types (id 0 stands for none), one position per service. Storing the
	 * invoice marks the bookings as billed.
	 */
	public YRORechnung(YROAuftrag auftrag, int[] leistkatIds, int[] leistartIds, String datumAb, String datumBis)
			throws YException {
		this(auftrag.getSession());
		kopfAusAuftrag(auftrag);
		// An empty or blank date becomes null, which drops that bound.
		java.sql.Date ab = parseDate(datumAb);
		java.sql.Date bis = parseDate(datumBis);
		int auftrId = auftrag.getPkFieldValueAsInt();
		// Each part begins with AND so that it can extend a WHERE clause; for order 17 with a
		// start date it reads AND a.auftr_id=17 AND NOT a.abgerechnet AND a.datum>='yyyy-mm-dd',
		// the form that java.sql.Date.toString gives.
		whereAuftrleist.append(" AND a.auftr_id=" + auftrId + " AND NOT a.abgerechnet");
		if (ab != null)
			whereAuftrleist.append(" AND a.datum>='" + ab + "'");
		if (bis != null)
			whereAuftrleist.append(" AND a.datum<='" + bis + "'");

		// Try-with-resources closes only the statement and the result set; the connection stays
		// with the session's database.
		Connection connection = session.getDatabase().getConnection();
		List<int[]> leistungen = new ArrayList<int[]>();
		List<Float> mengen = new ArrayList<Float>();
		// Returns one row per service with its summed quantity. A null bound turns its date test
		// off, and the inner join skips bookings without a service. Category ids {0, 3} match
		// category 3 or no category, while an empty array matches nothing.
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT a.leist_id, SUM(a.menge) AS menge FROM auftrleist a "
						+ "INNER JOIN leistungen l ON (l.leist_id=a.leist_id) "
						+ "WHERE a.auftr_id=? AND NOT a.abgerechnet "
						+ "AND (?::date IS NULL OR a.datum>=?) AND (?::date IS NULL OR a.datum<=?) "
						+ "AND (l.leistkat_id=ANY(?) OR (l.leistkat_id IS NULL AND ?)) "
						+ "AND (l.leistart_id=ANY(?) OR (l.leistart_id IS NULL AND ?)) "
						+ "GROUP BY a.leist_id ORDER BY a.leist_id")) {
			statement.setInt(1, auftrId);
			statement.setDate(2, ab);
			statement.setDate(3, ab);
			statement.setDate(4, bis);
			statement.setDate(5, bis);
			// Each array goes with its flag, and the flag admits services whose category or type
			// is null.
			statement.setArray(6, connection.createArrayOf("integer", boxed(leistkatIds)));
			statement.setBoolean(7, containsZero(leistkatIds));
			statement.setArray(8, connection.createArrayOf("integer", boxed(leistartIds)));
			statement.setBoolean(9, containsZero(leistartIds));
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next()) {
					// leistungen and mengen are parallel lists: index i holds a service id and
					// that service's summed quantity.
					leistungen.add(new int[] { resultSet.getInt("leist_id") });
					mengen.add(resultSet.getFloat("menge"));
				}
			}
		} catch (SQLException e) {
			throw new YException("Datenbankfehler: " + e.getMessage());
		}
		YQLMwstAktuell mwstAktuell = new YQLMwstAktuell(session);
		YROLeistung leistung = new YROLeistung(session);
		// whereAuftrleist is complete before this first getRechnpos call, so the list is created
		// with the filled condition.
		YPDLRechnpos positionen = getRechnpos();
		for (int i = 0; i < leistungen.size(); i++) {
			leistung.fetch(leistungen.get(i)[0]);
			positionen.append(leistung);
			// append adds the position from the service, and the summed quantity then overwrites
			// menge: bookings of 2.5 and 1.5 for one service give a single position with 4.0.
			int iRow = positionen.getRowCount() - 1;
			positionen.setAsFloat(iRow, "menge", mengen.get(i));
			// A service without a VAT type is priced with the rate of type id 2.
			int mwstartId = leistung.getFieldValue("mwstart_id").isNull() ? 2 : leistung.getAsInt("mwstart_id");
			positionen.setAsFloat(iRow, "mwstsatz", mwstAktuell.getProzente(mwstartId));
		}
	}

	/**
	 * Rechnung aus Rechnung: for each position of the other invoice, the quantity the employee
	 * booked on it.
	 */
	public YRORechnung(YRORechnung ursprung, int mitarbId) throws YException {
		this(ursprung.getSession());
		// The number is not copied, so afterBegin draws a new one; the date is set to today.
		for (String column : new String[] { "auftr_id", "firma_id", "pers_id", "empf_art", "anschr_art",
				"anschr_id", "text", "waehrung", "hinweise" })
			setAsString(column, ursprung.getAsString(column));
		setAsString("datum", session.stringToday());

		// Loads the source positions if that invoice has not loaded them yet.
		YPDLRechnpos quelle = ursprung.getRechnpos();
		YPDLRechnpos positionen = getRechnpos();
		// Returns one row per source position the employee booked on, with the summed quantity;
		// positions without such bookings are not copied.
		try (PreparedStatement statement = session.getDatabase().getConnection().prepareStatement(
				"SELECT a.rechnpos_id, SUM(a.menge) AS menge FROM auftrleist a "
						+ "INNER JOIN rechnpos p ON (p.rechnpos_id=a.rechnpos_id) "
						+ "WHERE p.rechn_id=? AND a.mitarb_id=? GROUP BY a.rechnpos_id")) {
			statement.setInt(1, ursprung.getPkFieldValueAsInt());
			statement.setInt(2, mitarbId);
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next()) {
					String rechnposId = resultSet.getString("rechnpos_id");
					// Matches the result to its source row by comparing rechnpos_id as strings.
					for (int iRow = 0; iRow < quelle.getRowCount(); iRow++) {
						if (!quelle.getAsString(iRow, "rechnpos_id").equals(rechnposId))
							continue;
						// iNeu is fixed before the writes, so every column of this copy goes to
						// the same row index.
						int iNeu = positionen.getRowCount();
						for (String column : new String[] { "mengeneinheit", "kurztext", "text", "preiseinheit",
								"pn_einzel", "mwstsatz", "leist_id", "leistkat_id", "auftrpos_id" })
							positionen.setAsString(iNeu, column, quelle.getAsString(iRow, column));
						positionen.getFieldValue(iNeu, "leistkat").setROValue(quelle.getAsString(iRow, "leistkat"));
						// The quantity is the employee's sum, not the source position's menge.
						positionen.setAsFloat(iNeu, "menge", resultSet.getFloat("menge"));
					}
				}
			}
		} catch (SQLException e) {
			throw new YException("Datenbankfehler: " + e.getMessage());
		}
	}

	private void kopfAusAuftrag(YROAuftrag auftrag) throws YException {
		setAsString("auftr_id", auftrag.getPkFieldValue().getValue());
		setAsString("firma_id", auftrag.getAsString("firma_id"));
		setAsString("pers_id", auftrag.getAsString("pers_id"));
		setAsString("anschr_art", auftrag.getAsString("anschr_art"));
		setAsString("text", auftrag.getAsString("text"));
		setAsString("waehrung", auftrag.getAsString("waehrung"));
		setAsString("datum", session.stringToday());
	}

	private static java.sql.Date parseDate(String datum) throws YException {
		if (datum == null || datum.trim().length() == 0)
			return null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
			// Strict parsing rejects impossible days such as 31.02 instead of rolling them over
			// into the next month.
			format.setLenient(false);
			return new java.sql.Date(format.parse(datum.trim()).getTime());
		} catch (ParseException e) {
			throw new YUserException("Ungültiges Datum: " + datum);
		}
	}

	/**
	 * Array parameters need an Object[], so the ints are boxed; a null array fails on ids.length.
	 */
	private static Integer[] boxed(int[] ids) {
		Integer[] boxed = new Integer[ids.length];
		for (int i = 0; i < ids.length; i++)
			boxed[i] = ids[i];
		return boxed;
	}

	/**
	 * A zero marks the choice of no category or no type; an empty array gives false.
	 */
	private static boolean containsZero(int[] ids) {
		for (int id : ids)
			if (id == 0)
				return true;
		return false;
	}

	public YROAuftrag getAuftrag() {
		return auftrag;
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

	/**
	 * The lists are created on first use, fetched when the invoice has a key, and registered once.
	 */
	public YPDLRechnpos getRechnpos() throws YException {
		if (rechnpos == null) {
			rechnpos = new YPDLRechnpos(session, this, whereAuftrleist);
			// A new invoice has no key, so its list starts empty without a query.
			if (!getPkFieldValue().wasNull())
				rechnpos.fetch();
			addDetailList(rechnpos);
		}
		return rechnpos;
	}

	public YDLRechnleist getRechnleist() throws YException {
		if (rechnleist == null) {
			rechnleist = new YDLRechnleist(session, this);
			if (!getPkFieldValue().wasNull())
				rechnleist.fetch();
			addDetailList(rechnleist);
		}
		return rechnleist;
	}

	public YDLZahleing getZahleing() throws YException {
		if (zahleing == null) {
			zahleing = new YDLZahleing(session, this);
			if (!getPkFieldValue().wasNull())
				zahleing.fetch();
			addDetailList(zahleing);
		}
		return zahleing;
	}

	/**
	 * Checks the positions and sets the totals. With one VAT rate for all positions the VAT is
	 * taken from the net total and the rows keep none.
	 */
	public void calcSums() throws YException {
		RechnungsSummen summen = new RechnungsSummen();
		// checkRows walks the positions and fills summen; the net total is used in every case.
		getRechnpos().checkRows(summen);
		setAsFloat("summe_netto", summen.summeNetto);
		if (summen.nPositionen > 0 && summen.mwstsatz >= 0) {
			setAsFloat("mwstsatz", summen.mwstsatz);
			// The rate is a percentage, so net times rate is the VAT in cents: 123.45 at 19 gives
			// 2345.55, rounded to 2346, which is 23.46, and the gross total becomes 146.91.
			summen.summeMwst = Math.round(summen.summeNetto * summen.mwstsatz) / 100f;
			summen.summeBrutto = summen.summeNetto + summen.summeMwst;
			// rechnpos is non-null here because getRechnpos ran just above.
			rechnpos.clearMwst();
		} else {
			// With mixed rates or no positions the invoice rate is cleared, and mwst and the gross
			// total keep what checkRows put into summen.
			modifyToNull("mwstsatz");
		}
		setAsFloat("mwst", summen.summeMwst);
		setAsFloat("summe_brutto", summen.summeBrutto);
	}

	/**
	 * Sets summe_zahlungen to the sum of the payments; without payments it stays empty.
	 */
	public void calcZahleing() throws YException {
		YDLZahleing zahlungen = getZahleing();
		float summe = 0;
		boolean bezahlt = false;
		for (int iRow = 0; iRow < zahlungen.getRowCount(); iRow++) {
			// Rows without an amount are skipped and don't count as a payment: amounts of 100.00,
			// empty and 50.50 give 150.50.
			if (zahlungen.getFieldValue(iRow, "betrag").isNull())
				continue;
			summe += parseFloat(zahlungen.getFieldValue(iRow, "betrag"));
			bezahlt = true;
		}
		if (bezahlt)
			setAsFloat("summe_zahlungen", summe);
		else
			modifyToNull("summe_zahlungen");
	}

	/**
	 * A new invoice without a number gets the next one of the year of its date, e.g. R-2024-0042.
	 */
	@Override
	protected void afterBegin() throws YException {
		// An entered number is kept, and the sequence is not touched.
		if (!getFieldValue("nummer").isNull())
			return;
		// substring(6) keeps what follows dd.MM., which is the year of a date in the dd.MM.yyyy
		// form that parseDate reads.
		String jahr = getFieldValue("datum").isNull() ? session.stringToday().substring(6)
				: getAsString("datum").substring(6);
		try (PreparedStatement statement = session.getDatabase().getConnection().prepareStatement(
				"SELECT nextval('rechnungsnummer_seq')")) {
			try (ResultSet resultSet = statement.executeQuery()) {
				resultSet.next();
				// %04d pads the sequence value to four digits, so 42 becomes 0042, while 12345
				// stays 12345.
				setAsString("nummer", String.format("R-%s-%04d", jahr, resultSet.getInt(1)));
			}
		} catch (SQLException e) {
			throw new YException("Datenbankfehler: " + e.getMessage());
		}
	}

	@Override
	public void post() throws YException {
		// Sums are recomputed before storing, so the stored totals match the positions.
		if (rechnpos != null)
			calcSums();
		// Without loaded positions the stored totals are left as they are.
		super.post();
	}
}
