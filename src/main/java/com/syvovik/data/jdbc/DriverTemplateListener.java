/*
 * On any event it is registered for, has the driver page refresh its driver details and then the
 * wizard container its buttons, so the button state reflects the updated details.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DriverTemplateListener implements Listener
{
    final JdbcDriverWizardPage wizardPage;

    DriverTemplateListener(final JdbcDriverWizardPage wizardPage) {
        super();
        this.wizardPage = wizardPage;
    }
    
    public void handleEvent(final Event event) {
        this.wizardPage.updateDriverInfo();
        this.wizardPage.getWizard().getContainer().updateButtons();
    }
}
