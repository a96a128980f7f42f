package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Enables or disables the action button on the {@link QueryPreferencePage} upon
 * {@link SelectionChangedEvent}.
 * 
 * @see ISelectionChangedListener
 * 
 */
class SelectionEnableListener implements ISelectionChangedListener {

	final QueryPreferencePage view;

	/**
	 * Default constructor.
	 * 
	 * @param view {@link QueryPreferencePage} to associate
	 */
	SelectionEnableListener(QueryPreferencePage view) {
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
