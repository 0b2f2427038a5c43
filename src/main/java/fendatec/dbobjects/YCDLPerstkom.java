/*
 * Links a person to connection types through perstkom. technik and text are read-only values from
 * the tkomarten detail, and the list sorts by technik and shows type, remark and number.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YLinkedDetailList;
import projektY.database.YSession;

/**
 * Verbindungen (Telefon, Fax, E-Mail ...) einer Person, je Verbindungsart eine Nummer.
 */
public class YCDLPerstkom extends YLinkedDetailList
{
    public YCDLPerstkom(YSession session, YROPerson person) throws YException
    {
	super( session, 5, person );

	addRowObjectFkField("pers_id");
	addDetailFkField("tkomart_id");
	// nummer is a column of the link row itself, unlike the detail fields added below.
	addLinkDBField("nummer", YColumnDefinition.FieldType.STRING).setLabel("Nummer");

	addDetailPkField("tkomart_id");
	addDetailROField("technik", YColumnDefinition.FieldType.STRING).setLabel("Art");
	addDetailROField("text", YColumnDefinition.FieldType.STRING).setLabel("Bemerkung");

	setTableName("perstkom");
	setDetailName("tkomarten");
	setOrder(new String[] {"technik"});
	finalizeDefinition();
	setDispFields(new String[] {"technik", "text", "nummer"});
    }
}
