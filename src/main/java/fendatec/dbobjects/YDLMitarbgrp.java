package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Die Berechtigungsgruppen eines Mitarbeiters über seine Rollen; nur zum Lesen.
 */
public class YDLMitarbgrp extends YDetailList
{
    /**
     * The permission groups. Each name is the database group role of that name.
     */
    public enum Gruppe
    {
	am_administrator, am_einrichten, am_auswertungen_s, am_angebote_s, am_angebote_su,
	am_projekte_su, am_auftrleist_su, am_rechnungen_s, am_rechnungen_su, am_kontakte_su,
	am_leistungen_su
    }

    /**
     * Loads the groups at once.
     */
    public YDLMitarbgrp(YSession session, int mitarbId) throws YException
    {
	super( session, 3, mitarbId );

	addPkField("grp_id");
	addRowObjectFkField("mitarb_id");
	  addROField("dbgroup",YColumnDefinition.FieldType.STRING);

	setSQLSelect("SELECT DISTINCT mr.mitarb_id, g.grp_id, g.dbgroup "+
		"FROM mitarbrollen mr "+
		"INNER JOIN rollengrp rg ON (rg.rolle_id=mr.rolle_id) "+
		"INNER JOIN gruppen g ON (g.grp_id=rg.grp_id)");
	rowObjectFkAlias = "mr.";
	setTableName("gruppen");
	finalizeDefinition();
	fetch();
    }

    public boolean contains(Gruppe gruppe) throws YException
    {
	for (int iRow = 0; iRow < getRowCount(); iRow++)
	    if (getAsString(iRow, "dbgroup").equals(gruppe.toString()))
		return true;
	return false;
    }
}
