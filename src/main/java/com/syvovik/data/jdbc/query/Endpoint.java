/*
 * Contract for a SQL fragment that has a QueryTextNode owner and an editable list of child
 * elements.
 */
package com.syvovik.data.jdbc.query;

import java.util.List;

public interface Endpoint extends SqlFragment {
public QueryTextNode getOwner();
public void setOwner(QueryTextNode queryTextNode);
public List getChildren();
public void addChild(QueryElement item);
public void removeChild(QueryElement criteriaItem);
public boolean isExpandable();

}
