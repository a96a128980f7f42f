/*
 * Contract for an SqlFragment that holds child fragments, lists them, and tracks an expanded flag.
 */
package com.syvovik.data.jdbc.query;

import java.util.List;

public interface Selection extends SqlFragment {

    public String getLabel2();

    public List<?> getChildren();

    public void addItem(SqlFragment item);

    public void removeItem(SqlFragment item);

    boolean isExpanded();

    void setExpanded(boolean expand);

}
