/*
 * Describes one JDBC data source as mutable settings (name, driver class, URL, user name,
 * password) plus a list of driver jar paths, and turns those settings, together with an
 * IJdbcDataSource options object, into a Connection or a DataSource.
 */
package com.syvovik.data.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

public interface DataSourceDefinition {
	public String getName();
	public String getDriverClassName();
	public String getUrl();
	public String getUserName();
	public String getPassword();
	public Connection openConnection(IJdbcDataSource options) throws SQLException;
	public DataSource createDataSource(IJdbcDataSource options);
	public void setName(String name);
	public void setDriverClassName(String driverClassName);
	public void setUrl(String url);
	public void setUserName(String userName);
	public void setPassword(String password);
	public List<String> getDriverJars();
	public void setDriverJars(List<String> jars);
	public void addDriverJar(String jar);
}
