/*
 * On each user edit, marks the editor changed, copies the driver class text into the editor's data
 * source and passes that data source to updateDataSource. While the editor's updating flag is set,
 * changes are programmatic and are ignored.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EditorDriverClassListener implements ModifyListener
{
    final JdbcDataSourceEditorImpl editor;

    EditorDriverClassListener(final JdbcDataSourceEditorImpl editor) {
        super();
        this.editor = editor;
    }
    
    public void modifyText(final ModifyEvent e) {
        if (!this.editor.updating) {
            this.editor.markChanged();
            this.editor.dataSource.setDriverClassName(this.editor.driverClassText.getText());
            this.editor.updateDataSource(this.editor.dataSource);
        }
    }
}
