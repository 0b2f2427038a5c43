package projektY.database;

/**
 * Keeps the position field of a list.
 */
public class YPosDetailListManager {
	private final YRowObjectList list;
	private final YColumnDefinition posDefinition;

	YPosDetailListManager(YRowObjectList list, YColumnDefinition posDefinition) {
		this.list = list;
		this.posDefinition = posDefinition;
	}

	/** The definition of the position field. */
	public YColumnDefinition getPosDefinition() {
		return posDefinition;
	}

	void number(YRowValues row, int number) {
		row.getFieldValue(posDefinition.getFieldValueIndex()).modifyValue(Integer.toString(number));
	}
}
