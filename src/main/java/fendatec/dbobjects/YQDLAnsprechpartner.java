/*
 * Loads the contact persons of one company as a detail list of the given row object, reading name,
 * first name, department and function from table personen. Rows belong to the owner through
 * firma_id and are sorted by name, then first name.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQualifiedDetailList;
import projektY.database.YRowObject;
import projektY.database.YSession;

/**
 *  Lädt Ansprechpartner einer Firma.
 */
public class YQDLAnsprechpartner extends YQualifiedDetailList
{
    public YQDLAnsprechpartner(YSession session, YRowObject rowObject) throws YException
    {
	super( session, 6, rowObject );

	setLabel("Ansprechpartner");

	addPkField("pers_id");
	  addRowObjectFkField("firma_id");
	  addDBField("name",YColumnDefinition.FieldType.STRING);
	  addDBField("vorname",YColumnDefinition.FieldType.STRING);
	  addDBField("abteilung",YColumnDefinition.FieldType.STRING);
	  addDBField("funktion",YColumnDefinition.FieldType.STRING);
	
	// Columns are named explicitly, so only these six are read from personen.
	setSQLSelect("SELECT pers_id, firma_id, name, vorname, abteilung, funktion "+
	             "FROM personen");
	
	setTableName("personen");
	finalizeDefinition();
	setOrder(new String[] {"name", "vorname"});
    }

}
