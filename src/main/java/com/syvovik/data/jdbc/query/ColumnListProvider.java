/*
 * Provides content and labels for a list of QueryNodeModel rows in two columns. Only a List input
 * has children, and it has no nested levels. Column 0 shows getSchema with the plug-in's column
 * image; column 1 shows getFilter in upper case, so the filter must not be null.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ColumnListProvider extends LabelProvider implements
        ITreeContentProvider, ITableLabelProvider {

    /**
     * One shared empty array for every element that has no children.
     */
    private static final Object[] EMPTY_ARRAY = new Object[0];

    public ColumnListProvider() {
    }

    public Object[] getChildren(Object parentElement) {
        if (parentElement == null) {
            return EMPTY_ARRAY;
        } else if (parentElement instanceof List) {
            return ((List) parentElement).toArray();
        }
        return EMPTY_ARRAY;
    }

    public Object getParent(Object element) {
        return null;
    }

    public boolean hasChildren(Object element) {
        return getChildren(element).length > 0;
    }

    public Object[] getElements(Object aNode) {
        return getChildren(aNode);
    }

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(Viewer,
     *      Object, Object)
     */
    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
    }

    public Image getColumnImage(Object element, int columnIndex) {
        switch (columnIndex) {
        // nameColumn and typeColumn are final with constant initializers, which makes them
        // constants the switch can use as labels.
        case nameColumn:
            return JDBCDatasourcePlugin.getDefault().getImageRegistry()
                    .get(ImageKey.COLUMN.name());
        case typeColumn:
            return null;
        }
        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        switch (columnIndex) {
        case nameColumn:
            return ((QueryNodeModel) element).getSchema();
        case typeColumn:
            // The upper-casing follows the default locale.
            return ((QueryNodeModel) element).getFilter().toUpperCase();
        }
        // Any other column shows the element's class name.
        return element.getClass().getName();
    }

    private final int nameColumn = 0;

    private final int typeColumn = 1;

}
