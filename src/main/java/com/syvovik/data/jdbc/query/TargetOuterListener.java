/*
 * Copies the state of the target-outer button into the join being edited, then has the dialog
 * recheck its state.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TargetOuterListener extends SelectionAdapter {
	final JoinDialog dialog;

	TargetOuterListener (JoinDialog dialog) {
		super ();
		this.dialog = dialog;
	}

	public void widgetSelected (SelectionEvent event) {
		dialog.selection.setTargetOuter (dialog.targetButton.getSelection ());
		dialog.onCheckChanged ();
	}
}
