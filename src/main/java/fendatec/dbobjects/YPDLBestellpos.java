/*
 * Manages the position rows of table bestellpos for one master row. It keeps a lazily built
 * YSDLEingang sub list for these positions. Its assign rule pairs pn_einzel with preis_ek of
 * YROLeistung.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YPosDetailList;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YPDLBestellpos extends YPosDetailList
	{
	/**
	 * Package-private field that getEingang fills on its first call.
	 */
	YSDLEingang eingang;

	public YPDLBestellpos(YSession session,YRowObject rowObject) throws YException
		{
		super(session,10,rowObject);
		this.addPkField("bestellpos_id");
		this.addRowObjectFkField("bestell_id");
		this.addPosField("pos_nr");
		this.addDBField("menge",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("mengeneinheit",YColumnDefinition.FieldType.STRING);
		this.addDBField("preiseinheit",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("text",YColumnDefinition.FieldType.STRING);
		this.addDBField("pn_einzel",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("pn_gesamt",YColumnDefinition.FieldType.FLOAT);
		this.addDBField("mwstsatz_id",YColumnDefinition.FieldType.SHORT);

		this.setTableName("bestellpos");
		this.addAssignRule("fendatec.dbobjects.YROLeistung",
			new String[][]{
			{"mengeneinheit","mengeneinheit"},
			{"preiseinheit","preiseinheit"},
			{"pn_einzel","preis_ek"},
			{"text","text","bez"}});
		this.finalizeDefinition();
		this.rowDefinition.getColumnDefinition("pn_einzel")
			.setNumFormat("#0.00");
		this.rowDefinition.getColumnDefinition("pn_gesamt")
			.setNumFormat("#0.00");
		}

	/**
	 * The first call creates the sub list, fetches it only when the master row has a primary key
	 * value, and registers it. Later calls return the same instance.
	 */
	public YSDLEingang getEingang() throws YException
		{
		if(eingang==null)
			{
			eingang=new YSDLEingang(session,this);
			if(!masterRowObject.getPkFieldValue().wasNull())
				eingang.fetch();
			this.addSubRowList(eingang);
			}
		return(eingang);
		}

	}
