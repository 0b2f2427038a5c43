/*
 * Asks modally for a password and reports how the dialog ended through the public OK flag.
 * setVisible(prompt) resets the label, the field and OK, then blocks in setVisible(true) until a
 * button, Escape, Enter or the title bar hides the window. Only the O.K. path sets OK to true. The
 * shown code only hides the dialog and never disposes it, so one instance can prompt again, as
 * Main does after a failed login.
 */
package fendatec;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import projektY.swing.Utils;

/**
 * Modal dialog that asks for a password. After setVisible(prompt) returns, OK tells whether the
 * user confirmed, and getPassword gives what was typed.
 */
public class DlgPassword extends javax.swing.JDialog {

    /** true when the dialog was closed with O.K. */
    public boolean OK;

    public DlgPassword() {
        // Ownerless (null frame) and modal, so setVisible(true) blocks until the dialog is hidden.
        super((java.awt.Frame) null, "Passwort", true);
        initComponents();
        // Enter in the password field confirms, since O.K. is the default button.
        getRootPane().setDefaultButton(cmdOK);
        // Escape cancels like the button.
        cmdAbbruch.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "abbruch");
        // Escape runs the same handler as the Abbruch button, so OK ends false either way.
        cmdAbbruch.getActionMap().put("abbruch", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                cmdAbbruchActionPerformed(evt);
            }
        });
    }

    /**
     * Shows the prompt with an empty field and waits until the dialog is closed.
     */
    public void setVisible(String prompt) {
        // The prompt is set on each call, so the same dialog can show a different text per
        // attempt.
        lblPrompt.setText(prompt);
        // Clearing the field stops the previous attempt's password from appearing in the next
        // prompt.
        fldPassword.setText("");
        // Reset before showing, so closing from the title bar, which only hides the window, leaves
        // OK false.
        OK = false;
        // Packed on every call because the prompt text changes the preferred width.
        pack();
        Utils.centerWindow(this);
        // Requested before showing, so the field has focus when the window opens.
        fldPassword.requestFocusInWindow();
        // Blocks here while the modal dialog is visible and returns once a handler or the title
        // bar hides it.
        setVisible(true);
    }

    public char[] getPassword() {
        // Gives the field's content as a char array; it is empty if nothing was typed.
        return fldPassword.getPassword();
    }

    private void initComponents() {
        lblPrompt = new javax.swing.JLabel();
        fldPassword = new javax.swing.JPasswordField();
        cmdOK = new javax.swing.JButton();
        cmdAbbruch = new javax.swing.JButton();

        // Hide instead of dispose keeps the instance reusable for the next prompt.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);

        lblPrompt.setFont(new java.awt.Font("Dialog", 0, 12));
        lblPrompt.setText("Passwort:");

        // Twenty columns set the field's preferred width before layout.
        fldPassword.setColumns(20);

        cmdOK.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdOK.setText("O.K.");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        cmdAbbruch.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAbbruch.setText("Abbruch");
        cmdAbbruch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAbbruchActionPerformed(evt);
            }
        });

        // GroupLayout from the swing-layout library stacks label, field and button row in one
        // column; the buttons sit at the trailing edge.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblPrompt)
                    .add(fldPassword, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(cmdOK)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cmdAbbruch)))
                .addContainerGap())
        );
        // Vertically the field keeps its preferred height, and an unrelated gap separates it from
        // the buttons, which share a baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(lblPrompt)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(fldPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cmdOK)
                    .add(cmdAbbruch))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {
        // Set before hiding, so the caller sees true once setVisible(prompt) returns.
        OK = true;
        setVisible(false);
    }

    private void cmdAbbruchActionPerformed(java.awt.event.ActionEvent evt) {
        // Set to false here as well, although setVisible(prompt) already reset it, so the outcome
        // does not depend on the call order.
        OK = false;
        setVisible(false);
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cmdAbbruch;
    private javax.swing.JButton cmdOK;
    private javax.swing.JPasswordField fldPassword;
    private javax.swing.JLabel lblPrompt;
    // End of variables declaration
}
