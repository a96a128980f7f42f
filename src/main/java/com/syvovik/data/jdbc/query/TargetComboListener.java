/*
 * When the target combo's text changes, it looks up the QueryTable stored as combo data under that
 * text and makes it the join's target. It then lists that table's columns, clears the mapped
 * column and tells the dialog to recheck. A text with no stored data makes the target null.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TargetComboListener implements ModifyListener {
	final JoinDialog owner;

	TargetComboListener(JoinDialog editor) {
		this.owner = editor;
	}

	public void modifyText(ModifyEvent e) {
		owner.selection.setTargetItem((QueryTable) owner.targetCombo.getData(owner.targetCombo.getText()));	
		owner.showItemsIn(owner.targetTable, owner.selection.getTargetItem());
		owner.mapping.removeChild(null);	
		owner.onCheckChanged();
	}
}
