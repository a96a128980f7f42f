package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This listener shows the description of the selected element in the
 * hint text of the query dialog.
 */
class SelectionLabelUpdater implements ISelectionChangedListener {

  /**
   * The container window.
   */
  final ExpressionDialog view;

  /**
   * Multi-purpose constructor.
   * @param view 
   * the query dialog
   */
  SelectionLabelUpdater(ExpressionDialog view) {
    this.view = view;
  }

  /**
   * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
   */
  public void selectionChanged(SelectionChangedEvent event) {
    ISelection selection = event.getSelection();
    if (selection instanceof StructuredSelection) {
      StructuredSelection oneSelection = (StructuredSelection) selection;
      if (!oneSelection.isEmpty()) {
        Displayable displayable = (Displayable) oneSelection.getFirstElement();
        view.hintText.setText(displayable.getDescription());
      }
    }
  }

}
