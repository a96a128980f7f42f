/*
 * Routes clicks from the data-source list dialog's add, remove and edit buttons to the dialog's
 * matching action. It then gives focus back to the clicked button and refreshes the dialog's table
 * viewer, so the list shows the change.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ButtonSelectionListener extends SelectionAdapter {
   final DataSourceListDialog dialog;

   ButtonSelectionListener(DataSourceListDialog dialog) {
      this.dialog = dialog;
   }

   public void widgetSelected(SelectionEvent event) {
      int guard = JdbcDriverWizardPage.guardFlag;
      // When guard is zero, a matched button ends this block after its action, so one click runs
      // at most one action. A nonzero guard lets the later checks run as well.
      handled: {
         if(event.widget == this.dialog.addButton) {
            this.dialog.addDataSource();
            if(guard == 0) {
               break handled;
            }
         }

         if(event.widget == this.dialog.removeButton) {
            this.dialog.deleteDataSource();
            if(guard == 0) {
               break handled;
            }
         }

         if(event.widget == this.dialog.editButton) {
            this.dialog.editDataSource();
         }
      }

      if(event.widget instanceof Button) {
         ((Button)event.widget).setFocus();
      }

      this.dialog.tableViewer.refresh();
   }
}
