/*
 * A plain named tree node with no state of its own; its constructors only set the name and,
 * optionally, the parent.
 */
package com.syvovik.data.jdbc.query;

public class SimpleNode extends AbstractNode implements TreeNode {

	public SimpleNode(String name) {
		setName(name);
	}

	public SimpleNode(String name, ConfigNode parent) {
		setName(name);
		setParent(parent);
	}

}
