/*
 * Turns a query's result-set metadata into a list of report fields, one per column, each named
 * after its column and typed by a mapped Java class name. Spring's JdbcTemplate calls extractData
 * with the executed result set, and JdbcQueries.queryFields uses it to learn a query's columns. A
 * static block builds the string table used for generated column names and for the type fallback
 * check.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.ReportFieldImpl;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

public class ColumnMetadataExtractor implements ResultSetExtractor {
   /**
    * Filled once by the static block. Entry 0 goes between an unnamed column and its index, and
    * entry 1 is the class name that gets a stream fallback.
    */
   private static final String[] strings;

   public Object extractData(ResultSet resultSet) throws SQLException, DataAccessException {
      int guard = DataLoader.guardFlag;
      List<IReportField> fields = new ArrayList<IReportField>();
      ResultSetMetaData metaData = resultSet.getMetaData();
      int columnCount = metaData.getColumnCount();

      // JDBC columns are 1-based, so with guard zero the loop covers 1 through columnCount
      // inclusive, and a result with no columns yields an empty list.
      for(int i = 1; (guard != 0 && i == 1) || i <= columnCount; ++i) {
         String columnName = metaData.getColumnName(i);
         // mapDateTypeName replaces date, time and timestamp columns with fixed Java class names
         // and keeps the driver's class name for every other type.
         String typeName = JdbcUtils.mapDateTypeName(metaData.getColumnType(i), metaData.getColumnClassName(i));
         // A column with an empty label is named entry 0 followed by its index; for example, an
         // unnamed third column ends in 3.
         if(columnName.length() == 0) {
            columnName = columnName + strings[0] + i;
         }

         IReportField field = new ReportFieldImpl();
         field.setName(columnName);

         // setValueClassName may throw for a class name it cannot use. The catch then retries with
         // a fallback name, so the column is kept rather than dropped.
         try {
            field.setValueClassName(typeName);
         } catch (Exception e) {
            // fall back to a stream type for the matching column class, else to Object
            try {
               if(typeName.equals(strings[1])) {
                  field.setValueClassName(InputStream.class.getName());
                  if(guard != 0) {
                     field.setValueClassName(Object.class.getName());
                  }
               } else {
                  field.setValueClassName(Object.class.getName());
               }
            } catch (Exception fallbackError) {
               // A failure in the fallback leaves extractData as the original exception, without
               // being wrapped or declared.
               throw sneakyThrow(fallbackError);
            }
         }

         fields.add(field);
      }

      return fields;
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable is thrown as it is. The RuntimeException return
      // type only lets callers write throw.
      throw (T)thrown;
   }

   static {
      // each entry is XOR-encoded with a five-value repeating key
      String[] table = new String[]{"", ""};
      // Each character is XORed with the key picked by its position modulo 5, and the result is
      // interned.
      for(int i = 0; i < table.length; ++i) {
         char[] chars = table[i].toCharArray();
         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch(j % 5) {
            case 0:
               key = 85;
               break;
            case 1:
               key = 30;
               break;
            case 2:
               key = 82;
               break;
            case 3:
               key = 26;
               break;
            default:
               key = 94;
            }
            chars[j] = (char)(chars[j] ^ key);
         }
         table[i] = (new String(chars)).intern();
      }

      strings = table;
   }
}
