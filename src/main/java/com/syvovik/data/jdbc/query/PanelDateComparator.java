/*
 * Orders the rows of a query result panel's table by a Date column, using compareCells on the two
 * cells.
 */
package com.syvovik.data.jdbc.query;

import com.sun.rowset.internal.Row;

import java.util.Date;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

import com.syvovik.data.jdbc.SortableColumnComparator;

class PanelDateComparator extends SortableColumnComparator {
	
	final QueryResultPanel owner;

	PanelDateComparator(QueryResultPanel owner, TableViewer viewer, TableColumn column, int index) {
		super(viewer, column, index);
		this.owner = owner;
	}

	@Override
	public int compareValues(Viewer viewer, Object e1, Object e2) {
		try {
			Row d1 = (Row) e1;
			Row d2 = (Row) e2;

			// Row cells start at 1, so the zero-based column index is shifted by one before
			// reading.
			Date date1 = (Date) d1.getColumnObject(getIndex() + 1);
			Date date2 = (Date) d2.getColumnObject(getIndex() + 1);
			return compareCells(date1, date2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after a logged cast or lookup failure, which makes the two rows count as equal.
		return 0;
	}

}
