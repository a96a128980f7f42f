/*
 * Labels File entries in a table: the text is the file's path, and the icon marks either an
 * existing regular file or a path that does not exist.
 */
package com.syvovik.data.jdbc;

import java.io.File;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class FileLabelProvider
	extends
		LabelProvider
	implements
		ITableLabelProvider {

	private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getPlugin()
		.getImageRegistry();

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (element != null && element instanceof File) {
			File file = (File) element;
			// An existing directory is neither a regular file nor missing, so it gets no icon;
			// elements that are not Files get neither text nor image.
			if (file.isFile())
				return imageRegistry.get(ImageKey.FILE.name());
			else if (!file.exists())
				return imageRegistry.get(ImageKey.MISSING_FILE.name());
		}
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element != null && element instanceof File) {
			return ((File)element).getPath();
		}
		return null;
	}

}
