/*
 * Turns check-state changes in a viewer into calls on the ColumnsPage it was built with. Checking
 * a QueryTable adds all its child columns to the page, and unchecking removes them. A single
 * AliasedElement is added or removed alone, and elements of any other type are ignored.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class CheckStateHandler implements ICheckStateListener {

    CheckStateHandler(ColumnsPage page) {
        this.page = page;
    }

    public void checkStateChanged(CheckStateChangedEvent event) {
        boolean checked = event.getChecked();
        Object node = event.getElement();
        if (node instanceof QueryTable) {
            QueryTable table = (QueryTable) node;
            if (checked) {
                // The children are copied into an array sized to the current child count, so the
                // page receives the same columns whether the table is being added or removed.
                page.addItems(table.getChildren()
                        .toArray(new AliasedElement[table.getChildren().size()]));
            } else {
                page.removeItems(table.getChildren()
                        .toArray(new AliasedElement[table.getChildren().size()]),
                        false);
            }
        } else if (node instanceof AliasedElement) {
            AliasedElement column = (AliasedElement) node;
            AliasedElement[] columns = new AliasedElement[] { column };
            if (checked) {
                page.addItems(columns);
            } else {
                page.removeItems(columns, false);
            }
        }
    }

    final ColumnsPage page;

}
