package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

/**
 * Removes the selected entries of the {@link OrderByListPage} upon double
 * click.
 * 
 * @see IDoubleClickListener
 * 
 */
class OpenDoubleClickListener implements IDoubleClickListener {

	final OrderByListPage view;

	/**
	 * Default constructor.
	 * 
	 * @param view the {@link OrderByListPage} to associate
	 */
	OpenDoubleClickListener(OrderByListPage view) {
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
