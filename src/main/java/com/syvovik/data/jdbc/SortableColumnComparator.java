/*
 * Base comparator for a sortable table column. The constructor registers a SortColumnListener on
 * the column header. sortBy sets the table's sort indicator and installs or re-applies a
 * comparator on the viewer. compare multiplies the subclass's compareValues result by the current
 * direction, so one ordering serves both ascending and descending.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

public abstract class SortableColumnComparator extends ViewerComparator {

	public static final int ASCENDING = 1;

	public static final int DESCENDING = -1;

	public static final int NONE = 0;

	public static int instanceCount, counter;

	int direction = NONE;

	private int index;

	private TableColumn column;

	TableViewer viewer;

	public SortableColumnComparator(TableViewer viewer, TableColumn column) {
		this(viewer, column, 0);
	}

	public SortableColumnComparator(TableViewer viewer, TableColumn column,
		int index) {
		super();
		this.viewer = viewer;
		this.column = column;
		this.index = index;
		this.column.addSelectionListener(new SortColumnListener(this));
	}

	/**
	 * Direction NONE clears the sort indicator and the viewer's comparator. Otherwise the given
	 * comparator takes the direction, and the viewer is refreshed only when that comparator is
	 * already installed, since setComparator itself re-sorts.
	 */
	public void sortBy(SortableColumnComparator comparator, int direction) {
		if (direction == NONE) {
			column.getParent().setSortColumn(null);
			column.getParent().setSortDirection(SWT.NONE);
			viewer.setComparator(null);
		} else {
			column.getParent().setSortColumn(column);
			comparator.direction = direction;

			if (direction == ASCENDING) {
				column.getParent().setSortDirection(SWT.DOWN);
			} else {
				column.getParent().setSortDirection(SWT.UP);
			}

			if (viewer.getComparator() == comparator) {
				viewer.refresh();
			} else {
				viewer.setComparator(comparator);
			}
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// For example, compareValues returning 3 under DESCENDING gives -3, which reverses the
		// order; under NONE every pair compares as 0.
		return direction * compareValues(viewer, e1, e2);
	}

	public abstract int compareValues(Viewer viewer, Object e1, Object e2);

	/** Orders two cells of a column: an SQL NULL before any value, values in their own order. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static int compareCells(Comparable value1, Comparable value2) {
		if (value1 == null || value2 == null) {
			// Two nulls are equal; otherwise the null side sorts first, so (null, 5) gives -1 and
			// (5, null) gives 1.
			return value1 == value2 ? 0 : value1 == null ? -1 : 1;
		}
		return value1.compareTo(value2);
	}

	public int getIndex() {
		return index;
	}

}
