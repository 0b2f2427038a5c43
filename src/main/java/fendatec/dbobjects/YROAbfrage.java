/*
 * Holds one stored evaluation of table abfragen: the SQL parts are kept as text columns, and the
 * row shows as its text. Its filters and its columns are detail lists that are created on first
 * request, loaded only when the evaluation already has a key, and registered with this object once
 * through addDetailList.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

/**
 * Gespeicherte Auswertung: SELECT ... FROM, Bedingung, Gruppierung, Sortierung, mit Filtern und
 * Spalten.
 */
public class YROAbfrage extends YRowObject {

	private YPDLAbfragefilt abfragefilt;
	private YPDLAbfragespalt abfragespalten;

	public YROAbfrage(YSession session) throws YException {
		super(session, 9);
		setLabel("Auswertung");
		addPkField("abfrage_id", false);
		addDBField("abfragekat_id", FieldType.INT);
		addDBField("text", FieldType.STRING);
		addDBField("select_from", FieldType.STRING);
		addDBField("and_where", FieldType.STRING);
		addDBField("group_by", FieldType.STRING);
		addDBField("having_clause", FieldType.STRING);
		addDBField("order_by", FieldType.STRING);
		addDBField("sdlg_tabelle", FieldType.STRING);
		setToStringField("text");
		setTableName("abfragen");
		finalizeDefinition();
	}

	/**
	 * Created on first call, fetched when the query has a key, registered once.
	 */
	public YPDLAbfragefilt getAbfragefilt() throws YException {
		if (abfragefilt == null) {
			abfragefilt = new YPDLAbfragefilt(session, this);
			// A new evaluation without a key starts with empty filter and column lists, because
			// there is nothing to load.
			if (!getPkFieldValue().wasNull()) abfragefilt.fetch();
			addDetailList(abfragefilt);
		}
		return abfragefilt;
	}

	/**
	 * Works like getAbfragefilt, for the columns of the evaluation.
	 */
	public YPDLAbfragespalt getAbfragespalten() throws YException {
		if (abfragespalten == null) {
			abfragespalten = new YPDLAbfragespalt(session, this);
			if (!getPkFieldValue().wasNull()) abfragespalten.fetch();
			addDetailList(abfragespalten);
		}
		return abfragespalten;
	}
}
