package projektY.database;

import projektY.base.YException;

/**
 * Runs an INSERT, UPDATE or DELETE, inside the transaction of a running post.
 */
public class YSqlDml {
	private final YDatabase database;

	YSqlDml(YDatabase database) {
		this.database = database;
	}

	public void execute(String sql) throws YException {
		database.execute(sql);
	}
}
