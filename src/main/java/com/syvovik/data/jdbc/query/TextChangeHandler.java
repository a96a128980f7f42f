package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeHandler implements ModifyListener {
	final QueryPreferencePage3 owner;
    TextChangeHandler(QueryPreferencePage3 queryPreferencePage3) {
    	owner = queryPreferencePage3;
	}

	public void modifyText(ModifyEvent e) {
    	((QueryTextValue)owner.model.getRoot()).setText(owner.sqlText.getText());
    }
}
