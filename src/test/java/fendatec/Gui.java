package fendatec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Drives the program's windows in tests: runs actions on the event thread and answers the modal
 * dialogs they open, one prepared answer per dialog in the order they appear. A message box
 * without a prepared answer is confirmed with its first option; its text is kept in messages.
 */
public class Gui {

	public interface Answer {
		void answer(JDialog dialog) throws Exception;
	}

	public interface Action {
		void run() throws Exception;
	}

	/** The texts of the message boxes shown, in order. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	/** Problems met while answering dialogs; a test checks that it stays empty. */
	public static final List<String> errors = new CopyOnWriteArrayList<String>();
	private static final ConcurrentLinkedQueue<Answer> answers = new ConcurrentLinkedQueue<Answer>();
	private static final Set<Window> answered = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
	private static Thread watcher;

	/** Forgets earlier messages and answers. */
	public static void reset() {
		messages.clear();
		errors.clear();
		answers.clear();
		start();
	}

	/** The next modal dialog is answered by this. */
	public static void answer(Answer answer) {
		answers.add(answer);
		start();
	}

	/** Answers a message box with an option such as JOptionPane.NO_OPTION. */
	public static Answer option(int option) {
		return dialog -> find(dialog, JOptionPane.class, p -> true).setValue(option);
	}

	/** Answers an input box with text. */
	public static Answer input(String text) {
		return dialog -> {
			JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		};
	}

	/** Runs the action on the event thread and waits until it and the dialogs it opened are done. */
	public static void run(Action action) throws Exception {
		get(() -> {
			action.run();
			return null;
		});
	}

	public static <T> T get(Callable<T> action) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return action.call();
		start();
		List<Object> result = new ArrayList<Object>();
		List<Exception> thrown = new ArrayList<Exception>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.add(action.call());
				} catch (Exception e) {
					thrown.add(e);
				}
			});
		} catch (InvocationTargetException e) {
			throw new Exception(e.getCause());
		}
		if (!thrown.isEmpty())
			throw thrown.get(0);
		@SuppressWarnings("unchecked")
		T value = (T) result.get(0);
		return value;
	}

	private static synchronized void start() {
		if (watcher != null)
			return;
		watcher = new Thread(() -> {
			for (;;) {
				try {
					Thread.sleep(50);
					SwingUtilities.invokeAndWait(Gui::answerDialogs);
				} catch (Exception e) {
					errors.add(e.toString());
				}
			}
		}, "Gui-Dialoge");
		watcher.setDaemon(true);
		watcher.start();
	}

	/** Runs on the event thread, which a modal dialog keeps pumping. */
	private static void answerDialogs() {
		answered.removeIf(window -> !window.isShowing());
		for (Window window : Window.getWindows()) {
			if (!(window instanceof JDialog) || !window.isShowing() || !((JDialog) window).isModal()
					|| !answered.add(window))
				continue;
			JDialog dialog = (JDialog) window;
			// a dialog hidden and at once shown again (one reused by its caller) is answered again
			dialog.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentHidden(ComponentEvent e) {
					answered.remove(dialog);
					dialog.removeComponentListener(this);
				}
			});
			JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
			if (pane != null)
				messages.add(String.valueOf(pane.getMessage()));
			Answer answer = answers.poll();
			SwingUtilities.invokeLater(() -> {
				try {
					if (answer != null)
						answer.answer(dialog);
					else if (pane != null)
						pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(0));
					else {
						errors.add("Dialog ohne Antwort: " + dialog.getTitle());
						dialog.setVisible(false);
					}
				} catch (Exception | AssertionError e) {
					errors.add(dialog.getTitle() + ": " + e);
					dialog.setVisible(false);
				}
			});
		}
	}

	// ------------------------------------------------------------- finding things

	/** The first component of the type below root (root included) that matches, or null. */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> matches) {
		if (type.isInstance(root) && matches.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof JMenuItem && ((JMenuItem) root).getSubElements().length > 0)
			for (MenuElement element : ((JMenuItem) root).getSubElements()) {
				T found = find(element.getComponent(), type, matches);
				if (found != null)
					return found;
			}
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type, matches);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The button (or menu item) with this text below root. */
	public static AbstractButton button(Component root, String text) {
		AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
		if (button == null)
			throw new AssertionError("Kein Knopf '" + text + "'");
		return button;
	}

	/** A field of the object, also a private one of a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		throw new NoSuchFieldException(name);
	}

	/** Calls a method of the object by name, also a private one; a handler gets a null event. */
	public static Object call(Object object, String name, Object... arguments) throws Exception {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
			for (Method method : c.getDeclaredMethods()) {
				if (!method.getName().equals(name))
					continue;
				method.setAccessible(true);
				Object[] values = method.getParameterCount() == arguments.length ? arguments
						: new Object[method.getParameterCount()];
				try {
					return method.invoke(object, values);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof Exception)
						throw (Exception) e.getCause();
					throw e;
				}
			}
		throw new NoSuchMethodException(name);
	}

	/** Right-clicks the tree row with this text and gives the popup menu that opened. */
	public static JPopupMenu rightClick(JTree tree, String text) throws Exception {
		return get(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				TreePath path = tree.getPathForRow(row);
				if (!text.equals(path.getLastPathComponent().toString()))
					continue;
				Rectangle bounds = tree.getRowBounds(row);
				int x = bounds.x + 5, y = bounds.y + bounds.height / 2;
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
				for (Window window : Window.getWindows())
					if (window.isShowing()) {
						JPopupMenu popup = find(window, JPopupMenu.class, JPopupMenu::isShowing);
						if (popup != null)
							return popup;
					}
				JPopupMenu popup = find(SwingUtilities.getWindowAncestor(tree), JPopupMenu.class, JPopupMenu::isShowing);
				if (popup != null)
					return popup;
				throw new AssertionError("Kein Menü an '" + text + "'");
			}
			throw new AssertionError("Kein Knoten '" + text + "'");
		});
	}

	/** Clicks the menu item with this text in the popup and waits until its action is done. */
	public static void click(JPopupMenu popup, String text) throws Exception {
		run(() -> {
			AbstractButton item = button(popup, text);
			popup.setVisible(false);
			item.doClick(0);
		});
	}

	/** Clicks the button (or menu item) and waits until its action is done. */
	public static void click(AbstractButton button) throws Exception {
		run(() -> button.doClick(0));
	}
}
