package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ButtonSelectionAdapter extends SelectionAdapter {
    final QueryPreferencePage2 page;

    private ButtonSelectionAdapter(QueryPreferencePage2 paramQueryPreferencePage) {
        this.page = paramQueryPreferencePage;
    }

    public void widgetSelected(SelectionEvent paramSelectionEvent) {
        if (paramSelectionEvent.widget == this.page.moveDownButton) {
            this.page.removeSelected();
        } else if (paramSelectionEvent.widget == this.page.moveUpButton) {
            this.page.toggleStates();
        } else if (paramSelectionEvent.widget == this.page.addButton) {
            this.page.moveSelected(1);
        } else if (paramSelectionEvent.widget == this.page.removeButton) {
            this.page.moveSelected(2);
        }
        if ((paramSelectionEvent.widget instanceof Button))
            ((Button) paramSelectionEvent.widget).setFocus();
    }

    ButtonSelectionAdapter(QueryPreferencePage2 paramQueryPreferencePage, ButtonSelectionAdapter ignored) {
        this(paramQueryPreferencePage);
    }
}
