package projektY.swing;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Small helpers for windows.
 */
public class Utils {

	/** Centers the window over its owner, or on the screen when it has none. */
	public static void centerWindow(Window window) {
		Dimension size = window.getSize();
		Rectangle area;
		Window owner = window.getOwner();
		if (owner != null && owner.isShowing())
			area = owner.getBounds();
		else
			area = window.getGraphicsConfiguration().getBounds();
		window.setLocation(Math.max(area.x, area.x + (area.width - size.width) / 2),
				Math.max(area.y, area.y + (area.height - size.height) / 2));
	}
}
