/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data;

import java.util.List;

/** The rows a data source loaded for a data set. */
public interface IDataSetData {
	List<String> getFieldNames();

	int getRowCount();

	Object getValue(int row, String fieldName);
}
