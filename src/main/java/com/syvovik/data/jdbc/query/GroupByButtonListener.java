/*
 * One selection listener shared by the group-by page's remove, up and down buttons, dispatching on
 * which widget fired.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class GroupByButtonListener extends SelectionAdapter {

    final GroupByPage owner;

    GroupByButtonListener(GroupByPage parent) {
        owner = parent;
    }

    public void widgetSelected(SelectionEvent event) {
        if (event.widget == owner.removeButton) {
            owner.removeSelected();
        } else if (event.widget == owner.upButton) {
            // moveSelected takes a direction code: 1 for the up button, 2 for the down button.
            owner.moveSelected(1);
        } else if (event.widget == owner.downButton) {
            owner.moveSelected(2);
        }
        // Focus returns to the clicked button after the list changes.
        if (event.widget instanceof Button) {
            ((Button) event.widget).setFocus();
        }
    }
}
