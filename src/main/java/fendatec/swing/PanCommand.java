/*
 * Implements a button bar that drives a YJRowPanel through its store, post, revert, clear and load
 * calls and hides the host window when editing ends. The mode passed in picks the buttons:
 * EINZELN_BEARBEITEN keeps O.K. and Abbruch, and FORTLAUFEND_EINGEBEN keeps Speichern, Neu and a
 * Schließen button. storeFields must run before post or hasChanged so that form input reaches the
 * row object, and loadFields runs after the row changes so that the form shows it again. Every
 * handler catches YException and AssertionError and shows them in an error dialog, and the window
 * stays open when that happens.
 */
package fendatec.swing;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import projektY.base.YException;

public class PanCommand extends javax.swing.JPanel {

   /**
    * Host window, hidden (not disposed) by the close and O.K. handlers.
    */
   Window window;
   YJRowPanel panel;
   /**
    * Shares cmdCloseActionPerformed with the close button, so pressing Escape behaves exactly like
    * clicking it.
    */
   AbstractAction actClose;
   /**
    * Read again on close to decide between asking about unsaved changes and reverting without
    * asking.
    */
   private CommandType commandType;

   public enum CommandType {
      EINZELN_BEARBEITEN,
      FORTLAUFEND_EINGEBEN
   }

   // Variables declaration - do not modify
   private javax.swing.JButton cmdClear;
   private javax.swing.JButton cmdClose;
   private javax.swing.JButton cmdOK;
   private javax.swing.JButton cmdPost;
   private javax.swing.JButton cmdRevert;
   private javax.swing.JPanel panSpace;
   // End of variables declaration

   public PanCommand(Window window, CommandType commandType, YJRowPanel panel) {
      // Buttons must exist before the mode switch below changes their visibility and text.
      initComponents();

      this.window = window;
      this.panel = panel;
      this.commandType = commandType;

      actClose = new AbstractAction() {
         public void actionPerformed(ActionEvent evt) {
            cmdCloseActionPerformed(evt);
         }
      };

      // WHEN_IN_FOCUSED_WINDOW makes Escape fire from any focused component in the window, not
      // only when the close button has focus.
      cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
      cmdClose.getActionMap().put("schliessen", actClose);

      // commandType must not be null, since a switch on a null enum throws NullPointerException.
      // Verwerfen stays visible in both modes.
      switch (commandType) {
      case EINZELN_BEARBEITEN:
         cmdPost.setVisible(false);
         cmdClear.setVisible(false);
         break;
      case FORTLAUFEND_EINGEBEN:
         cmdOK.setVisible(false);
         cmdClose.setText("Schließen");
         break;
      }
   }

   private void initComponents() {//GEN-BEGIN:initComponents
      cmdRevert = new javax.swing.JButton();
      cmdClear = new javax.swing.JButton();
      cmdOK = new javax.swing.JButton();
      cmdClose = new javax.swing.JButton();
      panSpace = new javax.swing.JPanel();
      cmdPost = new javax.swing.JButton();

      // Grid columns, left to right: 0 Speichern, 1 Verwerfen, 2 Neu, 3 spacer, 4 O.K., 5
      // Abbruch/Schließen.
      setPreferredSize(new java.awt.Dimension(404, 28));
      setLayout(new java.awt.GridBagLayout());

      // Style 0 is Font.PLAIN.
      cmdRevert.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdRevert.setText("Verwerfen");
      cmdRevert.setFocusPainted(false);
      cmdRevert.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdRevertActionPerformed(evt);
         }
      });

      java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 2);
      add(cmdRevert, gridBagConstraints);

      cmdClear.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdClear.setText("Neu");
      cmdClear.setFocusPainted(false);
      cmdClear.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdClearActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 2);
      add(cmdClear, gridBagConstraints);

      cmdOK.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdOK.setText("O.K.");
      cmdOK.setToolTipText("Speichern und beenden");
      cmdOK.setFocusPainted(false);
      cmdOK.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdOKActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 2);
      add(cmdOK, gridBagConstraints);

      cmdClose.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdClose.setText("Abbruch");
      cmdClose.setToolTipText("Verwerfen und beenden");
      cmdClose.setFocusPainted(false);
      cmdClose.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdCloseActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 2);
      add(cmdClose, gridBagConstraints);

      org.jdesktop.layout.GroupLayout panSpaceLayout = new org.jdesktop.layout.GroupLayout(panSpace);
      panSpace.setLayout(panSpaceLayout);
      // Spacer's preferred size is 17 by 25 with no upper limit, so it can grow in the GridBag
      // cell.
      panSpaceLayout.setHorizontalGroup(
            panSpaceLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 17, Short.MAX_VALUE)
      );

      panSpaceLayout.setVerticalGroup(
            panSpaceLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 25, Short.MAX_VALUE)
      );

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      // weightx 1.0 on the spacer alone gives it all spare width, pushing O.K. and close to the
      // right edge while the other buttons keep to the left.
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 2);
      add(panSpace, gridBagConstraints);

      cmdPost.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdPost.setText("Speichern");
      cmdPost.setFocusPainted(false);
      cmdPost.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdPostActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 2);
      add(cmdPost, gridBagConstraints);

   }//GEN-END:initComponents

   /**
    * Stores the form into the row, posts it, then reloads the form from the row, leaving the
    * window open for further input.
    */
   private void cmdPostActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPostActionPerformed
      try {
         panel.storeFields();
         panel.post();
         panel.loadFields();
      } catch (YException e) {
         // toString adds the exception class name to its message; the form keeps the user's input,
         // so they can correct it and retry.
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         // Catching AssertionError shows failed assertions, when enabled, in a dialog instead of
         // letting them escape the event handler.
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
   }//GEN-LAST:event_cmdPostActionPerformed

   /**
    * In FORTLAUFEND_EINGEBEN, unsaved edits lead to a Yes/No/Cancel prompt; in EINZELN_BEARBEITEN,
    * edits are reverted without asking. For example, edit a field, close, answer No: the row is
    * reverted, reloaded and the window hidden.
    */
   private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
      try {
         // je nachdem ob einzeln bearbeiten oder fortlaufend eingeben, anders reagieren.
         if (commandType == CommandType.FORTLAUFEND_EINGEBEN) {
            // wurden Änderungen vorgenommen, die nicht gespeichert sind?
            panel.storeFields();
            if (panel.hasChanged()) {
               // nachfragen und speichern/verwerfen 
               int answer = JOptionPane.showConfirmDialog(
                     null,
                     "Änderungen speichern ?",
                     "Änderungen",
                     JOptionPane.YES_NO_CANCEL_OPTION);

               // Cancel or closing the dialog returns before reloading and hiding, so the window
               // stays open with the input untouched. No reverts.
               if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
                  return;

               // Yes posts the edits; No discards them in the row object.
               if (answer == JOptionPane.YES_OPTION)
                  panel.post();
               else
                  panel.revert();
            }
         } else
            panel.revert();

         // jedenfalls die Felder wieder mit den DB-Daten füllen.
         panel.loadFields();

         // Reached only if post, revert and loadFields all succeed; a failed post shows the error
         // and keeps the window open.
         window.setVisible(false);

      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
   }//GEN-LAST:event_cmdCloseActionPerformed

   /**
    * Saves and hides without reloading the form; if post fails, the catch keeps the window open
    * with the input still in the form.
    */
   private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
      try {
         panel.storeFields();
         panel.post();
         window.setVisible(false);
      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
   }//GEN-LAST:event_cmdOKActionPerformed

   private void cmdClearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdClearActionPerformed
      try {
         // Reloading afterwards makes the form show the emptied row.
         panel.clear();
         panel.loadFields();
      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
   }//GEN-LAST:event_cmdClearActionPerformed

   private void cmdRevertActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRevertActionPerformed
      try {
         // Reverting the row alone would leave the edits visible; loadFields shows the restored
         // values.
         panel.revert();
         panel.loadFields();
      } catch (YException e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      } catch (AssertionError e) {
         JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
   }//GEN-LAST:event_cmdRevertActionPerformed

}
