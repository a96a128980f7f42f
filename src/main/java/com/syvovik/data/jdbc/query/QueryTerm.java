package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This implementation models a terminal component of the query tree.
 *
 * @see QueryNodeModel
 */
public class QueryTerm implements QueryNodeModel  {

  /**
   * External options. 
   */
  IPreferenceStore preferences = JDBCDatasourcePlugin.getDefault().getPreferenceStore();

  /**
   * Identifying name. 
   */
  private String name;

  /**
   * Next higher component. 
   */
  private QueryTable owner;

  /**
   * A filter token or extra label.
   */
  private String label = "";

  /**
   * Membership flag. 
   */
  private boolean flagged = false;

  /**
   * Multi-purpose constructor.
   * @param name 
   * the term name to be represented
   * @param owner 
   * represents the surrounding component
   */
  public QueryTerm(String name, QueryTable owner) {

    if (name == null) {
      throw new NullPointerException(strings[2]);
    }
    if (owner == null) {
      throw new NullPointerException(strings[3]);
    }

    this.name = name;
    this.owner = owner;
  }

  /**
   * @see QueryNodeModel#getTarget()
   */
  @Override
  public QueryTable getTarget() {
    return this.owner;
  }

  /**
   * @see QueryNodeModel#getQualifiedName()
   */
  @Override
  public String getQualifiedName() {
    String alias = getTable();
    String source = owner.getSchema() + "" + getTable();
    return isDisplayNameMode() ? alias : source;
  }

  /**
   * @see QueryNodeModel#setFilter(String)
   */
  @Override
  public void setFilter(String filter) {
    label = filter;
  }

  /**
   * @see QueryNodeModel#setTarget(QueryTable)
   */
  @Override
  public void setTarget(QueryTable item) {
    owner = item;
  }

  /**
   * Equals method.
   * @param arg
   * the object to compare to
   * @return
   * true if components are EQUAL, false otherwise
   */
  @Override
  public boolean equals(Object arg) {
    if (this == arg) {
      return true;
    }
    if (!(arg instanceof QueryNodeModel)) {
      return false;
    }

    QueryNodeModel item = (QueryNodeModel) arg;
    boolean ownEquals = owner.equals(item.getTarget());

    return (!name.equals(item.getName())) ? false : (!(flagged ^ item.isExpanded())) && ownEquals;
  }

  /**
   * Hashcode value.
   * @return
   * hash code integer
   */
  @Override
  public int hashCode() {
    return 7 * owner.hashCode() + 3 * name.hashCode();
  }

  /**
   * @see QueryNodeModel#getRoot()
   */
  @Override
  public QueryNodeModel getRoot() {
    QueryNodeModel root = new QueryTerm(name, owner.withDistinct(false));
    root.setExpanded(flagged);

    return root;
  }

  /**
   * @see QueryNodeModel#getName()
   */
  @Override
  public String getName() {
    return this.name;
  }

  /**
   * @see QueryNodeModel#getSchema()
   */
  @Override
  public String getSchema() {
    if (isDisplayNameMode()) {
      return name;
    }
    else {
      return owner.getRemarks() + "" + name;
    }
  }

  /**
   * @see QueryNodeModel#getAlias()
   */
  @Override
  public String getAlias() {
    if (isDisplayNameMode()) {
      return getTable();
    }
    else {
      return owner.getKind() + "" + getTable();
    }
  }

  /**
   * @see QueryNodeModel#getTable()
   */
  @Override
  public String getTable() {
    return name.indexOf(' ') > 0 ? "" + name + "" : name;
  }

  /**
   * @see QueryNodeModel#toSqlString()
   */
  @Override
  public String toSqlString() {
    String prefix = owner.toSqlString();
    if (prefix.length() > 0) {
      prefix += "";
    }
    return prefix + name;
  }

  /**
   * Tells if this node is expanded in a tree or not.
   * @return
   * expanded query or not
   */
  @Override
  public boolean isExpanded() {
    return flagged;
  }

  /**
   * Expansion state changer.
   * @param flag
   * the new expansion state
   */
  @Override
  public void setExpanded(boolean flag) {
    flagged = flag;
  }

  /**
   * Tells the filter name for this term.
   * @return
   * filter name, if available
   */
  @Override
  public String getFilter() {
    return label;
  }

  /**
   * Name setter method.
   * @param name
   * the term name
   */
  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getLabel() {
    return getQualifiedName();
  }

  /**
   * Checks which naming mode is set in the options.
   * @return
   * true if the preference selects the short display name
   */
  private boolean isDisplayNameMode() {
    return preferences.getString(strings[0]).equals(strings[1]);
  }

  /**
   * Encoded strings, decoded when the class is loaded.
   */
  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Reverses the character encoding of the given string.
   * @param text
   * the encoded string
   * @return
   * the decoded string
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 53;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 117;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
