/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.datasource;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSource;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

/** What a data-source type does for the designer's data-set editor. */
public interface IDataSourceHelper {
	IQueryWizard createQueryWizard(IDataSource dataSource, IDataSet dataSet);

	@SuppressWarnings("rawtypes")
	Composite createPreview(Composite parent, IDataSource dataSource, String sql, List parameters, Map values);

	@SuppressWarnings("rawtypes")
	List fetchFields(IDataSource dataSource, String sql, List parameters, Map values);
}
