/*
 * Cycles a column's sort state on each header click: ascending, then descending, then no sorting.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortColumnListener extends SelectionAdapter {
   final SortableColumnComparator comparator;

   SortColumnListener(SortableColumnComparator comparator) {
      this.comparator = comparator;
   }

   public void widgetSelected(SelectionEvent event) {
      int guard = FunctionEntry.guardFlag;
      // The click advances the state only while this comparator is the viewer's active one. A
      // click on a column that is not active starts at ascending.
      if(this.comparator.viewer.getComparator() == this.comparator) {
         int direction = this.comparator.direction;
         if(direction == SortableColumnComparator.ASCENDING) {
            this.comparator.sortBy(this.comparator, SortableColumnComparator.DESCENDING);
            if(guard == 0) {
               return;
            }
         }

         // With guard zero, ASCENDING becomes DESCENDING and DESCENDING becomes NONE. Any other
         // direction leaves the sort unchanged.
         if(direction != SortableColumnComparator.DESCENDING) {
            return;
         }

         this.comparator.sortBy(this.comparator, SortableColumnComparator.NONE);
         if(guard == 0) {
            return;
         }
      }

      this.comparator.sortBy(this.comparator, SortableColumnComparator.ASCENDING);
   }
}
