/*
 * Dialog for editing an offer. It places a PanAngebot form in the centre and a PanCommand button
 * bar, driven by the given command type, below it. The form fields are loaded only after the
 * layout is packed and centred.
 */
package fendatec.forms;

import fendatec.dbobjects.YROAngebot;
import fendatec.panels.PanAngebot;
import fendatec.swing.PanCommand;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import projektY.base.YException;

/**
 * Dialog für die Angebotspflege.
 */
public class DlgAngebot extends JDialog {
	// Variablen

	YROAngebot angebot;
	
	// GUI-Elemente
	
	PanAngebot panAngebot;
	PanCommand panCommand;

    /** constructor */
    public DlgAngebot(java.awt.Frame parent, YROAngebot obAngebot, PanCommand.CommandType command, boolean modal) throws YException {
        super(parent, modal);
    	angebot = obAngebot;
        panAngebot = new PanAngebot(parent, obAngebot);
        panCommand = new PanCommand(this, command, panAngebot);
        getContentPane().add(panAngebot, java.awt.BorderLayout.CENTER);
        getContentPane().add(panCommand, java.awt.BorderLayout.SOUTH);
        // pack runs after both panels are added, so the dialog is sized around them, and centering
        // follows once the size is known.
        initComponents();
        projektY.swing.Utils.centerWindow(this);
        panAngebot.loadFields();
    }
    
    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }
}
