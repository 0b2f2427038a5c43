/*
 * Maps one row of the anschriften table, holding street, postal code, town and country. The offer
 * uses it as a linked sub-row.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROAnschrift extends YRowObject {

	/**
	 * The name passed in names this row object; the one-argument constructor uses "anschrift".
	 */
	public YROAnschrift(String name, YSession session) throws YException {
		super(session, 5);

		setName(name);
		setLabel("Anschrift");
		addPkField("anschr_id", false);
		addDBField("str_nr", FieldType.STRING);
		addDBField("plz", FieldType.STRING);
		addDBField("ort", FieldType.STRING);
		addDBField("land", FieldType.STRING);
		setToStringFields(new String[] { "str_nr", "plz", "ort" }, true);
		setViewName("anschriften");
		setTableName("anschriften");
		finalizeDefinition();
	}

	public YROAnschrift(YSession session) throws YException {
		this("anschrift", session);
	}

}
