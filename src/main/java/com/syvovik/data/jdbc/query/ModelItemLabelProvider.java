/*
 * Provides labels and icons for query-model elements in the order-by page's two checkbox trees. As
 * a content provider it always returns no elements, so those trees stay empty whatever input they
 * are given. getText and getImage choose their result by testing the element's type in a fixed
 * order.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ModelItemLabelProvider extends LabelProvider implements ITreeContentProvider {
	
	private static final Object[] NO_CHILDREN = new Object[0];
	private ImageRegistry images;
	/**
	 * Decoded once during class initialisation and prefixed to the class of any element this
	 * provider cannot label.
	 */
	private static final String fallbackPrefix = decode( "" ); //$NON-NLS-1$
	
	public ModelItemLabelProvider() {
		images = JDBCDatasourcePlugin.getDefault().getImageRegistry();
	}

	// Literals are kept XOR-masked and unmasked when the class loads.
	private static String decode( String masked ) {
		char[] chars = masked.toCharArray();
		// Keys cycle by index modulo 5, so index 5 reuses the key of index 0.
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
			case 0 : key = 55; break;
			case 1 : key = 50; break;
			case 2 : key = 57; break;
			case 3 : key = 95; break;
			default : key = 54; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	/**
	 * Always empty for every element and input, so hasChildren is always false and getElements
	 * yields no rows.
	 */
	public Object[] getChildren(Object element) {
		return NO_CHILDREN;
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

	public String getText(Object element) {
		// AliasedElement is tested first, so an object that is also a QueryTable or QueryNodeModel
		// shows its display name.
		if( element instanceof AliasedElement ) {
			return ((AliasedElement) element).getDisplayName();
		}
		else if( element instanceof QueryTable ) {
			return ((QueryTable)element).getSchema();
		}
		else if( element instanceof QueryNodeModel ) {
			return ((QueryNodeModel)element).getName();
		}
		// Unknown types still get text, built from the prefix and the element's class.
		return fallbackPrefix + element.getClass();
	}		

	
	@Override
	public Image getImage(Object element) {
		// The order differs from getText: tables get the table icon, node models and aliased
		// elements get the column icon, and anything else gets no image.
		if( element instanceof QueryTable ) {
			return images.get( ImageKey.TABLE.name() );
		}
		else if( element instanceof QueryNodeModel ) {
			return images.get( ImageKey.COLUMN.name() );
		}
		else if( element instanceof AliasedElement ) {
			return images.get( ImageKey.COLUMN.name() );
		}
		return null;
	}
	

}
