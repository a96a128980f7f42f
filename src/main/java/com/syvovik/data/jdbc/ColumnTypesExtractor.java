/*
 * Reads only the result set's metadata, never its rows. It returns a list that holds, for each
 * column in order, what JdbcUtils.mapDateTypeName makes of that column's java.sql.Types code and
 * class name.
 */
package com.syvovik.data.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Maps every column of a result set to its type.
 */
public class ColumnTypesExtractor implements ResultSetExtractor
{

    public Object extractData(ResultSet resultSet)
    throws SQLException, DataAccessException
    {
        List columnTypes = new ArrayList();
        ResultSetMetaData metaData = resultSet.getMetaData();
        // JDBC numbers columns from 1, so a three-column result gives three entries and index 0
        // belongs to column 1; a result with no rows still yields its columns.
        for (int i = 1, n = metaData.getColumnCount(); i <= n; i++)
        {
            columnTypes.add(
                    JdbcUtils.mapDateTypeName(
                            metaData.getColumnType(i), 
                            metaData.getColumnClassName(i)));
        }
        return columnTypes;
    }

}
