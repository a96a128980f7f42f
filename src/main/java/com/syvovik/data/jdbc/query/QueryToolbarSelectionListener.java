package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class QueryToolbarSelectionListener implements ISelectionChangedListener
{

	QueryToolbarSelectionListener( final GroupByPage page )
	{
		super( );
		this.page = page;
	}

	public void selectionChanged( final SelectionChangedEvent event )
	{
		boolean selected = !event.getSelection( ).isEmpty( );

		page.removeButton.setEnabled( selected );
	}

	final GroupByPage page;
}
