package com.syvovik.data.jdbc;

import com.syvovik.model.data.IDataSet;

import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.actions.ActionGroup;

public class FieldActionGroup extends ActionGroup {
	IDataSet dataSet;
	List fields;
	TableViewer viewer;

	private AddFieldAction addAction;

	private RemoveFieldAction removeAction;

	private ClearFieldsAction clearAction;

	private Separator separator = new Separator();

	/**
	 * Creates the action group for the given field list and its viewer.
	 * 
	 * @param dataSet
	 *            the data set the fields belong to
	 * @param fields
	 *            the list of fields
	 * @param viewer
	 *            the viewer showing the fields
	 */
	public FieldActionGroup(IDataSet dataSet, List fields, TableViewer viewer) {
		this.dataSet = dataSet;
		this.fields = fields;
		this.viewer = viewer;
		addAction = new AddFieldAction(this);
		removeAction = new RemoveFieldAction(this);
		clearAction = new ClearFieldsAction(this);

		this.viewer.addSelectionChangedListener(removeAction);
		this.viewer.addSelectionChangedListener(clearAction);
	}

	/**
	 * (non-Javadoc) Method declared on ActionGroup.
	 */
	public void fillContextMenu(IMenuManager menu) {
		menu.add(this.addAction);
		menu.add(this.removeAction);

		menu.add(separator);
		menu.add(clearAction);
	}

	/**
	 * (non-Javadoc) Method declared on ActionGroup.
	 */
	public void dispose() {
		super.dispose();
		viewer.removeSelectionChangedListener(removeAction);
		viewer.removeSelectionChangedListener(clearAction);
	}

}
