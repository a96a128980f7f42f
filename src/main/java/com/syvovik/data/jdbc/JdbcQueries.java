/*
 * Runs SQL against a report's JDBC data source through Spring's JdbcTemplate, either to read a
 * query's columns as report fields or to fetch a window of rows as a cached row set. getDataSource
 * maps the data source's driver to a registered definition, which builds the javax.sql.DataSource
 * that both queries use. ParameterStatementCreator binds the parameters. Any DataAccessException
 * is turned into a DatasourceException that carries only its message. The static block fetches the
 * driver registry from the plugin's default instance when the class is first initialized.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.IReportParameter;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.sql.rowset.CachedRowSet;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public final class JdbcQueries {
   /**
    * Shared by every call and set once in the static block.
    */
   private static com.syvovik.data.jdbc.DataSourceRegistry registry;
   private static final String[] strings;

   private JdbcQueries() {
   }

   public static List<IReportField> queryFields(IJdbcDataSource dataSource, String sql, List<IReportParameter> parameters, Map<String, Object> parameterValues) throws DatasourceException {
      JdbcTemplate template = new JdbcTemplate(getDataSource(dataSource));

      try {
         // The raw cast takes the List of IReportField that ColumnMetadataExtractor builds from
         // the statement's metadata.
         return (List)template.query(new ParameterStatementCreator(sql, parameters, parameterValues), new ColumnMetadataExtractor());
      } catch (DataAccessException e) {
         throw new DatasourceException(e.getMessage());
      }
   }

   /**
    * firstRow and rowCount go to the statement creator, which restricts which rows are fetched.
    */
   public static CachedRowSet queryRowSet(IJdbcDataSource dataSource, String sql, List parameters, Map parameterValues, int firstRow, int rowCount) throws DatasourceException {
      JdbcTemplate template = new JdbcTemplate(getDataSource(dataSource));

      try {
         // RowSetExtractor's result is cast to CachedRowSet for the caller.
         return (CachedRowSet)template.query(new ParameterStatementCreator(sql, parameters, parameterValues, firstRow, rowCount), new RowSetExtractor());
      } catch (DataAccessException e) {
         throw new DatasourceException(e.getMessage());
      }
   }

   public static DataSource getDataSource(IJdbcDataSource dataSource) throws DatasourceException {
      // The lookup key is the data source's driver name.
      DataSourceDefinition definition = registry.findDataSource(dataSource.getDriver());

      // An unknown driver fails before any connection is tried. The message joins the localized
      // text for entry 0, the driver name and entry 1.
      if(definition == null) {
         throw new DatasourceException(Messages.getString(strings[0]) + dataSource.getDriver() + strings[1]);
      }

      // The matching definition builds the DataSource from this data source's settings.
      return definition.createDataSource(dataSource);
   }

   static {
      // each entry is XOR-encoded with a five-value repeating key
      String[] table = new String[]{"", ""};
      for(int i = 0; i < table.length; ++i) {
         char[] chars = table[i].toCharArray();
         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch(j % 5) {
            case 0:
               key = 49;
               break;
            case 1:
               key = 80;
               break;
            case 2:
               key = 75;
               break;
            case 3:
               key = 30;
               break;
            default:
               key = 10;
            }
            chars[j] = (char)(chars[j] ^ key);
         }
         table[i] = (new String(chars)).intern();
      }

      strings = table;
      // Runs after the string table is set, so the class's strings are ready before the registry
      // is used.
      registry = JDBCDatasourcePlugin.getDefault().getDataSourceRegistry();
   }
}
