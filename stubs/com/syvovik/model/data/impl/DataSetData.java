/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.model.data.impl;

import com.syvovik.model.data.IDataSetData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Loaded rows, each a map of field name to value. */
public class DataSetData implements IDataSetData {
	private final List<String> fieldNames;
	private final List<Map<String, Object>> rows;

	public DataSetData(List<String> fieldNames, List<Map<String, Object>> rows) {
		this.fieldNames = new ArrayList<String>(fieldNames);
		this.rows = rows;
	}

	public List<String> getFieldNames() {
		return fieldNames;
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValue(int row, String fieldName) {
		return rows.get(row).get(fieldName);
	}
}
