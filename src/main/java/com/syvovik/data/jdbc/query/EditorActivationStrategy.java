package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

/**
 * Activates the cell editor only for programmatic activation events.
 * 
 * @see ColumnViewerEditorActivationStrategy
 * 
 */
class EditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

	final QueryColumnsPage owner;

	/**
	 * Default constructor.
	 * 
	 * @param viewer the {@link ColumnViewer} to associate
	 */
	EditorActivationStrategy(QueryColumnsPage owner, ColumnViewer viewer) {
		super(viewer);
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy#isEditorActivationEvent
	 * (org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent)
	 */
	protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		// 3 is ColumnViewerEditorActivationEvent.PROGRAMMATIC
		if (event.eventType == 3) {
			return true;
		}

		return false;
	}

}
