package projektY.base;

/**
 * An error in the program; the message names the class that raised it.
 */
public class YProgramException extends YException {

	public YProgramException(Object source, String message) {
		super("Programmfehler in " + source.getClass().getName() + ": " + message);
	}
}
