/*
 * Opens the data source list dialog centred on the editor's shell. After the dialog closes, it
 * reloads the editor's data sources and restores the combo text shown before, because the reload
 * can replace it.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.utils.SharedUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditorDriversListener extends SelectionAdapter {
   final JdbcDataSourceEditorImpl editor;

   EditorDriversListener(JdbcDataSourceEditorImpl editor) {
      this.editor = editor;
   }

   public void widgetSelected(SelectionEvent event) {
      String selection = this.editor.dataSourceCombo.getText();
      DataSourceListDialog dialog = new DataSourceListDialog(this.editor.getShell());
      // create must run first so the dialog's shell exists and can be positioned; open blocks
      // until the dialog closes.
      dialog.create();
      dialog.getShell().setLocation(SharedUtils.getCenteredLocation(this.editor.getShell(), dialog.getShell()));
      dialog.open();
      this.editor.reloadDataSources();
      this.editor.dataSourceCombo.setText(selection);
   }
}
