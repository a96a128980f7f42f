/*
 * Responds to a double-click on a column element by appending it to the editor's ORDER BY list,
 * unless an equal entry is already there, then refreshing that list and selecting the new entry.
 */
package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

class ItemDoubleClickListener implements IDoubleClickListener 
{
    final OrderByListPage editor;
    
    ItemDoubleClickListener(OrderByListPage editor)
    {
        this.editor = editor;
    }
    
    public void doubleClick(DoubleClickEvent event) 
    {
        ISelection selection = event.getSelection();
        if (selection instanceof StructuredSelection)
        {
            Object obj = ((StructuredSelection)selection).getFirstElement();
            if (obj instanceof AliasedElement)
            {
                AliasedElement column = (AliasedElement)obj;
                DecoratedReference reference = new DecoratedReference(column);
                // Skipping an existing entry means repeated double-clicks on one column leave the
                // list unchanged.
                if (!editor.controller.hasOrderByItem(reference))
                {
                    editor.controller.addOrderByItem(reference);                        
                    // The refresh comes before setSelection so the viewer already holds the new
                    // element when it is selected.
                    editor.selectionViewer.refresh();
                    editor.selectionViewer.setSelection(new StructuredSelection(reference));
                }
            }
        }
    }
}
