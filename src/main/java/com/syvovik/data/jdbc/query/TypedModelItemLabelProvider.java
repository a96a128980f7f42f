/*
 * A flat content and label provider for query model items. It never reports children, so only
 * top-level elements show. Aliased elements show their display name, tables show their schema and
 * model nodes show their name, while anything else shows a fixed prefix followed by its class.
 * Tables get the table image, and nodes and aliased elements get the column image.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class TypedModelItemLabelProvider extends LabelProvider implements ITreeContentProvider {

  private ImageRegistry imageRegistry = JDBCDatasourcePlugin.getDefault().getImageRegistry();
  private boolean showTypeName;
  private static final Object[] EMPTY;
  private static final String prefix;
  static {
    // Both static finals are assigned in this block: prefix from a five-key XOR decode, then EMPTY
    // just before the loop ends.
    char chars[] = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    // The loop alternates between transforming one character and checking whether all are done. A
    // one-character string starts by transforming, and a zero-length one is stored at once.
    boolean decodeNext = length == 1;
    while(true) {
      if(decodeNext) {
        do {
          int key;
          switch(pos % 5) {
            case 0: key = 9; break;
            case 1: key = 50; break;
            case 2: key = 90; break;
            case 3: key = 48; break;
            default: key = 44; break;
          }
          chars[pos] = (char) (chars[pos] ^ key);
          pos++;
        } while(length == 0);
        decodeNext = false;
        continue;
      }
      if(length <= pos) {
        String s = (new String(chars)).intern();
        prefix = s;
        EMPTY = new Object[0];
        break;
      }
      decodeNext = true;
    }
  }
  public TypedModelItemLabelProvider(boolean showTypeName) {
    super();
    this.showTypeName = showTypeName;
  }

  /**
   * Every element is a leaf, so the viewer only ever shows its input's top-level elements as
   * supplied elsewhere.
   */
  public Object[] getChildren(Object parentElement) {
    return EMPTY;
  }
  public Object getParent(Object element) {
    return null;
  }
  public boolean hasChildren(Object element) {
    return(getChildren(element).length > 0) ? true : false;
  }
  public Object[] getElements(Object inputElement) {
    return getChildren(inputElement);
  }
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}


  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element) {
    String result;
    // The order of checks decides the text. An element that is both an AliasedElement and a
    // QueryTable shows its display name, and a table shows its schema rather than its name.
    if(element instanceof AliasedElement)
      result = ((AliasedElement)element).getDisplayName();
    else if(element instanceof QueryTable)
      result = ((QueryTable) element).getSchema();
    else if(element instanceof QueryNodeModel)
      result = ((QueryNodeModel) element).getName();
    else
      result = (new StringBuilder()).append(prefix).append(element.getClass()).toString();
    return result;
  }

  /**
   * Tables are checked first here, so an aliased table gets the table image even though its text
   * comes from the alias branch. Unknown elements get no image.
   */
  public Image getImage(Object element) {
    Image result = null;
    if(element instanceof QueryTable)
      result = imageRegistry.get(ImageKey.TABLE.name());
    else if(element instanceof QueryNodeModel)
      result = imageRegistry.get(ImageKey.COLUMN.name());
    else if(element instanceof AliasedElement)
      result = imageRegistry.get(ImageKey.COLUMN.name());
    return result;
  }

}//TypedModelItemLabelProvider
