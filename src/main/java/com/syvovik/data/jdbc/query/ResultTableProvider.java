/*
 * Acts as both content provider and label provider for query results in JFace viewers. Any
 * Collection input or element yields its members as children, anything else yields none, and no
 * element has a parent. Column text comes from a RowSet Row, mapping the zero-based column index
 * to the Row's one-based column.
 */
package com.syvovik.data.jdbc.query;

import com.sun.rowset.internal.Row;

import java.util.Collection;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ResultTableProvider extends LabelProvider implements ITableLabelProvider, ITreeContentProvider {

	private static final Object[] EMPTY = new Object[0];

	public Object[] getChildren(Object element) {
		if (element == null)
			return EMPTY;
		if (element instanceof Collection){			
			return ((Collection)element).toArray();
		}
		return EMPTY;
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;	
	
	}

	public String getColumnText(Object element, int columnIndex) {	
		Row row= (Row) element;
		try {	
			// Any failure here, such as a null column value, produces an empty cell instead of an
			// error.
			String s=row.getColumnObject(columnIndex+1).toString();
			return s;
		} catch (Exception e) {		
		}
		return ""; 
	}


}
