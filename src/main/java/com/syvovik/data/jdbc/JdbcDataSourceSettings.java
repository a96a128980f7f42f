package com.syvovik.data.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * <p>
 * This is an implementation of an instance of a data source settings.
 */
public class JdbcDataSourceSettings implements DataSourceDefinition
{
    /** This is reusable instance of a JDBC DataSource. */
    private DriverManagerDataSource dataSource;
    
    private String name = "";
    
    private String driverClassName = "";
    
    private String url = "";
    
    private String userName = "";
    
    private String password = "";
    
    /**
     * This contains the paths of the driver's jars.
     */
    private List<String> driverJars = new ArrayList<String>();

    @Override
    public void addDriverJar(String jar)
    {
        driverJars.add(jar);
    }

    @Override
    public List<String> getDriverJars()
    {
        return driverJars;
    }

    /**
     * Setter for the jars holding the driver of these settings.
     * 
     * @param driverJars
     *            determines the list of paths of driver jars.
     */
    @Override
    public void setDriverJars(List<String> driverJars)
    {
        this.driverJars = driverJars;
    }

    @Override
    public String getDriverClassName()
    {
        return driverClassName;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    @Override
    public String getUserName()
    {
        return userName;
    }

    @Override
    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * This method opens a connection to a database.
     */
    @Override
    public Connection openConnection(IJdbcDataSource dataSource)
            throws SQLException
    {
        return createDataSource(dataSource).getConnection();
    }

    /**
     * This method creates a JDBC data source based upon this settings and 
     * specified input data source.
     */
    @Override
    public DataSource createDataSource(IJdbcDataSource dataSource)
    {
        if (this.dataSource== null)
        {
            this.dataSource = new DriverManagerDataSource();
        }
        this.dataSource.setDriver(driverClassName);
        this.dataSource.setUrl(dataSource.getUrl());
        this.dataSource.setUser(dataSource.getUser());
        this.dataSource.setPassword(dataSource.getPassword());
        return this.dataSource;
    }

    @Override
    public void setDriverClassName(String driverClassName)
    {
        this.driverClassName = driverClassName;
    }

    @Override
    public String getUrl()
    {
        return url;
    }
}
