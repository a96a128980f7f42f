/*
 * Runnable that makes the listener's page open the query wizard, finding the page through
 * DataSetButtonListener.getPage.
 */
package com.syvovik.data.jdbc;

class OpenQueryWizardTask implements Runnable
{
	final DataSetButtonListener listener;
	
	OpenQueryWizardTask(DataSetButtonListener listener)
	{
		this.listener  = listener;
	}
	
	public void run()
	{
		DataSetButtonListener.getPage(listener).openQueryWizard();
	}
}
