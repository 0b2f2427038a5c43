/*
 * Searchable list of projects ordered by text, with a prefix filter on the text and inclusive date
 * bounds on begin and end. Rows show as their text, and the displayed columns are text, beginn and
 * ende.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 *  Projekte
 */
public class YQLProjekte extends YQueryList
{
    public YQLProjekte(YSession session) throws YException
    {
	super( session, 6 );
	addPkField("prj_id");
	  addDBField("text",YColumnDefinition.FieldType.STRING);
	  addDBField("start",YColumnDefinition.FieldType.DATE);
	  addDBField("termin",YColumnDefinition.FieldType.DATE);
	  addDBField("beginn",YColumnDefinition.FieldType.DATE);
	  addDBField("ende",YColumnDefinition.FieldType.DATE);

	setSQLSelect("SELECT * FROM projekte");
	setOrder(new String[] {"text"});

	// The text filter matches by prefix, since the pattern is the value followed by %: the value
	// Bau finds every project whose text starts with Bau.
	addFilter("text", "text LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
	  // All four date bounds are inclusive.
	  addFilter("beginn_ab", "beginn>=:value:", YColumnDefinition.FieldType.DATE);
	  addFilter("beginn_bis", "beginn<=:value:", YColumnDefinition.FieldType.DATE);
	  addFilter("ende_ab", "ende>=:value:", YColumnDefinition.FieldType.DATE);
	  addFilter("ende_bis", "ende<=:value:", YColumnDefinition.FieldType.DATE);
	setToStringField("text");
	finalizeDefinition();

	setDispFields(new String[] {"text","beginn","ende" });
    }
}
