package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;

class TargetColumnCheckHandler implements ICheckStateListener {
    final JoinDialog dialog;

	TargetColumnCheckHandler(JoinDialog d) {
		dialog = d;
	}

	public void checkStateChanged(CheckStateChangedEvent arg0) {
	    if (arg0.getChecked()) {
	        dialog.targetTable.setAllChecked(false);
	        dialog.targetTable.setChecked(arg0.getElement(), true);
            dialog.targetTable.setSelection(new StructuredSelection(arg0.getElement()));
            dialog.mapping.removeChild((QueryNodeModel)arg0.getElement());
            if (JoinDialog.reentryCount != 0) {
                dialog.targetTable.setSelection(null);
                dialog.mapping.removeChild((SqlFragment) null);
            }
	    }
	    else {
	        dialog.targetTable.setSelection(null);
	        dialog.mapping.removeChild((SqlFragment) null);
	    }
	    dialog.onCheckChanged();
	}
}
