/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data.impl;

import com.syvovik.model.data.IDataSource;

/** Base of the designer's data sources: type and name. */
public abstract class AbstractDataSource implements IDataSource {
	private final String type;
	private String name = "";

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

	/** Tells the report that holds this data source that it changed; the stand-in holds no report. */
	protected void notifyChanged() {
	}
}
