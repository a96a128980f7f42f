package com.syvovik.data.jdbc.query;

import java.util.List;

public interface Endpoint extends SqlFragment {
public QueryTextNode getTextNode();
public void setTextNode(QueryTextNode queryTextNode);
public List getItems();
public void addItem(NamedNode item);
public void removeItem(NamedNode criteriaItem);
public boolean isNegated();

}
