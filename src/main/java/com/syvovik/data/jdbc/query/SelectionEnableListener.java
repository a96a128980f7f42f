package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Enables or disables the action button on the {@link OrderByListPage} upon
 * {@link SelectionChangedEvent}.
 * 
 * @see ISelectionChangedListener
 * 
 */
class SelectionEnableListener implements ISelectionChangedListener {

	final OrderByListPage view;

	/**
	 * Default constructor.
	 * 
	 * @param view {@link OrderByListPage} to associate
	 */
	SelectionEnableListener(OrderByListPage view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org
	 * .eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		boolean empty = event.getSelection().isEmpty();
		view.actionButton.setEnabled(!empty);
	}

}
