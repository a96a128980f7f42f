/*
 * Exposes a SqlFragment target, an integer variant and a display name; target and variant are
 * writable.
 */
package com.syvovik.data.jdbc.query;

/** An ORDER BY item: an expression, ascending (variant 0) or descending. */
public interface ElementReference extends Labeled {
	SqlFragment getTarget();

	void setTarget(SqlFragment target);

	int getVariant();

	void setVariant(int variant);

	String getDisplayName();
}
