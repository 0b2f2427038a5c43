package projektY.base;

/**
 * One allowed code of a look-up domain with its text.
 */
public class YLookUpValue {
	private final String code;
	private final String text;

	public YLookUpValue(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return text;
	}
}
