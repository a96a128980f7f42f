package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Reads a connection's database through its metadata. */
public final class DataLoader {
	public static int guardFlag;

	private DataLoader() {
	}

	/** The schema names of the database that the definition and the connection's values reach. */
	public static List<String> load(DataSourceDefinition definition, DataSource2 dataSource) throws DatasourceException {
		try (Connection connection = definition.openConnection(dataSource);
				ResultSet schemas = connection.getMetaData().getSchemas()) {
			List<String> names = new ArrayList<String>();
			while (schemas.next()) {
				names.add(schemas.getString(1));
			}
			return names;
		} catch (SQLException e) {
			throw new DatasourceException(e.getMessage(), e);
		}
	}

	/** Tests the connection: opens it and closes it again. */
	public static void save(DataSource2 dataSource) throws DatasourceException {
		try {
			JdbcQueries.getDataSource(dataSource).getConnection().close();
		} catch (SQLException e) {
			throw new DatasourceException(e.getMessage(), e);
		}
	}
}
