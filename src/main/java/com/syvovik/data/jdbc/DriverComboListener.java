/*
 * When the text it watches changes, lets the page react to the newly chosen driver first and then
 * refreshes the wizard buttons to match.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DriverComboListener implements ModifyListener {
   final ConnectionWizardPage page;

   DriverComboListener(ConnectionWizardPage page) {
      this.page = page;
   }

   public void modifyText(ModifyEvent event) {
      this.page.onDriverSelected();
      this.page.getWizard().getContainer().updateButtons();
   }
}
