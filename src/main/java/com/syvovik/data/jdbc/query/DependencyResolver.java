package com.syvovik.data.jdbc.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.syvovik.data.jdbc.SortableColumnComparator;

/**
 * This utility class orders the table groups of a query by the relations
 * between their columns and renders the ordered result as a string.
 */
public class DependencyResolver {

  /**
   * The tree layout to reflect. 
   */
  private List inputs;

  /**
   * A cross reference map.
   */
  private Map nodeByKey = new HashMap();

  /**
   * Those nodes that have been visited and registered.
   */
  private Set visited = new HashSet();

  /**
   * Processed, but not yet registered nodes.
   */
  private List ready = new ArrayList();

  /**
   * Column registation table.
   */
  private Map dependents = new HashMap();

  /**
   * The result node.
   */
  private ExpressionList tracker = new ExpressionList();

  /**
   * String representation.
   */
  private String label;

  /**
   * Multi-purpose constructor.
   * @param tree 
   * the tree layout to translate
   * @param text 
   * the label passed on to the string representation
   */
  public DependencyResolver(List tree, String text) {
    int mode = SimpleQueryToken.mode;

    inputs = tree;
    if (inputs != null) {
      resolve();
    }
    this.label = text;
    if (mode != 0) {
      SortableColumnComparator.counter++;
    }
  }

  /**
   * This method prepares the conversion result.
   */
  private void resolve() {
    int mode = SimpleQueryToken.mode;

    Iterator outerIter = collectNodes().iterator();
    while (outerIter.hasNext()) {
      QueryTableGroup currentNode = (QueryTableGroup) outerIter.next();

      if (!tracker.contains(currentNode) || mode != 0) {
        List currentColumns = (List) dependents.get(currentNode);
        if (currentColumns.size() == 0) {
          ready.add(currentNode);
          if (mode == 0) {
            continue;
          }
        }
        tracker.add(currentNode);

        Iterator innerIter = currentColumns.iterator();
        while (innerIter.hasNext()) {
          TableJoin col = (TableJoin) innerIter.next();
          QueryTable ref = col.findTarget(currentNode.getTable());
          if (ref != null) {
            QueryTableGroup group = (QueryTableGroup) nodeByKey.get(ref);
            if (tracker.contains(group)) {
              currentNode.setLabel(col.getLabel());
              currentNode.addItem(col);
              if (mode == 0) {
                continue;
              }
            }
            resolveDependents(group, col);
          }
        }
      }
    }

    outerIter = ready.iterator();
    while (outerIter.hasNext()) {
      QueryTableGroup dependent = (QueryTableGroup) outerIter.next();
      tracker.add(dependent);
    }
  }

  /**
   * Registers the given group and resolves the groups its columns refer to.
   * @param group 
   * the recent group to be resolved
   * @param col 
   * the column to be inspected for dependent columns.
   */
  private void resolveDependents(QueryTableGroup group, TableJoin col) {
    int mode = SimpleQueryToken.mode;

    List currentNodes = (List) dependents.get(group);
    group.setLabel(col.getLabel());
    group.addItem(col);
    ready.remove(group);
    if (!tracker.contains(group)) {
      tracker.add(group);
    }

    if (currentNodes.size() != 0) {
      Iterator innerIter = currentNodes.iterator();
      while (innerIter.hasNext()) {
        TableJoin curCol = (TableJoin) innerIter.next();
        QueryTable ref = curCol.findTarget(group.getTable());
        if (ref != null) {
          QueryTableGroup grp = (QueryTableGroup) nodeByKey.get(ref);
          if (tracker.contains(grp)) {
            group.setLabel(curCol.getLabel());
            group.addItem(curCol);
            if (mode == 0) {
              continue;
            }
          }
          resolveDependents(grp, curCol);
        }
      }
    }
  }

  /**
   * This method creates a group for every input item and supplies it 
   * with the columns not yet assigned to another group.
   * @return 
   * the created groups in input order.
   */
  private List collectNodes() {
    List result = new ArrayList();
    Iterator iter = inputs.iterator();
    while (iter.hasNext()) {
      QueryTable item = (QueryTable) iter.next();
      List tmp = new ArrayList();
      List cols = item.getJoins();
      QueryTableGroup actualNode = nodeFor(item);

      if (cols.size() > 0) {
        Iterator setIterator = cols.iterator();
        while (setIterator.hasNext()) {
          TableJoin column = (TableJoin) setIterator.next();
          if (!visited.contains(column)) {
            tmp.add(column);
            visited.add(column);
          }
        }
      }

      List children = collectChildren(item);
      if (children.size() > 0) {
        Iterator children2 = children.iterator();
        while (children2.hasNext()) {
          TableJoin column = (TableJoin) children2.next();
          if (!visited.contains(column)) {
            tmp.add(column);
            visited.add(column);
          }
        }
      }
      nodeByKey.put(item, actualNode);
      dependents.put(actualNode, tmp);
      result.add(actualNode);
    }
    
    return result;
  }

  /**
   * Collects the columns of all input items that relate to the given item.
   * @param arg 
   * the related item
   * @return 
   * the collected columns
   */
  private List collectChildren(QueryTable arg) {
    List result = new ArrayList();
    Iterator iter = inputs.iterator();
    while (iter.hasNext()) {
      QueryTable item = (QueryTable) iter.next();
      List related = item.findJoinsTo(arg);
      if (related.size() > 0) {
        result.addAll(related);
      }
    }
    
    return result;
  }

  /**
   * Looks up the group of the given item.
   * @param item 
   * the query component to be mapped
   * @return 
   * the registered group, or a new one if none is registered
   */
  private QueryTableGroup nodeFor(QueryTable item) {
    return nodeByKey.containsKey(item) ?
        (QueryTableGroup) nodeByKey.get(item) : new QueryTableGroup(item);
  }

  /**
   * Algorithm reader.
   * @return 
   * SQL algorithm.
   */
  @Override
  public String toString() {
    return tracker.join(label);
  }

}
