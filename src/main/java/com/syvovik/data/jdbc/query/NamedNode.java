package com.syvovik.data.jdbc.query;

public interface NamedNode extends SqlFragment{
	public String getName();
	public void setName(String name);
	public QueryTextNode getTextNode();
	public void setTextNode(QueryTextNode fragment);
}
