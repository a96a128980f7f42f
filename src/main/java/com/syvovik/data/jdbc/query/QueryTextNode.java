package com.syvovik.data.jdbc.query;

public interface QueryTextNode extends Expression {
	
    String getText();
    void setText(String txt);
    Expression getNode();
    void setNode(Expression e);

}
