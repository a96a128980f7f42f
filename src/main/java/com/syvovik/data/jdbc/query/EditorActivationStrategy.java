package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

/**
 * Activates the cell editor only on a double click.
 * 
 * @see ColumnViewerEditorActivationStrategy
 * 
 */
class EditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

	final JoinsPage owner;

	/**
	 * Default constructor.
	 * 
	 * @param viewer the {@link ColumnViewer} to associate
	 */
	EditorActivationStrategy(JoinsPage owner, ColumnViewer viewer) {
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
		if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) {
			return true;
		}

		return false;
	}

}
