/*
 * Predicate exposing a replaceable SqlFragment target through a getter and setter.
 */
package com.syvovik.data.jdbc.query;

public interface TargetHolder extends Predicate {
	
	SqlFragment getTarget();
	void setTarget( SqlFragment target );	
}
