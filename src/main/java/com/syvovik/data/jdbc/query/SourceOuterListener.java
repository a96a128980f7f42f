/*
 * Copies the source button's selection state into the dialog's selection as its outer flag, then
 * has the dialog update.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SourceOuterListener extends SelectionAdapter {
	final JoinDialog owner;

	SourceOuterListener(JoinDialog editor) {
		this.owner = editor;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.selection.setSourceOuter(owner.sourceButton.getSelection());
		owner.onCheckChanged();
	}
}
