/*
 * A minimal javax.sql.DataSource that opens a new connection through DriverManager on every call,
 * using the URL, user and password set through the constructor or the setters. Nothing is pooled:
 * each connection belongs to the caller, who must close it. Log writer and login timeout are not
 * supported, and unwrapping reaches no further than this object.
 */
package com.syvovik.data.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.CannotGetJdbcConnectionException;

 public class DriverManagerDataSource implements DataSource {

	
	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 * These start as empty strings, not null, until a setter replaces them.
	 */
	private String driver = "";
	private String url = "";
	private String user = "";
	private String password = "";

	/**
	 * Messages for the unsupported operations: index 1 is for setLoginTimeout, 2 for getLogWriter
	 * and 0 for setLogWriter.
	 */
	private static final String[] messages = { decode(""), decode(""), decode("") };

	// Reverses the XOR masking applied to the string constants.
	private static String decode(String encoded) {
		// Each char is XORed with a key picked by its index modulo 5, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DriverManagerDataSource()
	{
		
	}
	
	/**
	 * Only stores the four values; no driver is loaded and no connection is opened here.
	 */
	public DriverManagerDataSource(String driverClassName,String url, String user, String password)
		throws CannotGetJdbcConnectionException
	{
		super();
		setDriver(driverClassName);
		setUrl(url);
		setUser(user);
		setPassword(password);
		
	}
	
	

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDriver() {
		return driver;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}

	public void setUser(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}


	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword() {
		return password;
	}

	public Connection getConnection() throws SQLException {
		return connectDefault();
	}

	
	/**
	 * Connects to the configured URL with the given credentials.
	 */
	public Connection getConnection(String username, String password) throws SQLException {
		// Uses the configured URL but the credentials given here, not the stored user and
		// password.
		return connectTo(url, username, password);
	}
	
	/**
	 * Connect using the configured bean properties.
	 */
	protected Connection connectDefault() throws SQLException {
		return connectTo(url, user, password);
	}

	/**
	 * Opens a connection through the driver manager.
	 * 
	 * @param dbname
	 *            the database URL
	 * @param username
	 * @param password
	 */
	protected Connection connectTo(String dbname, String username, String password)
		throws SQLException {

		// Every connection path ends here, so a subclass can override this one method to change
		// how all connections are opened; DriverManager picks a registered driver that accepts the
		// URL.
		return DriverManager.getConnection(dbname, username, password);
	}

	
	public int getLoginTimeout() throws SQLException {
		// By the DataSource contract, 0 means the system default timeout, if there is one.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.sql.DataSource#setLoginTimeout(int)
	 */
			
	
	public void setLoginTimeout(int seconds) throws SQLException {
		throw new UnsupportedOperationException(messages[1]);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.sql.DataSource#getLogWriter()
	 */
	
		
	
	public PrintWriter getLogWriter() {
		throw new UnsupportedOperationException(messages[2]);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.sql.DataSource#setLogWriter(java.io.PrintWriter)
	 */
			
	
	public void setLogWriter(PrintWriter arg0) throws SQLException {
		throw new UnsupportedOperationException(messages[0]);
	}


	
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		 return null;
	}

	
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
	}

	
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		// Returns this object when it is an instance of the requested type; otherwise throws an
		// SQLException that names that type.
		if (arg0.isInstance(this)) {
			return arg0.cast(this);
		}
		throw new SQLException(arg0.getName());
	}
	
	
	

}
