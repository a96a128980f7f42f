/*
 * Feeds a JFace table viewer with the driver definitions of a DataSourceRegistry, one row per
 * definition. Column 0 shows the definition's name with its icon and column 1 its driver class
 * name.
 */
package com.syvovik.data.jdbc;

import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class DataSourceTableProvider
	extends
		LabelProvider
	implements
		IStructuredContentProvider,
		ITableLabelProvider {

	/**
	 * These must keep constant initialisers because the switch statements use them as case labels;
	 * columns 2 and 3 have no case, so they show no text.
	 */
	private final int nameColumn = 0;
	
	private final int typeColumn = 1;
	
	private final int schemaColumn = 2;
	
	private final int extraColumn = 3;

	private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getPlugin()
		.getImageRegistry();

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element != null && element instanceof DataSourceDefinition) {
			DataSourceDefinition definition = (DataSourceDefinition) element;
			switch (columnIndex) {
				case nameColumn:
					return definition.getName();
				case typeColumn:
					return definition.getDriverClassName();
			}
		}
		return null;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (element != null && element instanceof DataSourceDefinition) {
			switch (columnIndex) {
				case nameColumn:
					DataSourceDefinition definition = (DataSourceDefinition) element;
					// A definition that has no icon of its own under name plus driver class name
					// falls back to the SCHEMA image.
					Image image = imageRegistry.get(definition.getName()
						+ definition.getDriverClassName());
					return image == null
						? imageRegistry.get(ImageKey.SCHEMA.name())
						: image;
				default:
					;
			}
		}
		return null;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Any input other than a registry, null included, gives an empty array, so the viewer
		// shows no rows.
		Object[] answer = new Object[0];
		if (inputElement == null) {
			return answer;
		}
		if (inputElement instanceof DataSourceRegistry) {
			List<DataSourceDefinition> list = ((DataSourceRegistry) inputElement).getDataSources();
			return list.toArray(new DataSourceDefinition[list.size()]);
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
