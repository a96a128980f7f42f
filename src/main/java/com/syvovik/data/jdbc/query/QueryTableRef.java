/*
 * Describes a table reference in a query: its endpoint table, its alias, and start and end token
 * positions, each with a getter and setter.
 */
package com.syvovik.data.jdbc.query;

public interface QueryTableRef extends SqlFragment
{
	public abstract Endpoint getTable();

	public abstract void setTable(Endpoint table);

	public abstract String getAlias();

	public abstract void setAlias(String alias);

	public abstract int getStart();

	public abstract void setStart(int startToken);

	public abstract int getEnd();

	public abstract void setEnd(int endToken);
}
