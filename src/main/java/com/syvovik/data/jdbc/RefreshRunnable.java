/*
 * When run, has the connection wizard page rebuild its driver list, so it can be queued for later
 * execution.
 */
package com.syvovik.data.jdbc;

class RefreshRunnable implements Runnable {
   final ConnectionWizardPage page;

   RefreshRunnable(ConnectionWizardPage page) {
      this.page = page;
   }

   @Override
   public void run() {
      this.page.fillDriverList();
   }
}
