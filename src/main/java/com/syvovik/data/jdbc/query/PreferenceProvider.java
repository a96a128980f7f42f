/*
 * Declares one factory method that assembles a PreferenceManager from a JDBC data source, a data
 * set and the query model being edited.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.model.data.IDataSet;

import org.eclipse.jface.preference.PreferenceManager;

/** Builds the pages of the query wizard over a query model. */
public interface PreferenceProvider {
	PreferenceManager createPreferenceManager(IJdbcDataSource dataSource, IDataSet dataSet, QueryEditModel queryModel);
}
