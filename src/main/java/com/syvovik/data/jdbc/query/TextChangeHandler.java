/*
 * Copies the page's SQL text into its model's where value on each text change.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeHandler implements ModifyListener {
	final WhereTextPage owner;
    TextChangeHandler(WhereTextPage queryPreferencePage3) {
    	owner = queryPreferencePage3;
	}

	/**
	 * The cast assumes a QueryTextValue.
	 */
	public void modifyText(ModifyEvent e) {
    	((QueryTextValue)owner.model.getWhere()).setText(owner.sqlText.getText());
    }
}
