/*
 * Forwards every click on its button to the page's openSchemaDialog; the page is fixed at
 * construction.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SchemaButtonListener extends SelectionAdapter {

    final ConnectionWizardPage page;

    SchemaButtonListener(ConnectionWizardPage connectionWizardPage) {
        page = connectionWizardPage;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.openSchemaDialog();
    }

}
