/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.datasource;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IQuery;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** The panel a data-source type gives the designer to edit one of its data sets. */
public abstract class AbstractDataSetEditor extends Composite {
	private final IQuery query;

	protected AbstractDataSetEditor(Composite parent, IQuery query) {
		super(parent, SWT.NONE);
		this.query = query;
	}

	public IDataSet getDataSet() {
		return query;
	}

	public IQuery getQuery() {
		return query;
	}

	/** The edits as a command the designer runs on its command stack. */
	public abstract CompoundCommand buildCommand();
}
