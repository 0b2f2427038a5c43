package projektY.database;

import projektY.base.YException;

/**
 * Rows of a table that are edited and posted as a whole.
 */
public class YRowList extends YRowObjectList {

	public YRowList(YSession session, int nFields) throws YException {
		super(session, nFields);
	}
}
