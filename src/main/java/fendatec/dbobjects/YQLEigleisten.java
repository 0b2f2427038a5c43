/*
 * Loads all rows of table eigleisten sorted by text and fetches them in the constructor, so the
 * list is ready once created. The text is each row's string form and the only displayed field.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 * Eigleisten
 */

public class YQLEigleisten extends YQueryList
{
    public YQLEigleisten(YSession session) throws YException
    {
        super(session, 2);
        addPkField("eleiste_id");
        addDBField("text", YColumnDefinition.FieldType.STRING);
        
        setSQLSelect("SELECT * FROM eigleisten");
        setOrder(new String[] { "text" });
        finalizeDefinition();
        setToStringField("text");
        setDispFields(new String[] { "text" });
        fetch();
    }
}
