/*
 * On each text change of the source combo, looks up the QueryTable stored under the combo's text
 * and shows its items in the source table. It then clears the mapping with null and has the dialog
 * update.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SourceComboListener implements ModifyListener {
	final JoinDialog owner;

	SourceComboListener(JoinDialog editor) {
		this.owner = editor;
	}

	public void modifyText(ModifyEvent e) {
		owner.selection.setSourceItem((QueryTable) owner.sourceCombo.getData(owner.sourceCombo.getText()));
		owner.showItemsIn(owner.sourceTable, owner.selection.getSourceItem());
		owner.mapping.addChild(null);
		owner.onCheckChanged();
	}
}
