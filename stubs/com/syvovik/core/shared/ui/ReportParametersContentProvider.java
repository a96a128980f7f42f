/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.ui;

import com.syvovik.model.structure.IReportParameter;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;

/** A flat tree of report parameters, labelled by name. */
public class ReportParametersContentProvider extends LabelProvider implements ITreeContentProvider {
	public Object[] getElements(Object input) {
		return input instanceof Collection ? ((Collection<?>) input).toArray() : new Object[0];
	}

	public Object[] getChildren(Object parent) {
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public String getText(Object element) {
		return ((IReportParameter) element).getName();
	}
}
