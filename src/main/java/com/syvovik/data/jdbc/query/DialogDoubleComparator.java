/*
 * Compares preview rows by a Double column for the sortable table header.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class DialogDoubleComparator extends SortableColumnComparator
{

	final QueryPreviewDialog dialog;

	DialogDoubleComparator( QueryPreviewDialog dialog, TableViewer viewer, TableColumn column, int index )
	{
		super( viewer, column, index );
		this.dialog = dialog;
	}

	@Override
	public int compareValues( Viewer viewer, Object item1, Object item2 )
	{
		try
		{
			// Cells are fetched one-based (index + 1). Any exception, for example a
			// ClassCastException from another value type, yields 0, treating the rows as equal.
			return compareCells( (Double) ((Row) item1).getColumnObject( getIndex( ) + 1 ), (Double) ((Row) item2).getColumnObject( getIndex( ) + 1 ) );
		}
		catch ( Exception e )
		{
			return 0;
		}

	}
}
