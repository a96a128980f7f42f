/*
 * As content provider, a List yields its elements, a QueryGroupCollection its items, and anything
 * else is a leaf. getParent always returns null, so the tree cannot be walked upward from an
 * element. As label provider, config nodes and tables show their names, groups and tables get
 * images from the plug-in's registry, and any other element is labelled by its class.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Content and label provider for a tree of table groups and tables.
 */
public class CatalogTreeProvider extends LabelProvider implements
		ITreeContentProvider {

	/**
	 * The images belong to the plug-in's registry, so this provider creates and disposes none.
	 */
	private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getDefault()
			.getImageRegistry();

	/**
	 * One shared empty array is returned for every leaf.
	 */
	private static final Object[] emptyArray = new Object[0];

	public Object[] getChildren(Object parentElement) {
		if (parentElement == null) {
			return emptyArray;
		}
		if (parentElement instanceof List) {
			return ((List<?>) parentElement).toArray();
		}
		if (parentElement instanceof QueryGroupCollection) {
			return ((QueryGroupCollection) parentElement).getItems().toArray();
		}
		return emptyArray;
	}

	public Object getParent(Object element) {
		return null;
	}

	/**
	 * Builds the full child array only to test its length.
	 */
	public boolean hasChildren(Object element) {
		Object[] children = getChildren(element);
		return children.length > 0;
	}

	/**
	 * The viewer's input is expanded exactly as a parent element would be.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * Restored once, by decode, when the class loads.
	 */
	private final static String labelPrefix = decode("");

	public String getText(Object element) {

		if (element instanceof ConfigNode) {
			return ((ConfigNode) element).getName();
		}

		if (element instanceof QueryTable) {
			return ((QueryTable) element).getName();
		}

		// Class.toString adds "class " before the class name.
		return labelPrefix + element.getClass();
	}

	public Image getImage(Object element) {

		if (element instanceof QueryGroupCollection) {
			QueryGroupCollection group = (QueryGroupCollection) element;
			// Level 1 gets the tables image; every other level gets the schema image.
			return (group.getLevel() != 1 ? imageRegistry
					.get(ImageKey.SCHEMA.name()) : imageRegistry
					.get(ImageKey.TABLES.name()));
		}

		if (element instanceof QueryTable) {
			return imageRegistry.get(ImageKey.TABLE.name());
		}
		// Other elements are shown without an image.
		return null;
	}

	// reverses the XOR scrambling of a stored string
	private static String decode(String s) {
		// The character at index 5 uses the key for 5 % 5 = 0, which is 54.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
