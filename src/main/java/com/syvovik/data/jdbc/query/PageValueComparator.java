/*
 * Orders preview-table rows by any column whose cells implement Comparable, so one comparator fits
 * cells of varied types.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

class PageValueComparator extends SortableColumnComparator {
  final QueryPreviewPage owner;

  PageValueComparator(QueryPreviewPage owner,
                       TableViewer viewer,
                       TableColumn column,
                       int boundColumnIndex) {
    super(viewer, column, boundColumnIndex);
    this.owner = owner;
  }

  @Override
  public int compareValues(Viewer viewer, Object element1, Object element2) {
    // Starts at 0, so if anything below throws, the rows compare as equal.
    int result = 0;
    try {
      // Cells are read at getIndex() + 1 because Row numbers them from 1; a cell that is not
      // Comparable fails the cast.
      Comparable num1 = (Comparable) ((Row) element1).getColumnObject(getIndex() + 1);
      Comparable num2 = (Comparable) ((Row) element2).getColumnObject(getIndex() + 1);
      result = compareCells(num1, num2);
    } catch (Exception ex) {
      // The failure is only logged; the default result of 0 is returned.
      ex.printStackTrace();
    }
    return result;
  }
}
