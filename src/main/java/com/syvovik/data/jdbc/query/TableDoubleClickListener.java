package com.syvovik.data.jdbc.query;

/**
 * Inserts a double-clicked selected column of the {@link QueryPreferencePage3}
 * into its text, as its table tree does.
 */
class TableDoubleClickListener extends ViewerDoubleClickListener {
	TableDoubleClickListener(QueryPreferencePage3 view) {
		super(view);
	}
}
