package projektY.database;

import projektY.base.YException;

/**
 * Rows that belong to a row object, or to a key, through their row object key column.
 */
public class YDetailList extends YRowList {

	public YDetailList(YSession session, int nFields) throws YException {
		super(session, nFields);
	}

	public YDetailList(YSession session, int nFields, int masterId) throws YException {
		super(session, nFields);
		this.masterId = masterId;
	}

	public YDetailList(YSession session, int nFields, YRowObject masterRowObject) throws YException {
		super(session, nFields);
		this.masterRowObject = masterRowObject;
	}

	/** Loads the rows that belong to the key masterId. */
	public YRowObjectList fetch(int masterId) throws YException {
		this.masterId = masterId;
		return fetch();
	}
}
