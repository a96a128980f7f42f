package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class QueryParameterSelectionListener implements ISelectionChangedListener
{

	QueryParameterSelectionListener( final JoinsPage qb )
	{
		super( );
		m_query = qb;
	}

	public void selectionChanged( final SelectionChangedEvent event )
	{
		boolean m_flag = !event.getSelection( ).isEmpty( );

		m_query.removeButton.setEnabled( m_flag );
	}

	final JoinsPage m_query;
}
