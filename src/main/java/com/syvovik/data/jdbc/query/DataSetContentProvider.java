/*
 * Supplies both the tree structure and the labels and icons for a JFace tree viewer whose input is
 * a QueryEditModel. The top level holds the model's tables followed by one shared parameters
 * marker. Tables expand to their columns. The marker expands to the data set's parameters plus
 * those model parameters whose names the data set lacks. The viewer must call inputChanged before
 * getChildren or getParent read the stored model.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.structure.IReportParameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * The fields tree of the query pages: the query's tables with their columns, and a
 * parameters node with the data set's report parameters and those the query adds.
 */
public class DataSetContentProvider extends LabelProvider implements ITreeContentProvider {
	/**
	 * Marker for the parameters node; getChildren recognises it only as a String, so any String
	 * element expands to the parameters list.
	 */
	private static final String PARAMETERS = "";

	private final IDataSet dataSet;
	/**
	 * Stays null until inputChanged receives a QueryEditModel.
	 */
	private QueryEditModel model;

	public DataSetContentProvider(IDataSet dataSet) {
		this.dataSet = dataSet;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		model = newInput instanceof QueryEditModel ? (QueryEditModel) newInput : null;
	}

	public Object[] getElements(Object input) {
		List<Object> elements = new ArrayList<Object>(((QueryEditModel) input).getTables());
		elements.add(PARAMETERS);
		return elements.toArray();
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof QueryTable) {
			return ((QueryTable) parent).getChildren().toArray();
		}
		if (parent instanceof String) {
			// Data set parameters come first; a model parameter is appended only when the data set
			// has none of that name, so a duplicate name shows once, as the data set's entry.
			List<Object> parameters = new ArrayList<Object>(dataSet.getParameters().getItems());
			for (IReportParameter parameter : model.getParameters()) {
				if (dataSet.getParameters().findParameter(parameter.getName()) == null) {
					parameters.add(parameter);
				}
			}
			return parameters.toArray();
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof IReportParameter) {
			return PARAMETERS;
		}
		// Columns hold no link to their table, so the owner is found by scanning every table's
		// children; the marker and unowned elements give null.
		for (QueryTable table : model.getTables()) {
			if (table.getChildren().contains(element)) {
				return table;
			}
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		// Builds the full child array just to test for emptiness, so the parameters node is
		// expandable only when some parameter exists.
		return getChildren(element).length > 0;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof QueryTable) {
			return ((QueryTable) element).getRemarks();
		}
		if (element instanceof AliasedElement) {
			return ((AliasedElement) element).getDisplayName();
		}
		if (element instanceof IReportParameter) {
			return ((IReportParameter) element).getName();
		}
		return String.valueOf(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof QueryTable) {
			return JDBCDatasourcePlugin.getDefault().getImageRegistry().get(ImageKey.TABLE.name());
		}
		if (element instanceof AliasedElement) {
			return JDBCDatasourcePlugin.getDefault().getImageRegistry().get(ImageKey.COLUMN.name());
		}
		return null;
	}
}
