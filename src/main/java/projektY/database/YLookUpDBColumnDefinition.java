package projektY.database;

import java.util.Locale;

/**
 * A stored column whose values are the keys of a look-up list.
 */
public class YLookUpDBColumnDefinition extends YColumnDefinition {
	private final YRowObjectList lookUpList;
	private final String lookUpField;

	YLookUpDBColumnDefinition(String name, FieldType fieldType, Locale locale, YRowObjectList lookUpList,
			String lookUpField) {
		super(name, fieldType, Kind.DB, locale);
		this.lookUpList = lookUpList;
		this.lookUpField = lookUpField;
	}

	public YRowObjectList getLookUpList() {
		return lookUpList;
	}

	/** The field of the look-up list that holds the key. */
	public String getLookUpField() {
		return lookUpField;
	}
}
