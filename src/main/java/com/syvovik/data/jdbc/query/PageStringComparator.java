/*
 * Orders preview-table rows by a String column, taking each row's cell at the bound column and
 * delegating the comparison to compareCells.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;
import com.sun.rowset.internal.Row;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

	class PageStringComparator extends SortableColumnComparator {

		final QueryPreviewPage page;

		/**
		 * @param page
		 * @param tableViewer
		 * @param column
		 * @param index
		 */
		PageStringComparator(QueryPreviewPage page,TableViewer tableViewer,
				TableColumn column, int index) {
			super(tableViewer, column, index);	
			this.page=page;
		}
			/**
			 * Row columns are 1-based.
			 */
			@Override
			public int compareValues(Viewer view,Object e1, Object e2) {
				try {	
					// A cell holding a non-String value fails this cast, and the exception is
					// caught below.
					String s1=(String) ((Row) e1).getColumnObject(getIndex()+1);
					String s2=(String) ((Row) e2).getColumnObject(getIndex()+1);				
					return compareCells(s1, s2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only after a logged exception; the pair then counts as equal, so one bad
				// cell does not stop the sort.
				return 0;
			}

	}
