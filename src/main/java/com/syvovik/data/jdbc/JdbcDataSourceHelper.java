/*
 * Serves the designer's data-set editor for this data-source type. Every method casts the generic
 * data source to IJdbcDataSource, so another kind of source makes it throw a ClassCastException.
 * The raw parameter list and value map are passed unchanged to the query classes.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.core.shared.datasource.IQueryWizard;
import com.syvovik.data.jdbc.query.QueryResultPanel;
import com.syvovik.data.jdbc.query.QueryWizardDialog;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSource;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

/** What the JDBC data-source type does for the designer's data-set editor. */
public class JdbcDataSourceHelper implements IDataSourceHelper {

	/**
	 * The wizard works on the given data set with the source cast to its JDBC form.
	 */
	public IQueryWizard createQueryWizard(IDataSource dataSource, IDataSet dataSet) {
		return new QueryWizardDialog((IJdbcDataSource) dataSource, dataSet);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Composite createPreview(Composite parent, IDataSource dataSource, String sql, List parameters, Map values) {
		// The preview runs its query before the panel is returned, so the caller gets a panel that
		// already holds the results.
		QueryResultPanel panel = new QueryResultPanel(parent, (IJdbcDataSource) dataSource, sql, parameters, values);
		panel.execute();
		return panel;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List fetchFields(IDataSource dataSource, String sql, List parameters, Map values) {
		// Field lookup is delegated to JdbcQueries with the same SQL, parameters and values.
		return JdbcQueries.queryFields((IJdbcDataSource) dataSource, sql, parameters, values);
	}
}
