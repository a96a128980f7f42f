/*
 * Interface for a query node that is also a SQL fragment, exposing names, schema, table, alias,
 * filter, a target table, a root node and an expanded flag.
 */
package com.syvovik.data.jdbc.query;

public abstract interface QueryNodeModel extends SqlFragment
{
    public abstract String getName();

    public abstract String getSchema();

    public abstract String getTable();

    public abstract String getAlias();

    public abstract String getFilter();

    /**
     * Only name and filter have setters among the text properties.
     */
    public abstract void setName(String name);

    public abstract void setFilter(String filter);

    public abstract String getQualifiedName();

    public abstract QueryTable getTarget();

    public abstract void setTarget(QueryTable target);

    public abstract QueryNodeModel getRoot();

    public abstract boolean isExpanded();

    public abstract void setExpanded(boolean expanded);
}
