package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class QueryToolbarSelectionListener implements ISelectionChangedListener
{

	QueryToolbarSelectionListener( final GroupByPage qe )
	{
		super( );
		m_query = qe;
	}

	public void selectionChanged( final SelectionChangedEvent event )
	{
		boolean m_flag = !event.getSelection( ).isEmpty( );

		m_query.editButton.setEnabled( m_flag );
	}

	final GroupByPage m_query;
}
