/*
 * Puts a PanMitarbeiter edit panel for one YROMitarbeiter in a dialog, with a PanCommand bar for
 * the given command type beneath it. The constructor adds both panels, packs and centres the
 * window, and then has the panel load its fields. When the window frame is closed, the panel's
 * fields are copied back into the object and any change is reverted after a warning.
 */
package fendatec.forms;

import fendatec.dbobjects.YROMitarbeiter;
import fendatec.panels.PanMitarbeiter;
import fendatec.swing.PanCommand;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import projektY.base.YException;
import projektY.swing.Utils;

public class DlgMitarbeiter extends JDialog {
	// VARIABLES ====================================================================================
	YROMitarbeiter mitarbeiter;
	PanMitarbeiter panMitarbeiter;
	PanCommand panCommand;

	// CONSTRUCTOR ==================================================================================
	public DlgMitarbeiter(Frame owner, YROMitarbeiter mitarbeiter, PanCommand.CommandType commandType, boolean modal) throws YException {
		super(owner, modal);
		this.mitarbeiter = mitarbeiter;
		panMitarbeiter = new PanMitarbeiter(owner, mitarbeiter);
		panCommand = new PanCommand(this, commandType, panMitarbeiter);
		getContentPane().add(panMitarbeiter, BorderLayout.CENTER);
		getContentPane().add(panCommand, BorderLayout.SOUTH);
		// initComponents calls pack, so both panels must already be added for the dialog to be
		// sized around them.
		initComponents();
		Utils.centerWindow(this);
		panMitarbeiter.loadFields();
	}

	// PREDEFINED FUNCTIONS =========================================================================
	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		pack();
	}

	//USER FUNCTIONS ==========================================================================
	/**
	 * formWindowClosing <br>
	 * 
	 * @param evt
	 */
	private void formWindowClosing(WindowEvent evt) {
		try {
			panMitarbeiter.storeFields();	//Werte der Oberfläche ins Objekt übertragen
			// Because storeFields runs first, hasChanged also sees edits that are still only on
			// screen; those are then dropped after the warning instead of being lost silently.
			if (mitarbeiter.hasChanged()){
				JOptionPane.showMessageDialog(this, "Alle Änderungen werden verworfen !");
				mitarbeiter.revert();
			}
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}		
	}
}
