/*
 * Reads the BigDecimal cell of each Row at the comparator's column and lets compareCells order the
 * two values.
 */
package com.syvovik.data.jdbc.query;

import com.sun.rowset.internal.Row;
import java.math.BigDecimal;

import com.syvovik.data.jdbc.SortableColumnComparator;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A column comparator of the preview page that sorts decimal values.
 */
class PageDecimalComparator extends SortableColumnComparator {
    final QueryPreviewPage owner;

    PageDecimalComparator(QueryPreviewPage owner, TableViewer viewer, TableColumn c, int index) {
        super(viewer, c, index);
        this.owner = owner;
    }

    @Override
    public int compareValues(Viewer viewer, Object element1, Object element2) {
        try {
            // Row cells are numbered from 1, so column index 2 reads cell 3.
            BigDecimal num1 = (BigDecimal) ((Row) element1).getColumnObject(getIndex() + 1);
            BigDecimal num2 = (BigDecimal) ((Row) element2).getColumnObject(getIndex() + 1);
            return compareCells(num1, num2);
        }
        catch (Exception e) {
            // Unlike the other comparators, nothing is logged: a cast or lookup failure silently
            // ranks the two rows equal.
            return 0;
        }
    }
}
