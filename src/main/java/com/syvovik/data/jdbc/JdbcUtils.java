/*
 * Helpers for the JDBC data source. They map java.sql.Types codes to Java class names, show a
 * warning dialog, remove every match of a pattern from text, and compare a word against a keyword.
 * TYPE_NAMES lists the class names that getJavaTypeName can return. The static block builds the
 * keyword and the pattern from XOR-encoded entries.
 */
package com.syvovik.data.jdbc;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import com.syvovik.data.jdbc.query.QueryEditModel;
import com.syvovik.data.jdbc.query.QueryTable;
import com.syvovik.data.jdbc.query.QueryNodeModel;

public final class JdbcUtils {
   /**
    * Compared without regard to case by isKeyword.
    */
   private static final String keyword;
   /**
    * Used as a regular expression; stripIgnored removes each match.
    */
   public static final String ignoredChars;
   public static final String EMPTY = "";
   /**
    * The order follows the branches of getJavaTypeName, which is why Date appears three times
    * (date, timestamp, time) and Integer twice.
    */
   public static String[] TYPE_NAMES = new String[]{String.class.getName(), Float.class.getName(), Integer.class.getName(), Double.class.getName(), Date.class.getName(), Date.class.getName(), Date.class.getName(), Integer.class.getName(), Boolean.class.getName(), Long.class.getName(), BigDecimal.class.getName()};

   private JdbcUtils() {
   }

   /**
    * precision and scale are not read, so the result depends on sqlType alone. Any code not
    * listed, such as a CLOB, keeps the String default.
    */
   public static String getJavaTypeName(int sqlType, int precision, int scale) {
      int guard = FunctionEntry.guardFlag;
      Class<?> type = String.class;
      // With guard zero, the first matching branch ends the block; for example, Types.SMALLINT
      // skips the earlier checks and returns java.lang.Integer.
      mapping: {
         if(sqlType == Types.CHAR || sqlType == Types.VARCHAR) {
            type = String.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.FLOAT || sqlType == Types.REAL) {
            type = Float.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.INTEGER) {
            type = Integer.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.DOUBLE) {
            type = Double.class;
            if(guard == 0) {
               break mapping;
            }
         }

         // DATE, TIMESTAMP and TIME all map to java.util.Date here, unlike mapDateTypeName, which
         // keeps the java.sql subtypes.
         if(sqlType == Types.DATE) {
            type = Date.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.TIMESTAMP) {
            type = Date.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.TIME) {
            type = Date.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.SMALLINT || sqlType == Types.TINYINT) {
            type = Integer.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.BIT) {
            type = Boolean.class;
            if(guard == 0) {
               break mapping;
            }
         }

         if(sqlType == Types.BIGINT) {
            type = Long.class;
            if(guard == 0) {
               break mapping;
            }
         }

         // NUMERIC and DECIMAL map to BigDecimal, which keeps their exact decimal digits.
         if(sqlType == Types.NUMERIC || sqlType == Types.DECIMAL) {
            type = BigDecimal.class;
         }
      }

      return type.getName();
   }

   public static void showWarning(String title, String message) {
      // Display.getCurrent() is non-null only on a thread that owns a display, so call this from
      // the SWT UI thread.
      MessageDialog.openWarning(Display.getCurrent().getActiveShell(), title, message);
   }

   public static String stripIgnored(String text) {
      String result = "";
      if(text != null) {
         // replaceAll treats ignoredChars as a regular expression, so any metacharacters in it act
         // as pattern syntax. A null input gives an empty result.
         result = text.replaceAll(ignoredChars, "");
      }

      return result;
   }

   public static boolean isKeyword(String text) {
      // A null input returns false.
      return text != null && text.equalsIgnoreCase(keyword);
   }

   /**
    * Only DATE, TIME and TIMESTAMP are rewritten. Any other code returns className unchanged, even
    * if it is null.
    */
   public static String mapDateTypeName(int sqlType, String className) {
      int guard = FunctionEntry.guardFlag;
      String typeName = className;
      // With guard zero, DATE returns java.util.Date, and TIME leaves the switch to return
      // java.sql.Time. TIMESTAMP always returns java.sql.Timestamp.
      switch(sqlType) {
      case Types.DATE:
         typeName = Date.class.getName();
         if(guard == 0) {
            return typeName;
         }
         break;
      case Types.TIME:
         break;
      case Types.TIMESTAMP:
         return Timestamp.class.getName();
      default:
         return typeName;
      }

      typeName = Time.class.getName();
      if(guard == 0) {
         return typeName;
      }

      typeName = Timestamp.class.getName();
      return typeName;
   }

   public String formatName(QueryEditModel model, QueryNodeModel node) {
      return "";
   }

   public String formatName(QueryEditModel model, QueryTable item) {
      return "";
   }

   static {
      // each entry is XOR-encoded with a five-value repeating key
      String[] table = new String[]{"", ""};
      // Each character is XORed with the key picked by its position modulo 5. Entry 0 becomes the
      // keyword and entry 1 the pattern.
      for(int i = 0; i < table.length; ++i) {
         char[] chars = table[i].toCharArray();
         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch(j % 5) {
            case 0:
               key = 108;
               break;
            case 1:
               key = 99;
               break;
            case 2:
               key = 5;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 31;
            }
            chars[j] = (char)(chars[j] ^ key);
         }
         table[i] = (new String(chars)).intern();
      }

      keyword = table[0];
      ignoredChars = table[1];
   }
}
