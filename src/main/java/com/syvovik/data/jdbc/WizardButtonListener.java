package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WizardButtonListener extends SelectionAdapter
{
    final ConnectionWizardPage page;

    WizardButtonListener(ConnectionWizardPage page)
    {
        super();
        this.page = page;
    }

    public void widgetSelected(SelectionEvent e)
    {
        page.saveDataSource();
    }
};
