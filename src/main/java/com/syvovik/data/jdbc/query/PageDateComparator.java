/*
 * Sorts rows of a preview-page table by a date column, reading each row's cell at the comparator's
 * column and handing the pair to compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import java.util.Date;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class PageDateComparator extends SortableColumnComparator {

    PageDateComparator(QueryPreviewPage page, TableViewer viewer, TableColumn column, int columnIndex) {
        super(viewer, column, columnIndex);
        owner = page;
    }

    @Override
    public int compareValues(Viewer viewer, Object obj1, Object obj2) {
        try {
            // Row cells are numbered from 1, so column index 0 reads cell 1; a cell that is not a
            // Date fails the cast and lands in the catch.
            Date date1 = (Date) ((Row) obj1).getColumnObject(getIndex() + 1);
            Date date2 = (Date) ((Row) obj2).getColumnObject(getIndex() + 1);
            return compareCells(date1, date2);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Any failure is logged, and the pair is ranked equal so sorting carries on.
        return 0;
    }

    final QueryPreviewPage owner;
}
