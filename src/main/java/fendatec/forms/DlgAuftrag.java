/*
 * Dialog for editing an order. It combines a PanAuftrag form with a PanCommand bar for the given
 * command type. The close behaviour, title and packing are set directly in the constructor, after
 * both panels are added and before the window is centred and the fields are loaded.
 */
package fendatec.forms;

import fendatec.dbobjects.YROAuftrag;
import fendatec.panels.PanAuftrag;
import fendatec.swing.PanCommand;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import projektY.base.YException;

/**
 * Dialog für die Auftragspflege.
 */
public class DlgAuftrag extends JDialog {
	// Variablen

	YROAuftrag auftrag;
	
	// GUI-Elemente
	
	PanAuftrag panAuftrag;
	PanCommand panCommand;

	// constructor
	
    public DlgAuftrag(java.awt.Frame parent, YROAuftrag obAuftrag, PanCommand.CommandType command, boolean modal) throws YException {
        super(parent, modal);
    	auftrag = obAuftrag;
        panAuftrag = new PanAuftrag(parent, obAuftrag);
        panCommand = new PanCommand(this, command, panAuftrag);
        getContentPane().add(panAuftrag, java.awt.BorderLayout.CENTER);
        getContentPane().add(panCommand, java.awt.BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auftrag");
        pack();
        projektY.swing.Utils.centerWindow(this);
        panAuftrag.loadFields();
    }
}
