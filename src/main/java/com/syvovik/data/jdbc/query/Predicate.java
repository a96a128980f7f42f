/*
 * A labeled predicate that can be toggled, copied, chained and tested against targets.
 */
package com.syvovik.data.jdbc.query;

public interface Predicate extends Labeled
{
	boolean isActive();
	void setActive(boolean active);
	Predicate copy();
	void setNext(Predicate q);
	String getName();
	boolean accepts(TargetHolder t);
	
}
