/*
 * A cell editor whose button opens an ExpressionDialog built from the JoinsPage's shell,
 * datasource, data set and model, and places that dialog relative to the page shell.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.core.shared.utils.SharedUtils;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class ParameterCellEditor extends DialogCellEditor {

	final JoinsPage owner;

	public ParameterCellEditor(JoinsPage owner, Composite parent) {
		super(parent);
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.DialogCellEditor#openDialogBox(org.eclipse.swt
	 * .widgets.Control)
	 */
	protected Object openDialogBox(Control cellEditorWindow) {

		ExpressionDialog d = new ExpressionDialog(owner.getShell(),
				owner.datasource, owner.dataSet, owner.model);
		// create() must run first so that getShell() returns a shell that can be positioned before
		// open().
		d.create();

		d.getShell().setLocation(SharedUtils.getDialogLocation(owner.getShell(), d.getShell()));

		d.open();
		// DialogCellEditor leaves the cell value unchanged when openDialogBox returns null.
		return null;

	}

}
