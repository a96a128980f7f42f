package com.syvovik.data.jdbc.query;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Adds the tables of a checked schema or folder to the query of the
 * {@link ColumnSelectionPage}, one by one and cancelable.
 */
class RemoveItemsJob implements IRunnableWithProgress {
	final ColumnSelectionPage page;
	private final QueryItem2[] items;

	RemoveItemsJob(ColumnSelectionPage page, QueryItem2[] items) {
		this.page = page;
		this.items = items;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("", items.length);
		for (QueryItem2 item : items) {
			if (monitor.isCanceled()) {
				break;
			}
			monitor.subTask(item.getRemarks());
			Display.getDefault().syncExec(() -> page.removeItem(item));
			monitor.worked(1);
		}
		monitor.done();
	}
}
