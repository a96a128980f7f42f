/*
 * Enables the schema selection dialog's OK button only while the viewer reports a non-empty
 * selection, and re-evaluates this on every selection change.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionEnableListener implements ISelectionChangedListener
{
    final SchemaSelectionDialog dialog;

    SelectionEnableListener(SchemaSelectionDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    
    public void selectionChanged(final SelectionChangedEvent event)
    {
        dialog.okButton.setEnabled(!event.getSelection().isEmpty());
    }
}
