/*
 * After every change to the URL text, has the wizard container re-evaluate its buttons, so their
 * enablement follows the page's current input.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class UrlTextListener implements ModifyListener
{
    final ConnectionWizardPage page;

    UrlTextListener(ConnectionWizardPage page)
    {
        super();
        this.page = page;
    }
    
    public void modifyText(ModifyEvent e)
    {
        page.getWizard().getContainer().updateButtons();
    }
}
