package projektY.base;

/**
 * The fixed set of codes a field may hold.
 */
public class YLookUpDomain {
	private final YLookUpValue[] values;

	public YLookUpDomain(YLookUpValue[] values) {
		this.values = values;
	}

	public boolean contains(String code) {
		for (YLookUpValue value : values)
			if (value.getCode().equals(code))
				return true;
		return false;
	}
}
