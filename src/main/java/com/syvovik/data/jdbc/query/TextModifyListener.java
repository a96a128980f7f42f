package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener implements ModifyListener {
	final WherePage owner;

	TextModifyListener (WherePage page) {
		this.owner = page;
	}

	public void modifyText (ModifyEvent event) {
		((QueryTextValue) owner.model.getWhere ())
				.setText (owner.sqlText.getText ());
	}
}
