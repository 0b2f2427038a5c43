/*
 * Shows a PanPerson panel for one YROPerson in a dialog titled "Person", with a PanCommand bar for
 * the given command type below it. The constructor adds both panels, packs and centres the dialog,
 * and then has the panel load its fields.
 */
package fendatec.forms;

import fendatec.dbobjects.YROPerson;
import fendatec.panels.PanPerson;
import fendatec.swing.PanCommand;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

import projektY.base.YException;
import projektY.swing.Utils;

public class DlgPerson extends JDialog {
	// VARIABLES ====================================================================================
	YROPerson person;
	PanPerson panPerson;
	PanCommand panCommand;

	// CONSTRUCTOR ==================================================================================
	public DlgPerson(Frame owner, YROPerson person, PanCommand.CommandType commandType, boolean modal) throws YException {
		super(owner, modal);
		this.person = person;
		
		panPerson = new PanPerson(owner, person);
		panCommand = new PanCommand(this, commandType, panPerson);
		getContentPane().add(panPerson, BorderLayout.CENTER);
		getContentPane().add(panCommand, BorderLayout.SOUTH);
		// pack runs inside initComponents, so both panels are added before it is called and the
		// dialog is sized around them.
		initComponents();
		Utils.centerWindow(this);
		panPerson.loadFields();
	}

	// PREDEFINED FUNCTIONS =========================================================================
	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Person");
	
		pack();
	}
	
}
