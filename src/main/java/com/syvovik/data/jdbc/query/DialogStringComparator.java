/*
 * Orders preview rows by a text column: both cells are read as String and compared by
 * compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

import com.syvovik.data.jdbc.SortableColumnComparator;

class DialogStringComparator extends SortableColumnComparator {
	final QueryPreviewDialog dialog;

	DialogStringComparator(final QueryPreviewDialog dialog, TableViewer tableViewer,
			TableColumn tableColumn, int i) {
		super(tableViewer, tableColumn, i);
		this.dialog = dialog;
	}

	@Override
	public int compareValues(Viewer viewer, Object obj1, Object obj2) {
		try {
			// The index shifts by one because Row columns are one-based; a non-String cell or a
			// non-Row element ends in the catch with a result of 0.
			String s1 = (String) ((Row) obj1).getColumnObject(getIndex() + 1);
			String s2 = (String) ((Row) obj2).getColumnObject(getIndex() + 1);
			return compareCells(s1, s2);
		} catch (Exception e) {
			return 0;
		}
	}
}
