package com.syvovik.data.jdbc;

class ModelRefreshTask implements Runnable
{
	final ToolbarSelectionListener owner;
	
	ModelRefreshTask(ToolbarSelectionListener browser)
	{
		this.owner  = browser;
	}
	
	public void run()
	{
		ToolbarSelectionListener.getPage(owner).executeQuery();
	}
}
