/*
 * Loads the VAT rates valid today, each with the text of its VAT kind, sorted by percentage and
 * fetched in the constructor. getProzente searches these loaded rows without querying again, so a
 * list kept past midnight still holds the rates of the day it was created.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 *  M W S T
 */

public class YQLMwstAktuell extends YQueryList
{
    public YQLMwstAktuell(YSession session) throws YException
    {
	super( session, 6 );
	
	addPkField("mwstsatz_id");
	  addDBField("mwstart_id",YColumnDefinition.FieldType.STRING);
	  addDBField("prozente",YColumnDefinition.FieldType.FLOAT);
	  addDBField("gueltig_ab",YColumnDefinition.FieldType.DATE);
	  addDBField("gueltig_bis",YColumnDefinition.FieldType.DATE);
	  addDBField("text",YColumnDefinition.FieldType.STRING);
	
	  // A rate is current when it started today or earlier and either has no end or ends today or
	  // later; a rate that ended yesterday is excluded.
	  setSQLSelect(
		"SELECT s.*, a.text "+
		"FROM mwstsaetze s "+
		"INNER JOIN mwstarten a ON (a.mwstart_id=s.mwstart_id) "+
		"WHERE gueltig_ab<=current_date AND "+
		"(gueltig_bis IS NULL OR (gueltig_bis IS NOT NULL AND gueltig_bis>=current_date))");
	setOrder(new String[] {"prozente"});
	finalizeDefinition();
	fetch();
    }
    
    /**
     * Sucht nach Mwst-Art und liefert den Prozentsatz
     * des ersten passenden aktuellen Steuersatzes zurueck.
     * @param mwstartId ID der Mwst-Art
     * @return Prozentsatz
     * @throws YException
     */
    public float getProzente(int mwstartId) throws YException
    {
        int nRows = getRowCount();
        // Rows are searched in the fetched order, ascending by prozente, so if a kind has several
        // current rates the lowest is returned.
        for (int iRow=0; iRow<nRows; iRow++)
        {
            if (getAsInt( iRow, "mwstart_id") == mwstartId)
                return parseFloat(getFieldValue( iRow, "prozente"));
        }
        // Reached only when no loaded row has the kind, e.g. an unknown id or a kind without a
        // rate valid today.
        throw new YUserException("Zur gesuchten Mehrwertsteuer gibt es keinen aktuellen Steuersatz.");
    }
}
