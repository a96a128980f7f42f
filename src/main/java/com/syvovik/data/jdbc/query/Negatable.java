package com.syvovik.data.jdbc.query;

/**
 * predicates with optional negation flag
 * 
 */
public interface Negatable {
	/**
	 * @return the flag
	 */
	boolean isNegated();
	/**
	 * sets the flag
	 * @param flag new value
	 */
	void setNegated(boolean flag);

}
