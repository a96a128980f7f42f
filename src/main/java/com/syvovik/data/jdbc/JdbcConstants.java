package com.syvovik.data.jdbc;

public final class JdbcConstants {
	/** The data-source type of JDBC connections, and the query language of their data sets. */
	public static final String TYPE = "jdbc";
}
