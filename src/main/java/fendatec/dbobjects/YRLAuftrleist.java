package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YRowList;
import projektY.database.YRowValues;
import projektY.database.YSession;

/**
 * Abgerechnete Leistungen quer über die Aufträge; the order of an entry is chosen from the
 * look-up list of orders.
 */
public class YRLAuftrleist extends YRowList
{
    public YRLAuftrleist(YSession session) throws YException
    {
	super( session, 20 );
	YQLAuftraege auftraege = new YQLAuftraege(session);
	auftraege.setToStringFields(new String[] {"nummer", "text"}, true);
	auftraege.fetch();
	addPkField("auftrleist_id");
	addLookUpDBField("auftr_id", auftraege, "auftr_id").setLabel("Auftrag").setNotNull(true);
	YDLAuftrleist.construct(this);
	finalizeDefinition();
    }

    public YRowValues append(YROLeistung leistung) throws YException
    {
	return YDLAuftrleist.init(session, super.append(leistung));
    }

    @Override
    protected void afterRow(int iRow, YRowValues rowValues) throws YException
    {
	YDLAuftrleist.entnahme(this, rowValues);
    }
}
