/*
 * A read-only view of the driver definitions; the plug-in's getRegistry returns one.
 */
package com.syvovik.data.jdbc;

import java.util.List;

/** The driver definitions a connection can choose from. */
public interface DatasourceRepository {
	public List<DataSourceDefinition> getDataSources();
}
