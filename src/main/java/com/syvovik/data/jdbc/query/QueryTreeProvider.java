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

	private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getDefault().getImageRegistry();
	public static boolean enabled = false;

	public Object[] getChildren(Object arg0) {
		if (arg0 == null) {
			return EMPTY_CHILDREN;
		}
		Object[] children = EMPTY_CHILDREN;

		if (arg0 instanceof QueryEditModel) {
			QueryEditModel model = (QueryEditModel) arg0;
			children = model.getTables().toArray();
		}

		// is a join
		else if (arg0 instanceof QueryTable) {
			QueryTable item = (QueryTable) arg0;
			children = item.getChildren().toArray();
		} else {
			children = EMPTY_CHILDREN;
		}

		return children;
	}

	public Object getParent(Object arg0) {
		return null;
	}

	public boolean hasChildren(Object arg0) {
		return (getChildren(arg0).length > 0);
	}

	public Object[] getElements(Object arg0) {
		return getChildren(arg0);
	}

	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {

	}

	public String getText(Object element) {
		String externalText;
		if (element instanceof QueryTable) {
			externalText = ((QueryTable) element).getRemarks();
		} else {
			if (element instanceof AliasedElement) {
				AliasedElement column = (AliasedElement) element;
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

	private static final String[] S = new String[2];
	static {
		// decodes the XOR-masked string table
		String[] encoded = { "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int mask;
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
