/*
 * Sorts preview-table rows by a BigDecimal column: it reads each row's cell at the sort column and
 * lets compareCells order them.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import java.math.BigDecimal;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class DialogDecimalComparator extends SortableColumnComparator {

	final QueryPreviewDialog dialog;

	DialogDecimalComparator( QueryPreviewDialog dialog, TableViewer viewer, TableColumn column, int sortColumnIndex ) {
		
		super( viewer, column, sortColumnIndex );
		this.dialog = dialog;
	}

	@Override
	public int compareValues( final Viewer viewer, final Object dataSet1, final Object dataSet2 ) {
		
		try {

			// Table column 0 reads Row column 1. If either element isn't a Row or a cell isn't a
			// BigDecimal, 0 is returned and the pair counts as equal.
			return compareCells( (BigDecimal) ((Row) dataSet1).getColumnObject( getIndex() + 1 ),
					(BigDecimal) ((Row) dataSet2).getColumnObject( getIndex() + 1 ) );
		
		} catch( Exception e ) { return 0; }
	}
}
