package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class TreeCheckListener implements ICheckStateListener{
	final ColumnSelectionPage page;

	/**
	 * @param columnSelectionPage
	 */
	TreeCheckListener(ColumnSelectionPage columnSelectionPage) {
		page=columnSelectionPage;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		
		boolean verbose=DataSetQueryPage.verbose;
		boolean fixed=event.getChecked();
		Object obj=event.getElement();
		if(obj instanceof QueryGroupCollection){
			QueryGroupCollection group= (QueryGroupCollection)obj;
			QueryItem2[] items= page.collectItems(group);
			if(fixed){				
				page.removeItems(items);
				if(!verbose) return;
			}
			page.detachItems(items,false);
		}else if( obj instanceof QueryItem2){
			QueryItem2 queryItem=(QueryItem2)obj;
			if(fixed){
				page.removeItem(queryItem);
				if(!verbose) return;
			}
			page.detachItems(new QueryItem2[]{queryItem},false);
		}		
	}

    
}
