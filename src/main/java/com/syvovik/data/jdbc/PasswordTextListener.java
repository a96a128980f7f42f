/*
 * Refreshes the wizard's button state each time the connection page's password text changes.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PasswordTextListener implements ModifyListener {
	final ConnectionWizardPage page;
	
	PasswordTextListener(ConnectionWizardPage page) {
		this.page = page;
	}
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
        // The page must already belong to a wizard with a container, since neither is checked for
        // null.
        page.getWizard().getContainer().updateButtons();
    }
}
