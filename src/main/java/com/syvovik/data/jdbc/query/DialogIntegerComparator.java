/*
 * Column comparator for integer cells in the query preview table.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class DialogIntegerComparator extends SortableColumnComparator {

	final QueryPreviewDialog dialog;

	DialogIntegerComparator( QueryPreviewDialog dialog, TableViewer viewer, TableColumn column, int sortColumnIndex ) {
		super(viewer, column, sortColumnIndex);
		this.dialog = dialog;
	}

	@Override
	public int compareValues(Viewer viewer, Object e1, Object e2) {
		try {
			// getIndex() + 1 converts to the Row's one-based column number. Both cells must be
			// Integer; otherwise the exception is caught and 0 returned.
			return compareCells((Integer) ((Row) e1).getColumnObject(getIndex() + 1),
					(Integer) ((Row) e2).getColumnObject(getIndex() + 1));
		} catch (Exception e) {
			return 0;
		}

	}
}
