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
	private final int nameIndex = 0;
	private final int typeIndex = 1;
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

	public Object[] getChildren (Object arg0) {
		if (arg0 == null)
			return EMPTY;
		if (arg0 instanceof QueryEditModel)
			return ((QueryEditModel) arg0).getSelectItems ().toArray ();
		return EMPTY;
	}

	public Object getParent (Object arg0) {
		return null;
	}

	public boolean hasChildren (Object arg0) {
		if (getChildren (arg0).length > 0)
			return true;
		else
			return false;
	}

	@Override
	public Object[] getElements (Object arg0) {
		return getChildren (arg0);
	}

	@Override
	public void inputChanged (Viewer arg0, Object arg1, Object arg2) {
		if (root == null)
			root = (QueryEditModel) arg2;
	}

	public Image getImage (Object element) {
		return imageRegistry.get (ImageKey.COLUMN.name ());
	}

	public String getText (Object element) {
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
