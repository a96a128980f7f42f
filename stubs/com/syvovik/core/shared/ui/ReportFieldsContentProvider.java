/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.ui;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.enums.Type;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/** Content and labels of a fields table: name, type, description. */
public class ReportFieldsContentProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider {
	public Object[] getElements(Object input) {
		return input instanceof Collection ? ((Collection<?>) input).toArray() : new Object[0];
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Image getColumnImage(Object element, int column) {
		return null;
	}

	public String getColumnText(Object element, int column) {
		IReportField field = (IReportField) element;
		switch (column) {
		case 0:
			return field.getName();
		case 1:
			int index = field.getTypeIndex();
			return index < 0 ? field.getValueClassName() : Type.getTypes().get(index);
		default:
			return field.getDescription();
		}
	}
}
