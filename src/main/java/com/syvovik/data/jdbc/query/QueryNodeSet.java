/*
 * Negatable SQL fragment that links a source, a target and a parent endpoint.
 */
package com.syvovik.data.jdbc.query;

public interface QueryNodeSet extends SqlFragment, Negatable {
    
	Endpoint getSourceNode();
    Endpoint getTargetNode();
    Endpoint getParentNode();

}
