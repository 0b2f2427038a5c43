package projektY.database;

import projektY.base.YException;

/**
 * Rows of another table that point to the row object through their key column, e.g. the contact
 * persons of a company.
 */
public class YQualifiedDetailList extends YDetailList {

	public YQualifiedDetailList(YSession session, int nFields, YRowObject masterRowObject) throws YException {
		super(session, nFields, masterRowObject);
	}

	YQualifiedDetailList(YSession session, int nFields, int masterId) throws YException {
		super(session, nFields, masterId);
	}
}
