package com.syvovik.data.jdbc;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSetData;
import com.syvovik.model.data.impl.AbstractDataSource;

import java.util.Map;

public class JdbcDataSource extends AbstractDataSource
        implements DataSource2
{
    private String label = "";
    private String driver = "";
    private String url = "";
    private String user = "";
    private String password = "";
    private String host = "";
    private String port = "";
    private String databaseName = "";
    
    public JdbcDataSource(String dataSetDef)
    {
        super(dataSetDef);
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

    public IDataSetData loadData(IDataSet dataSet, Map parameters)
    {
        return null;
    }

    public IDataSetData loadData(IDataSet dataSet)
    {
        return null;
    }
    

}
