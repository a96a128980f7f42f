/*
 * Orders preview-table rows by a Double column by passing both cells to compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class PageDoubleComparator extends SortableColumnComparator {
    final QueryPreviewPage owner;
    PageDoubleComparator(QueryPreviewPage previewPage, TableViewer v, TableColumn c, int index) {
        super(v, c, index);
        owner = previewPage;
    }

    @Override
    public int compareValues(Viewer viewer, Object e1, Object e2) {
        try {
            // Both cells are read at getIndex() + 1, because Row cells start at 1, and cast
            // inline; a non-Double cell throws into the catch.
            int rc = compareCells((Double)((Row)e1).getColumnObject(getIndex() + 1), (Double)((Row)e2).getColumnObject(getIndex() + 1));
            return rc;
        } catch (Exception t) {
            t.printStackTrace();
            // The failure is logged and the rows are treated as equal.
            return 0;
        }
    }
}
