/*
 * Wraps another JDBC Driver and forwards every Driver method to it, returning its results
 * unchanged and letting its exceptions pass through. The wrapped driver is fixed when the wrapper
 * is built.
 */
package com.syvovik.data.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

public class DelegatingDriver implements Driver {

	// the driver to which we will delegate
	private Driver delegate;

	public DelegatingDriver( Driver driver ) {
		// The driver must be non-null, because each method uses it without a check.
		this.delegate = driver;
	}

	public boolean acceptsURL(String str) throws SQLException {
		return delegate.acceptsURL(str);
	}

	public Connection connect(String str, Properties props) throws SQLException {
		return delegate.connect(str,props);
	}

	public int getMajorVersion() {
		return delegate.getMajorVersion();
	}

	public int getMinorVersion() {
		return delegate.getMinorVersion();
	}

	public DriverPropertyInfo[] getPropertyInfo(String str, Properties props) throws SQLException {
		return delegate.getPropertyInfo(str,props);
	}

	public boolean jdbcCompliant() {
		return delegate.jdbcCompliant();
	}

	/**
	 * Declares only SQLFeatureNotSupportedException, so any other failure from the delegate must
	 * be unchecked.
	 */
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		return delegate.getParentLogger();
	}
	
	
	
}
