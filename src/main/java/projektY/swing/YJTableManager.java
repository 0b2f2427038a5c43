package projektY.swing;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YDBOChangeEvent;
import projektY.database.YDBOChangeEventListener;
import projektY.database.YFieldValue;
import projektY.database.YLookUpDBColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YRowObjectList;
import projektY.database.YRowValues;

/**
 * Shows the display fields of a list in a JTable and writes edits back to the list. The table
 * follows the change events of the list, and the selected row is the active row of the list, so
 * a table bound to a sub list shows the rows of the master's active row.
 */
public class YJTableManager extends AbstractTableModel {

	/** Edits a look-up column with a combo box of the look-up rows; the value is the key. */
	private class LookUpEditor extends DefaultCellEditor {
		private final YLookUpDBColumnDefinition column;

		LookUpEditor(YLookUpDBColumnDefinition column) throws YException {
			super(new JComboBox<Object>(new YComboBoxModel(column.getLookUpList(), false)));
			this.column = column;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int iRow,
				int iCol) {
			JComboBox<?> combo = (JComboBox<?>) super.getTableCellEditorComponent(table, value, isSelected, iRow, iCol);
			int index = 0;
			try {
				YRowObjectList lookUpList = column.getLookUpList();
				String key = list.getDispString(iRow, iCol);
				for (int i = 0; i < lookUpList.getRowCount(); i++)
					if (lookUpList.getAsString(i, column.getLookUpField()).equals(key))
						index = i + 1;
			} catch (YException e) {
				JOptionPane.showMessageDialog(table, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
			}
			combo.setSelectedIndex(index);
			return combo;
		}

		@Override
		public Object getCellEditorValue() {
			try {
				YRowValues row = ((YComboBoxModel) ((JComboBox<?>) getComponent()).getModel()).getSelectedRowValues();
				return row == null ? "" : row.getAsString(column.getLookUpField());
			} catch (YException e) {
				JOptionPane.showMessageDialog(table, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
	}

	private final JTable table;
	private final YRowObjectList list;
	private final YColumnDefinition[] columns;
	private final boolean editable;
	/** getRowId of the rows shown since the last refresh. */
	private int[] rowIds = new int[0];
	/** getRowId of the active row of the list, -1 for none. */
	private int activeRowId = -1;
	/** Set while the manager itself changes the selection, which is then not passed on. */
	private boolean refreshing;

	private YJTableManager(JTable table, YRowObjectList list) throws YException {
		this.table = table;
		this.list = list;
		columns = new YColumnDefinition[list.getDispColCount()];
		for (int iCol = 0; iCol < columns.length; iCol++)
			columns[iCol] = list.getDispColumnDefinition(iCol);
		editable = !(list instanceof YQueryList);
		rowIds = readRowIds();
	}

	/** Binds the table to the list. */
	public static YJTableManager createTableManager(JTable table, YRowObjectList list) throws YException {
		final YJTableManager manager = new YJTableManager(table, list);
		manager.refreshing = true;
		try {
			table.setModel(manager);
			for (int iCol = 0; iCol < manager.columns.length; iCol++)
				if (manager.columns[iCol] instanceof YLookUpDBColumnDefinition) {
					YLookUpDBColumnDefinition column = (YLookUpDBColumnDefinition) manager.columns[iCol];
					table.getColumnModel().getColumn(iCol).setCellEditor(manager.new LookUpEditor(column));
					column.getLookUpList().addChangeEventListener(new YDBOChangeEventListener() {
						public void DBObjectChanged(YDBOChangeEvent evt) throws YException {
							manager.table.repaint();
						}
					});
				}
		} finally {
			manager.refreshing = false;
		}
		list.addChangeEventListener(new YDBOChangeEventListener() {
			public void DBObjectChanged(YDBOChangeEvent evt) throws YException {
				manager.refresh();
			}
		});
		list.addActiveRowListener(new YDBOChangeEventListener() {
			public void DBObjectChanged(YDBOChangeEvent evt) throws YException {
				manager.activeRowChanged();
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				if (!evt.getValueIsAdjusting())
					manager.selectionChanged();
			}
		});
		manager.activeRowChanged();
		return manager;
	}

	private int[] readRowIds() throws YException {
		int[] ids = new int[list.getRowCount()];
		for (int iRow = 0; iRow < ids.length; iRow++)
			ids[iRow] = list.getRowId(iRow);
		return ids;
	}

	private static int indexOf(int[] ids, int rowId) {
		for (int iRow = 0; iRow < ids.length; iRow++)
			if (ids[iRow] == rowId)
				return iRow;
		return -1;
	}

	/**
	 * Shows the rows anew after the list changed. A cell being edited keeps its text if its row is
	 * still there, and the active row stays selected if it is still there; otherwise the list gets
	 * no active row.
	 */
	private void refresh() throws YException {
		int[] newRowIds = readRowIds();
		int rowId = activeRowId;
		int iActive;
		refreshing = true;
		try {
			if (table.isEditing()) {
				TableCellEditor editor = table.getCellEditor();
				int iEdit = table.getEditingRow() < rowIds.length
						? indexOf(newRowIds, rowIds[table.getEditingRow()]) : -1;
				if (iEdit >= 0)
					table.setEditingRow(iEdit);
				if (iEdit < 0 || !editor.stopCellEditing())
					editor.cancelCellEditing();
			}
			rowIds = newRowIds;
			fireTableDataChanged();
			iActive = indexOf(rowIds, rowId);
			if (iActive >= 0)
				table.getSelectionModel().setSelectionInterval(iActive, iActive);
		} finally {
			refreshing = false;
		}
		if (iActive != list.getActiveRow())
			list.setActiveRow(iActive);
	}

	/** The list got another active row: the table selects it. */
	private void activeRowChanged() throws YException {
		int iRow = list.getActiveRow();
		if (iRow < 0 || iRow >= list.getRowCount())
			iRow = -1;
		activeRowId = iRow >= 0 ? list.getRowId(iRow) : -1;
		if (table.getSelectedRow() == iRow)
			return;
		refreshing = true;
		try {
			if (iRow >= 0)
				table.getSelectionModel().setSelectionInterval(iRow, iRow);
			else
				table.getSelectionModel().clearSelection();
		} finally {
			refreshing = false;
		}
	}

	/** The user selected a row: it becomes the active row of the list. */
	private void selectionChanged() {
		if (refreshing)
			return;
		try {
			int iRow = table.getSelectedRow();
			if (iRow != list.getActiveRow())
				list.setActiveRow(iRow);
		} catch (YException e) {
			JOptionPane.showMessageDialog(table, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	public int getRowCount() {
		try {
			return list.getRowCount();
		} catch (YException e) {
			return 0;
		}
	}

	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int iCol) {
		return columns[iCol].getLabel();
	}

	@Override
	public Class<?> getColumnClass(int iCol) {
		return columns[iCol].getFieldType() == FieldType.BOOLEAN ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int iRow, int iCol) {
		return editable && !columns[iCol].isReadOnly();
	}

	/** The display string; true/false for BOOLEAN columns, the look-up row's text for look-ups. */
	public Object getValueAt(int iRow, int iCol) {
		try {
			YFieldValue value = list.getDispValue(iRow, iCol);
			if (columns[iCol].getFieldType() == FieldType.BOOLEAN)
				return value.isNull() ? null : Boolean.valueOf(value.getValue());
			if (columns[iCol] instanceof YLookUpDBColumnDefinition) {
				YLookUpDBColumnDefinition column = (YLookUpDBColumnDefinition) columns[iCol];
				YRowObjectList lookUpList = column.getLookUpList();
				for (int i = 0; i < lookUpList.getRowCount(); i++)
					if (lookUpList.getAsString(i, column.getLookUpField()).equals(value.getValue()))
						return lookUpList.getRowValues(i).toString();
			}
			return value.getValue();
		} catch (YException e) {
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int iRow, int iCol) {
		try {
			list.setDispString(iRow, iCol, value == null ? "" : value.toString());
			fireTableRowsUpdated(iRow, iRow);
		} catch (YException e) {
			JOptionPane.showMessageDialog(table, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
}
