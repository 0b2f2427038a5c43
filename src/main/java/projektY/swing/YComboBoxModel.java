package projektY.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import projektY.base.YException;
import projektY.database.YDBOChangeEvent;
import projektY.database.YDBOChangeEventListener;
import projektY.database.YRowObjectList;
import projektY.database.YRowValues;

/**
 * The rows of a list as entries of a combo box, each shown by the toString of the row. Without
 * noEmptyEntry the first entry is empty and stands for "none": entry i + 1 is then row i of the
 * list. The entries follow the list when it is fetched again.
 */
public class YComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	/** An entry: the row of the list, -1 for the empty one, and its text. */
	private static class Entry {
		final int iRow;
		final String text;

		Entry(int iRow, String text) {
			this.iRow = iRow;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private final YRowObjectList list;
	private final boolean noEmptyEntry;
	private final List<Entry> entries = new ArrayList<Entry>();
	private Entry selected;

	/**
	 * @param noEmptyEntry false puts an empty entry before the rows
	 */
	public YComboBoxModel(YRowObjectList list, boolean noEmptyEntry) throws YException {
		this.list = list;
		this.noEmptyEntry = noEmptyEntry;
		loadEntries();
		list.addChangeEventListener(new YDBOChangeEventListener() {
			public void DBObjectChanged(YDBOChangeEvent evt) throws YException {
				int iRow = selected != null ? selected.iRow : -1;
				loadEntries();
				// The same row stays selected if the list still has it.
				for (Entry entry : entries)
					if (entry.iRow == iRow)
						selected = entry;
				fireContentsChanged(YComboBoxModel.this, -1, -1);
			}
		});
	}

	private void loadEntries() throws YException {
		entries.clear();
		if (!noEmptyEntry)
			entries.add(new Entry(-1, ""));
		for (int iRow = 0; iRow < list.getRowCount(); iRow++) {
			String text = list.getRowValues(iRow).toString();
			if (text.length() == 0 && list.getDispColCount() > 0)
				text = list.getDispString(iRow, 0);
			entries.add(new Entry(iRow, text));
		}
		selected = entries.isEmpty() ? null : entries.get(0);
	}

	public int getSize() {
		return entries.size();
	}

	public Object getElementAt(int index) {
		return index >= 0 && index < entries.size() ? entries.get(index) : null;
	}

	public void setSelectedItem(Object item) {
		if (item == null || entries.contains(item)) {
			selected = (Entry) item;
			fireContentsChanged(this, -1, -1);
		}
	}

	public Object getSelectedItem() {
		return selected;
	}

	/** The row of the selected entry, null for the empty entry or no selection. */
	public YRowValues getSelectedRowValues() throws YException {
		if (selected == null || selected.iRow < 0)
			return null;
		return list.getRowValues(selected.iRow);
	}
}
