package projektY.database;

import projektY.base.YException;

/**
 * A detail list kept in the order of its position field.
 */
public class YPosDetailList extends YDetailList {

	public YPosDetailList(YSession session, int nFields) throws YException {
		super(session, nFields);
	}

	public YPosDetailList(YSession session, int nFields, int masterId) throws YException {
		super(session, nFields, masterId);
	}

	public YPosDetailList(YSession session, int nFields, YRowObject masterRowObject) throws YException {
		super(session, nFields, masterRowObject);
	}

	/** Numbers the position field 1..n in the order of the rows; runs on moves and on post. */
	protected void renumber() throws YException {
		super.numberPositions();
	}

	@Override
	void numberPositions() throws YException {
		renumber();
	}
}
