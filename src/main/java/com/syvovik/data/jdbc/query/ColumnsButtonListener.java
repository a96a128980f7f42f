/*
 * One listener serves all six of the page's buttons. It tells them apart by comparing event.widget
 * with the page's button fields, so those fields must hold the very buttons it was added to. Up
 * passes 1 and down passes 2 to moveItem.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ColumnsButtonListener extends SelectionAdapter {

    final ColumnsPage panel;

    ColumnsButtonListener(ColumnsPage page) {
        this.panel = page;
    }

    public void widgetSelected(final SelectionEvent event) {
        if (event.widget == panel.upButton) {
            panel.moveItem(1);
        } else if (event.widget == panel.downButton) {
            panel.moveItem(2);
        } else if (event.widget == panel.previewButton) {
            panel.showItemInfo();
        } else if (event.widget == panel.addButton) {
            panel.addItem();
        } else if (event.widget == panel.editButton) {
            panel.editItem();
        } else if (event.widget == panel.removeButton) {
            panel.removeSelectedItem();
        }
        // Focus goes back to the clicked button once the action is done.
        if ((event.widget instanceof Button)) {
            ((Button) event.widget).setFocus();
        }
    }
}
