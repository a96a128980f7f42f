package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

/**
 * Removes the selected entries of the {@link QueryPreferencePage} upon double
 * click.
 * 
 * @see IDoubleClickListener
 * 
 */
class OpenDoubleClickListener implements IDoubleClickListener {

	final QueryPreferencePage view;

	/**
	 * Default constructor.
	 * 
	 * @param view the {@link QueryPreferencePage} to associate
	 */
	OpenDoubleClickListener(QueryPreferencePage view) {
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
		view.removeSelected();
	}

}
