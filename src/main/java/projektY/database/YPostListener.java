package projektY.database;

/**
 * Told after a row object was stored or deleted.
 */
public interface YPostListener {
	public static enum PostAction {
		INSERT, UPDATE, DELETE
	}

	public void rowObjectPosted(YRowObject rowObject, PostAction postAction);
}
