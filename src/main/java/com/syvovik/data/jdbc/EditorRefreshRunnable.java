/*
 * Packages a call to the editor's refreshTree as a Runnable, so it can be queued or run later.
 */
package com.syvovik.data.jdbc;

class EditorRefreshRunnable implements Runnable
{
    final JdbcDataSourceEditorImpl editor;

    EditorRefreshRunnable(final JdbcDataSourceEditorImpl editor) {
        super();
        this.editor = editor;
    }
    
    public void run() {
        this.editor.refreshTree();
    }
}
