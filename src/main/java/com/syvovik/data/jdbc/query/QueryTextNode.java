/*
 * SQL fragment holding both free text and a nested fragment, each with its own getter and setter.
 */
package com.syvovik.data.jdbc.query;

public interface QueryTextNode extends SqlFragment {
	
    String getText();
    void setText(String txt);
    SqlFragment getNode();
    void setNode(SqlFragment e);

}
