/*
 * Writes the password field's text into the editor's data source on each user change and hands the
 * data source to updateDataSource. Programmatic changes, made while updating is set, are skipped.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EditorPasswordListener implements ModifyListener
{
    final JdbcDataSourceEditorImpl editor;

    EditorPasswordListener(final JdbcDataSourceEditorImpl editor) {
        super();
        this.editor = editor;
    }
    
    public void modifyText(final ModifyEvent e) {
        if (!this.editor.updating) {
            this.editor.dataSource.setPassword(this.editor.passwordText.getText());
            this.editor.updateDataSource(this.editor.dataSource);
        }
    }
}
