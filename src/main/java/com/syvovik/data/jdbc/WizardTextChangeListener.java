/*
 * On every text change, asks the wizard container to recompute its button states, so Back, Next
 * and Finish follow the page's current input.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class WizardTextChangeListener implements ModifyListener
{
    final ConnectionWizardPage page;

    WizardTextChangeListener(ConnectionWizardPage page)
    {
        super();
        this.page = page;
    }

    public void modifyText(final ModifyEvent e)
    {
        page.getWizard().getContainer().updateButtons();
    }
};
