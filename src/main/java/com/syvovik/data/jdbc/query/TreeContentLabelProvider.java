/*
 * JFace tree content and label provider in which each TreeMap has its values as children and any
 * other element is a leaf. Text is the name for ProviderDefinition elements, otherwise a static
 * prefix plus the class name. No images are given.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ProviderDefinition;

import java.util.TreeMap;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class TreeContentLabelProvider extends LabelProvider implements ITreeContentProvider {

    public Object[] getChildren(Object parentElement) {

        if (parentElement instanceof TreeMap<?, ?>) {

            // Values come in ascending key order, so children appear sorted by their map keys.
            return ((TreeMap<?, ?>) parentElement).values().toArray();
        }

        return new Object[0];
    }

    public Object getParent(Object element) {

        return null;
    }

    public boolean hasChildren(Object element) {

        // Builds the whole child array only to test its length; an empty map counts as a leaf.
        return getChildren(element).length > 0;
    }

    public Object[] getElements(Object inputElement) {

        // The viewer input is handled like any parent, so a TreeMap input gives the top-level
        // rows.
        return getChildren(inputElement);
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    public String getText(Object element) {

        if (element instanceof ProviderDefinition) {

            String name = ((ProviderDefinition) element).getName();

            return name;
        }

        // Fallback for every other type: the prefix followed by the fully qualified runtime class
        // name.
        return PREFIX + element.getClass().getName();
    }

    public Image getImage(Object element) {

        return null;
    }

    private static final String PREFIX;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // Each character is XOR-ed with a key picked by its index mod 5, and the result is
            // interned.
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;

                case 1:
                    key = 77;
                    break;

                case 2:
                    key = 6;
                    break;

                case 3:
                    key = 65;
                    break;

                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        PREFIX = new String(chars).intern();
    }

}
