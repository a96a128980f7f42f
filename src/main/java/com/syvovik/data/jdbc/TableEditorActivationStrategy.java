package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

class TableEditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

	final QueryDataSetEditor panel;

	TableEditorActivationStrategy(QueryDataSetEditor panel, ColumnViewer viewer) {
		super(viewer);
		this.panel = panel;
	}

	// the cell editor is activated only for events of type 3
	protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		if (event.eventType == 3) {
			return true;
		}
		return false;
	}
}
