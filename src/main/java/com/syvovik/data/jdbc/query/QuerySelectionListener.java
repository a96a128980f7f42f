/*
 * When a viewer's selection changes, shows the description of the first selected Displayable in
 * the GroupByPage's description text field.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Updates query description for selected token  
 */
class QuerySelectionListener implements ISelectionChangedListener {
    final GroupByPage editor;

    QuerySelectionListener(GroupByPage editor) {
        this.editor = editor;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        
        ISelection selection = event.getSelection();
        // A non-structured or empty selection leaves the description shown before unchanged.
        if (!(selection instanceof StructuredSelection))
            return;

        StructuredSelection structuredSelection = (StructuredSelection) selection;
        if (structuredSelection.isEmpty())
            return;
        
        // Elements in the viewer must be Displayable; any other type throws ClassCastException
        // here.
        Displayable displayable= (Displayable) structuredSelection.getFirstElement();
        editor.descriptionText.setText(displayable.getDescription());
    }
}
