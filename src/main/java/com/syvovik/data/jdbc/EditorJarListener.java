/*
 * On each user change, passes the jar field's whole current text to addDriverJar and pushes the
 * data source back through updateDataSource. Changes made while the editor's updating flag is set
 * are ignored.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EditorJarListener implements ModifyListener
{
    final JdbcDataSourceEditorImpl editor;

    EditorJarListener(final JdbcDataSourceEditorImpl editor) {
        super();
        this.editor = editor;
    }
    
    public void modifyText(final ModifyEvent e) {
        if (!this.editor.updating) {
            this.editor.dataSource.addDriverJar(this.editor.jarText.getText());
            this.editor.updateDataSource(this.editor.dataSource);
        }
    }
}
