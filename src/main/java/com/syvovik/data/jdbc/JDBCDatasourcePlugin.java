/*
 * Constructing the plug-in makes it the static instance that getDefault and getPlugin return,
 * until another is constructed, and registers the JDBC helper. Images, preferences and the
 * definition registry are created on first request, the registry reloaded once, and all are reused
 * after that.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.utils.DatasourceUtils;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;

/**
 * The plug-in object: created by the designer with the plug-in's state folder, it holds the
 * images, the preferences and the registry of driver definitions, and gives the designer the
 * JDBC data-source helper.
 */
public class JDBCDatasourcePlugin {
	private static JDBCDatasourcePlugin plugin;

	private final File stateFolder;
	private ImageRegistry imageRegistry;
	private PreferenceStore preferenceStore;
	private DatasourceManager registry;

	public JDBCDatasourcePlugin(File stateFolder) {
		this.stateFolder = stateFolder;
		stateFolder.mkdirs();
		plugin = this;
		DatasourceUtils.registerHelper(JdbcConstants.TYPE, new JdbcDataSourceHelper());
	}

	public static JDBCDatasourcePlugin getDefault() {
		return plugin;
	}

	public static JDBCDatasourcePlugin getPlugin() {
		return plugin;
	}

	public IPath getStateLocation() {
		return IPath.fromOSString(stateFolder.getAbsolutePath());
	}

	public ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			// The field is set before the loader runs, so a call back into this method during
			// loading returns this registry instead of creating another; Display.getDefault
			// creates a display if none exists.
			imageRegistry = new ImageRegistry(Display.getDefault());
			new ImageRegistryLoader().loadImages();
		}
		return imageRegistry;
	}

	public IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new PreferenceStore(new File(stateFolder, "preferences.properties").getPath());
			try {
				// A missing or unreadable file leaves the store empty, but it is still kept and
				// returned.
				preferenceStore.load();
			} catch (IOException e) {
				// no preferences saved yet
			}
		}
		return preferenceStore;
	}

	/** The driver definitions, loaded when first asked for. */
	public DataSourceRegistry getDataSourceRegistry() {
		if (registry == null) {
			registry = new DatasourceManager();
			registry.reload();
		}
		return registry;
	}

	public DatasourceRepository getRegistry() {
		// Makes sure the registry exists, then returns the same object under its
		// DatasourceRepository type.
		getDataSourceRegistry();
		return registry;
	}

	public JdbcPropertyList getSettings() {
		return getDataSourceRegistry().getSettings();
	}
}
