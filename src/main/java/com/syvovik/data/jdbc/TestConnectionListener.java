/*
 * When its button is selected, asks the data-source editor to test its connection settings; no
 * other state is kept.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TestConnectionListener extends SelectionAdapter {
   final JdbcDataSourceEditorImpl editor;

   TestConnectionListener(JdbcDataSourceEditorImpl editor) {
      this.editor = editor;
   }

   public void widgetSelected(SelectionEvent event) {
      this.editor.testConnection();
   }
}
