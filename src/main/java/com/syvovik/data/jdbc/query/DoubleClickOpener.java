package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This listener inserts the text of a double-clicked element into the
 * text widget of the query dialog.
 */
class DoubleClickOpener implements IDoubleClickListener {

  /**
   * The container window.
   */
  final ExpressionDialog view;

  /**
   * Multi-purpose constructor.
   * @param view 
   * the query dialog
   */
  DoubleClickOpener(ExpressionDialog view) {
    this.view = view;
  }

  /**
   * @see IDoubleClickListener#doubleClick(DoubleClickEvent)
   */
  public void doubleClick(DoubleClickEvent event) {
    ISelection selection = event.getSelection();
    if (selection instanceof StructuredSelection) {
      StructuredSelection oneSelection = (StructuredSelection) selection;
      if (!oneSelection.isEmpty()) {
        Displayable displayable = (Displayable) oneSelection.getFirstElement();
        view.insertText(displayable.getText(), 
            displayable.getText().length());
      }
    }
  }

}
