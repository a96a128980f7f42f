package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class CheckStateHandler implements ICheckStateListener {

    CheckStateHandler(QueryPropertyPage page) {
        this.page = page;
    }

    public void checkStateChanged(CheckStateChangedEvent event) {
        boolean checked = event.getChecked();
        Object node = event.getElement();
        if (node instanceof QueryItem2) {
            QueryItem2 table = (QueryItem2) node;
            if (checked) {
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

    final QueryPropertyPage page;

}
