/*
 * Copies the query text box into the editor's data set on every edit. It enables the read-fields
 * and preview buttons only while that text is non-empty.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener implements ModifyListener {

    final QueryDataSetEditor owner;

    TextModifyListener(QueryDataSetEditor owner) {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent e) {
        owner.getDataSet().setQuery(owner.queryText.getText());
        owner.readFieldsButton.setEnabled(owner.queryText.getText().length() > 0);
        owner.previewButton.setEnabled(owner.queryText.getText().length() > 0);

    }

}
