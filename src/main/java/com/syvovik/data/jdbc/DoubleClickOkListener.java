/*
 * Lets a double-click in the schema selection dialog's viewer act like the OK button, but only
 * while the viewer holds a non-empty selection.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickOkListener implements IDoubleClickListener
{
    final SchemaSelectionDialog dialog;

    DoubleClickOkListener(SchemaSelectionDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void doubleClick(DoubleClickEvent event)
    {
        if (!dialog.viewer.getSelection().isEmpty())
        {
            dialog.okPressed();
        }
    }
}
