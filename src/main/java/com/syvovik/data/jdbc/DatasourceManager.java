/*
 * Keeps the in-memory list of JDBC data source definitions, stores it as an XML memento in a file
 * under the plugin's state location, and registers each definition's driver with DriverManager.
 * refresh, which reload and discardChanges also call, rebuilds the driver templates from extension
 * contributions and then runs a LoadDatasourcesTask. That task calls readFromFile with the context
 * class loader switched to this class's loader. addDataSource and removeDataSource change the list
 * and then call save, which runs a SaveDatasourcesTask to call saveToFile in the same way. The
 * strings array supplies the element, attribute and extension-point keys these methods share.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

public class DatasourceManager implements DataSourceRegistry, DatasourceRepository {
    /**
     * Built once in the static initializer, so loading and saving both target this one file.
     */
    private static final IPath configPath;
    /**
     * getDataSources returns this same list; readFromFile clears and refills it in place, so
     * callers holding it see those changes.
     */
    private final List<DataSourceDefinition> datasources = new ArrayList<DataSourceDefinition>();
    private final DriverScanner driverScanner = new DriverScanner();
    private final Log log = LogFactory.getLog(getClass());
    private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getDefault().getImageRegistry();
    /**
     * Cleared and refilled by readExtensions on each refresh; getSettings hands out this same
     * object.
     */
    private JdbcPropertyList driverTemplates = new JdbcPropertyList();
    private static final String[] strings;

    static {
        // Every key is restored once into strings so the methods below can index a fixed array.
        // The indices used for writing a data source must match those used for reading it.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = xorDecode(encoded[n]);
        }
        strings = decoded;
        // Needs the plugin instance to exist when this class is first initialized, since its state
        // location is read here.
        configPath = JDBCDatasourcePlugin.getDefault().getStateLocation().append(xorDecode(""));
    }

    // Restores a literal scrambled with a repeating five-value XOR key
    private static String xorDecode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 3;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 96;
                break;
            case 3:
                key = 6;
                break;
            default:
                key = 48;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public void reload() throws DatasourceException {
        refresh();
    }

    @SuppressWarnings("unchecked")
	private void registerDriver(DataSourceDefinition dataSource) {
        // Each jar path becomes a file URL; a path whose conversion fails is logged and skipped,
        // and the loader is built from the rest.
        List<String> driverJars = dataSource.getDriverJars();
        List<URL> urls = new ArrayList<URL>();
        for (String driverJar : driverJars) {
            File driverFd = new File(driverJar);
            try {
                urls.add(driverFd.toURL());
            } catch (MalformedURLException e) {
                log.error(e.getMessage());
            }
        }
        // A fresh loader is created on every call with the system class loader as parent, so the
        // driver class is found in these jars or through that parent.
        URLClassLoader driverLoader = new URLClassLoader(urls.toArray(new URL[urls.size()]));
        try {
            // Any failure here, such as a missing class or an object that is not a Driver, is only
            // logged; callers still add the definition to the list.
            Driver driver = (Driver) Class.forName(dataSource.getDriverClassName(), true, driverLoader).newInstance();
            DriverManager.registerDriver(new DelegatingDriver(driver));
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    @Override
    public void save() throws DatasourceException {
        DatasourceException error;
        ClassLoader classloader = getClass().getClassLoader();
        SaveDatasourcesTask runnable = new SaveDatasourcesTask(this, classloader);
        // The task runs synchronously on this thread, and its getError result decides whether save
        // throws.
        runnable.run();
        if ((error = runnable.getError()) != null) {
            throw error;
        }
    }

    @Override
    public void refresh() throws DatasourceException {
        // Templates are rebuilt first, so an exception from readExtensions stops refresh before
        // the file is read.
        readExtensions();
        DatasourceException error;
        ClassLoader classloader = getClass().getClassLoader();
        LoadDatasourcesTask runnable = new LoadDatasourcesTask(this, classloader);
        runnable.run();
        if ((error = runnable.getError()) != null) {
            throw error;
        }
    }

    private void readExtensions() {
        // Clearing first makes repeated refreshes replace the templates instead of appending
        // duplicates.
        driverTemplates.getEntries().clear();
        IConfigurationElement[] configurationElements;
        IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
        // getExtensionPoint takes the namespace from strings[4] and the extension point name from
        // strings[3].
        IExtensionPoint extensionPoint = extRegistry.getExtensionPoint(strings[4], strings[3]);
        IExtension[] extensions = extensionPoint.getExtensions();
        for (IExtension extension : extensions) {
            configurationElements = extension.getConfigurationElements();
            for (IConfigurationElement configurationElement : configurationElements) {
                // A failure on one configuration element is logged and the loop goes on, so one
                // bad contribution does not drop the others.
                try {
                    String driverName = configurationElement.getAttribute(strings[6]);
                    String type = configurationElement.getAttribute(strings[1]);
                    String driverClassName = configurationElement.getAttribute(strings[2]);
                    String sampleUrl = configurationElement.getAttribute(strings[5]);
                    driverTemplates.addEntry(driverClassName, driverName, type, sampleUrl);
                } catch (Exception e) {
                    log.error(Messages.getString(strings[0]), e);
                }
            }
        }
    }

    @Override
    public void discardChanges() throws DatasourceException {
        refresh();
    }

    @Override
    public DataSourceDefinition findDataSource(String name) {
        // Returns the first definition whose name equals the argument, compared case-sensitively,
        // or null when none matches.
        for (DataSourceDefinition dataSourceDefinition : datasources) {
            if (dataSourceDefinition.getName().equals(name)) {
                return dataSourceDefinition;
            }
        }
        return null;
    }

    @Override
    public void addDataSource(DataSourceDefinition dataSource) throws DatasourceException {
        // The driver is registered before the duplicate check, so re-adding a definition already
        // in the list registers its driver again and still saves.
        registerDriver(dataSource);
        // What counts as a duplicate depends on DataSourceDefinition's equals.
        if (!datasources.contains(dataSource)) {
            datasources.add(dataSource);
        }
        save();
    }

    @Override
    public void removeDataSource(DataSourceDefinition dataSource) throws DatasourceException {
        // Removing a definition that is not in the list changes nothing, but the file is still
        // rewritten.
        datasources.remove(dataSource);
        save();
    }

    final void saveToFile() {
        try {
            // The whole file is rebuilt from the current list on every save. Each data source gets
            // one child, plus a drivers child only when it has jar paths.
            XMLMemento memento = XMLMemento.createWriteRoot(strings[9]);
            for (DataSourceDefinition dataSource : datasources) {
                IMemento dsmemento = memento.createChild(strings[1]);
                dsmemento.putString(strings[13], dataSource.getName());
                dsmemento.putString(strings[10], dataSource.getDriverClassName());
                dsmemento.putString(strings[5], dataSource.getUrl());
                dsmemento.putString(strings[12], dataSource.getUserName());
                if (dataSource.getDriverJars().size() > 0) {
                    IMemento driversMemento = dsmemento.createChild(strings[8]);
                    for (String pathname : dataSource.getDriverJars()) {
                        IMemento jarfileMemento = driversMemento.createChild(strings[11]);
                        jarfileMemento.putString(strings[7], pathname);
                    }
                }
            }
            // Any error while building or writing is printed and not rethrown, so it does not
            // reach save's caller.
            memento.save(new FileWriter(configPath.toFile()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void readFromFile() {
        try {
            File configFile = configPath.toFile();
            // The list is cleared before the existence check, so a missing file leaves no data
            // sources.
            datasources.clear();
            if (!configFile.exists())
                return;
            try (FileReader reader = new FileReader(configFile)) {
                XMLMemento root = XMLMemento.createReadRoot(reader);
                // These keys mirror the ones saveToFile writes; the root element's name is not
                // checked.
                IMemento[] datasources = root.getChildren(strings[1]);
                for (IMemento dataSourceMemento : datasources) {
                    String name = dataSourceMemento.getString(strings[13]);
                    DataSourceDefinition dataSourceDefinition = new JdbcDataSourceSettings();
                    dataSourceDefinition.setName(name);
                    dataSourceDefinition.setDriverClassName(dataSourceMemento.getString(strings[10]));
                    dataSourceDefinition.setUrl(dataSourceMemento.getString(strings[5]));
                    dataSourceDefinition.setUserName(dataSourceMemento.getString(strings[12]));
                    // Jar paths from every drivers child are gathered into one list in document
                    // order.
                    IMemento[] drivermementos = dataSourceMemento.getChildren(strings[8]);
                    List<String> jarfiles = new ArrayList<String>();
                    for (IMemento drivermemento : drivermementos) {
                        IMemento[] jarfilemementos = drivermemento.getChildren(strings[11]);
                        for (IMemento jarfilememento : jarfilemementos) {
                            jarfiles.add(jarfilememento.getString(strings[7]));
                        }
                    }
                    dataSourceDefinition.setDriverJars(jarfiles);
                    // Each definition registers its driver before it joins the list.
                    registerDriver(dataSourceDefinition);
                    // The this. prefix is needed because a local array named datasources hides the
                    // field.
                    this.datasources.add(dataSourceDefinition);
                }
            }
        } catch (Exception e) {
            // Any read or parse error is logged as a warning; definitions read before the failure
            // stay in the list.
            log.warn(e.getMessage());
        }
    }

    public DriverScanner getDriverScanner() {
        return driverScanner;
    }

    @Override
    public List<DataSourceDefinition> getDataSources() {
        // Returns the live list, not a copy.
        return datasources;
    }

    @Override
    public JdbcPropertyList getSettings() {
        // Holds the templates gathered from extension contributions by the last refresh.
        return driverTemplates;
    }

}
