/*
 * Copies the whole SQL text into the query model's HAVING value on every edit, so the model
 * mirrors the editor; the cast requires getHaving to return a QueryTextValue.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class HavingTextListener implements ModifyListener
{

	final GroupByPage owner;

	HavingTextListener(GroupByPage owner)
	{

		this.owner=owner;
	}

	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent e)
	{
		QueryTextValue having=(QueryTextValue)owner.queryModel.getHaving();
		having.setText(owner.sqlText.getText());
	}

}
