/*
 * Implements a search dialog for offers. The user enters criteria (number, recipient name,
 * company, date range, result limit), runs a YQLAngebote query, and picks one row from the result
 * table. The Search button turns the criteria into query filters and fetches. loadFields then
 * copies the query rows into the table model. Choose reads the ID and number of the selected row
 * from the same query, stores them and notifies every registered ChooseListener. persId and
 * firmaId hold IDs picked in the person and company sub-dialogs; typing in the matching text
 * fields resets them to 0, and while set they replace the text criteria in the search.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLAngebote;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROPerson;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YFieldValue;
import projektY.database.YSession;
import projektY.swing.ChooseListener;
import projektY.swing.Utils;

/**
 * Suchdialog für Angebote.
 */
@SuppressWarnings("serial")
public class SDlgAngebote extends JDialog {

	/**
	 * Verbindung zum DBMS.
	 */
	private YSession session;
	
	/**
	 * Quell-Abfrage für alle Angebote.
	 */
	private YQLAngebote qlAngebote;
	
	/**
	 * Aktion für Tastatur-Shortcut (ESC).
	 */
	AbstractAction actClose;
	
	/**
	 * Tabellenmodell der Ergebnisliste.
	 */
	private DefaultTableModel tmListe;

	/**
	 * Ausgewählte Person für die Suche (ID), 0 wenn keine.
	 */
	private int persId;

	/**
	 * Ausgewählte Firma für die Suche (ID), 0 wenn keine.
	 */
	private int firmaId;

	/**
	 * Ausgewähltes Angebot (ID).
	 */
	private int angebotIdChosen;
	
	/**
	 * Anzeigetext des ausgewählten Angebots.
	 */
	private String textChosen;

	/**
	 * Liste der Choose-Listeners.
	 */
	private Vector<projektY.swing.ChooseListener> chooseListeners;

	/**
	 * Swing components created in initComponents. The table model, the key listeners and the
	 * button actions below refer to them, so initComponents must run before any of them is used.
	 */
	private javax.swing.JButton cmdChoose;
	private javax.swing.JButton cmdClose;
	private javax.swing.JButton cmdFetch;
	private javax.swing.JButton cmdFirma;
	private javax.swing.JButton cmdPerson;
	private javax.swing.JTextField fldDatumBis;
	private javax.swing.JTextField fldDatumVon;
	private javax.swing.JTextField fldFirma;
	private javax.swing.JTextField fldMaxResults;
	private javax.swing.JTextField fldName;
	private javax.swing.JTextField fldNummer;
	private javax.swing.JTextField fldVorname;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel lblResults;
	private javax.swing.JPanel panControl;
	private javax.swing.JPanel panGefunden;
	private javax.swing.JPanel panKriterien;
	private javax.swing.JPanel panSpace;
	private javax.swing.JScrollPane scrlListe;
	private javax.swing.JTable tblListe;
	

	/**
	 * Konstruktor. Der Dialog wird erzeugt, es muß aber noch extra ein
	 * {@code setVisible(true)} aufgerufen werden.
	 * 
	 * @param parent
	 *            Das übergeordnete Fenster.
	 *            Darf null sein.
	 * @param session
	 *            Verbindung zur Datenbank.
	 * @param modal
	 *            Flag, ob der Dialog modal ist.
	 * @throws YException
	 *             Bei einem aufgetretenen Fehler.
	 */
	public SDlgAngebote(final Frame parent, YSession session, boolean modal) throws YException {
		// The parent Frame may be null, and modal decides whether cmdChooseActionPerformed hides
		// the dialog after a choice.
		super(parent, modal);
		this.session = session;
		
		// Created before initComponents so that addChooseListener works right after construction,
		// even before the dialog is shown.
		this.chooseListeners = new Vector<>();
		
		/* Dialog erzeugen */
		this.initComponents();
		// Makes Enter run the search from any field, so the user can type criteria and press Enter
		// without clicking Suchen.
		this.getRootPane().setDefaultButton(this.cmdFetch);
		
		/* Tastatur-Aktionen festlegen */
		this.actClose = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cmdCloseActionPerformed(evt);
			}
			
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has focus. The binding is
		// registered on cmdClose only to give the key map an owner.
		this.cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
		// The action key "schliessen" must match the key used in the input map above, or Escape
		// does nothing.
		this.cmdClose.getActionMap().put("schliessen", this.actClose);
		
		// Centering must follow initComponents, because pack() there fixes the dialog size that
		// the centering uses.
		Utils.centerWindow(this);
		
		/* Query für alle Angebote erzeugen */
		this.qlAngebote = new YQLAngebote(session);
		// The order of these display fields sets the column indexes that loadFields reads: 0
		// nummer, 1 text, 2 name, 3 firma, 4 datum. This matches the five table columns Nummer,
		// Text, Empfänger, Firma, Datum. Index 2 is the column that loadFields replaces with the
		// composed recipient.
		this.qlAngebote.setDispFields(new String[] {"nummer", "text", "name", "firma", "datum"});
		
		/* Tabellenmodell der Gefundenen-Liste holen */
		this.tmListe = (DefaultTableModel)this.tblListe.getModel();
		// Single selection ensures getSelectedRow in cmdChooseActionPerformed identifies exactly
		// one offer.
		this.tblListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// 0 means "no ID chosen". cmdFetchActionPerformed only uses an ID as a filter when it is
		// greater than 0, and getSelected returns 0 until something has been chosen.
		this.persId = 0;
		this.firmaId = 0;
		this.angebotIdChosen = 0;
	}

	
	/**
	 * Liest die Ergebnisse der Query-Abfrage in die Felder der Gefundenen-Liste
	 * ein.
	 *
	 * @post this.tmListe.getRowCount() == this.qlAngebote.getRowCount()
	 * @throws YException
	 *             Bei einem aufgetretenen Fehler.
	 */
	private void loadFields() throws YException {
		// Copies the fetched rows into the table model cell by cell. Callers must have run
		// qlAngebote.fetch() first, because only the query's current rows are read.
		int nRows;
		int iRow;
		int iCol;
		
		nRows = this.qlAngebote.getRowCount();
		
		// setRowCount trims surplus rows or appends empty ones, and the loop then overwrites every
		// remaining cell. With 3 rows fetched after an earlier 10, the table ends up with exactly
		// 3 rows, and none of the old 10 show.
		this.tmListe.setRowCount(nRows);
		
		// Column 2 is filled from the four person fields through YROPerson.empfaenger instead of
		// the raw display value. For example, a row with name and vorname set shows the combined
		// recipient text rather than only the surname. All other columns use the query's display
		// string for the same index.
		for (iRow = 0; iRow < nRows; iRow++)
			for (iCol = 0; iCol < this.qlAngebote.getDispColCount(); iCol++)
				if (iCol == 2) {
					/* Spalte für Empfänger */
					String empfaenger = YROPerson.empfaenger(
							this.qlAngebote.getAsString(iRow, "geschlecht"),
							this.qlAngebote.getAsString(iRow, "a_anrede"),
							this.qlAngebote.getAsString(iRow, "name"),
							this.qlAngebote.getAsString(iRow, "vorname"));
					
					// Row and column indexes match the query's row and display-column indexes one
					// to one. cmdChooseActionPerformed relies on this when it reads the selected
					// row back from the query.
					this.tmListe.setValueAt(empfaenger, iRow, iCol);
				} else {
					/* (normale) Feldspalten */
					this.tmListe.setValueAt(this.qlAngebote.getDispString(iRow, iCol), iRow, iCol);
				}
	}
	
	
	/**
	 * Liefert die ID des ausgewählten Angebots.
	 * 
	 * @return Die ID (positive Zahl), wenn ein Angebot ausgewählt wurde,
	 *         andernfalls 0.
	 */
	public int getSelected() {
		// Stays 0 until a row has been chosen. It keeps the last choice after the dialog is
		// hidden, so a caller can read it once setVisible(true) returns on a modal dialog.
		return this.angebotIdChosen;
	}
	
	
	/**
	 * Liefert den Anzeigetext des ausgewählten Angebots.
	 * 
	 * @return Der Text, wenn ein Angebot ausgewählt wurde, andernfalls null.
	 */
	public String getSelectedAsString() {
		// Holds the offer's "nummer" field, not the Text column, as set in
		// cmdChooseActionPerformed; it is null before any choice.
		return this.textChosen;
	}
	
	
	/**
	 * Fügt einen Listener für das Auswahlereignis beim Dialog hinzu.
	 *
	 * @param chooseListener
	 *            Der der Listener, der das Ereignis behandelt. Darf nicht null
	 *            sein.
	 */
	public void addChooseListener(ChooseListener chooseListener) {
        // Listeners are called in the order they were added, and the same listener added twice is
        // called twice.
        this.chooseListeners.add(chooseListener);
    }
	
	
	/**
	 * Ereignisroutine 'cmdChooseActionPerformed'.
	 * 
	 * @param evt
	 *            the ActionEvent.
	 */
	private void cmdChooseActionPerformed(ActionEvent evt) {
		// Stores the selected offer and notifies every listener. A YException from the query is
		// shown in an error box, and the dialog stays open.
		int iRow;
		int nListeners;
		int iListener;

		try {
			/* Objekt auswählen */
			iRow = this.tblListe.getSelectedRow();

			// getSelectedRow returns -1 when nothing is selected, which leads to the information
			// message instead of a choice.
			if (iRow >= 0) {
				// The view row index is used directly as the query row index. This holds because
				// loadFields writes the rows in query order and this code sets no sorting on the
				// table.
				nListeners = this.chooseListeners.size();
				
				/*
				 * dem Dialog die ID und die Nummer des ausgewählten Objekts
				 * speichern
				 */
				this.angebotIdChosen = this.qlAngebote.getObjIdAsInt(iRow);
				// The ID and text are stored before any listener runs, so a listener may call
				// getSelected or getSelectedAsString on the dialog passed to it.
				this.textChosen = this.qlAngebote.getAsString(iRow, "nummer");
				
				/* alle Listeners informieren und das Objekt melden */
				for (iListener = 0; iListener < nListeners; iListener++) {
					(this.chooseListeners.get(iListener)).objChosen(this.angebotIdChosen, this);
				}
				
				// Only a modal dialog hides itself after a choice. A non-modal one stays open, so
				// the user can choose further offers, and each choice notifies the listeners
				// again.
				if (this.isModal()) {
					/* Dialog schließen */
					this.setVisible(false);
				}
			} else {
				// With a null parent, the message box is not tied to this dialog's window.
				JOptionPane.showMessageDialog(null, "Sie haben kein Angebot ausgew\u00e4hlt.", "", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (YException e) {
			// Query errors are reported with the exception's toString text, and the previous
			// choice stays unchanged.
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * Method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
        // Builds the form: a criteria panel in the north of the content pane, and the result table
        // with the Choose/Close control row in the center.
        java.awt.GridBagConstraints gridBagConstraints;

        panKriterien = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        fldNummer = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        fldName = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        fldVorname = new javax.swing.JTextField();
        fldFirma = new javax.swing.JTextField();
        fldDatumVon = new javax.swing.JTextField();
        cmdPerson = new javax.swing.JButton();
        cmdFirma = new javax.swing.JButton();
        cmdFetch = new javax.swing.JButton();
        fldDatumBis = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        fldMaxResults = new javax.swing.JTextField();
        panGefunden = new javax.swing.JPanel();
        scrlListe = new javax.swing.JScrollPane();
        tblListe = new javax.swing.JTable();
        panControl = new javax.swing.JPanel();
        cmdChoose = new javax.swing.JButton();
        cmdClose = new javax.swing.JButton();
        panSpace = new javax.swing.JPanel();
        lblResults = new javax.swing.JLabel();
        // The result hint starts hidden. cmdFetchActionPerformed shows it only when there are more
        // results or none.
        lblResults.setVisible(false);

        // Closing by the window frame disposes the dialog. The Close button and Escape only hide
        // it through setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Angebote suchen ...");
        // Equal minimum, maximum and preferred sizes fix the layout at 600 by 600, which pack()
        // below then applies.
        setMaximumSize(new java.awt.Dimension(600, 600));
        setMinimumSize(new java.awt.Dimension(600, 600));
        setPreferredSize(new java.awt.Dimension(600, 600));

        panKriterien.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Nummer:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(jLabel1, gridBagConstraints);

        fldNummer.setMaximumSize(new java.awt.Dimension(40, 23));
        fldNummer.setMinimumSize(new java.awt.Dimension(40, 23));
        fldNummer.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(fldNummer, gridBagConstraints);

        jLabel2.setText("Empf\u00e4nger (Name):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        panKriterien.add(jLabel2, gridBagConstraints);

        jLabel3.setText("Vorname:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        panKriterien.add(jLabel3, gridBagConstraints);

        fldName.setMaximumSize(new java.awt.Dimension(40, 23));
        fldName.setMinimumSize(new java.awt.Dimension(40, 23));
        fldName.setPreferredSize(new java.awt.Dimension(40, 23));
        // Any typed key resets persId, so a person picked earlier no longer overrides the name
        // text the user is editing.
        fldName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                fldNameKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(fldName, gridBagConstraints);

        jLabel4.setText("Firma:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(jLabel4, gridBagConstraints);

        jLabel5.setText("Datum (von/bis):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(jLabel5, gridBagConstraints);

        fldVorname.setMaximumSize(new java.awt.Dimension(40, 23));
        fldVorname.setMinimumSize(new java.awt.Dimension(40, 23));
        fldVorname.setPreferredSize(new java.awt.Dimension(40, 23));
        // The first-name field shares the name handler, so editing either part of the name drops
        // the picked person.
        fldVorname.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                fldNameKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(fldVorname, gridBagConstraints);

        fldFirma.setMaximumSize(new java.awt.Dimension(40, 23));
        fldFirma.setMinimumSize(new java.awt.Dimension(40, 23));
        fldFirma.setPreferredSize(new java.awt.Dimension(40, 23));
        // Typing in the company field resets firmaId. The search then uses the typed company name
        // instead of the earlier picked company ID.
        fldFirma.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                fldFirmaKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(fldFirma, gridBagConstraints);

        fldDatumVon.setMaximumSize(new java.awt.Dimension(40, 23));
        fldDatumVon.setMinimumSize(new java.awt.Dimension(40, 23));
        fldDatumVon.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(fldDatumVon, gridBagConstraints);

        // getResource returns null if the icon is missing from the classpath, and constructing an
        // ImageIcon from null would then fail while the form is built.
        cmdPerson.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdPerson.setToolTipText("Person suchen ...");
        cmdPerson.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPerson.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPerson.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPerson.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPerson.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPersonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        panKriterien.add(cmdPerson, gridBagConstraints);

        cmdFirma.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdFirma.setToolTipText("Firma suchen ...");
        cmdFirma.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirma.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirma.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirma.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirma.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        panKriterien.add(cmdFirma, gridBagConstraints);

        cmdFetch.setText("Suchen");
        cmdFetch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFetchActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        panKriterien.add(cmdFetch, gridBagConstraints);

        fldDatumBis.setMaximumSize(new java.awt.Dimension(40, 23));
        fldDatumBis.setMinimumSize(new java.awt.Dimension(40, 23));
        fldDatumBis.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(fldDatumBis, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel6.setText("Max. Ergebnisse:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panKriterien.add(jLabel6, gridBagConstraints);

        // Preset limit of 100 rows per search. cmdFetchActionPerformed parses this text on every
        // search.
        fldMaxResults.setText("100");
        fldMaxResults.setMaximumSize(new java.awt.Dimension(40, 23));
        fldMaxResults.setMinimumSize(new java.awt.Dimension(40, 23));
        fldMaxResults.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        panKriterien.add(fldMaxResults, gridBagConstraints);

        getContentPane().add(panKriterien, java.awt.BorderLayout.NORTH);

        panGefunden.setLayout(new java.awt.BorderLayout());

        scrlListe.setPreferredSize(new java.awt.Dimension(500, 180));

        // The table starts with no rows. loadFields sizes it by setRowCount on each search.
        tblListe.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Nummer", "Text", "Empfänger", "Firma", "Datum"
            }
        ) {
            // All five columns are declared as String, matching the strings loadFields writes.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // All cells are read-only, so a double click cannot edit the results, and the table
            // stays a pure view of the query rows.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            // The column index must be in 0 to 4, because both arrays have exactly five entries.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlListe.setViewportView(tblListe);

        panGefunden.add(scrlListe, java.awt.BorderLayout.CENTER);

        panControl.setLayout(new java.awt.GridBagLayout());

        cmdChoose.setText("Ausw\u00e4hlen");
        cmdChoose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdChooseActionPerformed(evt);
            }
        });
        // The Choose button gets default constraints, so it takes the next free cell, which places
        // it before panSpace at gridx 1.
        panControl.add(cmdChoose, new java.awt.GridBagConstraints());

        cmdClose.setText("Schließen");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        panControl.add(cmdClose, gridBagConstraints);

        panSpace.setLayout(new java.awt.BorderLayout());

        // Red text makes the hint about more results or no results stand out.
        lblResults.setForeground(new java.awt.Color(255, 0, 0));
        lblResults.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblResults.setText("Es gibt weitere Ergebnisse.");
        panSpace.add(lblResults, java.awt.BorderLayout.CENTER);

        // weightx 1.0 makes the spacer with the hint take all spare width, which keeps Choose on
        // the left and Close on the right.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panControl.add(panSpace, gridBagConstraints);

        panGefunden.add(panControl, java.awt.BorderLayout.SOUTH);

        getContentPane().add(panGefunden, java.awt.BorderLayout.CENTER);

        // pack() sizes the dialog from the fixed 600 by 600 size before the constructor centers
        // it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

	
    /**
     * Ereignisroutine 'fldFirmaKeyTyped'.
     * 
     * @param evt
     *            the KeyEvent.
     */
    private void fldFirmaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_fldFirmaKeyTyped
        // Typed keys are only keyboard input; setText calls in cmdFirmaActionPerformed do not fire
        // this event, so a picked firmaId survives being shown in the field.
        this.firmaId = 0;
    }//GEN-LAST:event_fldFirmaKeyTyped

    
    /**
     * Ereignisroutine 'cmdFirmaActionPerformed'.
     * 
     * @param evt
     *            the ActionEvent.
     */
    private void cmdFirmaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFirmaActionPerformed
        // Opens the company search modally, so setVisible(true) blocks until the user has chosen
        // or closed it.
        SDlgFirmen sdlgFirmen;
        
        try {
            sdlgFirmen = new SDlgFirmen(this, this.session, true);
            sdlgFirmen.setVisible(true);
            // firmaId is assigned before the check. Cancelling the company search therefore also
            // clears a company picked earlier, while fldFirma keeps its previous text.
            this.firmaId = sdlgFirmen.getSelected();
            if (this.firmaId == 0)
                return;
            
            // The field shows the company's display text. cmdFetchActionPerformed uses it only
            // when firmaId is 0.
            this.fldFirma.setText(sdlgFirmen.getSelectedAsString());
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            // An AssertionError raised during the sub-dialog is shown like any other error instead
            // of ending the event handler.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFirmaActionPerformed

    
    /**
     * Ereignisroutine 'cmdPersonActionPerformed'.
     * 
     * @param evt
     *            the ActionEvent.
     */
    private void cmdPersonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPersonActionPerformed
        // Picks a person through a modal sub-dialog, then fills the name fields from that person's
        // record. If no company is set, it offers to take over the person's company as well.
        SDlgPersonen sdlgPersonen;
        YROPerson person;
        YROFirma firma;
        YFieldValue fvFirmaId;
        int answer;

        try {
            // A company already picked restricts the person search to that company, passing its ID
            // and the text shown in fldFirma.
            sdlgPersonen = new SDlgPersonen(this, this.session, true);
            if (this.firmaId != 0)
                sdlgPersonen.setFirma(this.firmaId, this.fldFirma.getText());
            sdlgPersonen.setVisible(true);
            // As with the company search, a cancelled person search leaves persId at 0 and keeps
            // the old name text.
            this.persId = sdlgPersonen.getSelected();
            if (this.persId == 0)
                return;
            
            // The person is fetched again by ID to read name, vorname and firma_id, which the
            // sub-dialog only reports as an ID.
            person = new YROPerson(this.session);
            person.fetch(this.persId);
            // setText does not fire keyTyped, so these writes keep the persId that was just set.
            this.fldName.setText(person.getAsString("name"));
            this.fldVorname.setText(person.getAsString("vorname"));
            
            /* wenn der Empfänger eine Firma hat und keine eingetragen ist... */
            fvFirmaId = person.getFieldValue("firma_id");
            // The question only comes when the person has a company and none has been picked yet.
            // An existing company choice is never replaced here.
            if (!fvFirmaId.isNull() && this.firmaId == 0) {
                answer = JOptionPane.showConfirmDialog(null,
                        "Soll die Firma des ausgewählten Empfängers eingetragen werden ?", "",
                        JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    // The company name is read from a freshly fetched company record, so fldFirma
                    // shows the same kind of text as after a company search.
                    this.firmaId = person.getAsInt("firma_id");
                    firma = new YROFirma(this.session);
                    firma.fetch(this.firmaId);
                    this.fldFirma.setText(firma.getAsString("name"));
                }
            }
        } catch (YException e) {
            // An error after persId was set leaves persId in place even if the name fields were
            // not filled.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdPersonActionPerformed

    
    /**
     * Ereignisroutine 'cmdFetchActionPerformed'.
     * 
     * @param evt
     *            the ActionEvent.
     */
    private void cmdFetchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFetchActionPerformed
        // Builds the filters from the form, runs the query and refreshes the table and the hint
        // label. Any YException, including a failed fetch, is shown in an error box, and the table
        // keeps its previous rows.
        try {
            /* Query durchführen */
            this.qlAngebote.clearFilterValues();
            // Each criterion is only set when its field is non-empty. An empty form therefore runs
            // with no filters except the row limit.
            if (this.fldNummer.getText().length() > 0)
                this.qlAngebote.setFilterValue("nummer", this.fldNummer.getText());
            
            // A picked person replaces the name and first-name text. For example, with persId 42
            // the filter is pers_id = "42" whatever the name fields contain.
            if (this.persId > 0)
                /* die Suche nach einer Person hat Vorrang vor den anderen */
                this.qlAngebote.setFilterValue("pers_id", Integer.toString(persId));
            else {
                if (this.fldName.getText().length() > 0)
                    this.qlAngebote.setFilterValue("name", this.fldName.getText());
                
                if (this.fldVorname.getText().length() > 0)
                    this.qlAngebote.setFilterValue("vorname", this.fldVorname.getText());
            }
            
            // Likewise, a picked company ID wins over the typed company name, which is used only
            // when firmaId is 0.
            if (this.firmaId > 0)
                    /* die Suche nach einer Firma hat Vorrang vor dem bloßen Namen */
                this.qlAngebote.setFilterValue("firma_id", Integer.toString(this.firmaId));
            else if (this.fldFirma.getText().length() > 0)
                this.qlAngebote.setFilterValue("firma", this.fldFirma.getText());
            
            // Date texts are passed on unchanged; any checking of their format is left to the
            // query.
            if (this.fldDatumVon.getText().length() > 0)
                this.qlAngebote.setFilterValue("datum_von", this.fldDatumVon.getText());
            
            if (this.fldDatumBis.getText().length() > 0)
                this.qlAngebote.setFilterValue("datum_bis", this.fldDatumBis.getText());
            
            // An empty limit field sets the row limit to 0. A non-numeric value such as "1o0"
            // becomes a YUserException with a user-facing message, and the query is not run.
            if (this.fldMaxResults.getText().length() == 0)
                this.qlAngebote.setMaxRows(0);
            else
                try {
                    // Integer.parseInt also accepts negative numbers such as "-5", which are
                    // handed to setMaxRows as they are.
                    this.qlAngebote.setMaxRows(Integer.parseInt(this.fldMaxResults.getText()));
                } catch (NumberFormatException e) {
                    throw new YUserException("Ungültiges Zahlenformat bei 'Max. Ergebnisse'");
                }
            
            /* Ergebnis-Felder anzeigen */
            this.lblResults.setVisible(false);
            
            // fetch must come before loadFields, which reads the query's current rows, and before
            // hasMoreRows and getRowCount below.
            this.qlAngebote.fetch();
            this.loadFields();
            
            // "More results" is checked first. When the limit cut off rows, that hint is shown
            // even though rows were found, and "no results" can only be shown when none were.
            if (this.qlAngebote.hasMoreRows()) {
                this.lblResults.setText("Es gibt weitere Ergebnisse.");
                this.lblResults.setVisible(true);
            } else if (this.qlAngebote.getRowCount() == 0) {
                this.lblResults.setText("Die Suche war ergebnislos.");
                this.lblResults.setVisible(true);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFetchActionPerformed

    
    /**
     * Ereignisroutine 'cmdCloseActionPerformed'.
     * 
     * @param evt
     *            the ActionEvent.
     */
    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        /* Dialog schließen */
        this.setVisible(false);
    }//GEN-LAST:event_cmdCloseActionPerformed

    
    /**
     * Ereignisroutine 'fldNameKeyTyped'.
     * 
     * @param evt
     *            the KeyEvent.
     */
    private void fldNameKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_fldNameKeyTyped
        // Shared by the name and first-name fields. Any typed key drops the picked person, and the
        // next search then filters by the name texts.
        this.persId = 0;
    }//GEN-LAST:event_fldNameKeyTyped

}
