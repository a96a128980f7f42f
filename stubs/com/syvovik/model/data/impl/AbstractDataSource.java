/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data.impl;

import com.syvovik.model.data.IDataSource;

/** Base of the designer's data sources: type, name, label and a change mark. */
public abstract class AbstractDataSource implements IDataSource {
	private final String type;
	private String name = "";
	private boolean changed;

	protected AbstractDataSource(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		notifyChanged();
	}

	/** Marks the report that holds this data source as changed. */
	protected void notifyChanged() {
		changed = true;
	}
}
