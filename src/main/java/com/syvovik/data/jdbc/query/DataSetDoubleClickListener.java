/*
 * Handles double-clicks in a GroupByPage tree. A column is appended to the model's GROUP BY items
 * once, then the tree is refreshed and the column reselected; any other non-null element toggles
 * its expansion.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Adds a double-clicked column of the {@link GroupByPage} to the GROUP BY
 * list; a double-clicked table is expanded or collapsed.
 */
class DataSetDoubleClickListener implements IDoubleClickListener {
	final GroupByPage owner;

	DataSetDoubleClickListener(GroupByPage owner) {
		this.owner = owner;
	}

	public void doubleClick(DoubleClickEvent event) {
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (element instanceof AliasedElement) {
			AliasedElement column = (AliasedElement) element;
			// Columns already grouped are ignored, so repeated double-clicks add no duplicates.
			if (!owner.queryModel.hasGroupByItem(column)) {
				owner.queryModel.addGroupByItem(column);
				owner.queryTreeViewer.refresh();
				owner.queryTreeViewer.setSelection(new StructuredSelection(column));
			}
		} else if (element != null) {
			// The cast assumes the page's viewer is a tree viewer.
			AbstractTreeViewer viewer = (AbstractTreeViewer) event.getViewer();
			viewer.setExpandedState(element, !viewer.getExpandedState(element));
		}
	}
}
