/*
 * Holds the state shared by the tree's configuration nodes: a name, a parent link, a level and a
 * set of string properties. Subclasses set the name and, optionally, the parent in their
 * constructors and take every other accessor from here. Property reads fall back to an empty
 * string for a missing key, and the Properties object is shared with callers rather than copied.
 */
package com.syvovik.data.jdbc.query;

import java.util.Properties;

public abstract class AbstractNode implements ConfigNode {

	private String name;
	private ConfigNode parent;
	private Properties properties = new Properties();
	/**
	 * Public static counter shared by every subclass. The ContainerNode constructors read it and
	 * may change it.
	 */
	public static int instanceCount = 0;
	/**
	 * Backs getLevel and setLevel. It starts at 0 until setLevel is called.
	 */
	private int index = 0;

	public AbstractNode() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.ConfigNode#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.ConfigNode#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.ConfigNode#getLevel()
	 */
	@Override
	public int getLevel() {
		return index;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.ConfigNode#setLevel(int)
	 */
	@Override
	public void setLevel(int i) {
		index = i;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.ConfigNode#getParent()
	 */
	@Override
	public ConfigNode getParent() {
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.ConfigNode#setParent(com.syvovik.data.jdbc.query.ConfigNode)
	 */
	@Override
	public void setParent(ConfigNode parent) {
		this.parent = parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.ConfigNode#getProperty(java.lang.String)
	 */
	@Override
	public String getProperty(String property) {
		// A missing key yields an empty string instead of null, so callers can use the result
		// directly.
		return properties.getProperty(property, "");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.ConfigNode#setProperty(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void setProperty(String property, String value) {
		properties.setProperty(property, value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.ConfigNode#getProperties()
	 */
	@Override
	public Properties getProperties() {
		// Returns the live store, so a caller's edits show up in later getProperty calls.
		return properties;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.ConfigNode#setProperties(java.util.Properties
	 * )
	 */
	@Override
	public void setProperties(Properties properties) {
		// Replaces the whole store. Values set earlier through setProperty are not carried over.
		this.properties = properties;
	}

}
