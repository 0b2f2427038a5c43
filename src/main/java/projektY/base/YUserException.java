package projektY.base;

/**
 * An error in what the user entered or chose.
 */
public class YUserException extends YException {

	public YUserException(String message) {
		super(message);
	}
}
