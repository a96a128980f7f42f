/*
 * file() gives each key's image file name, so SORT_ASC becomes sort_asc.gif.
 */
package com.syvovik.data.jdbc;

/** The plug-in's icons, registered under their names. */
public enum ImageKey {
	FILE, MISSING_FILE, SCHEMA, TABLES, TABLE, COLUMN, CHECKED, UNCHECKED, SORT_ASC, SORT_DESC;

	public String file() {
		return name().toLowerCase() + ".gif";
	}
}
