/*
 * Turns a double click in a WhereTextPage catalogue into an insertion of the clicked entry's text.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Inserts the text of a double-clicked catalogue entry into the
 * {@link WhereTextPage} text.
 */
class FunctionDoubleClickListener implements IDoubleClickListener {
	final WhereTextPage view;

	FunctionDoubleClickListener(WhereTextPage view) {
		this.view = view;
	}

	public void doubleClick(DoubleClickEvent event) {
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		// Entries that are not Displayable, including a null first element from an empty
		// selection, are ignored; passing the text length places the caret after the insertion.
		if (element instanceof Displayable) {
			String text = ((Displayable) element).getText();
			view.insertText(text, text.length());
		}
	}
}
