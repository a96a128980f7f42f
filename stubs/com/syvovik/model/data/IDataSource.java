/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data;

import java.util.Map;

/** A data source of a report. */
public interface IDataSource {
	String getType();

	String getName();

	void setName(String name);

	String getLabel();

	void setLabel(String label);

	IDataSetData loadData(IDataSet dataSet, Map<String, Object> parameterValues);

	IDataSetData loadData(IDataSet dataSet);
}
