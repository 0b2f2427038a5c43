/*
 * Maps the projekte table: the key prj_id, a text column that serves as the display string, and
 * four date columns; finalizeDefinition closes the field setup.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROProjekt extends YRowObject {
	public YROProjekt(YSession session) throws YException {
		super(session, 9);
		addPkField("prj_id", false);
		addDBField("text",FieldType.STRING);
		addDBField("start",FieldType.DATE);
		addDBField("termin",FieldType.DATE);
		addDBField("beginn",FieldType.DATE);
		addDBField("ende",FieldType.DATE);
		setToStringField("text");
		setTableName("projekte");
		finalizeDefinition();
	}

}
