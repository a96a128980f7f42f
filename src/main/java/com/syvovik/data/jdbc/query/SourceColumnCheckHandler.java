/*
 * Keeps at most one element of a JoinDialog's source table checked and passes the checked element,
 * or null, to the dialog's mapping. It then lets the dialog update through onCheckChanged.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Handles check state changes for the source table.
 */
class SourceColumnCheckHandler implements ICheckStateListener {

    SourceColumnCheckHandler(JoinDialog mainWindow) {

        this.parent = mainWindow;
    }

    public void checkStateChanged(CheckStateChangedEvent event) {

        if (event.getChecked() == true) {

            // Unchecking all before checking the new element keeps the check exclusive.
            parent.sourceTable.setAllChecked(false);
            parent.sourceTable.setChecked(event.getElement(), true);

            parent.sourceTable.setSelection(new StructuredSelection(event.getElement()));

            parent.mapping.addChild((QueryNodeModel) event.getElement());

            if (JoinDialog.reentryCount != 0) {

                parent.sourceTable.setSelection(null);
                parent.mapping.addChild((SqlFragment) null);
            }
        } else {

            // Unchecking clears the selection and passes null to the mapping.
            parent.sourceTable.setSelection(null);
            parent.mapping.addChild((SqlFragment) null);
        }

        // Runs after both checking and unchecking, so the dialog always sees the new state.
        parent.onCheckChanged();
    }

    final JoinDialog parent;

}
