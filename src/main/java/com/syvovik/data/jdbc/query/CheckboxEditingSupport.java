package com.syvovik.data.jdbc.query;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;

/**
 * This class implements direct edit of the check box and parameter
 * columns of a table.
 */
public class CheckboxEditingSupport extends EditingSupport {

  private CellEditor editor;
  private int column;
  final JoinsPage owner;

  /**
   * Multi-purpose constructor.
   * @param owner 
   * the setup dialog
   * @param uiElement  
   * the table viewer to edit in
   * @param column  
   * the column to be edited
   */
  public CheckboxEditingSupport(JoinsPage owner, ColumnViewer uiElement, int
      column) {
    super(uiElement);
    boolean isSimpleQueryMode = GroupByPage.verbose;
    this.owner = owner;

    Table table = ((TableViewer) uiElement).getTable();
    switch (column) {
      case 0:
        editor = new CheckboxCellEditor(table, 40);
        if (!isSimpleQueryMode) {
          break;
        }
        // fall through
      case 3:
        editor = new CheckboxCellEditor(table, 40);
        if (!isSimpleQueryMode) {
          break;
        }
        // fall through
      case 5:
        editor = new ParameterCellEditor(owner, table);
        break;
      default:
        break;
    }
    this.column = column;
  }

  /**
    * @see EditingSupport#canEdit(Object)
    */
  protected boolean canEdit(Object element) {
    return true;
  }

  /**
  * @see EditingSupport#getCellEditor(Object)
  */
  protected CellEditor getCellEditor(Object element) {
    return editor;
  }

  /**
  * @see EditingSupport#getValue(Object)
  */
  protected Object getValue(Object element) {
    Object value = null;
    TableJoin queryColumn = (TableJoin) element;
    switch (column) {
      case 0: 
        value = queryColumn.isSourceOuter();
        break;
      case 3:
        value = queryColumn.isTargetOuter();
        break;
      case 5:
        value = queryColumn.getExpression();
        break;
    }
    return value;
  }

  /**
   * @see EditingSupport#setValue(Object, Object)
   */
  protected void setValue(Object element, Object value) {
    TableJoin queryColumn = (TableJoin) element;
    switch (column) {
      case 0: 
        queryColumn.setSourceOuter(((Boolean) value).booleanValue());
        if (GroupByPage.verbose) {
          queryColumn.setTargetOuter(((Boolean) value).booleanValue());
        }
        break;
      case 3:
        queryColumn.setTargetOuter(((Boolean) value).booleanValue());
        break;
    }
    owner.viewer.refresh();
  }
 
}
