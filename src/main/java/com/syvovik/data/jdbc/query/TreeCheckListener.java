/*
 * Keeps the page's table list in step with the check boxes in a tree. Checking a
 * QueryGroupCollection adds every table the page collects from it, and checking a QueryTable adds
 * just that table. Unchecking either one detaches the same tables.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class TreeCheckListener implements ICheckStateListener{
	final TablesPage page;

	/**
	 * @param columnSelectionPage
	 */
	TreeCheckListener(TablesPage columnSelectionPage) {
		page=columnSelectionPage;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		
		boolean verbose=GroupByPage.verbose;
		boolean fixed=event.getChecked();
		Object obj=event.getElement();
		if(obj instanceof QueryGroupCollection){
			QueryGroupCollection group= (QueryGroupCollection)obj;
			// The tables are collected once, so adding and detaching work on the same array.
			QueryTable[] items= page.collectItems(group);
			if(fixed){				
				page.addTables(items);
				if(!verbose) return;
			}
			page.detachItems(items,false);
		}else if( obj instanceof QueryTable){
			QueryTable queryItem=(QueryTable)obj;
			if(fixed){
				page.addTable(queryItem);
				if(!verbose) return;
			}
			page.detachItems(new QueryTable[]{queryItem},false);
		}		
	}

    
}
