/*
 * Manages the eigdef rows that belong to the columns listed in eigspalten; both constructors share
 * construct(). The select right-joins eigspalten, so every listed column appears even without an
 * eigdef row. datentyp comes from the second character of spalte: 'f' and 'i' get their own
 * labels, and any other character gets 'Zeichen'. clear refills the list with one row per
 * eigspalten column instead of leaving it empty.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YPosDetailList;
import projektY.database.YRowObject;
import projektY.database.YRowValues;
import projektY.database.YSession;

public class YPDLEigdef extends YPosDetailList
	{

	/**
	 * Display fields are set only after finalizeDefinition.
	 */
	private void construct() throws YException
		{
		this.addPkField("eigdef_id");
		this.addRowObjectFkField("eleiste_id");
		this.addPosField("pos_nr");
		this.addROField("defspalte",YColumnDefinition.FieldType.STRING);
		this.addDBField("spalte",YColumnDefinition.FieldType.STRING);
		this.addROField("datentyp",YColumnDefinition.FieldType.STRING);
		this.addDBField("text",YColumnDefinition.FieldType.STRING);
		this.addDBField("eigkode_id",YColumnDefinition.FieldType.INT);
		this.addROField("eigkode",YColumnDefinition.FieldType.STRING);
		this.addDBField("code_id",YColumnDefinition.FieldType.STRING);

		this.setSQLSelect(
			"SELECT "+
			"d.*, "+
			"s.spalte AS defspalte, "+
			"k.text AS eigkode, "+
			"CASE SUBSTRING (s.spalte FROM 2 FOR 1)"+
			" WHEN 'f' THEN 'Gleitkomma'"+
			" WHEN 'i' THEN 'Ganze Zahl'"+
			"ELSE 'Zeichen' END AS datentyp "+
			"FROM eigdef d "+
			"RIGHT OUTER JOIN eigspalten s "+
			"ON (s.spalte = d.spalte) "+
			"FULL OUTER JOIN eigkode k "+
			"ON (d.eigkode_id = k.eigkode_id)");

		this.setTableName("eigdef");

		this.finalizeDefinition();

		this.setDispFields(new String[]{"datentyp","text","eigkode"});
		}

	public YPDLEigdef(YSession session) throws YException
		{
		super(session,10);
		construct();
		}
		
	public YPDLEigdef(YSession session, YRowObject rowObject) throws YException
		{
		super(session,10,rowObject);
		construct();
		}
		
	@Override
	public void clear() throws YException
		{
		YRowValues rowValues;

		try
			{
			// The query runs before super.clear(). It is closed in finally even when reading rows
			// fails.
			sqlQuery.execute("SELECT "+
				"spalte, "+ 
				"CASE SUBSTRING (spalte FROM 2 FOR 1)"+
				" WHEN 'f' THEN 'Gleitkomma'"+
				" WHEN 'i' THEN 'Ganze Zahl'"+
				" ELSE 'Zeichen' END AS datentyp "+ 
				"FROM eigspalten ORDER BY spalte");
	
			super.clear();
			while(sqlQuery.next())
				{
				// Each new row gets only spalte and datentyp from the query; its other fields stay
				// as createRowValues made them.
				rowValues=createRowValues();
				getQueryResult(rowValues.getFieldValue("spalte"));
				getQueryResult(rowValues.getFieldValue("datentyp"));
				addRowValues(rowValues);
				}
			}
		finally
			{
			sqlQuery.close();
			}
		}
				
	/**
	 * Writes 1, 2, 3 and so on into the position field in the current row order. The field index
	 * comes from the position definition.
	 */
	protected void renumber() throws YException
		{
		int iRow,iPos,posNr;
		YRowValues row;
		
		iPos=posDetailListManager.getPosDefinition().getFieldValueIndex();
		posNr=1;
		for(iRow=0;iRow<this.getRowCount();iRow++)
			{
			row=this.getRowValues(iRow);
			row.getFieldValue(iPos).modifyValue(Integer.toString(posNr++));
			}
		}
		
	/**
	 * Every row counts as having values, including rows filled only by clear, so none is skipped
	 * as empty.
	 */
	@Override
	protected boolean hasValuesToStore(YRowValues rowValues) throws YException
		{
		return(true);
		}

	}
