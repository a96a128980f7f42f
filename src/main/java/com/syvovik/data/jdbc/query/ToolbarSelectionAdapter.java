package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToolbarSelectionAdapter extends SelectionAdapter
{
	final ColumnSelectionPage owner;

	ToolbarSelectionAdapter(ColumnSelectionPage owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		boolean verbose = DataSetQueryPage.verbose;
		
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
