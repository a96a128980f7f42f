/*
 * A named SqlFragment that can be linked to a QueryTextNode through its reference accessors.
 */
package com.syvovik.data.jdbc.query;

public interface QueryElement extends SqlFragment{
	public String getName();
	public void setName(String name);
	public QueryTextNode getReference();
	public void setReference(QueryTextNode fragment);
}
