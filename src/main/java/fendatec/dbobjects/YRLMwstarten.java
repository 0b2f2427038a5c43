/*
 * Editable list of VAT types shown by their text, with the rate list YSRLMwstsaetze attached as a
 * sub row list.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YRowList;
import projektY.database.YSession;

/**
 * Mehrwertsteuerarten; the rates of the active row are the sub row list "YSRLMwstsaetze".
 */
public class YRLMwstarten extends YRowList
{
    public YRLMwstarten(YSession session) throws YException
    {
	super( session, 2 );

	setLabel("Mehrwertsteuerarten");

	addPkField("mwstart_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING).setLabel("Steuerart");

	setTableName("mwstarten");
	setToStringField("text");
	finalizeDefinition();
	setDispFields(new String[] {"text"});
	// The sub list receives this list as its master and is registered once per instance, after the
	// definition is final.
	addSubRowList(new YSRLMwstsaetze(session, this));
    }
}
