package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SourceTextListener implements ModifyListener {
	final AddQueryDialog owner;

	SourceTextListener(AddQueryDialog editor) {
		this.owner = editor;
	}

	public void modifyText(ModifyEvent e) {
		owner.selection.setSourceItem((QueryItem2) owner.sourceCombo.getData(owner.sourceCombo.getText()));
		owner.showItemsIn(owner.sourceTable, owner.selection.getSourceItem());
		owner.mapping.addChild(null);
		owner.onCheckChanged();
	}
}
