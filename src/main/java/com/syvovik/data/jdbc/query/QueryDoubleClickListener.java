/*
 * When an element in a viewer is double-clicked, inserts that element's text into the WherePage
 * editor. It uses only the first selected element, and passes the text's length along with the
 * text.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Inserts the text of the double-clicked element into the query editor
 */
class QueryDoubleClickListener implements IDoubleClickListener {
    final WherePage editor;

    QueryDoubleClickListener(WherePage editor) {
        this.editor = editor;
    }

    public void doubleClick(DoubleClickEvent event) {
        ISelection selection = event.getSelection();
        // A non-structured or empty selection has no element to insert, so the double-click is
        // ignored.
        if (!(selection instanceof StructuredSelection))
            return;

        StructuredSelection structuredSelection = (StructuredSelection) selection;
        if (structuredSelection.isEmpty())
            return;
        
        // Elements in the viewer must be Displayable; any other type throws ClassCastException
        // here.
        Displayable displayable= (Displayable) structuredSelection.getFirstElement();
        editor.insertText(displayable.getText(), displayable.getText().length());
    }
}
