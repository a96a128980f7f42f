/*
 * Keeps the page's edit and remove buttons in step with a viewer selection: both are enabled only
 * while something is selected, and both are disabled when it is empty.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ButtonPairSelectionListener implements ISelectionChangedListener {
	final ColumnsPage page;

	ButtonPairSelectionListener (ColumnsPage page) {
		this.page = page;
	}

	public void selectionChanged (SelectionChangedEvent event) {
		page.editButton.setEnabled (!event.getSelection ().isEmpty ());
		page.removeButton.setEnabled (!event.getSelection ().isEmpty ());
	}
}
