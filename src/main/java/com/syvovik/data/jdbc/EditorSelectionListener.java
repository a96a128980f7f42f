package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class EditorSelectionListener implements ISelectionChangedListener {
	final TableEditorHost editor;
	
	EditorSelectionListener(TableEditorHost editor)
	{
		this.editor = editor;
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		editor.removeButton.setEnabled(!event.getSelection().isEmpty());
		editor.clearButton.setEnabled(editor.fields.size() > 0);
	}
}
