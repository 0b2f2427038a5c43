/*
 * Defines the list of booked services of one order and the rules it shares with YRLAuftrleist.
 * construct adds the columns, the joined select, the filters and the copy rule from a service.
 * init presets date and employee, and entnahme reduces stock after a new row is stored. append,
 * afterRow and umbuchenAuf apply these to this list.
 */
package fendatec.dbobjects;

import fendatec.YFendatecSession;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YDetailList;
import projektY.database.YRowObjectList;
import projektY.database.YRowValues;
import projektY.database.YSession;

/**
 * Die abgerechneten Leistungen (Stunden, Material) eines Auftrags. Storing a new entry takes
 * its quantity out of the stock of the service or of its batch.
 */
public class YDLAuftrleist extends YDetailList
{
    public YDLAuftrleist(YSession session, int auftrId) throws YException
    {
	super( session, 20, auftrId );
	addPkField("auftrleist_id");
	addRowObjectFkField("auftr_id");
	// Shared fields come first; the alias and finalizeDefinition follow, so the definition is
	// complete when it is finalized.
	construct(this);
	// The select joins several tables, so the order key auftr_id is qualified with auftrleist's
	// alias a.
	rowObjectFkAlias = "a.";
	finalizeDefinition();
    }

    /**
     * The fields, select, filters and assign rule shared with YRLAuftrleist.
     */
    static void construct(YRowObjectList list) throws YException
    {
	list.setLabel("Abgerechnete Leistungen");
	list.addDBField("datum",YColumnDefinition.FieldType.DATE).setLabel("Datum").setNotNull(true);
	list.addDBField("zeit_ab",YColumnDefinition.FieldType.STRING).setLabel("Beginn");
	list.addDBField("zeit_bis",YColumnDefinition.FieldType.STRING).setLabel("Ende");
	list.addDBField("menge",YColumnDefinition.FieldType.FLOAT).setLabel("Menge");
	list.addDBField("mengeneinheit",YColumnDefinition.FieldType.STRING).setLabel("MEh");
	list.addDBField("leist_id",YColumnDefinition.FieldType.INT).setLabel("Leistung").setNotNull(true);
	list.addROField("bez",YColumnDefinition.FieldType.STRING).setLabel("Leistung");
	list.addROField("name",YColumnDefinition.FieldType.STRING).setLabel("Mitarbeiter");
	// Not null with default false, so a new entry starts with abgerechnet false.
	list.addDBField("abgerechnet",YColumnDefinition.FieldType.BOOLEAN).setLabel("Erl.")
		.setNotNull(true).setDefault("false");
	list.addDBField("bemerkungen",YColumnDefinition.FieldType.STRING).setLabel("Bemerkungen");
	list.addDBField("auftrpos_id",YColumnDefinition.FieldType.INT);
	list.addDBField("charge_id",YColumnDefinition.FieldType.INT);
	list.addROField("charge",YColumnDefinition.FieldType.STRING).setLabel("Charge");
	list.addDBField("preiseinheit",YColumnDefinition.FieldType.FLOAT).setLabel("PE");
	list.addDBField("kosten",YColumnDefinition.FieldType.FLOAT).setLabel("Kosten").setNumFormat("#0.00");
	list.addDBField("preis_datum",YColumnDefinition.FieldType.DATE).setLabel("Preisdatum");
	list.addDBField("mitarb_id",YColumnDefinition.FieldType.INT).setNotNull(true);
	list.addDBField("rechnpos_id",YColumnDefinition.FieldType.INT);

	// Left outer joins keep entries whose service, employee or batch row is missing; c.bez is
	// renamed to charge so it does not clash with l.bez.
	list.setSQLSelect("SELECT a.*, l.bez, p.name, c.bez AS charge "+
		"FROM auftrleist a "+
		"LEFT OUTER JOIN leistungen l ON (l.leist_id=a.leist_id) "+
		"LEFT OUTER JOIN personen p ON (p.pers_id=a.mitarb_id) "+
		"LEFT OUTER JOIN chargen c ON (c.charge_id=a.charge_id)");
	list.setTableName("auftrleist");
	// auftrleist_id breaks ties between entries with the same date and start time.
	list.setOrder(new String[] {"datum", "zeit_ab", "auftrleist_id"});

	// ":value:" marks where each filter value goes; the a. prefix picks auftrleist's column in the
	// joined select.
	list.addFilter("mitarb_id", "a.mitarb_id=:value:", YColumnDefinition.FieldType.INT);
	list.addFilter("datum_ab", "a.datum>=:value:", YColumnDefinition.FieldType.DATE);
	list.addFilter("datum_bis", "a.datum<=:value:", YColumnDefinition.FieldType.DATE);
	list.addFilter("leist_id", "a.leist_id=:value:", YColumnDefinition.FieldType.INT);
	list.addFilter("abgerechnet", "a.abgerechnet=:value:", YColumnDefinition.FieldType.BOOLEAN);

	// Maps columns of a YROLeistung onto this list's columns; the kosten entry names preis_ek as a
	// third column.
	list.addAssignRule("fendatec.dbobjects.YROLeistung", new String[][] {
		{"leist_id", "leist_id"},
		{"bez", "bez"},
		{"mengeneinheit", "mengeneinheit"},
		{"preiseinheit", "preiseinheit"},
		{"kosten", "kosten", "preis_ek"},
		{"preis_datum", "preis_datum"}});
	list.setToStringFields(new String[] {"datum", "bez"}, true);
    }

    /**
     * A new entry of the logged-in employee for today.
     */
    static YRowValues init(YSession session, YRowValues row) throws YException
    {
	// The session must be a YFendatecSession for the cast below, otherwise it throws
	// ClassCastException.
	row.setAsString("datum", session.stringToday());
	row.setAsInt("mitarb_id", ((YFendatecSession)session).getMitarbId());
	return row;
    }

    /**
     * A stored new entry takes its quantity out of the stock: of its batch, or of the service if
     * that keeps stock.
     */
    static void entnahme(YRowObjectList list, YRowValues row) throws YException
    {
	// Goes on only for a row with a post mark whose auftrleist_id reports wasNull and whose menge
	// is set; every other row returns without touching stock.
	if (!row.hasPostMark() || !row.getFieldValue("auftrleist_id").wasNull()
		|| row.getFieldValue("menge").isNull())
	    return;
	YSession session = list.getSession();
	// Rounded to whole units: 2.5 becomes 3, and 0.4 becomes 0 and takes nothing.
	int menge = Math.round(list.parseFloat(row.getFieldValue("menge")));
	// A batch takes precedence: with charge_id set, only the batch stock is reduced, not the
	// service's store.
	if (!row.getFieldValue("charge_id").isNull())
	{
	    YROLagercharge lagercharge = new YROLagercharge(session);
	    lagercharge.fetch(row.getAsInt("charge_id"));
	    lagercharge.entnahme(menge);
	}
	else
	{
	    YROLeistung leistung = new YROLeistung(session);
	    leistung.fetch(row.getAsInt("leist_id"));
	    // A service without lager_id keeps no stock, so nothing is taken.
	    if (!leistung.getFieldValue("lager_id").isNull())
		leistung.getLager().entnahme(menge);
	}
    }

    public YRowValues append(YROLeistung leistung) throws YException
    {
	// super.append fills the row from the service, then init adds today's date and the logged-in
	// employee.
	return init(session, super.append(leistung));
    }

    @Override
    protected void afterRow(int iRow, YRowValues rowValues) throws YException
    {
	// Every row handed to this hook goes through entnahme.
	entnahme(this, rowValues);
    }

    /**
     * Books entry iRow onto the order auftrId: the changes are stored, the entry moves and leaves
     * this list.
     */
    public void umbuchenAuf(int auftrId, int iRow) throws YException
    {
	// auftr_id is changed before posting so the stored row belongs to the new order.
	setAsInt(iRow, "auftr_id", auftrId);
	// The position belongs to the old order, so the link to it is cleared.
	modifyToNull(iRow, "auftrpos_id");
	// The change is stored before fetch reloads this order's entries, which then no longer include
	// the moved one.
	post();
	fetch();
    }
}
