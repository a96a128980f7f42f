/*
 * On any event it is registered for, has the wizard container refresh its buttons, so their
 * enabled state follows the page.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DefinitionNameListener implements Listener
{
    final JdbcDriverWizardPage wizardPage;

    DefinitionNameListener(final JdbcDriverWizardPage wizardPage) {
        super();
        this.wizardPage = wizardPage;
    }
    
    public void handleEvent(final Event event) {
        this.wizardPage.getWizard().getContainer().updateButtons();
    }
}
