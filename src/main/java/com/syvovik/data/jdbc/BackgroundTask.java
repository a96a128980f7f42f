package com.syvovik.data.jdbc;

class BackgroundTask implements Runnable {

	final ToolbarSelectionListener browser;

	 BackgroundTask(ToolbarSelectionListener browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		ToolbarSelectionListener.getPage(this.browser).showPreview();
		
	}
}
