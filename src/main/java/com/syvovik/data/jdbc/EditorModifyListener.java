/*
 * Forwards text-change events from editor widgets to the JDBC data source editor's status update,
 * skipping them while the editor's updating flag is set.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EditorModifyListener implements ModifyListener
{
    final JdbcDataSourceEditorImpl editor;

    EditorModifyListener(final JdbcDataSourceEditorImpl editor) {
        super();
        this.editor = editor;
    }
    
    public void modifyText(final ModifyEvent e) {
        if (!this.editor.updating) {
            this.editor.updateStatus();
        }
    }
}
