/*
 * An immutable entry whose name is both its display name and its inserted text, so a function
 * named UPPER shows and inserts UPPER, with its description alongside.
 */
package com.syvovik.data.jdbc;

/** A function of a provider's SQL catalogue: its text and its description. */
public class FunctionEntry implements Displayable {
	public static int guardFlag;

	private final String name;
	private final String description;

	public FunctionEntry(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getDisplayName() {
		return name;
	}

	public String getText() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
