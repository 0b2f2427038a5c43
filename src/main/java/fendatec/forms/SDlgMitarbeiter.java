/*
 * Implements a search dialog for employees: the user fills in optional name, first-name,
 * department and function criteria plus a result cap, and the matches appear in a read-only
 * four-column table. The search button, also the default button for Enter, copies the non-empty
 * criteria into a YQLMitarbeiter query, fetches, and copies the query's display strings into the
 * table model. A status label then reports either that more rows exist or that nothing matched.
 * Choosing a row stores that row's object id and text and hides the dialog, so callers read
 * getSelected and getSelectedAsString afterwards.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLMitarbeiter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YSession;
import projektY.swing.Utils;
import projektY.swing.YSuchdialog;

public class SDlgMitarbeiter extends YSuchdialog {
	/**
	 * Query object shared by search, table loading and selection; table row i is expected to be
	 * query row i.
	 */
	private YQLMitarbeiter qlMitarbeiter;
    /**
     * Bound to the Escape key in the constructor; it runs the same handler as the close button.
     */
    AbstractAction actClose;
    /**
     * Typed handle to the table's model, so loadFields can resize it and write cells.
     */
    private DefaultTableModel tmListe;
	/**
	 * Stays 0 until a row has been chosen with the select button; later searches do not reset it.
	 */
	private int mitarbIdSelected;
	/**
	 * Null until a row has been chosen, like the id above.
	 */
	private String textSelected;

	public SDlgMitarbeiter(Frame owner, YSession session, boolean modal) throws YException {
		super(owner, session, "Mitarbeiter suchen ...", modal);
		// Must run first: the lines below use cmdFetch, cmdClose and tblListe, which are created
		// only in initComponents.
		initComponents();

		// Pressing Enter anywhere in the dialog starts a search.
		getRootPane().setDefaultButton(cmdFetch);
		
        actClose = new AbstractAction () {
            public void actionPerformed (ActionEvent evt) {
            	cmdCloseActionPerformed(evt);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog even while a text field or the table
        // has the focus.
        cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),"schliessen");
        cmdClose.getActionMap().put("schliessen", actClose);
		
		// Runs after initComponents has packed the window, so the final 600 by 600 size is the one
		// that gets centred.
		Utils.centerWindow(this);
		
		qlMitarbeiter = new YQLMitarbeiter(session);
		// loadFields copies display column iCol into table column iCol, so these names are listed
		// in the same order as the table's headers Name, Vorname, Abteilung, Funktion.
		qlMitarbeiter.setDispFields(new String[] {"name", "vorname", "abteilung", "funktion"});
		
		// The cast holds because initComponents installs a DefaultTableModel subclass as the
		// table's model.
		tmListe  = (DefaultTableModel) tblListe.getModel();
		tblListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		mitarbIdSelected = 0;
	}
	
	/**
	 * Calls setRowCount first, which drops surplus rows or appends empty ones, and then overwrites
	 * every cell. For example, if a previous search showed 100 rows and the new one finds 3, rows
	 * 3 to 99 are removed and rows 0 to 2 are refilled, so no stale result remains.
	 */
	private void loadFields() throws YException {
		int nRows = qlMitarbeiter.getRowCount();
		tmListe.setRowCount(nRows);
		
		for (int iRow = 0; iRow < nRows; iRow ++) {
			for (int iCol = 0; iCol < qlMitarbeiter.getDispColCount(); iCol ++) {
				tmListe.setValueAt(qlMitarbeiter.getDispString(iRow, iCol), iRow, iCol);
			}
		}	
	}

	/**
	 * Returns the object id stored by the select handler, or 0 if no row has been chosen yet.
	 */
	@Override
	public int getSelected() {
		return mitarbIdSelected;
	}

	@Override
	public String getSelectedAsString() {
		return textSelected;
	}
	
    /**
     * Builds the criteria grid at the top, and below it the result table with a control row of
     * select button, status label and close button.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panKriterien = new JPanel();
        lblKriterium = new JLabel();
        fldName = new JTextField();
        lblKriterium2 = new JLabel();
        fldVorname = new JTextField();
        cmdFetch = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        fldAbteilung = new JTextField();
        fldFunktion = new JTextField();
        jLabel3 = new JLabel();
        fldMaxResults = new JTextField();
        panGefunden = new JPanel();
        scrlListe = new JScrollPane();
        tblListe = new JTable();
        panControl = new JPanel();
        cmdClose = new JButton();
        panSpace = new JPanel();
        lblResults = new JLabel();
        // Hidden until a search has a result-count message to show.
        lblResults.setVisible(false);
        cmdSelect = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Mitarbeiter suchen ...");
        // Equal minimum, preferred and maximum sizes fix the dialog at 600 by 600.
        setMaximumSize(new Dimension(600, 600));
        setMinimumSize(new Dimension(600, 600));
        setPreferredSize(new Dimension(600, 600));
        panKriterien.setLayout(new GridBagLayout());

        lblKriterium.setFont(new Font("Dialog", 0, 12));
        lblKriterium.setText("Name:");
        // Criteria labels go in grid column 0 and the inputs in column 1. The rows are 0 name, 1
        // first name, 2 department, 3 function and 4 result cap, with the search button
        // right-aligned in row 5.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        panKriterien.add(lblKriterium, gridBagConstraints1);

        fldName.setMaximumSize(new Dimension(40, 23));
        fldName.setMinimumSize(new Dimension(40, 23));
        fldName.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 8, 2, 5);
        panKriterien.add(fldName, gridBagConstraints1);

        lblKriterium2.setFont(new Font("Dialog", 0, 12));
        lblKriterium2.setText("Vorname:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panKriterien.add(lblKriterium2, gridBagConstraints1);

        fldVorname.setMaximumSize(new Dimension(40, 23));
        fldVorname.setMinimumSize(new Dimension(40, 23));
        fldVorname.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldVorname, gridBagConstraints1);

        cmdFetch.setFont(new Font("Dialog", 0, 12));
        cmdFetch.setText("Suchen");
        cmdFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFetchActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 8, 4, 6);
        panKriterien.add(cmdFetch, gridBagConstraints1);

        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Abteilung:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panKriterien.add(jLabel1, gridBagConstraints1);

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Funktion:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panKriterien.add(jLabel2, gridBagConstraints1);

        fldAbteilung.setMaximumSize(new Dimension(40, 23));
        fldAbteilung.setMinimumSize(new Dimension(40, 23));
        fldAbteilung.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldAbteilung, gridBagConstraints1);

        fldFunktion.setMaximumSize(new Dimension(40, 23));
        fldFunktion.setMinimumSize(new Dimension(40, 23));
        fldFunktion.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldFunktion, gridBagConstraints1);

        jLabel3.setFont(new Font("Dialog", 0, 12));
        jLabel3.setText("Max. Ergebnisse: ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panKriterien.add(jLabel3, gridBagConstraints1);

        // Default cap of 100 rows per search.
        fldMaxResults.setText("100");
        fldMaxResults.setMaximumSize(new Dimension(40, 23));
        fldMaxResults.setMinimumSize(new Dimension(40, 23));
        fldMaxResults.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 0);
        panKriterien.add(fldMaxResults, gridBagConstraints1);

        getContentPane().add(panKriterien, BorderLayout.NORTH);

        panGefunden.setLayout(new BorderLayout());

        scrlListe.setPreferredSize(new Dimension(453, 180));
        // Starts with no rows; only the column headers are set here, and the rows are filled by
        // loadFields.
        tblListe.setModel(new DefaultTableModel(
                new Object[][] {
                        },
                new String [] {
                    "Name", "Vorname", "Abteilung", "Funktion"
                }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, Object.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            // Looks up the class by column index in the four-entry array, so only columns 0 to 3
            // are valid.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Every column returns false, which keeps the whole table read-only, so a double-click
            // never starts cell editing.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlListe.setViewportView(tblListe);

        panGefunden.add(scrlListe, BorderLayout.CENTER);

        // Control row: select button in column 0, a stretching spacer holding the status label in
        // column 1, close button in column 2.
        panControl.setLayout(new GridBagLayout());

        cmdClose.setFont(new Font("Dialog", 0, 12));
        cmdClose.setText("Schließen");
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
        panControl.add(cmdClose, gridBagConstraints1);

        panSpace.setLayout(new BorderLayout());

        lblResults.setFont(new Font("Dialog", 0, 12));
        // Red text for the result-count messages.
        lblResults.setForeground(new Color(255, 0, 51));
        lblResults.setHorizontalAlignment(SwingConstants.CENTER);
        lblResults.setText("Es gibt weitere Ergebnisse.");
        panSpace.add(lblResults, BorderLayout.CENTER);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        panControl.add(panSpace, gridBagConstraints1);

        cmdSelect.setFont(new Font("Dialog", 0, 12));
        cmdSelect.setText("Auswählen");
        cmdSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSelectActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panControl.add(cmdSelect, gridBagConstraints1);

        panGefunden.add(panControl, BorderLayout.SOUTH);

        getContentPane().add(panGefunden, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

	/**
	 * Copies the chosen row's id and text into the fields read by getSelected and
	 * getSelectedAsString, then hides the dialog.
	 */
	private void cmdSelectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelectActionPerformed
		try {
			// No row sorter is set on this table, so the selected view row is also the query row
			// passed below.
			int iRow = tblListe.getSelectedRow();
			if (iRow >= 0) {
				mitarbIdSelected = qlMitarbeiter.getObjIdAsInt(iRow);
				textSelected = qlMitarbeiter.getRowValues(iRow).toString();
				// Hiding, not disposing, ends a modal setVisible(true) call in the caller while
				// keeping the selection fields readable.
				setVisible(false);
			} else {
				// Returns -1 when nothing is selected; the stored selection is then left untouched
				// and the dialog stays open.
				JOptionPane.showMessageDialog(null, "Sie haben keinen Mitarbeiter ausgewählt.", "", JOptionPane.INFORMATION_MESSAGE);
			}
			
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}//GEN-LAST:event_cmdSelectActionPerformed

	/**
	 * Rebuilds the query's filters from the form, fetches, refills the table and sets the status
	 * label.
	 */
	private void cmdFetchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdFetchActionPerformed
		try {
			// Cleared first so criteria from a previous search do not carry over when a field has
			// since been emptied.
			qlMitarbeiter.clearFilterValues();
			
			// Each criterion is added only when its field is non-empty, so blank fields do not
			// restrict the search.
			if (fldName.getText().length() > 0) {
				qlMitarbeiter.setFilterValue("match", fldName.getText());
			}
			if (fldVorname.getText().length() > 0) {
				qlMitarbeiter.setFilterValue("vorname", fldVorname.getText());				
			}
			if (fldAbteilung.getText().length() > 0) {
				qlMitarbeiter.setFilterValue("abteilung", fldAbteilung.getText());
			}
			if (fldFunktion.getText().length() > 0) {
				qlMitarbeiter.setFilterValue("funktion", fldFunktion.getText());
			}
			// An empty cap field passes 0 to setMaxRows. Text such as "abc" fails to parse and
			// aborts before fetch, so the table keeps the previous rows. Negative numbers parse
			// and are passed through unchanged.
			if (fldMaxResults.getText().length() == 0) {
				qlMitarbeiter.setMaxRows(0);
			} else {
				try {
					qlMitarbeiter.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
				} catch (NumberFormatException e) {
					throw new YUserException("Ungültiges Zahlenformat bei 'Max. Ergebnisse'");
				}
			}

			// Reset before fetching so that a failing fetch does not leave a message from the
			// previous search on screen.
			lblResults.setVisible(false);

			qlMitarbeiter.fetch();
			loadFields();
			
			// A search that still has more rows takes precedence over the empty case. If at least
			// one row was found and there are no more, the label stays hidden.
			if (qlMitarbeiter.hasMoreRows()) {
				lblResults.setText("Es gibt weitere Ergebnisse.");
				lblResults.setVisible(true);
			} else if (qlMitarbeiter.getRowCount() == 0) {
				lblResults.setText("Die Suche war ergebnislos.");	
				lblResults.setVisible(true);
			}

		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}	
	}//GEN-LAST:event_cmdFetchActionPerformed

	/**
	 * Used by both the close button and the Escape key; it only hides the dialog, so any earlier
	 * selection stays readable.
	 */
	private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
		setVisible(false);
	}//GEN-LAST:event_cmdCloseActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdClose;
    private JButton cmdFetch;
    private JButton cmdSelect;
    private JTextField fldAbteilung;
    private JTextField fldFunktion;
    private JTextField fldMaxResults;
    private JTextField fldName;
    private JTextField fldVorname;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel lblKriterium;
    private JLabel lblKriterium2;
    private JLabel lblResults;
    private JPanel panControl;
    private JPanel panGefunden;
    private JPanel panKriterien;
    private JPanel panSpace;
    private JScrollPane scrlListe;
    private JTable tblListe;
    // End of variables declaration//GEN-END:variables

}
