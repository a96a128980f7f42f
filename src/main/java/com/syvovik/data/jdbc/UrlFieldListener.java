/*
 * Each time the URL field changes, copies its text into the editor's connectionInfo and refreshes
 * the editor status, unless the editor's updating flag is set.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class UrlFieldListener implements ModifyListener {

	final JdbcDataSourceEditorImpl editor;

	UrlFieldListener(JdbcDataSourceEditorImpl editor) {
		this.editor = editor;
	}

	public void modifyText(ModifyEvent e) {
		if (!this.editor.updating) {
			this.editor.connectionInfo.setUrl(this.editor.urlText.getText());
			this.editor.updateStatus(this.editor.connectionInfo);
		}
	}
}
