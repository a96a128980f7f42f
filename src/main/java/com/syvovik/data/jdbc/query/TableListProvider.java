/*
 * Serves the query's chosen tables to a two-column table viewer. The viewer's input is the
 * QueryEditModel, and its tables become the rows. The name column shows either each table's
 * remarks or its name, chosen by a preference. The detail column shows the name of the table's
 * target binding. A static block fills a three-entry string table that supplies the preference
 * key, the value compared against it and the fallback label prefix.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class TableListProvider extends LabelProvider implements ITreeContentProvider, ITableLabelProvider
{

    /**
     * Read on every getColumnText call, so a preference change shows at the next viewer refresh
     * without rebuilding the provider.
     */
    IPreferenceStore preferences = JDBCDatasourcePlugin.getDefault().getPreferenceStore();

    /**
     * These are final and initialised with constants, which makes them compile-time constants, so
     * they can serve as case labels in the switch statements below.
     */
    private final int nameColumn = 0;
    private final int detailColumn = 1;
    private static final Object[] EMPTY = new Object[0];
    private ImageRegistry images = JDBCDatasourcePlugin.getDefault().getImageRegistry();

    private QueryEditModel root;
    /**
     * Set only by the first inputChanged call that passes a non-null input, and returned as the
     * parent of every element.
     */
    private Object input = null;

    public TableListProvider(QueryEditModel root)
    {

        this.root = root;

        if(QueryTreeProvider.enabled) SortableColumnComparator.instanceCount++;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parentElement)
    {
        // Only a QueryEditModel has children, which are its tables in model order. Null and every
        // other element, including a QueryTable, give the shared empty array, so the table rows
        // are leaves.
        if (parentElement == null) { return EMPTY; }

        if (parentElement instanceof QueryEditModel) { return (((QueryEditModel)parentElement).getTables().toArray()); }

        return EMPTY;

    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object element)
    {
        // The structure is flat, so every element reports the recorded input as its parent,
        // whatever the element is.
        return input;

    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public boolean hasChildren(Object element)
    {
        // True only for a QueryEditModel that holds at least one table.
        if (getChildren(element).length > 0) return true;
        return false;

    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object inputElement)
    {

        return getChildren(inputElement);

    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
     * java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Only the first non-null input is kept. Once input is set, later input changes are
        // ignored, so getParent keeps returning the first model.
        if (input == null)
        {
            input = newInput;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
        // Every row gets the table image in the name column, whatever the element is. All other
        // columns get no image.
        switch (columnIndex)
        {
            case nameColumn: // "name"
                return images.get(ImageKey.TABLE.name());
            default:
                return null;

        }

    }

    /**
     * Filled once by the static block below. Index 0 is a preference key, index 1 is the value
     * that selects remarks, and index 2 is the prefix for unknown columns.
     */
    private static final String strings[];

    // Builds the string table by XOR-decoding its encoded entries
    static
    {
        // Each pass of the outer loop decodes one entry, and step picks its slot. Step -1 writes
        // slot 0 and moves to step 0, step 0 writes slot 1 and moves to step 1, and step 1 writes
        // slot 2 and leaves the loop.
        String[] decoded = new String[3];
        String[] table = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // State 0 transforms characters and state 1 checks whether all characters are done. A
            // one-character entry starts in state 0; any other length starts by checking, so a
            // zero-length entry is stored without entering state 0.
            if (length == 1)
                state = 0;
            else
                state = 1;
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        // The key repeats every five characters. For example, position 7 gives 7 %
                        // 5 = 2 and uses the third key.
                        switch (pos % 5)
                        {
                            case 0: key = 45; break;
                            case 1: key = 28; break;
                            case 2: key = 13; break;
                            case 3: key = 116; break;
                            default: key = 13; break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // This handles one character per trip through state 0 and then goes back
                        // to the completion check in state 1.
                        if (limit != 0)
                            break;
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches the length, every character has been transformed and the entry
                // is interned and stored.
                if (limit <= pos)
                {
                    String value = new String(buffer).intern();
                    switch (current)
                    {
                        case 0:
                            table[slot] = value;
                            table = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            table[slot] = value;
                            break outer;
                        default:
                            table[slot] = value;
                            table = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
        strings = decoded;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object element, int columnIndex)
    {
    	switch(columnIndex)
    	{
            case nameColumn: // "name"
                // When the stored preference equals the chosen value, rows show the table remarks
                // instead of the table name. Both branches cast the element, so elements must be
                // QueryTable instances.
                if(preferences.getString(strings[0]).equals(strings[1]))
                    {
                        QueryTable c = (QueryTable) element;
                        String remarks = c.getRemarks();
                        return remarks;
                    }
                else
                {
                    QueryTable c = (QueryTable) element;
                    String name = c.getName();
                    return name;
                }
            // Shows the target binding's name, or an empty cell when the table has no target.
            case detailColumn: {
                Binding columnName = ((QueryTable) element).getTarget();
                return (columnName == null ? "" : columnName.getName());
            }
            default:
                // Any other column index falls back to the prefix followed by the element's class.
                return strings[2] + element.getClass();

        }

    }
}
