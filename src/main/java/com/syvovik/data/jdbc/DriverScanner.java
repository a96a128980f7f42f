/*
 * Lists the names of JDBC driver classes found in jar files given as URLs. findDriverClasses gets
 * one shared DedupingClassLoader through getLoader, reads each URL as a zip stream, and loads each
 * entry whose name ends with strings[1] to test whether it implements java.sql.Driver. The static
 * state field controls the order of the bound checks in both loops, and the loader is kept between
 * calls.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

import java.net.URL;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DriverScanner {
	/**
	 * Created on the first getLoader call with this class's own loader as its parent, then reused;
	 * later calls add their URLs to it.
	 */
	private DedupingClassLoader loader;
	/**
	 * Each method copies it into a local flag once; with 0, every loop checks its bound before
	 * each step.
	 */
	public static int state;


	/**
	 * On the first call with state 0 the new loader is returned at once, since its constructor
	 * already received urls; otherwise each URL is passed to addURL in order.
	 */
	public DedupingClassLoader getLoader(URL[] urls) {
		int flag = state;
		if (loader == null) {
			loader = new DedupingClassLoader(this, urls, this.getClass()
					.getClassLoader());
			if (flag == 0) {
				return loader;
			}
		}
		int i = 0;
		// with a non-zero state the first URL is added before the bounds check
		boolean check = flag == 0;
		while (true) {
			if (check) {
				if (i >= urls.length) {
					break;
				}
				check = false;
			} else {
				loader.addURL(urls[i]);
				i++;
				check = true;
			}
		}
		return loader;
	}

	/**
	 * Returns a list of all the driver classes available in the classpath urls.
	 */
	public List<String> findDriverClasses(List<URL> urlsList)
			throws DatasourceException {
		int flag = state;
		URL[] urls = urlsList.toArray(new URL[urlsList.size()]);
		ClassLoader classLoader = getLoader(urls);
		List<String> retval = new ArrayList<String>();
		int i = 0;
		boolean check = flag == 0;
		try {
			while (true) {
				if (check) {
					if (i >= urls.length) {
						break;
					}
					check = false;
					continue;
				}
				ZipInputStream entries = new ZipInputStream(urls[i]
						.openStream());
				try {
					boolean checkAvailable = flag == 0;
					while (true) {
						if (checkAvailable) {
							// Reading for this URL ends when available() returns 0 or getNextEntry
							// returns null.
							if (entries.available() == 0) {
								break;
							}
							checkAvailable = false;
						} else {
							ZipEntry entry = entries.getNextEntry();
							if (entry == null && flag == 0) {
								break;
							}
							String name = entry.getName();
							if (name.endsWith(strings[1])) {

								// Turns the entry path into a class name by swapping '/' for '.'
								// and cutting off the final six characters.
								name = name.replace('/', '.');
								String className = name.substring(0, name.length()
										- 6);
								try {
									// Loading through the shared loader makes classes from all the
									// given URLs visible, so a driver whose superclass sits in
									// another jar can still resolve.
									Class<?> klass = classLoader.loadClass(className);
									if (Driver.class.isAssignableFrom(klass)) {
										retval.add(className);
									}
								} catch (Throwable e) {
									// classes that cannot be loaded are skipped
								}
							}
							checkAvailable = true;
						}
					}
				} finally {
					// In finally, so each URL's stream is closed even when reading an entry
					// throws.
					entries.close();
				}
				i++;
				check = true;
			}
		} catch (Exception e) {
			// Any failure, such as a URL that cannot be opened, is wrapped in a
			// DatasourceException, and the names gathered so far are not returned.
			throw new DatasourceException(strings[0], e);
		}
		return retval;
	}

	/**
	 * strings[0] is the exception text and strings[1] the entry-name suffix; both are filled by
	 * the static block below.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			// each character is XORed with a five-value repeating key
			while (i < chars.length) {
				int key;
				// Same position-modulo-5 XOR loop as in DataSourceListDialog, with different key
				// values.
				switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 124;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			strings[n] = new String(chars).intern();
		}
	}
}
