/*
 * Lets the cell editors of a table viewer open only on a mouse double-click selection and rejects
 * every other activation event, such as a key press or a single click; it keeps a reference to the
 * QueryDataSetEditor it was built for.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

class TableEditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

	final QueryDataSetEditor editor;

	TableEditorActivationStrategy(QueryDataSetEditor editor, ColumnViewer viewer) {
		super(viewer);
		this.editor = editor;
	}

	protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) {
			return true;
		}
		return false;
	}
}
