package projektY.database;

import projektY.base.YException;

/**
 * Rows that belong to one row of a master detail list, chosen with setSubWindow. The rows of all
 * master rows are fetched and posted together.
 */
public class YSubDetailList extends YDetailList {

	public YSubDetailList(YSession session, int nFields, YDetailList master) throws YException {
		super(session, nFields);
		masterList = master;
	}
}
