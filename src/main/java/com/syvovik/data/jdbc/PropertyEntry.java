/*
 * Immutable: the key, value and label are set once by the constructor and only read afterwards.
 */
package com.syvovik.data.jdbc;

/** One driver template: its key (the driver class), default user and URL template. */
public class PropertyEntry {
	private final String key;
	private final String value;
	private final String label;

	/**
	 * The second argument is not stored in any field.
	 */
	public PropertyEntry(String key, String name, String value, String label) {
		this.key = key;
		this.value = value;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
