/*
 * Orders the rows of a query result panel's table by any column whose cells implement Comparable,
 * so one comparator fits columns of many types.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

	class PanelValueComparator extends SortableColumnComparator {

		final QueryResultPanel panel;

		/**
		 * @param panel
		 * @param tableViewer
		 * @param column
		 * @param index
		 */
		PanelValueComparator(QueryResultPanel panel,TableViewer tableViewer,
				TableColumn column, int index) {
			super(tableViewer, column, index);	
			this.panel=panel;
		}
			/**
			 * Row columns are 1-based.
			 */
			@Override
			public int compareValues(Viewer view,Object e1, Object e2) {
				try {	
					// A cell that does not implement Comparable fails this cast and is caught
					// below.
					Comparable s1=(Comparable) ((Row) e1).getColumnObject(getIndex()+1);
					Comparable s2=(Comparable) ((Row) e2).getColumnObject(getIndex()+1);				
					return compareCells(s1, s2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only after a logged exception; returning 0 keeps the two rows in place
				// relative to each other.
				return 0;
			}

	}
