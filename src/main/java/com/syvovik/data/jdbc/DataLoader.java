/*
 * Turns JDBC database metadata into the designer's query models: schema names, a tree of schemas,
 * table types and tables, the columns of a table, and joins taken from foreign keys. Every public
 * method opens its own connection and closes it, and its result sets, with try-with-resources
 * before returning. Any SQLException leaves as a DatasourceException that carries the same message
 * and keeps the original as its cause.
 */
package com.syvovik.data.jdbc;

import com.syvovik.data.jdbc.query.TableJoin;
import com.syvovik.data.jdbc.query.ConfigNode;
import com.syvovik.data.jdbc.query.ContainerNode;
import com.syvovik.data.jdbc.query.DefaultQueryTable;
import com.syvovik.data.jdbc.query.JoinCondition;
import com.syvovik.data.jdbc.query.QueryTable;
import com.syvovik.data.jdbc.query.QueryNodeModel;
import com.syvovik.data.jdbc.query.QueryReportField;
import com.syvovik.data.jdbc.query.QueryTerm;
import com.syvovik.data.jdbc.query.DefaultTableJoin;
import com.syvovik.model.newds.DatasourceException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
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
	public static List<String> loadSchemas(DataSourceDefinition definition, IJdbcDataSource dataSource) throws DatasourceException {
		// Both resources close in reverse order on every path, and column 1 of the getSchemas
		// result is the schema name.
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
	public static void testConnection(IJdbcDataSource dataSource) throws DatasourceException {
		try {
			// The connection is closed at once because only whether it opens matters; a failure to
			// open or to close both surface as DatasourceException.
			JdbcQueries.getDataSource(dataSource).getConnection().close();
		} catch (SQLException e) {
			throw new DatasourceException(e.getMessage(), e);
		}
	}

	/** The catalog tree: schemas, their table types, and the tables of each type. */
	public static ConfigNode loadRoot(IJdbcDataSource dataSource) throws DatasourceException {
		try (Connection connection = JdbcQueries.getDataSource(dataSource).getConnection();
				ResultSet tables = connection.getMetaData().getTables(null, null, "%", null)) {
			ContainerNode root = new ContainerNode(dataSource.getName());
			while (tables.next()) {
				// A schema or type group is created the first time its name appears and is found
				// by name afterwards, so rows (S, TABLE, A), (S, VIEW, V), (S, TABLE, B) give root
				// > S > TABLE {A, B} and VIEW {V}; the cast assumes findGroup returns the
				// ContainerNode that was added.
				ContainerNode schema = (ContainerNode) root.findGroup(tables.getString("TABLE_SCHEM"));
				if (schema == null) {
					schema = new ContainerNode(tables.getString("TABLE_SCHEM"), root);
					root.addGroup(schema);
				}
				ContainerNode type = (ContainerNode) schema.findGroup(tables.getString("TABLE_TYPE"));
				if (type == null) {
					type = new ContainerNode(tables.getString("TABLE_TYPE"), schema);
					type.setLevel(1);
					schema.addGroup(type);
				}
				type.addItem(new DefaultQueryTable(tables.getString("TABLE_NAME"), tables.getString("TABLE_SCHEM")));
			}
			return root;
		} catch (SQLException e) {
			throw new DatasourceException(e.getMessage(), e);
		}
	}

	/** The columns of a table, each with its SQL type. */
	public static List<QueryNodeModel> loadItems(IJdbcDataSource dataSource, QueryTable table) throws DatasourceException {
		try (Connection connection = JdbcQueries.getDataSource(dataSource).getConnection();
				ResultSet columns = connection.getMetaData().getColumns(null, table.getCatalog(), table.getName(), "%")) {
			List<QueryNodeModel> items = new ArrayList<QueryNodeModel>();
			while (columns.next()) {
				// The exact name check drops tables that the pattern also matched, for example
				// ORDERX1 when the table is ORDER_1.
				if (table.getName().equals(columns.getString("TABLE_NAME"))) {
					QueryTerm column = new QueryTerm(columns.getString("COLUMN_NAME"), table);
					column.setFilter(columns.getString("TYPE_NAME"));
					items.add(column);
				}
			}
			return items;
		} catch (SQLException e) {
			throw new DatasourceException(e.getMessage(), e);
		}
	}

	/** Gives each table that has none yet its columns, as items it can select. */
	public static void loadItems(IJdbcDataSource dataSource, QueryTable[] tables) throws DatasourceException {
		for (QueryTable table : tables) {
			// Tables that already have children are left alone, so calling this again adds no
			// duplicate fields; each table that is loaded opens one more connection.
			if (table.getChildren().isEmpty()) {
				for (QueryNodeModel column : loadItems(dataSource, table)) {
					table.addChild(new QueryReportField(column));
				}
			}
		}
	}

	/** The joins the foreign keys between two tables give, held by the first. */
	public static List<TableJoin> loadJoinColumns(IJdbcDataSource dataSource, QueryTable holder, QueryTable other)
			throws DatasourceException {
		try (Connection connection = JdbcQueries.getDataSource(dataSource).getConnection()) {
			DatabaseMetaData metaData = connection.getMetaData();
			List<TableJoin> joins = new ArrayList<TableJoin>();
			// The first call takes other as parent and holder as foreign table, so it finds
			// holder's foreign-key columns that reference other; the second call swaps the roles.
			// Joins from both directions are built as (holder, other), so holder always holds
			// them, and a two-column key gives two joins, one per row.
			addJoins(joins, metaData.getCrossReference(null, other.getCatalog(), other.getName(), null,
					holder.getCatalog(), holder.getName()), holder, other, holder, other);
			addJoins(joins, metaData.getCrossReference(null, holder.getCatalog(), holder.getName(), null,
					other.getCatalog(), other.getName()), holder, other, other, holder);
			return joins;
		} catch (SQLException e) {
			throw new DatasourceException(e.getMessage(), e);
		}
	}

	private static void addJoins(List<TableJoin> joins, ResultSet keys, QueryTable holder, QueryTable other,
			QueryTable foreignTable, QueryTable primaryTable) throws SQLException {
		// The getCrossReference result set is not among the caller's resources, so this method
		// closes it, also when building a join fails.
		try (ResultSet rows = keys) {
			while (rows.next()) {
				JoinCondition condition = new JoinCondition(new QueryTerm(rows.getString("FKCOLUMN_NAME"), foreignTable),
						"=", new QueryTerm(rows.getString("PKCOLUMN_NAME"), primaryTable));
				joins.add(new DefaultTableJoin(holder, other, condition.getLabel()));
			}
		}
	}
}
