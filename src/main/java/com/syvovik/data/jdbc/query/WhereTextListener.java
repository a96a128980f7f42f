/*
 * Copies the SQL text widget's contents into the owning page model's where clause on every edit,
 * casting that clause to QueryTextValue, so any other where type fails with ClassCastException.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class WhereTextListener implements ModifyListener {
	final WherePage owner;

	WhereTextListener (WherePage page) {
		this.owner = page;
	}

	public void modifyText (ModifyEvent event) {
		((QueryTextValue) owner.model.getWhere ())
				.setText (owner.sqlText.getText ());
	}
}
