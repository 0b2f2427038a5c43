package projektY.database;

import projektY.base.YException;

/**
 * Rows of a table kept in the order of their position field.
 */
public class YPosRowList extends YRowList {

	public YPosRowList(YSession session, int nFields) throws YException {
		super(session, nFields);
	}
}
