/*
 * Declares accessors for the tested Endpoint, a label builder and a read/write selected flag.
 */
package com.syvovik.data.jdbc.query;

/** A test of an operand against NULL, negated when selected. */
public interface NullTest extends Labeled {
	Endpoint getNode();

	String buildLabel();

	boolean isSelected();

	void setSelected(boolean selected);
}
