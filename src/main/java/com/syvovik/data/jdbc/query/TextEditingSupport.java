/*
 * Lets the ColumnsPage tree viewer edit column 1 in place. getValue offers the name of the
 * element's target. setValue checks the typed name and shows an error dialog on a bad one. It then
 * creates, renames or clears the target Binding, refreshes the row and selects it again.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.JdbcUtils;
import com.syvovik.data.jdbc.Messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;

/**
 * This class implements direct edit of textual query elements.
 *
 * @see EditingSupport
 */
public class TextEditingSupport extends EditingSupport {

  /**
   * Edit control. 
   */
  private CellEditor editor;
  
  /**
   * Column to be edited.
   */
  private int column;
  
  /**
   * Container window.
   */
  final ColumnsPage owner;

  /**
   * Multi-purpose constructor.
   * @param owner 
   * the setup dialog
   * @param uiElement  
   * the tree viewer to edit in
   * @param column  
   * the column to be edited
   */
  public TextEditingSupport(ColumnsPage owner, ColumnViewer uiElement, int
      column) {
    super(uiElement);
    this.owner = owner;

    // The viewer must be a TreeViewer, or this cast throws ClassCastException.
    Tree tree = ((TreeViewer) uiElement).getTree();
    // Only column 1 gets an editor; for any other column the editor stays null and getValue
    // returns null.
    switch (column) {
      case 1:
        editor = new TextCellEditor(tree);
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
    AliasedElement queryColumn = (AliasedElement) element;
    switch (column) {
      case 1:
        // An element without a target shows an empty string, so the text editor never receives
        // null.
        value = (queryColumn.getTarget() != null) ? 
            queryColumn.getTarget().getName() : "";
        break;
    }
    return value;
  }

  /**
   * @see EditingSupport#setValue(Object, Object)
   */
  protected void setValue(Object element, Object value) {
    boolean isSimpleQueryMode = GroupByPage.verbose;

    AliasedElement queryColumn = (AliasedElement) element;
    String newName;
    switch (column) {
      case 1:
        newName = (String) value;
        // An unchanged name skips all checks and model changes; only the final viewer update runs.
        if (queryColumn.getTarget() == null || !newName.equals(
            queryColumn.getTarget().getName())) {
          // A name is rejected when stripping ignored characters would change it, for example a
          // name holding such a character.
          String stripped = JdbcUtils.stripIgnored(newName);
          if (!stripped.equals(newName)) {
            MessageDialog.openError(owner.getShell(), 
                Messages.get(strings[2]), 
                Messages.get(strings[3]));
            return;
          }
          // Both checks run before any change, so a rejected name leaves the model untouched.
          if (owner.queryModel.isNameTaken(queryColumn, newName)) {
            MessageDialog.openError(owner.getShell(), 
                Messages.get(strings[1]), 
                Messages.get(strings[0]));
            return;
          }
          if (newName.length() > 0) {
            // a freshly created token already carries the new name
            boolean nameSet = false;
            // When GroupByPage.verbose is false, a freshly created token counts as already named
            // and the rename step below is skipped.
            if (queryColumn.getTarget() == null) {
              queryColumn.setTarget(new SimpleQueryToken(newName, 0));
              nameSet = !isSimpleQueryMode;
            }
            // An existing target is renamed only when its name differs; in verbose mode the target
            // is then cleared.
            if (!nameSet && !queryColumn.getTarget().getName().equals(newName)) {
              queryColumn.getTarget().setName(newName);
              if (isSimpleQueryMode) {
                queryColumn.setTarget((Binding) null);
              }
            }
          }
          else {
            // An empty name removes the target.
            queryColumn.setTarget((Binding) null);
          }
          
          // Refreshing first and then selecting keeps the edited row selected.
          owner.treeViewer.refresh(queryColumn);
          owner.treeViewer.setSelection(new StructuredSelection(queryColumn));
        }
        break;
    }
        
    // The error paths return before this line, so a rejected edit does not update the viewer row.
    getViewer().update(element, null);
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
      // The key cycles with the position modulo 5, so positions 0, 5 and 10 share one key.
      switch (i % 5) {
        case 0:
          key = 71;
          break;
        case 1:
          key = 13;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 95;
          break;
      }
      // XOR with the same key is its own inverse, so applying this loop twice gives back the
      // input.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
}
