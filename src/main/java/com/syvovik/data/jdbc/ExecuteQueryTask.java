package com.syvovik.data.jdbc;

class ExecuteQueryTask implements Runnable
{
	final DataSetButtonListener owner;
	
	ExecuteQueryTask(DataSetButtonListener browser)
	{
		this.owner  = browser;
	}
	
	public void run()
	{
		DataSetButtonListener.getPage(owner).executeQuery();
	}
}
