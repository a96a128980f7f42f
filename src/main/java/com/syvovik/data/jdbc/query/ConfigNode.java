package com.syvovik.data.jdbc.query;

import java.util.Properties;

/**
 * This interface defines methods to model a node of the option tree.
 */
public interface ConfigNode {
  
  /**
   * Name query method.
   * @return
   * node name.
   */
  public String getName();
  
  /**
   * Name setter method.
   * @param name
   * the new name to be assigned.
   */
  public void setName(String name);
  
  /**
   * Node level.
   * @return
   * hierarchical offset.
   */
  public int getLevel();
  
  /**
   * Sets the hierarchical offset.
   * @param level
   * the tree indentation level.
   */
  public void setLevel(int level);
  
  /**
   * Node reference.
   * @return
   * parent node.
   */
  public ConfigNode getParent();
  
  /**
   * Changes the parent node.
   * @param parent
   * the new root.
   */
  public void setParent(ConfigNode parent);
  
  /**
   * Property getter.
   * @param key
   * the property identifier.
   * @return
   * the actual property value, may be <code><b>null</b></code>.
   */
  public String getProperty(String key);
  
  /**
   * Changes the value of the given property.
   * @param key
   * the symbolic name to be changed.
   * @param value
   * the new value to be assigned.
   */
  public void setProperty(String key, String value);
  
  /**
   * Map queries.
   * @return
   * internal table with all registered properties.
   */
  public Properties getProperties();
  
  /**
   * Map setter.
   * @param properties
   * the table with all configurable properties.
   */
  public void setProperties(Properties properties);

}
