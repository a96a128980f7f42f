/*
 * A selection listener whose handlers do nothing, built for an order-by list page.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EmptySelectionAdapter extends SelectionAdapter {
    final OrderByListPage owner;

    EmptySelectionAdapter(OrderByListPage owner) {
        this.owner = owner;
    }

    /**
     * Selection events are deliberately left unhandled.
     */
    public void widgetSelected(SelectionEvent e) {
        ; // Empty
    }
}
