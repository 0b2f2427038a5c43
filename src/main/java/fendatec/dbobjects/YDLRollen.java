package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YSession;

/**
 * Mitarbeiterrollen. All roles hang at dummy_fk 1; their groups are the sub list YLSDLRollengrp.
 */
public class YDLRollen extends YDetailList
{
    private YLSDLRollengrp rollengrp;

    public YDLRollen(YSession session) throws YException
    {
	super( session, 3 );

	setLabel("Rollen");
	addPkField("rolle_id");
	addRowObjectFkField("dummy_fk");
	  addDBField("beschreibung",YColumnDefinition.FieldType.STRING).setLabel("Rolle");

	setTableName("rollen");
	setOrder(new String[] {"beschreibung"});
	setToStringField("beschreibung");
	finalizeDefinition();
    }

    /**
     * Created on first call, loaded for the fetched roles and registered as sub list once.
     */
    public YLSDLRollengrp getRollengrp() throws YException
    {
	if (rollengrp == null)
	{
	    rollengrp = new YLSDLRollengrp(session, this);
	    rollengrp.fetch();
	    addSubRowList(rollengrp);
	}
	return rollengrp;
    }
}
