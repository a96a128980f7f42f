/*
 * Lists the functions of the provider chosen in a GroupByPage catalogue.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Lists the functions of the provider selected in the catalogue of the
 * {@link GroupByPage}.
 */
class CatalogSelectionListener implements ISelectionChangedListener {
	final GroupByPage owner;

	CatalogSelectionListener(GroupByPage owner) {
		this.owner = owner;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// The first selected element, or null when nothing is selected, becomes the function
		// viewer's input.
		owner.parameterViewer.setInput(((IStructuredSelection) event.getSelection()).getFirstElement());
		// The description is cleared so it no longer describes a function from the previous
		// provider.
		owner.descriptionText.setText("");
	}
}
