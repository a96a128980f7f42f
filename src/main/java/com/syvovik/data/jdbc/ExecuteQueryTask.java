/*
 * A Runnable that DataSetButtonListener hands to BusyIndicator; it runs the page's executeQuery.
 */
package com.syvovik.data.jdbc;

class ExecuteQueryTask implements Runnable
{
	final DataSetButtonListener listener;
	
	ExecuteQueryTask(DataSetButtonListener listener)
	{
		this.listener  = listener;
	}
	
	public void run()
	{
		DataSetButtonListener.getPage(listener).executeQuery();
	}
}
