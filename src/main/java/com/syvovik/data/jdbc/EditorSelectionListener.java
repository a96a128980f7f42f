/*
 * Keeps the editor's buttons in step with a viewer. Remove is enabled only while something is
 * selected, and clear only while the editor's fields list is non-empty.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class EditorSelectionListener implements ISelectionChangedListener {
	final QueryDataSetEditor editor;
	
	EditorSelectionListener(QueryDataSetEditor editor)
	{
		this.editor = editor;
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		editor.removeButton.setEnabled(!event.getSelection().isEmpty());
		editor.clearButton.setEnabled(editor.fields.size() > 0);
	}
}
