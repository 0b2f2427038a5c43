/*
 * Holds the positions of one invoice as a detail list over table rechnpos, with the category text
 * taken from leistkat through an outer join. The constructor declares the columns and an assign
 * rule that fills a position from a YROLeistung. checkRows passes every row to checkRow, which
 * rejects missing or invalid values, writes each row's net total and VAT amount back into it and
 * adds them to a YRORechnung.RechnungsSummen. afterRow runs per written row and, when the where
 * fragment given to the constructor is not empty, marks matching auftrleist rows as billed to that
 * position; clearMwst empties the VAT amount of every row.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YFieldValue;
import projektY.database.YPosDetailList;
import projektY.database.YRowObject;
import projektY.database.YRowValues;
import projektY.database.YSession;

/**
 * Korrigieren, Summieren, prüfen der Positionen einer Rechnung (Auftrag)
 */
public class YPDLRechnpos extends YPosDetailList
{
    /**
     * SQL fragment appended as it stands to the auftrleist update in afterRow; an empty buffer
     * means no update. The caller's buffer object is kept, not its content, so later changes to it
     * are seen when afterRow runs.
     */
    private StringBuffer whereAuftrleist;
    
    public YPDLRechnpos(YSession session, YRowObject ydroRechnung, StringBuffer whereAuftrleist) throws YException
    {
	super(session, 17, ydroRechnung);
	
	addPkField("rechnpos_id");
	addRowObjectFkField("rechn_id");
	addPosField("pos_nr");
	  addDBField("menge", YColumnDefinition.FieldType.FLOAT);
	  addDBField("mengeneinheit", YColumnDefinition.FieldType.STRING);
	  addDBField("kurztext", YColumnDefinition.FieldType.STRING);
	  addDBField("text", YColumnDefinition.FieldType.STRING);
	  addDBField("preiseinheit", YColumnDefinition.FieldType.FLOAT);
	  addDBField("pn_einzel", YColumnDefinition.FieldType.FLOAT); //Preis netto pro Stueck
	  addDBField("pn_gesamt", YColumnDefinition.FieldType.FLOAT); //Preis netto gesamt -> wird berechnet
	  addDBField("mwstsatz", YColumnDefinition.FieldType.FLOAT);
	  addDBField("mwst", YColumnDefinition.FieldType.FLOAT); //-> wird berechnet
	  addDBField("leist_id", YColumnDefinition.FieldType.INT);
	  addDBField("leistkat_id", YColumnDefinition.FieldType.INT);
	  addDBField("lieferpos_id", YColumnDefinition.FieldType.INT);
	  addDBField("auftrpos_id", YColumnDefinition.FieldType.INT);
	  addROField("leistkat", YColumnDefinition.FieldType.STRING);
	
	setSQLSelect("SELECT p.*, l.text AS leistkat FROM rechnpos p LEFT OUTER JOIN leistkat l ON (p.leistkat_id = l.leistkat_id)");
	setTableName("rechnpos");
	
	// When a YROLeistung is assigned to a position, each entry names a position field and the
	// source field that fills it, e.g. preis_vk becomes pn_einzel; the kurztext entry names two
	// source fields, text and bez.
	addAssignRule("fendatec.dbobjects.YROLeistung", new String[][] {
		{"leist_id", "leist_id"},
		{"mengeneinheit", "mengeneinheit"},
		{"preiseinheit", "preiseinheit"},
		{"pn_einzel", "preis_vk"},
		{"kurztext", "text", "bez"},
		{"text", "beschreibung"},
		{"leistkat_id", "leistkat_id"},
		{"leistkat", "leistkat"}
	    });
	
	finalizeDefinition();
	
	// Money columns show two decimals, e.g. 12.5 is displayed as 12.50.
	rowDefinition.getColumnDefinition("pn_einzel").setNumFormat("#0.00");
	rowDefinition.getColumnDefinition("pn_gesamt").setNumFormat("#0.00");
	rowDefinition.getColumnDefinition("mwst").setNumFormat("#0.00");

	this.whereAuftrleist = whereAuftrleist;
    }

    /**
     * Korrigiere Position iRow und addiere die Werte zu summen
     * 
     * @param iRow Positionsnummer in interner Liste
     * @throws YException
     */
    protected void checkRow(int iRow, YRORechnung.RechnungsSummen summen) throws YException
    {
	YRowValues rowValues = getRowValues(iRow);
	// Rows with nothing to store are skipped, so they are neither validated nor counted in
	// summen.nPositionen.
	if (!hasValuesToStore(rowValues)) return;
	
	//Kurztext
	if (rowValues.getFieldValue("kurztext").isNull()) 
	    throw new YUserException("Kurzext für Position nicht angegeben.");
	
	//Menge
	YFieldValue fvMenge = rowValues.getFieldValue("menge");
	if (fvMenge.isNull()) 
	    throw new YUserException("Menge für Position nicht angegeben.");
	
	float menge = parseFloat(fvMenge);
	// Zero and negative quantities are rejected.
	if (menge <= 0) 
	    throw new YUserException("Ungültige Mengenangabe.");
	
	//Preiseinheit
	YFieldValue fvPreiseinheit = rowValues.getFieldValue("preiseinheit");
	if (fvPreiseinheit.isNull()) throw new YUserException("Preiseinheit für Position nicht angegeben.");
	float preiseinheit = parseFloat(fvPreiseinheit);
	// Zero is rejected because it is the divisor of pnGesamt below; other values, including
	// negative ones, pass.
	if (preiseinheit == 0) throw new YUserException("Ungültige Preiseinheit.");
	
	//Preis netto
	YFieldValue fvPnEinzel = rowValues.getFieldValue("pn_einzel");
	if (fvPnEinzel.isNull())
	    throw new YUserException("Preis pro Preiseinheit für Position nicht angegeben.");
	float pnEinzel = parseFloat(fvPnEinzel);

	//Mehrwertsteuer berechnen
	YFieldValue fvMwstsatz = rowValues.getFieldValue("mwstsatz");
	if (fvMwstsatz.isNull())
	    throw new YUserException("Mehrwertsteuersatz für Position nicht angegeben");
	float mwstsatz = parseFloat(fvMwstsatz);
	
	// Prices are per price unit, e.g. menge 3, pn_einzel 20, preiseinheit 1 gives 60, with
	// mwstsatz 19 a VAT of 11.40 and a gross of 71.40; menge 250, pn_einzel 8, preiseinheit 100
	// gives 20.
	float pnGesamt = menge * pnEinzel / preiseinheit;
	float mwst = pnGesamt * mwstsatz / 100;
	float pbGesamt = pnGesamt + mwst;
	
	// The computed amounts are written into the row, so they are stored with the position.
	modifyFieldValue(rowValues.getFieldValue("pn_gesamt"), pnGesamt); //Pro Leistung den Gesamtpreis setzen
	modifyFieldValue(rowValues.getFieldValue("mwst"), mwst); //Mehrwertsteuer-Betrag
	
	//Summen aktualisieren
	if (summen.nPositionen++==0)
	    summen.mwstsatz = mwstsatz;
	else
	    if (summen.mwstsatz != mwstsatz)	//Prüft ob mehrere Mwst-Sätze benutzt werden
		summen.mwstsatz = -1;
	
	// Net, VAT and gross grow per row; the block above keeps the first counted row's rate in
	// summen.mwstsatz and turns it into -1 once a later row differs, e.g. rates 19, 19, 7 leave
	// -1.
	summen.summeNetto += pnGesamt;
	summen.summeMwst += mwst;
	summen.summeBrutto += pbGesamt;
    }

    /**
     * Rows are checked in list order; the first invalid row ends the loop with its YUserException,
     * leaving summen with the totals of the rows before it. After the loop, summeBrutto is set to
     * net plus VAT from the accumulated sums.
     */
    protected void checkRows(YRORechnung.RechnungsSummen summen) throws YUserException, YException
    {
	for (int iRow=0; iRow<getRowCount(); iRow++)
        {
	    checkRow(iRow, summen);
	}
	
	//Endsummen berechnen
	summen.summeBrutto = summen.summeNetto+summen.summeMwst; 
    }

    /**
     * Sets only the mwst field of every row to null; pn_gesamt and the other fields stay as they
     * are.
     */
    protected void clearMwst() throws YException
    {
	for (int iRow=0; iRow<getRowCount(); iRow++)
	{
	    modifyToNull(iRow, "mwst");
	}
    }
    
    /**
     * Nach dem Einfügen einer Zeile in der Datenbank besteht die Möglichkeit
     * dieser Zeile & rowValues Daten weiterzugeben.
     */
    protected void afterRow(int iRow, YRowValues rowValues) throws YException
    {
	if (whereAuftrleist.length()==0) return;
	
	// The position's key and service are read from the row values passed in, tying the updated
	// auftrleist rows to this position.
	int rechnpos_id = rowValues.getAsInt("rechnpos_id");
	int leist_id = rowValues.getAsInt("leist_id");
	
	// Builds e.g. UPDATE auftrleist a SET rechnpos_id=42, abgerechnet=TRUE WHERE a.leist_id=7 with
	// the fragment directly appended, so the fragment must start with its own connector such as
	// AND and can use the alias a.
	String sqlUpdate = String.format(
		"UPDATE auftrleist a "+ //Ans Ende des Update-Satzes wird eine "Where-Bedingung" angehängt, die die erfüllten Kriterien enthält
		"SET rechnpos_id=%d, abgerechnet=TRUE "+
		"WHERE a.leist_id=%d%s", 
		rechnpos_id, leist_id, whereAuftrleist.toString());
	sqlDml.execute(sqlUpdate);
    }   
    
}
