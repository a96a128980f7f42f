package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickOkListener implements IDoubleClickListener
{
    final DriverSelectionDialog dialog;

    DoubleClickOkListener(DriverSelectionDialog dialog)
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
