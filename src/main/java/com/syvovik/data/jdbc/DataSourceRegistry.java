/*
 * Declares the registry of JDBC data source definitions: listing, lookup by name, adding and
 * removing, reload, save, discard and refresh, each of which can fail with DatasourceException,
 * and access to a JdbcPropertyList of settings.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

import java.util.List;

/**
 * Registry of the configured JDBC data sources.
 */
public interface DataSourceRegistry {
	public void reload() throws DatasourceException;

	public void save()  throws DatasourceException;
	
	public List<DataSourceDefinition> getDataSources();
	
	public DataSourceDefinition findDataSource(String name);

	public void addDataSource(DataSourceDefinition def) throws DatasourceException;

	public void removeDataSource(DataSourceDefinition def) throws DatasourceException;

	public void discardChanges() throws DatasourceException;

	public void refresh() throws DatasourceException;

	public JdbcPropertyList getSettings();
}
