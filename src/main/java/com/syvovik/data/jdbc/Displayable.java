/*
 * FunctionEntry implements this, using the same name as both display name and inserted text.
 */
package com.syvovik.data.jdbc;

/** An entry of the query builder's catalogues: shown by name, inserted as text, described. */
public interface Displayable {
	public String getDisplayName();

	public String getText();

	public String getDescription();
}
