package com.syvovik.data.jdbc.query;

import java.util.List;

public interface Selection extends Expression {

    public String getLabel2();

    public List<?> getChildren();

    public void addItem(Expression item);

    public void removeItem(Expression item);

    boolean isExpanded();

    void setExpanded(boolean expand);

}
