package projektY.database;

import projektY.base.YException;

/**
 * Rows that belong to the active row of a master list (see YRowList.setActiveRow).
 */
public class YSubRowList extends YRowList {

	public YSubRowList(YSession session, int nFields, YRowList master) throws YException {
		super(session, nFields);
		masterList = master;
	}
}
