package com.syvovik.data.jdbc;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;

import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * An {@link ResultSetExtractor} that copies the result set into a set of rows
 * 
 */
public class RowSetExtractor implements ResultSetExtractor {

    /* (non-Javadoc)
     * @see org.springframework.jdbc.core.ResultSetExtractor#extractData(java.sql.ResultSet)
     */
    public Object extractData(ResultSet rs) throws SQLException {
        return toRowSet(rs);
    }

    /**
     * Creates an in memory row set copy of a java.sql.ResultSet.
     * 
     * @param rs
     *            the result set to be copied
     * @return a row set implementation of the provided java.sql.ResultSet.
     * @throws SQLException
     */
    protected RowSet toRowSet(ResultSet rs) throws SQLException {
        CachedRowSet rowSet = createRowSet();
        rowSet.populate(rs);
        return rowSet;
    }

    /**
     * Creates a {@link CachedRowSet}
     * 
     * @return a javax.sql.rowset.CachedRowSet implementation
     * @throws SQLException
     */
    protected CachedRowSet createRowSet() throws SQLException {
        return new CachedRowSetImpl();
    }
}
