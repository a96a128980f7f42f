package com.syvovik.data.jdbc;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ApplyEventListener implements Listener
{
    final JdbcDriverWizardPage wizardPage;

    ApplyEventListener(final JdbcDriverWizardPage wizardPage) {
        super();
        this.wizardPage = wizardPage;
    }
    
    public void handleEvent(final Event event) {
        this.wizardPage.updateDriverInfo();
        this.wizardPage.getWizard().getContainer().updateButtons();
    }
}
