/*
 * Forwards every selection event from the button it is attached to to the editor's addJar method,
 * and keeps no state of its own.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditorButtonListener extends SelectionAdapter
{
    final JdbcDataSourceEditorImpl editor;

    EditorButtonListener(JdbcDataSourceEditorImpl editor)
    {
        super();
        this.editor = editor;
    }

    public void widgetSelected(final SelectionEvent e)
    {
        editor.addJar();
    }
};
