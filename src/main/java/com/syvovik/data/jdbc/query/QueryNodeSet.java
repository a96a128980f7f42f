package com.syvovik.data.jdbc.query;

public interface QueryNodeSet extends Expression, Negatable {
    
	Endpoint getSourceNode();
    Endpoint getTargetNode();
    Endpoint getParentNode();

}
