/*
 * Used by the result panel's table to sort a Double column, passing both rows' cells to
 * compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.sun.rowset.internal.Row;

import com.syvovik.data.jdbc.SortableColumnComparator;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A column comparator that sorts (numeric) double values. It compares the 
 * table cell contents at the rows offsets to be compared.
 */
class PanelDoubleComparator extends SortableColumnComparator {

  /**
   * Container panel.
   */
  final QueryResultPanel owner;

  /**
   * Creator.
   * @param owner
   * the container panel
   * @param viewer
   * the content provider
   * @param c
   * the column to check
   * @param index
   * the position of the column to check
   */
  PanelDoubleComparator(QueryResultPanel owner, TableViewer viewer, TableColumn c, int index) {
    super(viewer, c, index);
    this.owner = owner;
  }

  /**
   * @see SortableColumnComparator#compareValues(Viewer, Object, Object)
   */
  @Override
  public int compareValues(Viewer viewer, Object element1, Object element2) {
    // Stays 0 if reading or comparing fails, which ranks the rows equal.
    int ret = 0;

    try {    
      // Row numbers its cells from 1, so the zero-based index is shifted: index 4 reads cell 5. A
      // non-Double cell fails the cast.
      Double num1 = (Double) ((Row) element1).getColumnObject(getIndex() + 1);
      Double num2 = (Double) ((Row) element2).getColumnObject(getIndex() + 1);
      ret = compareCells(num1, num2);
    }
    catch (Exception e) {
      // The exception is logged and swallowed, so the sort finishes with the default result.
      e.printStackTrace();
    }
    return ret;
  }

}
