/*
 * When the catalogue selection changes, makes the first selected element the input of the dialog's
 * function list and clears the hint text.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Lists the functions of the provider selected in the catalogue of the
 * {@link ExpressionDialog}.
 */
class ExpressionCatalogSelectionListener implements ISelectionChangedListener {
	final ExpressionDialog owner;

	ExpressionCatalogSelectionListener(ExpressionDialog owner) {
		this.owner = owner;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Only the first element counts under multi-selection; an empty selection gives the
		// function list a null input.
		owner.recordViewer.setInput(((IStructuredSelection) event.getSelection()).getFirstElement());
		// Clears any hint left over from the previous list.
		owner.hintText.setText("");
	}
}
