/*
 * For user edits only, skipped while the editor's updating flag is set: marks the editor changed,
 * stores the user text in its data source and passes that data source to updateDataSource.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EditorUserListener implements ModifyListener
{
    final JdbcDataSourceEditorImpl editor;

    EditorUserListener(final JdbcDataSourceEditorImpl editor) {
        super();
        this.editor = editor;
    }
    
    public void modifyText(final ModifyEvent e) {
        if (!this.editor.updating) {
            this.editor.markChanged();
            this.editor.dataSource.setUserName(this.editor.userText.getText());
            this.editor.updateDataSource(this.editor.dataSource);
        }
    }
}
