/*
 * Feeds a JFace tree viewer with both structure and labels for a query being edited. The input
 * model's tables form the roots, each table's children sit below it, and anything else is a leaf.
 * Tables are labelled by their remarks and columns by node name plus upper-cased filter. Icons
 * come from the plugin's image registry, keyed by ImageKey enum names.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Tree content and label provider for query items and their columns.
 */
public class QueryTreeProvider extends LabelProvider implements ITreeContentProvider {
	private static final Object[] EMPTY_CHILDREN = new Object[0];

	/**
	 * Fetched once per provider instance; getImage only reads from it.
	 */
	private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getDefault().getImageRegistry();
	public static boolean enabled = false;

	public Object[] getChildren(Object element) {
		if (element == null) {
			return EMPTY_CHILDREN;
		}
		Object[] children = EMPTY_CHILDREN;

		if (element instanceof QueryEditModel) {
			QueryEditModel model = (QueryEditModel) element;
			children = model.getTables().toArray();
		}

		// is a join
		else if (element instanceof QueryTable) {
			QueryTable item = (QueryTable) element;
			children = item.getChildren().toArray();
		} else {
			children = EMPTY_CHILDREN;
		}

		return children;
	}

	public Object getParent(Object element) {
		// Every element reports no parent, so the viewer cannot walk upward from a column to its
		// table.
		return null;
	}

	public boolean hasChildren(Object element) {
		// Builds the whole child array just to test its length, so its cost tracks getChildren.
		return (getChildren(element).length > 0);
	}

	/**
	 * Only a QueryEditModel input yields roots; any other input shows an empty tree.
	 */
	public Object[] getElements(Object element) {
		return getChildren(element);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	public String getText(Object element) {
		String externalText;
		if (element instanceof QueryTable) {
			externalText = ((QueryTable) element).getRemarks();
		} else {
			if (element instanceof AliasedElement) {
				AliasedElement column = (AliasedElement) element;
				// Assumes the node is a QueryNodeModel; a null filter throws on toUpperCase.
				QueryNodeModel node = (QueryNodeModel) column.getNode();
				externalText = node.getName() + S[1] + node.getFilter().toUpperCase();
			} else
				externalText = S[0] + element.getClass();
		}
		return externalText;
	}

	public Image getImage(Object element) {
		Image externalImage;
		if (element instanceof QueryTable) {
			externalImage = imageRegistry.get(ImageKey.TABLE.name());
		} else if (element instanceof AliasedElement) {
			externalImage = imageRegistry.get(ImageKey.COLUMN.name());
		} else
			externalImage = null;
		return externalImage;
	}

	/**
	 * Filled by the static block below at class load, before any getText call can read it.
	 */
	private static final String[] S = new String[2];
	static {
		// decodes the XOR-masked string table
		String[] encoded = { "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int mask;
				// Masks repeat every five characters, so position 7 gives 7 % 5 = 2 and mask 88.
				switch (position % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 1;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			}
			S[index] = new String(chars).intern();
		}
	}
}
