package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Adds a double-clicked {@link QueryNodeModel} of the {@link OrderByListPage}
 * tree to its selection viewer; other tree elements are expanded or collapsed.
 * 
 * @see IDoubleClickListener
 * 
 */
class TreeDoubleClickListener implements IDoubleClickListener {

	final OrderByListPage view;

	/**
	 * Default constructor.
	 * 
	 * @param view the {@link OrderByListPage} to associate
	 */
	TreeDoubleClickListener(OrderByListPage view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse
	 * .jface.viewers.DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event) {
		ISelection selection = event.getSelection();

		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			Object firstElement = structuredSelection.getFirstElement();
			if (firstElement instanceof QueryNodeModel) {
				QueryNodeModel node = (QueryNodeModel) firstElement;
				DecoratedReference reference = new DecoratedReference(node);
				if (!view.controller.hasOrderByItem(reference)) {
					view.controller.addOrderByItem(reference);
					view.selectionViewer.refresh();
					view.selectionViewer.setSelection(new StructuredSelection(reference));
				}

			} else {
				if (view.fieldViewer.getExpandedState(firstElement)) {
					view.fieldViewer.collapseToLevel(firstElement, 1);
					if (!GroupByPage.verbose) {
						return;
					}
				}
				view.fieldViewer.expandToLevel(firstElement, 1);
			}

		}
	}
}
