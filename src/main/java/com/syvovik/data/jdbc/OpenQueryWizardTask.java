package com.syvovik.data.jdbc;

class OpenQueryWizardTask implements Runnable
{
	final DataSetButtonListener owner;
	
	OpenQueryWizardTask(DataSetButtonListener browser)
	{
		this.owner  = browser;
	}
	
	public void run()
	{
		DataSetButtonListener.getPage(owner).openQueryWizard();
	}
}
