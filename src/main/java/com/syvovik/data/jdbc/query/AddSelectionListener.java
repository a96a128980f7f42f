package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddSelectionListener extends SelectionAdapter {
	final JoinDialog owner;

	AddSelectionListener(JoinDialog editor) {
		this.owner = editor;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.selection.setSourceOuter(owner.sourceButton.getSelection());
		owner.onCheckChanged();
	}
}
