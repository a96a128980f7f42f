package com.syvovik.data.jdbc.query;

import java.util.List;

public interface ChildContainer extends Predicate {

	/**
	 * First mode value.
	 */
	public int FLAG_ONE = 1;

	/**
	 * Second mode value.
	 */
	public int FLAG_TWO = 2;

	/**
	 * Adds a child {@link Predicate} to this predicate.
	 * 
	 * @param p
	 *            the child {@link Predicate} to add.
	 */
	void addChild(Predicate p);

	/**
	 * Removes a child {@link Predicate} from this predicate.
	 * 
	 * @param p
	 *            the child {@link Predicate} to remove.
	 */
	void removeChild(Predicate p);

	/**
	 * Returns a {@link List} of all child {@link Predicate}s of this predicate.
	 * 
	 * @return a {@link List} of all child {@link Predicate}s of this predicate.
	 */
	List getChildren();

	/**
	 * Returns the number of child {@link Predicate}s managed by this predicate.
	 * 
	 * @return the number of child {@link Predicate}s.
	 */
	int getChildCount();

	/**
	 * Changes the mode of this predicate.
	 * 
	 * @param mode
	 *            the new mode.
	 */
	void setMode(int mode);
}
