package projektY.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import projektY.base.YException;
import projektY.database.YDBOChangeEvent;
import projektY.database.YDBOChangeEventListener;
import projektY.database.YRowObjectList;

/**
 * Shows the panel fields of a list (see YRowObjectList.setDispFields(String[], String[])) for its
 * active row. The components of the panel whose name is a panel field show that field; what is
 * typed or checked there is written to the row at once. Without an active row they are empty
 * and disabled.
 */
public class YJPanelManager implements YDBOChangeEventListener {
	private final YRowObjectList list;
	/** The bound components by field name. */
	private final Map<String, Component> components = new LinkedHashMap<String, Component>();
	/** Set while the components are filled, so that is not written back. */
	private boolean loading;

	private YJPanelManager(YRowObjectList list) {
		this.list = list;
	}

	/** Binds the components of the panel and of the panels in it to the list's active row. */
	public static YJPanelManager createPanelManager(JPanel panel, YRowObjectList list) throws YException {
		YJPanelManager manager = new YJPanelManager(list);
		manager.bind(panel, Arrays.asList(list.getPanelFields()));
		list.addActiveRowListener(manager);
		list.addChangeEventListener(manager);
		manager.load();
		return manager;
	}

	private void bind(Container container, List<String> fields) {
		for (Component component : container.getComponents()) {
			final String field = component.getName();
			if (field != null && fields.contains(field)) {
				if (component instanceof JTextComponent) {
					components.put(field, component);
					((JTextComponent) component).getDocument().addDocumentListener(new DocumentListener() {
						public void insertUpdate(DocumentEvent evt) {
							store(field);
						}

						public void removeUpdate(DocumentEvent evt) {
							store(field);
						}

						public void changedUpdate(DocumentEvent evt) {
							store(field);
						}
					});
				} else if (component instanceof JCheckBox) {
					components.put(field, component);
					((JCheckBox) component).addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							store(field);
						}
					});
				}
			}
			if (component instanceof Container)
				bind((Container) component, fields);
		}
	}

	/** The active row, -1 when there is none. */
	private int activeRow() throws YException {
		int iRow = list.getActiveRow();
		return iRow >= 0 && iRow < list.getRowCount() ? iRow : -1;
	}

	/** Shows the fields of the active row. */
	private void load() throws YException {
		int iRow = activeRow();
		loading = true;
		try {
			for (Map.Entry<String, Component> entry : components.entrySet()) {
				Component component = entry.getValue();
				boolean readOnly = list.getColumnDefinition(entry.getKey()).isReadOnly();
				if (component instanceof JTextComponent) {
					((JTextComponent) component).setText(iRow >= 0 ? list.getAsString(iRow, entry.getKey()) : "");
					((JTextComponent) component).setEditable(!readOnly);
					component.setEnabled(iRow >= 0);
				} else {
					((JCheckBox) component).setSelected(iRow >= 0
							&& list.getFieldValue(iRow, entry.getKey()).getValueAsBool());
					component.setEnabled(iRow >= 0 && !readOnly);
				}
			}
		} finally {
			loading = false;
		}
	}

	/** Writes what the component of the field shows to the active row. */
	private void store(String field) {
		if (loading)
			return;
		try {
			int iRow = activeRow();
			if (iRow < 0)
				return;
			Component component = components.get(field);
			if (component instanceof JTextComponent)
				list.setAsString(iRow, field, ((JTextComponent) component).getText());
			else
				list.setAsString(iRow, field, Boolean.toString(((JCheckBox) component).isSelected()));
		} catch (YException e) {
			JOptionPane.showMessageDialog(components.get(field), e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** The active row changed, or the list: the fields are shown anew. */
	public void DBObjectChanged(YDBOChangeEvent evt) throws YException {
		load();
	}
}
