/*
 * Enables the owning TablesPage's remove button exactly when the viewer selection is non-empty,
 * writing to the page's removeButton field directly.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionEnabler implements ISelectionChangedListener {

	SelectionEnabler(TablesPage page) {
		owner = page;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		owner.removeButton.setEnabled(!selection.isEmpty());
	}

	final TablesPage owner;
}
