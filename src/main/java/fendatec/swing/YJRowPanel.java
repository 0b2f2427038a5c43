/*
 * Serves as the base for forms that edit one YRowObject: subclasses copy form input into the row
 * in storeFields and row values back into the form in loadFields. Change checks, post, delete,
 * clear and revert go to the row object, and post is wrapped by overridable beforePost and
 * afterPost hooks. The panel registers as the row's change listener, so each change event reloads
 * the form. Helpers parse and format numbers in the session locale and enable or disable nested
 * components.
 */
package fendatec.swing;

import java.awt.Component;
import java.awt.Frame;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YDBOChangeEvent;
import projektY.database.YDBOChangeEventListener;
import projektY.database.YRowObject;
import projektY.database.YSession;

public abstract class YJRowPanel extends JPanel implements YDBOChangeEventListener {

   /**
    * Taken from the row object; supplies the locale for format and parseFloat.
    */
   protected YSession session;
   /**
    * Parent of the requery confirmation dialog.
    */
   protected Frame frame;
   protected AlignRightCellRenderer alignRightCellRenderer;

   private YRowObject rowObject;
   private String label;

   /**
    * Right-aligns table cell text; each panel creates one instance that subclasses can share.
    */
   public static class AlignRightCellRenderer extends DefaultTableCellRenderer {

       public AlignRightCellRenderer() {
         super();
         this.setHorizontalAlignment(SwingConstants.RIGHT);
      }
   }

   /**
    * rowObject must be non-null since getSession is called on it; after registration, any change
    * event can call loadFields.
    */
   public YJRowPanel(Frame frame, YRowObject rowObject, String label) throws YException {
      this.frame = frame;
      this.rowObject = rowObject;
      this.session = rowObject.getSession();
      rowObject.addChangeEventListener(this);
      this.label = label;

      alignRightCellRenderer = new AlignRightCellRenderer();
   }

   public YJRowPanel(Frame frame, YRowObject rowObject) throws YException {
      this(frame, rowObject, "");
   }

   protected YJRowPanel() {
   }

   public String getLabel() {
      return label;
   }

   public abstract void storeFields() throws YException;

   public abstract void loadFields() throws YException;

   public void panActivated() {
   }

   public void panDeactivated() {
   }

   public void panClosing() {
   }

   /**
    * Reflects only the row object, so form edits count only after storeFields.
    */
   public boolean hasChanged() throws YException {
      return rowObject.hasChanged();
   }

   protected void beforePost() throws YException {
   }

   protected void afterPost() throws YException {
   }

   /**
    * If beforePost throws, nothing is posted; if the row's post throws, afterPost is skipped.
    */
   public void post() throws YException {
      beforePost();
      rowObject.post();
      afterPost();
   }

   public void delete() throws YException {
      rowObject.delete();
   }

   public void clear() throws YException {
      rowObject.clear();
   }

   public void revert() throws YException {
      rowObject.revert();
   }

   /**
    * storeFields runs first so that edits still held only in the form count as changes. Only No
    * requeries and loses the edits; Yes or closing the dialog aborts.
    */
   public void requery() throws YException {
      // Aktuelle Änderungen zwischenspeichern
      storeFields();

      // wenn eine Änderung vorliegt, nochmal nachfragen, ob noch speichern gehen soll.
      if (rowObject.hasChanged()) {
         int answer = JOptionPane.showConfirmDialog(
               frame,
               "Ihre Änderungen an '" + rowObject.toString() + "' gehen beim Aktualisieren verloren.\n" +
                     "Möchten Sie jetzt abbrechen um zu speichern ?\n" +
                     "(Danach können Sie das Aktualisieren wiederholen.)",
               "Aktualisieren abbrechen ?",
               JOptionPane.YES_NO_OPTION);

         // Any answer other than No, including closing the dialog, aborts and keeps the edits.
         if (answer != JOptionPane.NO_OPTION) 
            return;
      }

      // Reloads the row from its source, then shows it in the form.
      rowObject.requery();
      loadFields();
   }

   /**
    * Float is widened to double; in a German locale 1234.5f gives "1.234,5", and 0.1f gives "0,1"
    * because at most three fraction digits are shown.
    */
   protected String format(float number) {
      NumberFormat fmt = NumberFormat.getNumberInstance(session.getLocale());
      return fmt.format(number);
   }

   protected float parseFloat(String value) throws YException {
      try {
         NumberFormat fmt = NumberFormat.getNumberInstance(session.getLocale());
         // parse reads the longest leading number, so "12,5x" yields 12.5 in a German locale; only
         // text with no leading number throws ParseException.
         Number num = fmt.parse(value);
         float d = num.floatValue();
         return d;
      }
      catch (ParseException e) {
         // Reports bad input as a YUserException carrying the text given.
         throw new YUserException("Ungültige Gleitkommazahl: " + value);
      }
   }

   public YRowObject getRowObject() {
      return rowObject;
   }

   /**
    * Components are matched by class-name suffix rather than type, so a subclass whose name does
    * not end in JPanel is toggled itself and its children are left unchanged.
    */
   protected void enableSubPanel(JPanel panel, boolean enabled) {
      int count = panel.getComponentCount();
      for (int i = 0; i < count; i++) {
         Component component = panel.getComponent(i);
         String className = component.getClass().getName();

         if (className.endsWith("JPanel"))
            enableSubPanel((JPanel) component, enabled);
         else if (className.endsWith("JScrollPane")) {
             JScrollPane scrollPane = (JScrollPane) component;
             // Only the scrolled view is toggled, not the scroll pane or its scroll bars; an empty
             // viewport is skipped.
             component = scrollPane.getViewport().getView();
             if (component != null)
                 component.setEnabled(enabled);
         }
         else
            component.setEnabled(enabled);
      }
   }

   // YDBOChangeEventListener 

   public void DBObjectChanged(YDBOChangeEvent evt) throws YException {
      // Any change reported by the row object refreshes the form.
      loadFields();
   }
}
