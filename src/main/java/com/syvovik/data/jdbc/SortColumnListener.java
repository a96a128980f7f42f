package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortColumnListener extends SelectionAdapter {
   final SortableColumnComparator table;

   SortColumnListener(SortableColumnComparator table) {
      this.table = table;
   }

   public void widgetSelected(SelectionEvent event) {
      int guard = FunctionEntry.guardFlag;
      if(this.table.viewer.getComparator() == this.table) {
         int direction = this.table.direction;
         if(direction == SortableColumnComparator.ASCENDING) {
            this.table.sortBy(this.table, SortableColumnComparator.DESCENDING);
            if(guard == 0) {
               return;
            }
         }

         if(direction != SortableColumnComparator.DESCENDING) {
            return;
         }

         this.table.sortBy(this.table, SortableColumnComparator.NONE);
         if(guard == 0) {
            return;
         }
      }

      this.table.sortBy(this.table, SortableColumnComparator.ASCENDING);
   }
}
