package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.DataSource2;
import com.syvovik.model.data.IDataSet;

import org.eclipse.jface.preference.PreferenceManager;

/** Builds the pages of the query wizard over a query model. */
public interface PreferenceProvider {
	PreferenceManager createPreferenceManager(DataSource2 dataSource, IDataSet dataSet, QueryEditModel queryModel);
}
