/*
 * Keeps at most one column checked in a JoinDialog's target list and keeps the dialog's mapping in
 * step with it. Checking a column clears all others, selects the column and passes it to the
 * mapping. Unchecking clears the selection and the mapping's target. The dialog is notified of the
 * change in every case.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;

class TargetColumnCheckHandler implements ICheckStateListener {
    final JoinDialog dialog;

	TargetColumnCheckHandler(JoinDialog d) {
		dialog = d;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
	    // Clearing every check before setting the new one makes the list behave like a single
	    // choice.
	    if (event.getChecked()) {
	        dialog.targetTable.setAllChecked(false);
	        dialog.targetTable.setChecked(event.getElement(), true);
            dialog.targetTable.setSelection(new StructuredSelection(event.getElement()));
            dialog.mapping.removeChild((QueryNodeModel)event.getElement());
            // While the dialog's reentryCount is not zero, the selection and mapping just set are
            // cleared again at once.
            if (JoinDialog.reentryCount != 0) {
                dialog.targetTable.setSelection(null);
                dialog.mapping.removeChild((SqlFragment) null);
            }
	    }
	    else {
	        dialog.targetTable.setSelection(null);
	        dialog.mapping.removeChild((SqlFragment) null);
	    }
	    // Runs after both branches, so the dialog always rechecks its state.
	    dialog.onCheckChanged();
	}
}
