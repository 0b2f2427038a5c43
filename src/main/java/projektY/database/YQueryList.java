package projektY.database;

import projektY.base.YException;

/**
 * Rows of a query that are only read.
 */
public class YQueryList extends YRowObjectList {

	public YQueryList(YSession session, int nFields) throws YException {
		super(session, nFields);
	}
}
