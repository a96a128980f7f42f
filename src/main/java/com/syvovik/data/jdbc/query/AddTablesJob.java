/*
 * Runs under a progress monitor, whose thread may not be the UI thread, so every change to the
 * page is handed to the UI thread.
 */
package com.syvovik.data.jdbc.query;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Adds the tables of a checked schema or folder to the query of the
 * {@link TablesPage}, one by one and cancelable.
 */
class AddTablesJob implements IRunnableWithProgress {
	final TablesPage page;
	private final QueryTable[] items;

	AddTablesJob(TablesPage page, QueryTable[] items) {
		this.page = page;
		this.items = items;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// The total work is the number of tables, and each table added counts as one unit.
		monitor.beginTask("", items.length);
		for (QueryTable item : items) {
			// Cancellation is checked before each table, so tables already added stay in the
			// query.
			if (monitor.isCanceled()) {
				break;
			}
			// The progress text shows the table's remarks.
			monitor.subTask(item.getRemarks());
			// syncExec blocks until the UI thread has added the table, because the page's widgets
			// may only be touched there.
			Display.getDefault().syncExec(() -> page.addTable(item));
			monitor.worked(1);
		}
		monitor.done();
	}
}
