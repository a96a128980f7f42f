/*
 * Orders preview-table rows by an Integer column, comparing the two cells through compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class PageIntegerComparator extends SortableColumnComparator {

    PageIntegerComparator(QueryPreviewPage page, TableViewer viewer, TableColumn column, int columnIndex) {

        super(viewer, column, columnIndex);
        this.page = page;
    }

    @Override
    public int compareValues(Viewer viewer, Object e1, Object e2) {

        try {

            // Row cells start at 1, so the zero-based column index is shifted by one; a cell of
            // another type throws ClassCastException.
            Integer v1 = (Integer) ((Row) e1).getColumnObject(getIndex() + 1);
            Integer v2 = (Integer) ((Row) e2).getColumnObject(getIndex() + 1);

            return compareCells(v1, v2);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        // Reached only after a logged failure, and makes the two rows compare as equal.
        return 0;
    }

    final QueryPreviewPage page;
}
