/*
 * Whenever the text it watches changes, rebuilds the page's URL, then refreshes the wizard buttons
 * so their enabled state reflects the new URL.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DatabaseTextListener implements ModifyListener {
   final ConnectionWizardPage page;

   DatabaseTextListener(ConnectionWizardPage page) {
      this.page = page;
   }

   public void modifyText(ModifyEvent event) {
      this.page.updateUrl();
      this.page.getWizard().getContainer().updateButtons();
   }
}
