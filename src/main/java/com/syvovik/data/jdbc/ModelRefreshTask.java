package com.syvovik.data.jdbc;

class ModelRefreshTask implements Runnable
{
	final DataSourceBrowser owner;
	
	ModelRefreshTask(DataSourceBrowser browser)
	{
		this.owner  = browser;
	}
	
	public void run()
	{
		DataSourceBrowser.getPage(owner).refresh();
	}
}
