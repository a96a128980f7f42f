/*
 * Keeps the page's remove button enabled only while the group-by tree has a non-empty selection,
 * updating it on every selection change.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class GroupBySelectionListener implements ISelectionChangedListener
{

	GroupBySelectionListener( final GroupByPage page )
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
