package com.syvovik.data.jdbc;

class BackgroundTask implements Runnable {

	final DataSourceBrowser browser;

	 BackgroundTask(DataSourceBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		DataSourceBrowser.getPage(this.browser).refreshContents();
		
	}
}
