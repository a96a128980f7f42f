package com.syvovik.data.jdbc.query;

/**
 * This interface is implemented by those classes which form the composite
 * part in the query tree.
 */
public interface QueryTreeNode extends SqlFragment {

  /**
   * Identifying name.
   * @return 
   * name.
   */
  public String getName();

  /**
   * Setter.
   * @param name 
   * the new name
   */
  public void setName(String name);

  /**
   * Parent getter
   * @return 
   * the parent node.
   */
  public SqlFragment getParent();

  /**
   * Child getter.
   * @return 
   * the child node.
   */
  public SqlFragment getChild();

  /**
   * Adds a child node.
   * @param node 
   * the child node to be added
   */
  public void addChild(SqlFragment node);

  /**
   * Removal method.
   * @param node 
   * the child node to be removed
   */
  public void removeChild(SqlFragment node);

}
