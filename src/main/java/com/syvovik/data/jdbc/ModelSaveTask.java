package com.syvovik.data.jdbc;

class ModelSaveTask implements Runnable
{
	final ToolbarSelectionListener owner;
	
	ModelSaveTask(ToolbarSelectionListener browser)
	{
		this.owner  = browser;
	}
	
	public void run()
	{
		ToolbarSelectionListener.getPage(owner).openQueryWizard();
	}
}
