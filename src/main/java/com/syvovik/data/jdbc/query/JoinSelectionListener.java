/*
 * Enables the owning JoinsPage's remove button while the join table has a selection, and disables
 * it again when the selection becomes empty.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class JoinSelectionListener implements ISelectionChangedListener
{

	JoinSelectionListener( final JoinsPage page )
	{
		super( );
		this.page = page;
	}

	public void selectionChanged( final SelectionChangedEvent event )
	{
		boolean selected = !event.getSelection( ).isEmpty( );

		page.removeButton.setEnabled( selected );
	}

	final JoinsPage page;
}
