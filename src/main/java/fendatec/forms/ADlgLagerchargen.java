/*
 * Modal-capable dialog that lists the batches of a YDLLagerchargen in a read-only two-column table
 * and records the primary key of the chosen one. The constructor fixes the display fields, and
 * loadFields copies their strings into the table model. The select button stores the key and hides
 * the dialog. The caller then reads it through getSelected, which stays 0 when the user cancels.
 */
package fendatec.forms;

import fendatec.dbobjects.YDLLagerchargen;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;

/**
 * Dialog zur Auswahl einer Lagercharge.
 */
public class ADlgLagerchargen extends javax.swing.JDialog {
	// Variablen
	private YDLLagerchargen lagerchargen;
	/**
	 * Stays 0 unless the select button took a row, so callers can treat 0 as "nothing chosen".
	 */
	private int lagerchargeIdSelected;
	private DefaultTableModel tmChargen;
	
	// GUI-Elemente
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdSelect;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane scrlChargen;
	private javax.swing.JTable tblChargen;
	
	public ADlgLagerchargen(java.awt.Frame parent, YDLLagerchargen chargen, boolean modal) throws YException {
		super(parent, modal);
		initComponents();
		lagerchargen = chargen;
		// The display field order must match the table headers "Bezeichnung" and "Lagerbestand",
		// because loadFields copies by column index.
		lagerchargen.setDispFields(new String[] {"bez", "bestand"});
		lagerchargeIdSelected = 0;
		// initComponents must run first, since it creates the table and its model.
		tmChargen = (DefaultTableModel)tblChargen.getModel();
		projektY.swing.Utils.centerWindow(this);
		loadFields();
	}
	
	private void loadFields() throws YException {
		int nRows = lagerchargen.getRowCount();
		// Resizing to the row count replaces the four empty placeholder rows created in
		// initComponents.
		tmChargen.setRowCount(nRows);
		for(int iRow = 0; iRow < nRows; iRow++) {
			for(int iCol = 0; iCol < lagerchargen.getDispColCount(); iCol++)
				tmChargen.setValueAt(lagerchargen.getDispString(iRow, iCol), iRow, iCol);
		}
	}
	
	public int getSelected() {
		return lagerchargeIdSelected;
	}

	// GUI-Ereignisse
	
	/** Nicht selektiert, nur Abbruch. */ 
	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);
	}

	/** Lagercharge aus Tabelle ausgewählt. */
	private void cmdSelectActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The table row index is used directly as the row index in lagerchargen, which holds
			// because loadFields filled the rows in the same order.
			int iRow = tblChargen.getSelectedRow();
			if(iRow >= 0) {
				lagerchargeIdSelected = lagerchargen.getPkAsInt(iRow);
				setVisible(false);
			}
			else {
				// The dialog stays open so the user can still pick a row or cancel.
				JOptionPane.showMessageDialog(null, "Sie haben keine Charge ausgewählt.", "", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch(YException ye) {
			// A failed key lookup is shown as a message, and the dialog stays open without a
			// selection.
			JOptionPane.showMessageDialog(null, ye.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        scrlChargen = new javax.swing.JScrollPane();
        tblChargen = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        cmdSelect = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        cmdCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Charge auswählen");
        tblChargen.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Bezeichnung", "Lagerbestand"
            }
        ) {
            // Both columns report String and refuse editing, so the table only displays the copied
            // strings.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlChargen.setViewportView(tblChargen);

        getContentPane().add(scrlChargen, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        cmdSelect.setText("Auswählen");
        cmdSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelectActionPerformed(evt);
            }
        });

        jPanel1.add(cmdSelect, java.awt.BorderLayout.WEST);

        // jPanel2 is an empty filler in the centre of the button bar, which keeps Auswählen on the
        // left and Abbruch on the right.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 211, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 25, Short.MAX_VALUE)
        );
        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        cmdCancel.setText("Abbruch");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel, java.awt.BorderLayout.EAST);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pack();
    }
}
