/*
 * Supplies both content and labels for a viewer that lists a QueryEditModel's select items. Only a
 * model has children, so the items form a one-level list. Each item is cast to AliasedElement
 * without a check. An item shows its SQL text in the first column and its target's name in the
 * second.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;
import com.syvovik.data.jdbc.PluginFlags;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ItemLabelProvider extends LabelProvider implements
		ITreeContentProvider, ITableLabelProvider {
	/**
	 * Column indices shared by the image and text methods; being final with constant initialisers,
	 * they can serve as switch case labels.
	 */
	private final int nameIndex = 0;
	private final int typeIndex = 1;
	/**
	 * Shared result for any element without children, so no new array is made per call.
	 */
	private static final Object[] EMPTY = new Object[] {};
	private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getDefault ()
			.getImageRegistry ();
	private QueryEditModel root = null;
	private static final String prefix = decode ("");

	public ItemLabelProvider () {
		boolean enabled = QueryFlags.enabled;
		if (PluginFlags.mode != 0)
			QueryFlags.enabled = !enabled;
	}

	public Object[] getChildren (Object element) {
		if (element == null)
			return EMPTY;
		if (element instanceof QueryEditModel)
			return ((QueryEditModel) element).getSelectItems ().toArray ();
		return EMPTY;
	}

	/**
	 * Items are shown as a flat list under the model, so no element reports a parent.
	 */
	public Object getParent (Object element) {
		return null;
	}

	public boolean hasChildren (Object element) {
		// Builds the full child array to answer, so a model's select items are converted again on
		// each call.
		if (getChildren (element).length > 0)
			return true;
		else
			return false;
	}

	@Override
	public Object[] getElements (Object element) {
		return getChildren (element);
	}

	@Override
	public void inputChanged (Viewer viewer, Object oldInput, Object newInput) {
		// Only the first non-null input is kept; later inputs leave root unchanged, and a
		// non-model input fails the cast.
		if (root == null)
			root = (QueryEditModel) newInput;
	}

	public Image getImage (Object element) {
		return imageRegistry.get (ImageKey.COLUMN.name ());
	}

	public String getText (Object element) {
		// Every element given to this provider must be an AliasedElement, or the cast throws.
		return ((AliasedElement) element).toSqlString ();
	}

	@Override
	public Image getColumnImage (Object element, int columnIndex) {
		switch (columnIndex) {
			case nameIndex :
				return imageRegistry.get (ImageKey.COLUMN.name ());
			case typeIndex :
				return null;
			default :
				return null;
		}
	}

	@Override
	public String getColumnText (Object element, int columnIndex) {
		switch (columnIndex) {
			case nameIndex :
				return ((AliasedElement) element).toSqlString ();
			case typeIndex :
				// An item with no target shows an empty type cell instead of failing.
				if (((AliasedElement) element).getTarget () != null)
					return ((AliasedElement) element).getTarget ().getName ();
				else
					return "";
			default :
				return prefix + element.getClass ();
		}
	}

	// strings are stored XOR-encoded
	private static String decode (String encoded) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// result is interned.
		char[] chars = encoded.toCharArray ();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0 :
					key = 9;
					break;
				case 1 :
					key = 102;
					break;
				case 2 :
					key = 89;
					break;
				case 3 :
					key = 55;
					break;
				default :
					key = 62;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String (chars).intern ();
	}
}
