package com.syvovik.data.jdbc;

class ShowPreviewTask implements Runnable {

	final DataSetButtonListener browser;

	 ShowPreviewTask(DataSetButtonListener browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		DataSetButtonListener.getPage(this.browser).showPreview();
		
	}
}
