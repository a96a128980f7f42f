/*
 * Enables the page's preview button while the watched viewer selection is non-empty, and disables
 * it once the selection clears.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ButtonEnableListener implements ISelectionChangedListener {
	final ColumnsPage page;

	ButtonEnableListener (ColumnsPage page) {
		this.page = page;
	}

	public void selectionChanged (SelectionChangedEvent event) {
		page.previewButton.setEnabled (!event.getSelection ().isEmpty ());
	}
}
