/*
 * Handles double-clicks in a WhereTextPage tree. An aliased column's label is inserted into the
 * page's text, and any other node has its expansion toggled.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Inserts a double-clicked column of the {@link WhereTextPage} table tree
 * into its text; a double-clicked table is expanded or collapsed.
 */
class ViewerDoubleClickListener implements IDoubleClickListener {
	final WhereTextPage view;

	ViewerDoubleClickListener(WhereTextPage view) {
		this.view = view;
	}

	public void doubleClick(DoubleClickEvent event) {
		// Only the first selected element is used, and a double-click with nothing selected does
		// nothing.
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (element instanceof AliasedElement) {
			String text = ((AliasedElement) element).getLabel();
			// The label's length is passed as the offset, so the page can place the caret relative
			// to the inserted text.
			view.insertText(text, text.length());
		} else if (element != null) {
			// The viewer is cast to AbstractTreeViewer, so this listener is only for tree viewers,
			// and each double-click flips the node between expanded and collapsed.
			AbstractTreeViewer viewer = (AbstractTreeViewer) event.getViewer();
			viewer.setExpandedState(element, !viewer.getExpandedState(element));
		}
	}
}
