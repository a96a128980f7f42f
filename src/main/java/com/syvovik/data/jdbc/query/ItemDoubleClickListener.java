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
                AliasedElement qc = (AliasedElement)obj;
                DecoratedReference decr = new DecoratedReference(qc);
                if (!editor.controller.hasOrderByItem(decr))
                {
                    editor.controller.addOrderByItem(decr);                        
                    editor.selectionViewer.refresh();
                    editor.selectionViewer.setSelection(new StructuredSelection(decr));
                }
            }
        }
    }
}
