/*
 * Links an employee to roles through the table mitarbrollen. mitarb_id points to the employee row
 * object and rolle_id to the roles detail, whose read-only beschreibung sorts the list and is the
 * only field shown.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YLinkedDetailList;
import projektY.database.YSession;

/**
 * Die Rollen eines Mitarbeiters.
 */
public class YCDLMitarbrollen extends YLinkedDetailList
{
    public YCDLMitarbrollen(YSession session, YROMitarbeiter mitarbeiter) throws YException
    {
	super( session, 3, mitarbeiter );

	addRowObjectFkField("mitarb_id");
	addDetailFkField("rolle_id");

	addDetailPkField("rolle_id");
	addDetailROField("beschreibung", YColumnDefinition.FieldType.STRING).setLabel("Rolle");

	setTableName("mitarbrollen");
	setDetailName("rollen");
	setOrder(new String[] {"beschreibung"});
	finalizeDefinition();
	setDispFields(new String[] {"beschreibung"});
    }
}
