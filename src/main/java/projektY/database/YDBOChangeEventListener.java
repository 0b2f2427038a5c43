/*
 * Receives a change event whose source is the row object or list that changed.
 */
package projektY.database;

import projektY.base.YException;

public interface YDBOChangeEventListener {
	public void DBObjectChanged(YDBOChangeEvent evt) throws YException;
}
