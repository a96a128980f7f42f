package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Inserts a double-clicked selected column of the {@link QueryPreferencePage3}
 * into its text.
 */
class TableDoubleClickListener implements IDoubleClickListener {
	final QueryPreferencePage3 view;

	TableDoubleClickListener(QueryPreferencePage3 view) {
		this.view = view;
	}

	public void doubleClick(DoubleClickEvent event) {
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (element instanceof AliasedElement) {
			String text = ((AliasedElement) element).getLabel();
			view.insertText(text, text.length());
		}
	}
}
