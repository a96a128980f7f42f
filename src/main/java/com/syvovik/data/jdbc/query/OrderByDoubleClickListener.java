/*
 * Adds a double-clicked SQL fragment to the order-by list of the page's model, wrapped in a
 * DecoratedReference, unless the model already holds a matching item.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

class OrderByDoubleClickListener implements IDoubleClickListener{

	final OrderByPage page;

	/**
	 * @param page
	 */
	OrderByDoubleClickListener(OrderByPage page) {
		this.page=page;
	}

	public void doubleClick(DoubleClickEvent event) {
		ISelection selection=event.getSelection();
		if(selection instanceof StructuredSelection){
			StructuredSelection structuredSelection=(StructuredSelection)selection;
			Object obj=structuredSelection.getFirstElement();
			if(obj instanceof SqlFragment){	
				SqlFragment fragment=(SqlFragment)obj;
				DecoratedReference dr=new DecoratedReference(fragment);
				// A new wrapper is built on every double-click, so a duplicate is caught only if
				// hasOrderByItem matches it against stored items by content; the tree is refreshed
				// only when an item was added.
				if(!page.model.hasOrderByItem(dr)){
					page.model.addOrderByItem(dr);
					page.treeViewer.refresh();
				}
			}
		}
		
	}


}
