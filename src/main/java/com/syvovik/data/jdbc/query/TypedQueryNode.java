package com.syvovik.data.jdbc.query;

/**
 * This interface is implemented by node classes that refer to a data
 * column.
 */
public interface TypedQueryNode extends SqlFragment {

  /**
   * This getter retrieves the referring data column.
   * @return 
   * the pertaining data column
   */
  public QueryEditModel getColumn();

}
