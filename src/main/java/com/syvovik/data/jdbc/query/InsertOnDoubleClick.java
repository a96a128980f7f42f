/*
 * Inserts the text of a double-clicked viewer item into the owning GroupByPage.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

class InsertOnDoubleClick implements IDoubleClickListener
{
	final GroupByPage owner;
	
	InsertOnDoubleClick(GroupByPage editor)
	{
		this.owner = editor;
	}
	
	@Override
	public void doubleClick(DoubleClickEvent event)
	{
		ISelection selection = event.getSelection();
		if(selection instanceof StructuredSelection)
		{
			StructuredSelection sel = (StructuredSelection)selection;
			if(!sel.isEmpty())
			{
				// The first selected element is cast to Displayable, so any other type throws a
				// ClassCastException. Its text length is passed along with the text.
				Displayable item = (Displayable)sel.getFirstElement();
				owner.insertText(item.getText(), item.getText().length());
			}
		}
	}
}
