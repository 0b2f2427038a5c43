package projektY.base;

/**
 * Raised where a function is not implemented yet.
 */
public class YUnimplementedException extends YException {

	public YUnimplementedException(Object source) {
		super("Diese Funktion (" + source.getClass().getSimpleName() + ") ist noch nicht verfügbar.");
	}
}
