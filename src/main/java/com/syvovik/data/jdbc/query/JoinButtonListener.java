/*
 * Routes JoinsPage add and remove button clicks to addEntry and removeSelected by comparing the
 * event widget with each button.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class JoinButtonListener extends SelectionAdapter 
{

	final JoinsPage owner;

	JoinButtonListener(JoinsPage owner)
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
			// An add click returns here unless the static GroupByPage.verbose flag is set;
			// otherwise control reaches the remove test, which acts only for the remove button.
			if (!GroupByPage.verbose) return;
		}
		if (e.widget==owner.removeButton)
		{
			owner.removeSelected();
		}
		
		
		
	}

}
