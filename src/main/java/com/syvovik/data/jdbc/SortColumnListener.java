package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortColumnListener extends SelectionAdapter {
   final SortableColumnComparator table;

   SortColumnListener(SortableColumnComparator table) {
      this.table = table;
   }

   public void widgetSelected(SelectionEvent event) {
      int guard = QueryElement.guardFlag;
      if(this.table.viewer.getComparator() == this.table) {
         int direction = this.table.direction;
         if(direction == 1) {
            this.table.sortBy(this.table, -1);
            if(guard == 0) {
               return;
            }
         }

         if(direction != -1) {
            return;
         }

         this.table.sortBy(this.table, 0);
         if(guard == 0) {
            return;
         }
      }

      this.table.sortBy(this.table, 1);
   }
}
