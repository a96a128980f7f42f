/*
 * Adds getting, setting and an emptiness test for a Predicate to the SqlFragment contract.
 */
package com.syvovik.data.jdbc.query;

/** A condition that may be absent. */
public interface OptionalReference extends SqlFragment {
	Predicate getValue();

	void setValue(Predicate value);

	boolean isEmpty();
}
