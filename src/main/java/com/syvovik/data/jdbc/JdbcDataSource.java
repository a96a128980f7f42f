/*
 * Holds the connection properties of a JDBC data source and turns a data set's query into rows.
 * Every setter except setLabel calls the inherited notifyChanged after storing its value. loadData
 * passes the query text, the data set's declared parameters and the supplied values to
 * JdbcQueries.queryRowSet. It then copies the returned cached row set into a DataSetData made of
 * column labels and one map per row, and SQL failures surface as DatasourceException.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSetData;
import com.syvovik.model.data.IQuery;
import com.syvovik.model.data.impl.AbstractDataSource;
import com.syvovik.model.data.impl.DataSetData;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.IReportParameter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;

public class JdbcDataSource extends AbstractDataSource
        implements IJdbcDataSource
{
    /**
     * Every property starts as an empty string, so the getters return non-null values until a
     * setter stores null.
     */
    private String label = "";
    private String driver = "";
    private String url = "";
    private String user = "";
    private String password = "";
    private String host = "";
    private String port = "";
    private String databaseName = "";
    
    public JdbcDataSource(String type)
    {
        super(type);
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public void setLabel(String label)
    {
        this.label = label;
    }

    @Override
    public String getDriver()
    {
        return driver;
    }

    @Override
    public void setDriver(String driver)
    {
        this.driver = driver;
        notifyChanged();
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public void setUrl(String url)
    {
        this.url = url;
        notifyChanged();
    }

    @Override
    public String getUser()
    {
        return user;
    }

    @Override
    public void setUser(String user)
    {
        this.user = user;
        notifyChanged();
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public void setPassword(String password)
    {
        this.password = password;
        notifyChanged();
    }

    @Override
    public String getHost()
    {
        return host;
    }

    @Override
    public void setHost(String host)
    {
        this.host = host;
        notifyChanged();
    }

    @Override
    public String getPort()
    {
        return port;
    }

    @Override
    public void setPort(String port)
    {
        this.port = port;
        notifyChanged();
    }

    @Override
    public String getDatabaseName()
    {
        return databaseName;
    }

    @Override
    public void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
        notifyChanged();
    }

    /**
     * Runs the data set's SQL with the parameter values and returns its rows.
     */
    @SuppressWarnings("unchecked")
    public IDataSetData loadData(IDataSet dataSet, Map parameters)
    {
        // The cast accepts only data sets that are also IQuery; any other data set throws
        // ClassCastException before a query runs. The declared parameters are copied into a new
        // list.
        CachedRowSet rowSet = JdbcQueries.queryRowSet(this, ((IQuery) dataSet).getText(),
                new ArrayList<IReportParameter>(dataSet.getParameters().getItems()), parameters, 0, 0);
        try
        {
            List<String> names = new ArrayList<String>();
            // JDBC columns are numbered from 1, so the loop runs from 1 to the column count
            // inclusive. Labels are used, so an SQL alias becomes the key.
            for (int i = 1; i <= rowSet.getMetaData().getColumnCount(); i++)
            {
                names.add(rowSet.getMetaData().getColumnLabel(i));
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            // Rewinds the cursor so the reading starts at the first row even if the row set was
            // already read.
            rowSet.beforeFirst();
            while (rowSet.next())
            {
                // Index i of names matches column i + 1. If two columns share a label, the later
                // value overwrites the earlier one in the map, while names keeps both.
                Map<String, Object> row = new HashMap<String, Object>();
                for (int i = 0; i < names.size(); i++)
                {
                    row.put(names.get(i), rowSet.getObject(i + 1));
                }
                rows.add(row);
            }
            return new DataSetData(names, rows);
        }
        catch (SQLException e)
        {
            throw new DatasourceException(e.getMessage(), e);
        }
    }

    /**
     * Convenience form that supplies an empty map of parameter values.
     */
    public IDataSetData loadData(IDataSet dataSet)
    {
        return loadData(dataSet, new HashMap<String, Object>());
    }
    

}
