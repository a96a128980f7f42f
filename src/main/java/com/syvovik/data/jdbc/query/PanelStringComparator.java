/*
 * Orders the rows of a query result panel's table by a String column, reading each row's cell and
 * delegating to compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

/* package-private */ class PanelStringComparator extends SortableColumnComparator
{
    final QueryResultPanel owner;

    PanelStringComparator(QueryResultPanel owner, TableViewer viewer,TableColumn column, int index)
    {
        super(viewer, column, index);
        this.owner = owner;
    }

    @Override
    public int compareValues(Viewer viewer, Object o1, Object o2)
    {
        try
        {
            // Both cells are read at getIndex() + 1, since Row starts at 1, and cast to String; a
            // cast or lookup failure is caught below.
            return compareCells((String)((Row)o1).getColumnObject(getIndex() + 1),
                (String)((Row)o2).getColumnObject(getIndex() + 1));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // After a logged failure the pair counts as equal.
        return 0;
    }
}
