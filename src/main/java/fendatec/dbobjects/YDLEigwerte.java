/*
 * Lists the coded values of an eigkode with wert and text, without a sort order. Both constructors
 * run the same construct: one is bound to a YROEigkode, the other has no parent and gets its rows
 * from a later fetch with the code id.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Kodierte Werte einer Eigenschaft (eigkode): Wert und Bedeutung.
 */
public class YDLEigwerte extends YDetailList
{
    /**
     * Runs after the superclass constructor in both cases, so both variants get identical columns
     * and table.
     */
    private void construct() throws YException
    {
	setLabel("Kodierte Werte");
	addPkField("eigwert_id");
	addRowObjectFkField("eigkode_id");
	  addDBField("wert",YColumnDefinition.FieldType.STRING).setLabel("Wert");
	  addDBField("text",YColumnDefinition.FieldType.STRING).setLabel("Bedeutung");
	setTableName("eigwerte");
	finalizeDefinition();
	setDispFields(new String[] {"wert", "text"});
    }

    /**
     * Without a code; the values are loaded with fetch(eigkodeId).
     */
    public YDLEigwerte(YSession session) throws YException
    {
	super( session, 4 );
	construct();
    }

    public YDLEigwerte(YSession session, YROEigkode eigkode) throws YException
    {
	super( session, 4, eigkode );
	construct();
    }
}
