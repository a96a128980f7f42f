/*
 * Runnable that makes the listener's page show its preview, finding the page through
 * DataSetButtonListener.getPage.
 */
package com.syvovik.data.jdbc;

class ShowPreviewTask implements Runnable {

	final DataSetButtonListener listener;

	 ShowPreviewTask(DataSetButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		DataSetButtonListener.getPage(this.listener).showPreview();
		
	}
}
