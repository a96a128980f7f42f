package com.syvovik.data.jdbc;

class ModelSaveTask implements Runnable
{
	final DataSourceBrowser owner;
	
	ModelSaveTask(DataSourceBrowser browser)
	{
		this.owner  = browser;
	}
	
	public void run()
	{
		DataSourceBrowser.getPage(owner).save();
	}
}
