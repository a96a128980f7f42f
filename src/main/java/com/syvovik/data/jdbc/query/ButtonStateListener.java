package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * This listener reacts on selection changes and enables the move buttons
 * only while the selection is not empty.
 */
class ButtonStateListener implements ISelectionChangedListener {

  /**
   * The container window.
   */
  final OrderByPage panel;

  ButtonStateListener(OrderByPage panel) {
    this.panel = panel;
  }

  public void selectionChanged(SelectionChangedEvent event) {
    panel.directionButton.setEnabled(!event.getSelection().isEmpty());
    panel.removeButton.setEnabled(!event.getSelection().isEmpty());
  }
    
}
