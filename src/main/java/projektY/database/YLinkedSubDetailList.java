package projektY.database;

import projektY.base.YException;

/**
 * A linked detail list whose rows belong to one row of a master detail list, chosen with
 * setSubWindow; rowObjectId is the key of the row object the master's rows belong to.
 */
public class YLinkedSubDetailList extends YLinkedDetailList {

	public YLinkedSubDetailList(YSession session, int nFields, YDetailList master, int rowObjectId)
			throws YException {
		super(session, nFields, rowObjectId);
		masterList = master;
	}
}
