/*
 * Lists the partial services of one service: link rows in teilleist point from the owning service
 * (leist_id) to a sub-service (leist2_id) with a quantity, and are joined to the sub-service's
 * fields from leistungen. The 13 columns are the three link fields, the detail key and nine detail
 * fields.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YLinkedDetailList;
import projektY.database.YSession;

public class YLDLTeilleistungen extends YLinkedDetailList
{
	public YLDLTeilleistungen(YSession session, YROLeistung rowObject) throws YException
	{
		super(session, 13, rowObject);

		addRowObjectFkField("leist_id");
		addDetailFkField("leist2_id");
		addLinkDBField("menge", YColumnDefinition.FieldType.FLOAT);

		// The detail key is leistungen.leist_id, which is matched by the link's leist2_id.
		addDetailPkField("leist_id");
		addDetailDBField("bez", YColumnDefinition.FieldType.STRING);
		addDetailDBField("text", YColumnDefinition.FieldType.STRING);
		addDetailDBField("mengeneinheit", YColumnDefinition.FieldType.STRING);
		addDetailDBField("preiseinheit", YColumnDefinition.FieldType.FLOAT);
		addDetailDBField("preis_ek", YColumnDefinition.FieldType.FLOAT);
		addDetailDBField("kosten", YColumnDefinition.FieldType.FLOAT);
		addDetailDBField("preis_vk", YColumnDefinition.FieldType.FLOAT);
		addDetailDBField("richtpreis", YColumnDefinition.FieldType.BOOLEAN);
		addDetailDBField("basisleistung", YColumnDefinition.FieldType.BOOLEAN);

		setTableName("teilleist");
		setDetailName("leistungen");
		finalizeDefinition();
		// Purchase price, cost and sale price display with two decimals, for example 12.5 as
		// 12.50.
		rowDefinition.getColumnDefinition("preis_ek").setNumFormat("#0.00");
		rowDefinition.getColumnDefinition("kosten").setNumFormat("#0.00");
		rowDefinition.getColumnDefinition("preis_vk").setNumFormat("#0.00");

		setOrder(new String[] {"bez"});

	}
}
