/*
 * Supplies a flat JFace tree or list: a QueryEditModel input yields its group-by items as
 * top-level elements, which have no children and no parent. Items that are SqlFragments are
 * labelled with their SQL text and a column icon from the plugin's image registry. Any other
 * element gets the prefix followed by its class.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class GroupByListProvider extends LabelProvider implements
        ITreeContentProvider {

    /**
     * Shared empty result for null or non-model input, so callers never receive null.
     */
    private static final Object[] EMPTY_CHILDREN = new Object[0];

    private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getDefault()
            .getImageRegistry();

    private QueryEditModel query = null;

    public GroupByListProvider() {

    }

    /**
     * Only a QueryEditModel has children, so group-by items themselves are leaves; each call
     * builds a fresh array from the item list.
     */
    public Object[] getChildren(Object parentElement) {
        if (parentElement == null) {
            return EMPTY_CHILDREN;
        }
        if (parentElement instanceof QueryEditModel) {
            return ((QueryEditModel) parentElement).getGroupByItems().toArray();
        }
        return EMPTY_CHILDREN;
    }

    public Object getParent(Object element) {
        return null;
    }

    public boolean hasChildren(Object element) {
        // Recomputes getChildren, so for the model input this builds the whole item array just to
        // test its length.
        if (getChildren(element).length > 0) {
            return true;
        }
        return false;
    }

    public Object[] getElements(Object inputElement) {
        return getChildren(inputElement);
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Records the first non-null input; once set, later input changes leave it unchanged.
        if (this.query == null) {
            query = (QueryEditModel) newInput;
        }

    }

    private static final String prefix;
    static {
        // Runs once at class load: each character is XORed with a key cycling through five fixed
        // values by position modulo 5, then the result is interned.
        String s = "";
        char ac[] = s.toCharArray();
        for (int j = 0, k = ac.length; j < k; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 6;
                break;
            case 1:
                key = 82;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 58;
                break;
            default:
                key = 95;
                break;
            }
            ac[j] = (char) (ac[j] ^ key);
        }
        prefix = (new String(ac)).intern();
    }

    /**
     * The fallback calls getClass, so the element must not be null there; a String element, for
     * example, gives the prefix followed by "class java.lang.String".
     */
    public String getText(Object element) {
        if (element instanceof SqlFragment) {
            return ((SqlFragment) element).toSqlString();
        }
        return new StringBuilder(prefix).append(element.getClass())
                .toString();
    }

    public Image getImage(Object element) {
        if (element instanceof SqlFragment) {
            // Non-fragment elements get no icon.
            return this.imageRegistry.get(ImageKey.COLUMN.name());
        }
        return null;
    }
}
