package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DatasourceSelectionListener extends SelectionAdapter {

    final ConnectionWizardPage page;

    DatasourceSelectionListener(ConnectionWizardPage connectionWizardPage) {
        page = connectionWizardPage;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.openDriverDialog();
    }

}
