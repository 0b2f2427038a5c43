/*
 * Shows a two-pane Swing dialog for editing Eigenschaftsleisten: the left table lists every row
 * fetched into eigleisten, and the right side shows the single record held in eigleiste as a text
 * field plus the eigdef table. Data moves from records to the form through loadFields and
 * loadEigleiste, and back from the form through storeFields. Every save, revert or change check
 * must therefore call storeFields first. Choosing another row in the left table stores the form,
 * offers to post changes, then fetches the new record into the same eigleiste object. Edits in the
 * Kodierung column are written straight into eigdef by a model listener, which the
 * loadingEigleiste flag silences during reloads.
 */
package fendatec.forms;

import fendatec.dbobjects.YPDLEigdef;
import fendatec.dbobjects.YQLEigkodes;
import fendatec.dbobjects.YQLEigleisten;
import fendatec.dbobjects.YROEigleiste;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.database.YSession;
import projektY.swing.Utils;


public class DlgEigleisten
		extends JDialog {

	/**
	 * Session given to the constructor; the query and record objects below are created with it.
	 */
	private YSession session;

	/**
	 * All Leisten shown on the left; row i of this list fills row i of tblEigleisten, so a
	 * selected table row doubles as an index here.
	 */
	private YQLEigleisten eigleisten;

	/**
	 * The one record being edited; fetch(objId) loads a different Leiste into this same instance,
	 * replacing what it held.
	 */
	private YROEigleiste eigleiste;

	/**
	 * Model of the left table, taken from tblEigleisten after initComponents has installed it.
	 */
	private DefaultTableModel tmEigleisten;

	/**
	 * Model of the right table; its changes are watched by tblEigdefTableChanged.
	 */
	private DefaultTableModel tmEigdef;

	/**
	 * Cell editor for column 2; item 0 is the empty entry and item i+1 stands for row i of
	 * eigkodes.
	 */
	private JComboBox cmbEigkodes;

	/**
	 * Codes offered in cmbEigkodes, fetched again each time the window is activated.
	 */
	private YQLEigkodes eigkodes;

	/**
	 * Compared with the selected row in fetchSelected; the constructor sets it to -1, meaning no
	 * row.
	 */
	private int iLeisteRow;

	/**
	 * True only while loadEigleiste fills tmEigdef, so the model events it causes are not taken as
	 * user edits.
	 */
	private boolean loadingEigleiste;

	private JButton cmdCancel;

	private JButton cmdClear;

	private JButton cmdDelete;

	private JButton cmdDown;

	private JButton cmdOK;

	private JButton cmdPost;

	private JButton cmdRevert;

	private JButton cmdUp;

	private JTextField fldText;

	private JLabel jLabel1;

	private JMenu jMenu1;

	private JMenu jMenu2;

	private JMenuBar jMenuBar1;

	private JMenuItem jMenuItem1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JPanel jPanel5;

	private JSplitPane jSplitPane1;

	private JToolBar jToolBar1;

	private JPanel panEigleiste;

	private JPanel panEigleisten;

	private JScrollPane scrlEigdef;

	private JScrollPane scrlEigleisten;

	private JTable tblEigdef;

	private JTable tblEigleisten;


	/**
	 * Creates new form DlgEigleisten
	 */
	public DlgEigleisten(Frame parent,
	                     YSession session,
	                     boolean modal)
			throws YException {

		// initComponents must run before the table models can be read out below.
		super(parent, modal);
		initComponents();

		// The cast holds because initComponents gives both tables DefaultTableModel subclasses.
		tmEigleisten = (DefaultTableModel) tblEigleisten.getModel();
		tmEigdef = (DefaultTableModel) tblEigdef.getModel();
		loadingEigleiste = false;
		// Registered on the model, so it sees every cell change, whether from the editor or from
		// loadEigleiste.
		tmEigdef.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				tblEigdefTableChanged(evt);
			}
		});

		/*
		 * Eigenschaftscodes für den Editor anlegen
		 */
		eigkodes = new YQLEigkodes(session);
		// Starts with only the empty entry; formWindowActivated fills in the codes once the window
		// is shown.
		cmbEigkodes = new JComboBox<String>();
		cmbEigkodes.addItem("");
		// Column 2 is Kodierung; picking from the combo there triggers tblEigdefTableChanged for
		// that column.
		tblEigdef.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cmbEigkodes));

		// No Leiste has been fetched yet.
		iLeisteRow = -1;
		this.session = session;

		eigleisten = new YQLEigleisten(session);
		eigleiste = new YROEigleiste(session);

		// The list is loaded before any record, so loadFields shows the still unfetched eigleiste
		// on the right.
		eigleisten.fetch();
		loadFields();

		// With an empty list nothing is selected and the right side stays on the blank record.
		if (eigleisten.getRowCount() > 0) {
			// This selection change also runs tblEigleistenSelectionChanged through the listener.
			tblEigleisten.setRowSelectionInterval(0, 0);
			fetchSelected();
		}

		pack();
		// Overrides the size pack chose, giving a fixed 600 by 400 window.
		this.setSize(600, 400);
		Utils.centerWindow(this);

	}


	public DlgEigleisten(Frame parent,
	                     YSession session)
			throws YException {
		// Delegates with modal false, so this form opens non-modal.
		this(parent, session, false);
	}


	/**
	 * Copies the text and every display string of eigleiste's eigdef into the form; it does not
	 * fetch, so it shows whatever eigleiste holds now.
	 */
	private void loadEigleiste()
			throws YException {

		try {
			// Set inside the try and cleared in finally, so an exception while filling cannot
			// leave tblEigdefTableChanged muted.
			loadingEigleiste = true;

			fldText.setText(eigleiste.getAsString("text"));

			YPDLEigdef eigdef = eigleiste.getEigdef();
			int nRows = eigdef.getRowCount();

			// Resizes the model to the record: extra rows are cut off and missing ones appended
			// before they are filled.
			tmEigdef.setRowCount(nRows);

			for (int iRow = 0; iRow < nRows; iRow++) {
				for (int iCol = 0; iCol < eigdef.getDispColCount(); iCol++) {
					tmEigdef.setValueAt(eigdef.getDispString(iRow, iCol), iRow, iCol);
				}
			}
		} finally {
			loadingEigleiste = false;
		}

	}


	/**
	 * Rebuilds the left table from the rows already in eigleisten, then redraws the right side;
	 * callers fetch first when they need fresh data.
	 */
	private void loadFields()
			throws YException {

		int nRows = eigleisten.getRowCount();

		// Trims or extends the table to the list, e.g. 5 rows shown and 3 fetched leaves 3.
		tmEigleisten.setRowCount(nRows);

		for (int iRow = 0; iRow < nRows; iRow++) {
			for (int iCol = 0; iCol < eigleisten.getDispColCount(); iCol++) {
				tmEigleisten.setValueAt(eigleisten.getDispString(iRow, iCol), iRow, iCol);
			}
		}

		// eigleiste is not refetched here, so the right side keeps its current record.
		loadEigleiste();

	}


	/**
	 * Copies the form back into eigleiste; callers need this before hasChanged, post or a change
	 * prompt, or edits still only in the form are missed.
	 */
	private void storeFields()
			throws YException {

		// An open cell editor still holds the typed text; stopping it commits the text to the
		// model.
		TableCellEditor tableCellEditor = tblEigdef.getCellEditor();
		if (tableCellEditor != null) {
			tableCellEditor.stopCellEditing();
		}

		// The Leiste text is taken from the field as typed.
		eigleiste.setAsString("text", fldText.getText());

		// Rows come from the model, which loadEigleiste sized to eigdef, so both hold the same row
		// count.
		int nRows = tmEigdef.getRowCount();
		YPDLEigdef eigdef = eigleiste.getEigdef();

		for (int iRow = 0; iRow < nRows; iRow++) {
			for (int iCol = 0; iCol < eigdef.getDispColCount(); iCol++) {
				// Read-only columns are skipped, so display-only values are never written back
				// into eigdef.
				if (!eigdef.getDispValue(iRow, iCol).getColumnDefinition().isReadOnly()) {
					// Cells hold Strings, either from getDispString or from the text and combo
					// editors.
					eigdef.setDispString(iRow, iCol, (String) tmEigdef.getValueAt(iRow, iCol));
				}
			}
		}

	}


	/**
	 * Loads the Leiste of the selected left row into eigleiste and shows it; any unsaved edits in
	 * eigleiste are overwritten, so callers store and offer to post first.
	 */
	private void fetchSelected() {

		// Returns -1 when no row is selected.
		int iRow = tblEigleisten.getSelectedRow();
		if (iRow == -1) {
			/*
			 * kein Feld selektiert, nichts zu holen
			 */
			return;
		}

		if (iRow == iLeisteRow) {
			/*
			 * bereits geholter Datensatz wurde erneut selektiert
			 */
			return;
		}

		try {

			// The table row indexes eigleisten directly because loadFields filled both in the same
			// order.
			int objId = eigleisten.getObjIdAsInt(iRow);
			// Fetch happens before the form is redrawn, so loadEigleiste shows the new record.
			eigleiste.fetch(objId);
			loadEigleiste();

		} catch (YException e) {

			// With a null parent the message box is placed independently of this dialog.
			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			// Only the top stack frame is shown, which is where the assertion failed.
			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}


	/**
	 * Runs on each change of the left selection, including selections set by code.
	 */
	private void tblEigleistenSelectionChanged(ListSelectionEvent evt) {
		// While a mouse drag is still changing the selection, events come with this flag set; only
		// the final one is handled.
		if (evt.getValueIsAdjusting()) {
			return;
		}

		try {

			/*
			 * zuerst mal die Felder zur Kontrolle holen
			 */
			this.storeFields();

			// If the user answers No, the changes are not posted and fetchSelected below
			// overwrites them in eigleiste.
			if (eigleiste.hasChanged()) {
				/*
				 * Änderungen an der aktuellen Leiste sichern (?)
				 */
				int result = JOptionPane.showConfirmDialog(null,
				                                           "Änderungen an der Eigenschaftsleiste '" + eigleiste.getAsString("text") + "' speichern ?",
				                                           "Eigenschaftsleiste geändert",
				                                           JOptionPane.YES_NO_OPTION);

				if (result == JOptionPane.YES_OPTION) {
					eigleiste.post();
				}
			}

			// Runs whether or not the changes were posted.
			fetchSelected();

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}


	/**
	 * Writes a Kodierung choice into eigdef at once: the combo index becomes an eigkode_id and the
	 * shown label becomes the eigkode text.
	 */
	private void tblEigdefTableChanged(TableModelEvent evt) {

		try {

			// Events caused by loadEigleiste are not user edits and must not be written back.
			if (loadingEigleiste) {
				return;
			}
			// Only column 2 is handled here; edits to Eigenschaft reach eigdef through
			// storeFields.
			if (evt.getColumn() != 2) {
				return;
			}

			// A committed cell edit changes a single row, so first and last row are expected to
			// match.
			int iRow = evt.getFirstRow();
			assert iRow == evt.getLastRow();

			/*
			 * Die jeweils neue Kodierung ermitteln
			 */
			int iEigkodes = cmbEigkodes.getSelectedIndex();
			String wert;
			// Index 0 is the empty entry and clears the code; otherwise the combo is one ahead of
			// eigkodes, e.g. index 3 reads row 2.
			if (iEigkodes == 0) {
				wert = "";
			} else {
				wert = eigkodes.getAsString(iEigkodes - 1, "eigkode_id");
			}

			/*
			 * Wert aktualisieren
			 */
			eigleiste.getEigdef().setAsString(iRow, "eigkode_id", wert);

			/*
			 * Bezeichnung der Eigenschaft aktualisieren
			 */
			Object o = cmbEigkodes.getItemAt(cmbEigkodes.getSelectedIndex());
			// Keeps the read-only eigkode label in step with the chosen id, using the same combo
			// entry the editor just committed.
			eigleiste.getEigdef().getFieldValue(iRow, "eigkode").setROValue(o.toString());

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// Creates every widget before layout; each button, menu item and window event is wired to
		// a private handler further down.
		jToolBar1 = new JToolBar();
		cmdClear = new JButton();
		cmdPost = new JButton();
		jPanel3 = new JPanel();
		cmdCancel = new JButton();
		cmdRevert = new JButton();
		cmdOK = new JButton();
		jPanel4 = new JPanel();
		cmdUp = new JButton();
		cmdDown = new JButton();
		jPanel5 = new JPanel();
		cmdDelete = new JButton();
		jSplitPane1 = new JSplitPane();
		panEigleisten = new JPanel();
		scrlEigleisten = new JScrollPane();
		tblEigleisten = new JTable();
		panEigleiste = new JPanel();
		scrlEigdef = new JScrollPane();
		tblEigdef = new JTable();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		fldText = new JTextField();
		jMenuBar1 = new JMenuBar();
		jMenu1 = new JMenu();
		jMenuItem1 = new JMenuItem();
		jMenu2 = new JMenu();

		// The closing handler formWindowClosing runs first, and the dialog is then disposed.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Eigenschaftsleisten");
		// Activation refreshes the code combo each time the dialog comes to the front; closing
		// warns about and reverts unsaved edits.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(java.awt.event.WindowEvent evt) {
				formWindowActivated(evt);
			}


			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		// Toolbar is fixed in place; its icon buttons carry only tooltips, no text.
		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		jToolBar1.setMargin(new java.awt.Insets(5, 5, 5, 0));
		jToolBar1.setOpaque(false);
		// The icon is read from the classpath.
		cmdClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/new.gif"))); // NOI18N
		cmdClear.setToolTipText("Neu");
		cmdClear.setFocusable(false);
		cmdClear.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdClear.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdClear);

		cmdPost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/save.gif"))); // NOI18N
		cmdPost.setToolTipText("Speichern");
		cmdPost.setFocusable(false);
		cmdPost.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdPost.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdPost.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdPostActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdPost);

		// Fixed 14-pixel spacer that separates the save and close buttons from the move buttons.
		jPanel3.setMaximumSize(new java.awt.Dimension(14, 0));
		jPanel3.setMinimumSize(new java.awt.Dimension(14, 0));
		jPanel3.setPreferredSize(new java.awt.Dimension(14, 0));
		jToolBar1.add(jPanel3);

		cmdCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/undo.gif"))); // NOI18N
		cmdCancel.setToolTipText("Abbruch");
		cmdCancel.setFocusable(false);
		cmdCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdCancel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdCancel);

		cmdRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/redo.gif"))); // NOI18N
		cmdRevert.setToolTipText("Verwerfen");
		cmdRevert.setFocusable(false);
		cmdRevert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdRevert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdRevert.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdRevertActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdRevert);

		cmdOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/ok.gif"))); // NOI18N
		cmdOK.setToolTipText("Speichern und beenden");
		cmdOK.setFocusable(false);
		cmdOK.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdOK.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdOKActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdOK);

		jPanel4.setMaximumSize(new java.awt.Dimension(14, 0));
		jPanel4.setMinimumSize(new java.awt.Dimension(14, 0));
		jPanel4.setPreferredSize(new java.awt.Dimension(14, 0));
		jToolBar1.add(jPanel4);

		cmdUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/uparrow.gif"))); // NOI18N
		cmdUp.setToolTipText("Nach oben");
		cmdUp.setFocusable(false);
		cmdUp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		// Move buttons are held at 28 by 28 pixels.
		cmdUp.setMaximumSize(new java.awt.Dimension(28, 28));
		cmdUp.setMinimumSize(new java.awt.Dimension(28, 28));
		cmdUp.setPreferredSize(new java.awt.Dimension(28, 28));
		cmdUp.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdUpActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdUp);

		cmdDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/downarrow.gif"))); // NOI18N
		cmdDown.setToolTipText("Nach unten");
		cmdDown.setFocusable(false);
		cmdDown.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdDown.setMaximumSize(new java.awt.Dimension(28, 28));
		cmdDown.setMinimumSize(new java.awt.Dimension(28, 28));
		cmdDown.setPreferredSize(new java.awt.Dimension(28, 28));
		cmdDown.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDownActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdDown);

		jPanel5.setMaximumSize(new java.awt.Dimension(14, 0));
		jPanel5.setMinimumSize(new java.awt.Dimension(14, 0));
		jPanel5.setPreferredSize(new java.awt.Dimension(14, 0));
		jToolBar1.add(jPanel5);

		cmdDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/muelleimer.png"))); // NOI18N
		cmdDelete.setToolTipText("Löschen ...");
		cmdDelete.setFocusable(false);
		cmdDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDeleteActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdDelete);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		// Gives the left Leisten list 140 pixels before the divider.
		jSplitPane1.setDividerLocation(140);
		jSplitPane1.setDividerSize(5);
		panEigleisten.setLayout(new java.awt.BorderLayout());

		scrlEigleisten.setPreferredSize(new java.awt.Dimension(120, 260));

		// Left model: one column, Leiste, not editable, so rows are only selected, never edited in
		// place.
		tblEigleisten.setModel(new DefaultTableModel(new Object[][]{

		}, new String[]{
				"Leiste"
		}) {
			Class[] types = new Class[]{
					String.class
			};
			boolean[] canEdit = new boolean[]{
					false
			};


			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}


			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		// Single selection, so getSelectedRow names exactly one Leiste.
		tblEigleisten.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// Every selection change goes to tblEigleistenSelectionChanged.
		tblEigleisten.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				tblEigleistenSelectionChanged(evt);
			}
		});

		scrlEigleisten.setViewportView(tblEigleisten);

		panEigleisten.add(scrlEigleisten, java.awt.BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(panEigleisten);

		panEigleiste.setLayout(new java.awt.BorderLayout());

		scrlEigdef.setPreferredSize(new java.awt.Dimension(453, 240));

		// Right model: Datentyp cannot be edited, while Eigenschaft and Kodierung can; Kodierung
		// gets its combo editor in the constructor.
		tblEigdef.setModel(new DefaultTableModel(new Object[][]{

		}, new String[]{
				"Datentyp", "Eigenschaft", "Kodierung"
		}) {
			Class[] types = new Class[]{
					String.class, String.class, String.class
			};
			boolean[] canEdit = new boolean[]{
					false, true, true
			};


			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}


			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		// Single selection, so the move buttons work on one eigdef row.
		tblEigdef.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		scrlEigdef.setViewportView(tblEigdef);

		panEigleiste.add(scrlEigdef, java.awt.BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.GridBagLayout());

		jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
		jLabel1.setText("Eigenschaftsleiste:");
		// Label keeps its width on the left; the text field below takes the remaining width.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel2.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel2.add(fldText, gridBagConstraints);

		panEigleiste.add(jPanel2, java.awt.BorderLayout.NORTH);

		jSplitPane1.setRightComponent(panEigleiste);

		getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jMenu1.setMnemonic('D');
		jMenu1.setText("Datei");
		jMenu1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N

		// Alt+E triggers the same discard and hide as cmdCancel.
		jMenuItem1.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.ALT_MASK));
		jMenuItem1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
		jMenuItem1.setText("Fenster schließen");
		jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});

		jMenu1.add(jMenuItem1);

		jMenuBar1.add(jMenu1);

		jMenu2.setMnemonic('H');
		jMenu2.setText("Hilfe");
		jMenu2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
		jMenuBar1.add(jMenu2);

		setJMenuBar(jMenuBar1);

		// The size set here is replaced by the constructor's setSize.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Discards edits in eigleiste, redraws the form and hides the dialog.
	 */
	private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
		try {
			/*
			 * Verwirft vorgenommene Änderungen und schließt das Fenster
			 */
			eigleiste.revert();
			loadFields();
			// Hiding with setVisible does not send windowClosing, so the discard warning of
			// formWindowClosing does not show on this path.
			this.setVisible(false);

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdCancelActionPerformed

	/**
	 * Stores the form, posts eigleiste and hides the dialog. If post throws, the dialog stays open
	 * and shows the error.
	 */
	private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed

		try {

			/*
			 * Daten speichern
			 */
			storeFields();
			// Posts only after storeFields, so edits still in the form are included; if post
			// throws, the dialog stays visible.
			eigleiste.post();

			/*
			 * Fenster schließen
			 */
			this.setVisible(false);

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdOKActionPerformed

	/**
	 * Runs when the window is closed by the frame; changes are not offered for saving but
	 * discarded after a warning.
	 */
	private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing

		try {

			/*
			 * Wird beim Schließen des Fensters aktiv
			 * Holt die Felder zur Kontrolle
			 */
			this.storeFields();
			// The warning gives no choice; revert and reload bring the form back to the record
			// before the dialog is disposed.
			if (eigleiste.hasChanged()) {
				JOptionPane.showMessageDialog(null,
				                              "Alle Änderungen werden verworfen",
				                              "Warnung",
				                              JOptionPane.WARNING_MESSAGE);
				eigleiste.revert();
				loadEigleiste();
			}

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_formWindowClosing

	/**
	 * Moves the selected eigdef row one place down in eigleiste and keeps that entry selected.
	 */
	private void cmdDownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdDownActionPerformed

		try {

			/*
			 * Setzt die aktuelle Zeile ein Element tiefer
			 */
			int iRow = tblEigdef.getSelectedRow();
			// -1 means no row selected, so nothing is moved.
			if (iRow >= 0) {
				// The move is done in eigdef, not the table model; the redraw below shows it.
				eigleiste.getEigdef().moveDown(iRow);
				// Any form edits not yet in eigdef are replaced by eigdef's values here.
				loadEigleiste();
				/*
				 * nicht weiter nach unten
				 */
				if (iRow++ < tmEigdef.getRowCount() - 1) {
					tblEigdef.getSelectionModel().setSelectionInterval(iRow, iRow);
				}
			}

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdDownActionPerformed

	/**
	 * Moves the selected eigdef row one place up and keeps that entry selected.
	 */
	private void cmdUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdUpActionPerformed

		try {

			/*
			 * Setzt die aktuelle Zeile ein Element höher
			 */
			int iRow = tblEigdef.getSelectedRow();
			if (iRow >= 0) {
				// As with moveDown, the move is done in eigdef and reloaded into the form.
				eigleiste.getEigdef().moveUp(iRow);
				loadEigleiste();
				// Pre-decrement: row 3 selects row 2, while row 0 gives -1 and no selection is
				// set.
				if (--iRow >= 0) {
					tblEigdef.getSelectionModel().setSelectionInterval(iRow, iRow);
				}
			}

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdUpActionPerformed

	/**
	 * Discards every edit made to the open Leiste since it was fetched or posted, then redraws the
	 * form from it.
	 */
	private void cmdRevertActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRevertActionPerformed

		try {

			/*
			 * Verwirft alle Änderungen an der aktuell geöffneten Leiste
			 */
			eigleiste.revert();
			// Reloading is needed because revert changes eigleiste, not the form.
			loadEigleiste();

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdRevertActionPerformed

	/**
	 * Asks first, then deletes the open Leiste and refreshes the list.
	 */
	private void cmdDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdDeleteActionPerformed

		try {

			/*
			 * Löscht die Leiste mit allen Zuordnungen
			 */
			int answer = JOptionPane.showConfirmDialog(null,
			                                           "Eigenschaftsleiste mit allen Eigenschaften löschen ?",
			                                           "Eigenschaftsleiste löschen",
			                                           JOptionPane.OK_CANCEL_OPTION);

			// Only OK goes on; Cancel or closing the prompt leaves everything as it was.
			if (answer != JOptionPane.OK_OPTION) {
				return;
			}
			eigleiste.delete();
			// Reloading the list fires the selection listener, which stores the form into
			// eigleiste and asks to save it if it has changed. So the emptied eigleiste drops the
			// rows delete gave it for a new Leiste, and the form shows it first.
			eigleiste.revert();
			loadEigleiste();
			// Fetched again so the deleted Leiste leaves the list; loadFields then rebuilds the
			// left table.
			eigleisten.fetch();
			loadFields();

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdDeleteActionPerformed

	/**
	 * Refills the Kodierung combo on each activation, so codes changed elsewhere while the dialog
	 * was in the background show up.
	 */
	private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated

		/*
		 * Wird beim Aufruf des Fensters aktiv
		 * Füllt die Combo mit den aktuellen Eigenschaften
		 */

		try {
			// Fetched before the combo is rebuilt, so the row count below matches the new data.
			eigkodes.fetch();
			int nRows = eigkodes.getRowCount();

			// The empty entry is added first again to keep the offset of one that
			// tblEigdefTableChanged relies on.
			cmbEigkodes.removeAllItems();
			cmbEigkodes.addItem("");

			for (int iRow = 0; iRow < nRows; iRow++) {
				// Column 0's display string is the label; tblEigdefTableChanged copies it into
				// eigkode.
				cmbEigkodes.addItem(eigkodes.getDispString(iRow, 0));
			}

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_formWindowActivated

	/**
	 * Saves the open Leiste without closing, refreshes the list and selects the saved Leiste
	 * again.
	 */
	private void cmdPostActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPostActionPerformed

		try {

			/*
			 * Speichert den aktuellen Zustand
			 */
			storeFields();
			// Posts only after storeFields, so edits still in the form are saved.
			eigleiste.post();
			// The list is fetched again after saving because the text of the Leiste may have
			// changed. loadFields then also redraws the eigdef table, and the saved Leiste is
			// selected again, as in DlgEigkode.
			eigleisten.fetch();
			loadFields();
			// Read after post, so it is the key of the row just saved.
			int eleisteId = eigleiste.getPkFieldValueAsInt();
			// Matching by id, not by index, finds the Leiste even if its position in the list has
			// changed.
			for (int iRow = 0; iRow < eigleisten.getRowCount(); iRow++) {
				if (eigleisten.getObjIdAsInt(iRow) == eleisteId) {
					// This selection runs tblEigleistenSelectionChanged, which stores the form and
					// calls fetchSelected.
					tblEigleisten.setRowSelectionInterval(iRow, iRow);
				}
			}

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdPostActionPerformed

	/**
	 * Resets eigleiste through clear and shows the result; nothing is posted until Speichern or
	 * OK.
	 */
	private void cmdClearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdClearActionPerformed

		try {

			/*
			 * Entfernt alle Zuordnungen
			 */
			eigleiste.clear();
			// Reloading makes the form match the cleared record.
			loadEigleiste();

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_cmdClearActionPerformed

	/**
	 * Same steps as cmdCancelActionPerformed: revert, redraw, then hide without windowClosing.
	 */
	private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed

		try {
			/*
			 * Verwirft vorgenommene Änderungen und schließt das Fenster
			 */
			eigleiste.revert();
			// loadFields redraws both tables from data already fetched; the list is not fetched
			// again.
			loadFields();
			this.setVisible(false);

		} catch (YException e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.toString(),
			                                          "Fehler",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		} catch (AssertionError e) {

			javax.swing.JOptionPane.showMessageDialog(null,
			                                          e.getStackTrace()[0].toString(),
			                                          "AssertionError",
			                                          javax.swing.JOptionPane.ERROR_MESSAGE);

		}

	}//GEN-LAST:event_jMenuItem1ActionPerformed

}
