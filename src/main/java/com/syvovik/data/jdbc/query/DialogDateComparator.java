/*
 * Sorts preview-table rows by a date column through the inherited compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import java.util.Date;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class DialogDateComparator extends SortableColumnComparator
{

	final QueryPreviewDialog dialog;

	DialogDateComparator( QueryPreviewDialog dialog, TableViewer viewer, TableColumn column, int index )
	{
		super( viewer, column, index );
		this.dialog = dialog;
	}

	@Override
	public int compareValues( Viewer viewer, Object item1, Object item2 )
	{
		try
		{
			// getIndex() is zero-based but Row columns start at 1, hence the +1; a failed cast or
			// lookup makes the pair compare equal.
			return compareCells( (Date) ((Row) item1).getColumnObject( getIndex( ) + 1 ), (Date) ((Row) item2).getColumnObject( getIndex( ) + 1 ) );
		}
		catch ( Exception e )
		{
			return 0;
		}

	}
}
