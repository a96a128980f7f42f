/*
 * Plain accessor pairs on top of the IDataSource base. Host, port and database name are all
 * strings, the port included, and the interface sets no rule on how they relate to the URL.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.data.IDataSource;

/**
 * A report's JDBC connection: the driver definition it names, the values its URL template
 * takes, and the URL, user and password it connects with.
 */
public interface IJdbcDataSource extends IDataSource {
	public String getDriver();

	public void setDriver(String driver);

	public String getUrl();

	public void setUrl(String url);

	public String getUser();

	public void setUser(String user);

	public String getPassword();

	public void setPassword(String password);

	public String getHost();

	public void setHost(String host);

	public String getPort();

	public void setPort(String port);

	public String getDatabaseName();

	public void setDatabaseName(String databaseName);
}
