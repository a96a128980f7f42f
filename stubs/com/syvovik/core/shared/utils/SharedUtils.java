/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/** Dialog placement and error reporting. */
public final class SharedUtils {
	private SharedUtils() {
	}

	/** Where the dialog stands centred over its parent (or the screen). */
	public static Point getCenteredLocation(Shell parent, Shell dialog) {
		Rectangle area = parent != null ? parent.getBounds() : dialog.getDisplay().getPrimaryMonitor().getBounds();
		Point size = dialog.getSize();
		return new Point(area.x + (area.width - size.x) / 2, area.y + Math.max(0, (area.height - size.y) / 2));
	}

	public static Point computeDialogLocation(Shell parent, Shell dialog) {
		return getCenteredLocation(parent, dialog);
	}

	public static Point getDialogLocation(Shell parent, Shell dialog) {
		return getCenteredLocation(parent, dialog);
	}

	/** An error box with the title, the message and the cause's message. */
	public static void showError(Shell shell, String context, String title, String message, Throwable cause) {
		String text = cause == null || cause.getMessage() == null ? message : message + "\n" + cause.getMessage();
		MessageDialog.openError(shell, title, text);
	}

	public static void openErrorDialog(Shell shell, String context, String title, String message, Throwable cause) {
		showError(shell, context, title, message, cause);
	}
}
