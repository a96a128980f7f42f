/*
 * Routes clicks from the four buttons of a TablesPage to that page. Up and down reorder the
 * selected table, passing 1 and 2 as moveSelected expects. The tree button opens the details, and
 * remove detaches the selected table.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TablesButtonListener extends SelectionAdapter
{
	final TablesPage owner;

	TablesButtonListener(TablesPage owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		// When verbose is false, handling stops after the first matching button. When it is true,
		// the remaining comparisons still run, but an event comes from a single widget, so at most
		// one action fires either way.
		boolean verbose = GroupByPage.verbose;
		
		if (event.widget == owner.upButton)
		{
			owner.moveSelected(1);
			if (!verbose) return;
		}

		if (event.widget == owner.downButton)
		{
			owner.moveSelected(2);
			if (!verbose) return;
		}

		if (event.widget == owner.treeActionButton)
		{
			owner.showDetails();
			if (!verbose) return;
		}

		if (event.widget == owner.removeButton)
		{
			owner.removeSelected();
		}

	}
}
