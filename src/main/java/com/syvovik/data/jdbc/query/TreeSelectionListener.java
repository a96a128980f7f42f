/*
 * Enables the page's tree action button only when the first selected element is a QueryTable; an
 * empty selection or any other element type disables it.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class TreeSelectionListener implements ISelectionChangedListener{

	final TablesPage page;

	/**
	 * @param columnSelectionPage
	 */
	TreeSelectionListener(TablesPage columnSelectionPage) {
		this.page=columnSelectionPage;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// The empty check comes first, so an empty selection yields false without reading a first
		// element.
		boolean enable=!event.getSelection().isEmpty()?
				((IStructuredSelection)event.getSelection()).getFirstElement() instanceof QueryTable:false;
		page.treeActionButton.setEnabled(enable);		
	}
}
