/*
 * Declares the VAT-rate rows that hang under a YRLMwstarten master row. Each row holds a
 * percentage with a validity range, is ordered by type and then start date, and shows as its
 * percentage.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YSession;
import projektY.database.YSubRowList;

public class YSRLMwstsaetze extends YSubRowList {
	public YSRLMwstsaetze(YSession session, YRLMwstarten mwstarten) throws YException {
		super(session, 5, mwstarten);
		setLabel("Mehrwertsteuersätze");
		addPkField("mwstsatz_id");
		addMasterFkField("mwstart_id");
		addDBField("prozente", YColumnDefinition.FieldType.FLOAT).setLabel("Prozente");
		addDBField("gueltig_ab", YColumnDefinition.FieldType.DATE).setLabel("Gültig ab/seit");
		addDBField("gueltig_bis", YColumnDefinition.FieldType.DATE).setLabel("Gültig bis");
		setTableName("mwstsaetze");
		setOrder(new String[] {"mwstart_id", "gueltig_ab"});
		setToStringField("prozente");
		finalizeDefinition();
		// The display columns are set after finalizeDefinition.
		setDispFields(new String[] {"prozente", "gueltig_ab", "gueltig_bis"});
	}
}
