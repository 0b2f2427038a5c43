package projektY.base;

/**
 * Checked exception of the framework. toString gives the bare message, because every error
 * dialog shows e.toString().
 */
public class YException extends Exception {

	public YException(String message) {
		super(message);
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
