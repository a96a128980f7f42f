/*
 * SQL fragment that points at a Binding, which can be read and replaced.
 */
package com.syvovik.data.jdbc.query;

public interface HolderNode extends SqlFragment {
    
	Binding getTarget();
    void setTarget(Binding q);

}
