/*
 * Feeds the first selected provider into the WherePage column viewer whenever the catalogue
 * selection changes.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Lists the functions of the provider selected in the catalogue of the
 * {@link WherePage}.
 */
class FunctionSelectionListener implements ISelectionChangedListener {
	final WherePage owner;

	FunctionSelectionListener(WherePage owner) {
		this.owner = owner;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		owner.columnViewer.setInput(((IStructuredSelection) event.getSelection()).getFirstElement());
		// Resets the description so none remains from the previous list.
		owner.descriptionText.setText("");
	}
}
