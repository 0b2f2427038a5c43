package projektY.swing;

import java.awt.Component;

/**
 * Told when a window was shown or hidden.
 */
public interface VisibleChangeListener {
	public void visibleSet(Component component, boolean isVisible);
}
