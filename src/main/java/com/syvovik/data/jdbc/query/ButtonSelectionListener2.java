package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ButtonSelectionListener2 extends SelectionAdapter 
{

	final QueryColumnsPage owner;

	ButtonSelectionListener2(QueryColumnsPage owner)
	{
		super();
		this.owner=owner;
	
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		if (e.widget==owner.addButton) {
			owner.addEntry();
			if (!DataSetQueryPage.verbose) return;
		}
		if (e.widget==owner.removeButton)
		{
			owner.removeSelected();
		}
		
		
		
	}

}
