/*
 * A menu action that empties the field list of a FieldActionGroup and refreshes the group's table
 * viewer. It also listens to that viewer's selection changes and enables itself only while the
 * shared field list has entries.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ClearFieldsAction extends Action implements ISelectionChangedListener {
	final FieldActionGroup group;
	
	private static final String text = decode("");
	
	// Reverses the XOR masking applied to the string constant.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	ClearFieldsAction(FieldActionGroup group)
	{
		super(Messages.getString(text));
		this.group =group;
		// The enabled state is set here once. After this it changes only in selectionChanged, not
		// after run.
		setEnabled(group.fields.size() > 0);
	}
	
	public void run()
	{
		group.fields.clear();
		// Refresh makes the viewer show the emptied list that the group shares with its other
		// actions.
		group.viewer.refresh();
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		setEnabled(group.fields.size() > 0);
	}
}
