package projektY.database;

import java.util.EventObject;

/**
 * The data of a row object or list changed as a whole (fetched, cleared, reverted, posted, rows
 * appended or removed).
 */
public class YDBOChangeEvent extends EventObject {
	public YDBOChangeEvent(Object source) {
		super(source);
	}
}
