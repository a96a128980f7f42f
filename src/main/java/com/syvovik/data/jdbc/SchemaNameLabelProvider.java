/*
 * Acts as both content and label provider for a table of schema names: a List input becomes an
 * array of its strings, and each string is shown as itself with the shared schema icon.
 */
package com.syvovik.data.jdbc;

import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class SchemaNameLabelProvider
	extends
		LabelProvider
	implements
		IStructuredContentProvider,
		ITableLabelProvider {

	private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getPlugin()
		.getImageRegistry();

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element != null && element instanceof String) {
			return element.toString();
		}
		return null;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (element != null && element instanceof String) {
			return imageRegistry.get(ImageKey.SCHEMA.name());
		}
		return null;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// A null input, or one that is not a List, yields an empty array, so the table shows no
		// rows.
		Object[] answer = new Object[0];
		if (inputElement == null) {
			return answer;
		}
		if (inputElement instanceof List) {
			// Items must be Strings, because copying into a String array rejects any other element
			// type.
			List<String> list = (List<String>) inputElement;
			return list.toArray(new String[list.size()]);
		}
		return answer;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
