/*
 * Defines the ordered list of quantity units in table mengeneinheiten, with a key, a position
 * number and the unit text. The unit text labels the column, is each row's string form and is the
 * only displayed field.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YPosRowList;
import projektY.database.YSession;

/**
 * Mengeneinheiten
 */

public class YPRLMengeneinheiten extends YPosRowList
{

    public YPRLMengeneinheiten(YSession session) throws YException
    {
        super(session, 3);

        setLabel("Mengeneinheiten");

        addPkField("mengeneh_id");
        addPosField("pos_nr");
        addDBField("mengeneinheit", YColumnDefinition.FieldType.STRING).setLabel("Mengeneinheit");


        setTableName("mengeneinheiten");
        setToStringField("mengeneinheit");
        finalizeDefinition();
        setDispFields(new String[] { "mengeneinheit" });
    }

}
