/*
 * Lists the database groups assigned to each role and keeps database grants in step with them. For
 * each row marked for deletion or posting, afterRow looks up the database users of all employees
 * holding that role and revokes or grants the group for each of them. Rows for the administrator
 * group are refused.
 */
package fendatec.dbobjects;

import java.util.Vector;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YLinkedSubDetailList;
import projektY.database.YRowValues;
import projektY.database.YSession;

public class YLSDLRollengrp extends YLinkedSubDetailList
{
	public YLSDLRollengrp(YSession session, YDLRollen rollen) throws YException
	{
		// The 6 columns are the three key fields, the detail key and two detail fields.
		super(session, 6, rollen, 1);

		addRowObjectFkField("dummy_fk", true);
		addMasterFkField("rolle_id");
		addDetailFkField("grp_id");

		addDetailPkField("grp_id");
		addDetailDBField("dbgroup", YColumnDefinition.FieldType.STRING);
		addDetailDBField("text", YColumnDefinition.FieldType.STRING);

		setSQLSelect("SELECT r.dummy_fk, rg.*, g.dbgroup, g.text FROM rollen r INNER JOIN rollengrp rg ON (r.rolle_id = rg.rolle_id) INNER JOIN gruppen g ON (rg.grp_id = g.grp_id)");
		setTableName("rollengrp");
		setDetailName("gruppen");
		// Rows are grouped by role and sorted by group text within each role.
		setOrder(new String[] {"rolle_id", "text"});
		finalizeDefinition();
	}

	protected void afterRow(int iRow, YRowValues rowValues) throws YException
	{
		if (rowValues.hasDeleteMark() || rowValues.hasPostMark())
		{
			String dbgroup = rowValues.getAsString("dbgroup");

			// Changing the administrator group is refused before any grant or revoke runs.
			if (dbgroup.equals("am_administrator"))
				throw new YUserException("Die Zugehörigkeit zur Administratorengruppe kann nicht geändert werden.");
			int rolle_id = rowValues.getAsInt("rolle_id");
			Vector<String> dbusers = new Vector<String>();
			// TRIM strips padding from stored user names before they are passed to grantRole and
			// revokeRole.
			sqlQuery.execute("SELECT TRIM(dbuser) AS dbuser FROM mitarbeiter m INNER JOIN mitarbrollen r ON (m.mitarb_id=r.mitarb_id) WHERE rolle_id="+rolle_id);
			while (sqlQuery.next())
				dbusers.add(sqlQuery.getString("dbuser"));
			// A row carrying both marks is first revoked and then granted for the same users.
			if (rowValues.hasDeleteMark())
			{
				for (int i = 0; i < dbusers.size(); i++)
				{
					String dbuser = dbusers.get(i);
					session.revokeRole(dbgroup, dbuser);
				}
			}
			if (rowValues.hasPostMark())
			{
				for (int i = 0; i < dbusers.size(); i++)
				{
					String dbuser = dbusers.get(i);
					session.grantRole(dbgroup, dbuser);
				}
			}
		}
	}
}
