/*
 * Each lookup asks ResourceBundle for the plug-in's bundle, which the library caches, and returns
 * the key itself when the bundle or the key is missing; get is a second name for getString.
 */
package com.syvovik.data.jdbc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The plug-in's display texts, by key; a key the bundle lacks is shown as it is. */
public final class Messages {
	private static final String BUNDLE_NAME = "com.syvovik.data.jdbc.messages";

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			// The key is shown as is, so a missing text never stops the UI.
			return key;
		}
	}

	public static String get(String key) {
		return getString(key);
	}
}
