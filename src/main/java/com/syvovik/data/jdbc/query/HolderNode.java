package com.syvovik.data.jdbc.query;

public interface HolderNode extends Expression {
    
	QueryQualifier getTarget();
    void setTarget(QueryQualifier q);

}
