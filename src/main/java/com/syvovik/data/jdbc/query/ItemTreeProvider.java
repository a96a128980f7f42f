/*
 * Acts as both content and label provider for a JFace tree viewer. Only ProviderDefinition
 * elements have children, taken from their entries; every other element is a leaf. The input is
 * treated like any node, so the top level is the input's entries. getParent always returns null.
 * Labels use the display name of Displayable objects and otherwise a prefix plus the class name,
 * with no images.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Displayable;
import com.syvovik.data.jdbc.ProviderDefinition;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ItemTreeProvider extends LabelProvider implements ITreeContentProvider {

    /**
     * Zero-length, so sharing this single array as every leaf's result is harmless.
     */
    private final static Object emptyArray[] = {};
    private final static String prefix = decode("");

    public Object[] getChildren(Object element) {
        if (element instanceof ProviderDefinition) {
            return ((ProviderDefinition)element).getEntries().toArray();
        }
        
        return emptyArray;
    }

    public Object getParent(Object element) {
        return null;
    }

    public boolean hasChildren(Object element) {
        // The children array is rebuilt just to measure it, so this costs as much as getChildren.
        return getChildren(element).length > 0;
    }

    public Object[] getElements(Object inputElement) {
        // An input that is not a ProviderDefinition yields an empty tree.
        return getChildren(inputElement);
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public String getText(Object element) {
        // A null element reaches getClass here and throws NullPointerException.
        if (element instanceof Displayable) return ((Displayable)element).getDisplayName();
        else return prefix + element.getClass().getName();
    }

    public Image getImage(Object element) {
        return null;
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            // The key index cycles with n % 5, so a string's sixth character reuses the first
            // mask.
            switch (n % 5) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 106;
                    break;
            }
            // XOR is its own inverse, so the same key both masks and unmasks.
            chars[n] ^= mask;
        }
        return new String(chars).intern();
    }
}
