/*
 * Shows the description of the first element selected in a viewer in the owning page's description
 * text field.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

class SelectionTextListener implements ISelectionChangedListener
{

	final WherePage owner;

	SelectionTextListener(WherePage owner)
	{

		this.owner=owner;
	}

	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		ISelection sel=event.getSelection();
		if (sel instanceof StructuredSelection)
		{
			StructuredSelection ss=(StructuredSelection)sel;
			if (!ss.isEmpty())
			{
				// The first element must be Displayable or the cast fails. Empty or non-structured
				// selections leave the text unchanged.
				Displayable node=(Displayable)ss.getFirstElement();
				owner.descriptionText.setText(node.getDescription());
			}
		}
	}

}
