/*
 * Dialog for editing a single address. It pairs a PanAnschrift form with a PanCommand bar that is
 * fixed to EINZELN_BEARBEITEN.
 */
package fendatec.forms;

import fendatec.dbobjects.YROAnschrift;
import fendatec.panels.PanAnschrift;
import fendatec.swing.PanCommand;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import projektY.base.YException;

/**
 * Dialog für die Anschriftenpflege.
 */
public class DlgAnschrift extends JDialog {
	// Variablen

	YROAnschrift anschrift;
	
	// GUI-Elemente
	
	PanAnschrift panAnschrift;
	PanCommand panCommand;

    /** constructor */
    public DlgAnschrift(java.awt.Frame parent, YROAnschrift obAnschrift, boolean modal) throws YException {
        super(parent, modal);
        // This first call sets the close behaviour and the title before the panels exist.
        initComponents();
    	anschrift = obAnschrift;
        panAnschrift = new PanAnschrift(parent, obAnschrift);
        panCommand = new PanCommand(this, PanCommand.CommandType.EINZELN_BEARBEITEN, panAnschrift);
        getContentPane().add(panAnschrift, java.awt.BorderLayout.CENTER);
        getContentPane().add(panCommand, java.awt.BorderLayout.SOUTH);
        // Calling initComponents again packs the dialog around the panels added after the first
        // call.
        initComponents();
        projektY.swing.Utils.centerWindow(this);
        panAnschrift.loadFields();
    }
    
    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Anschrift");
        pack();
    }
}
