/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.utils;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.model.data.IDataSource;

import java.util.HashMap;
import java.util.Map;

/** The current report's data source and the helper of each data-source type. */
public final class DatasourceUtils {
	private static final Map<String, IDataSourceHelper> helpers = new HashMap<String, IDataSourceHelper>();
	private static IDataSource currentDataSource;

	private DatasourceUtils() {
	}

	public static IDataSource getCurrentDataSource() {
		return currentDataSource;
	}

	public static void setCurrentDataSource(IDataSource dataSource) {
		currentDataSource = dataSource;
	}

	public static IDataSourceHelper getHelper(String type) {
		return helpers.get(type);
	}

	public static void registerHelper(String type, IDataSourceHelper helper) {
		helpers.put(type, helper);
	}
}
