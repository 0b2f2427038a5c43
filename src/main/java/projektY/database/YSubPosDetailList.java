package projektY.database;

import projektY.base.YException;

/**
 * A sub detail list kept in the order of its position field within each master row.
 */
public class YSubPosDetailList extends YSubDetailList {

	public YSubPosDetailList(YSession session, int nFields, YDetailList master) throws YException {
		super(session, nFields, master);
	}
}
