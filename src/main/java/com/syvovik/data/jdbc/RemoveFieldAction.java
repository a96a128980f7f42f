/*
 * A menu action that removes the selected field from a FieldActionGroup's field list and refreshes
 * the group's viewer. As a listener on that viewer, it is enabled only while the selection is
 * non-empty. The constructor reads the viewer's current selection to set the starting state.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.data.IReportField;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class RemoveFieldAction extends Action implements ISelectionChangedListener {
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
					key = 2;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	RemoveFieldAction(FieldActionGroup group)
	{
		// The label comes from Messages, looked up with the key produced by decode.
		super(Messages.getString(text));
		this.group = group;
		setEnabled(!group.viewer.getSelection().isEmpty());
	}
	
	public void run()
	{
		ISelection sel = group.viewer.getSelection();
		// With an empty selection there is no element to remove, so the list and viewer are left
		// alone.
		if ( !sel.isEmpty() ) {
			IStructuredSelection selection = (IStructuredSelection)sel;
			// Only the first selected element is removed, even when several are selected. The cast
			// requires the viewer's elements to be IReportField.
			IReportField field = (IReportField)(selection.getFirstElement());
			group.fields.remove(field);
			group.viewer.refresh();
		}
	}
	
	public void selectionChanged(SelectionChangedEvent event)
	{
		setEnabled(!event.getSelection().isEmpty());
	}
}
