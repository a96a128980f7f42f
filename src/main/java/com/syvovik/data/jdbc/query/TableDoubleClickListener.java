/*
 * Gives a WhereTextPage the same double-click handling as ViewerDoubleClickListener; it adds no
 * behaviour and only passes the page on.
 */
package com.syvovik.data.jdbc.query;

/**
 * Inserts a double-clicked selected column of the {@link WhereTextPage}
 * into its text, as its table tree does.
 */
class TableDoubleClickListener extends ViewerDoubleClickListener {
	TableDoubleClickListener(WhereTextPage view) {
		super(view);
	}
}
