/*
 * Forwards every click on its button to the page's testConnection; the page is fixed at
 * construction.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TestButtonListener extends SelectionAdapter
{
    final ConnectionWizardPage page;

    TestButtonListener(ConnectionWizardPage page)
    {
        super();
        this.page = page;
    }

    public void widgetSelected(SelectionEvent e)
    {
        page.testConnection();
    }
};
