/*
 * Dispatches clicks on the editor page's buttons. Reading fields, the query wizard and the preview
 * run as tasks under BusyIndicator, which shows the busy cursor while each task runs on the UI
 * thread; the file and field buttons call the page directly.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;

class DataSetButtonListener extends SelectionAdapter {
   final QueryDataSetEditor page;

   DataSetButtonListener(QueryDataSetEditor page) {
      this.page = page;
   }

   public void widgetSelected(SelectionEvent event) {
      // The flag is read once per event; when it is false, handling stops after the first button
      // that matches.
      boolean guard = ConnectionWizardPage.suppressed;
      if(event.widget == this.page.readFieldsButton) {
         BusyIndicator.showWhile(Display.getCurrent(), new ExecuteQueryTask(this));
         if(!guard) {
            return;
         }
      }

      if(event.widget == this.page.queryWizardButton) {
         BusyIndicator.showWhile(Display.getCurrent(), new OpenQueryWizardTask(this));
         if(!guard) {
            return;
         }
      }

      if(event.widget == this.page.previewButton) {
         BusyIndicator.showWhile(Display.getCurrent(), new ShowPreviewTask(this));
         if(!guard) {
            return;
         }
      }

      if(event.widget == this.page.loadFileButton) {
         this.page.loadFile();
         if(!guard) {
            return;
         }
      }

      if(event.widget == this.page.saveFileButton) {
         this.page.saveFile();
         if(!guard) {
            return;
         }
      }

      if(event.widget == this.page.addButton) {
         this.page.addField();
         if(!guard) {
            return;
         }
      }

      if(event.widget == this.page.removeButton) {
         this.page.removeField();
         if(!guard) {
            return;
         }
      }

      if(event.widget == this.page.clearButton) {
         this.page.clearFields();
      }

   }

   /**
    * Static accessor that the tasks use, as ExecuteQueryTask does, to reach the page.
    */
   static QueryDataSetEditor getPage(DataSetButtonListener listener) {
      return listener.page;
   }
}
