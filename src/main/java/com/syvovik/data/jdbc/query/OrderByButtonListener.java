/*
 * Routes clicks from the order-by page's remove, direction, up and down buttons to the matching
 * page action. It then returns keyboard focus to the clicked button.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class OrderByButtonListener extends SelectionAdapter {
    final OrderByPage page;

    OrderByButtonListener(OrderByPage page) {
        this.page = page;
    }

    public void widgetSelected(SelectionEvent event) {
        if (event.widget == this.page.removeButton) {
            this.page.removeSelected();
        } else if (event.widget == this.page.directionButton) {
            this.page.toggleStates();
        } else if (event.widget == this.page.upButton) {
            // The integers passed to moveSelected are interpreted by OrderByPage: up passes 1 and
            // down passes 2.
            this.page.moveSelected(1);
        } else if (event.widget == this.page.downButton) {
            this.page.moveSelected(2);
        }
        if ((event.widget instanceof Button))
            ((Button) event.widget).setFocus();
    }
}
