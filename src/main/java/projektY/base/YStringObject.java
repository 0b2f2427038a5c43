package projektY.base;

/**
 * An id with its text, e.g. as a combo box item; toString gives the text.
 */
public class YStringObject {
	private final int id;
	private final String text;

	public YStringObject(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return text;
	}
}
