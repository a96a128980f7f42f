package com.syvovik.data.jdbc;

/** The test host's H2 data source, for the query package's tests. */
public final class QueryTestHost {
	private QueryTestHost() {
	}

	public static JdbcDataSource h2() throws Exception {
		return TestHost.h2();
	}
}
