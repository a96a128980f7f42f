/*
 * A preference page for the SELECT list of a QueryEditModel. The left tab holds a checked tree of
 * the query's tables, the right tab the list of select items with a name column and an editable
 * value column. Both viewers use the same model as input, so every change is made on the model and
 * followed by a refresh. One shared ColumnsButtonListener routes the move, preview, add, edit and
 * remove clicks to the methods below. All visible texts are entries of the strings table passed
 * through Messages, which shows a key as it is when the bundle lacks it.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.JdbcUtils;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.data.IDataSet;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

public class ColumnsPage extends PreferencePage {

  /**
   * Package-private, like the other buttons, so ColumnsButtonListener can compare event widgets
   * with it; created disabled.
   */
  Button removeButton;

  private IJdbcDataSource dataSource;
  private IDataSet dataSet;
  /**
   * The shared input of both viewers; every add, edit, move and remove changes it directly.
   */
  QueryEditModel queryModel;
  private Tree tree;
  /**
   * The left tree of tables and columns, whose check states follow the select list.
   */
  private ContainerCheckedTreeViewer checkedViewer;
  /**
   * The right list of select items.
   */
  TreeViewer treeViewer;
  Button previewButton;
  Button addButton;
  Button editButton;
  Button upButton;
  Button downButton;
  private TreeViewerColumn nameColumn;
  private TreeViewerColumn valueColumn;
  /**
   * One listener object serves every button.
   */
  private ColumnsButtonListener buttonListener = new ColumnsButtonListener(this);
  private static final String[] strings;
  static {
    // Sixteen entries, filled in index order by the loop below.
    String[] decoded = new String[16];
    int slot = 0;
    String encoded = "";
    // The state starts at -1, which reaches the default case and fills slot 0. State 0 then fills
    // slot 1, and so on, until state 14 fills slot 15 and publishes the array as strings.
    int state = -1;
    outer:
    while(true) {
      int current = state;
      char chars[] = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      // The inner loop alternates between two steps: it checks whether every character has been
      // handled, and if not, it restores the next character.
      boolean decodeNext = length == 1;
      while(true) {
        if(decodeNext) {
          do {
            int key;
            // The character at index 8 uses the key for 8 % 5 = 3, which is 96.
            switch(pos % 5) {
              case 0: key = 118; break;
              case 1: key = 112; break;
              case 2: key = 109; break;
              case 3: key = 96; break;
              default: key = 15; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
          } while(length == 0);
          decodeNext = false;
          continue;
        }
        if(length <= pos) {
          // Once every character is restored, the text is interned and stored in the slot the
          // current state points at.
          String plain = (new String(chars)).intern();
          switch(current) {
            case 0:
              decoded[slot] = plain;
              slot = 2;
              encoded = "";
              state = 1;
              continue outer;

            case 1:
              decoded[slot] = plain;
              slot = 3;
              encoded = "";
              state = 2;
              continue outer;

            case 2:
              decoded[slot] = plain;
              slot = 4;
              encoded = "";
              state = 3;
              continue outer;

            case 3:
              decoded[slot] = plain;
              slot = 5;
              encoded = "";
              state = 4;
              continue outer;

            case 4:
              decoded[slot] = plain;
              slot = 6;
              encoded = "";
              state = 5;
              continue outer;

            case 5:
              decoded[slot] = plain;
              slot = 7;
              encoded = "";
              state = 6;
              continue outer;

            case 6:
              decoded[slot] = plain;
              slot = 8;
              encoded = "";
              state = 7;
              continue outer;

            case 7:
              decoded[slot] = plain;
              slot = 9;
              encoded = "";
              state = 8;
              continue outer;

            case 8:
              decoded[slot] = plain;
              slot = 10;
              encoded = "";
              state = 9;
              continue outer;

            case 9:
              decoded[slot] = plain;
              slot = 11;
              encoded = "";
              state = 10;
              continue outer;

            case 10:
              decoded[slot] = plain;
              slot = 12;
              encoded = "";
              state = 11;
              continue outer;

            case 11:
              decoded[slot] = plain;
              slot = 13;
              encoded = "";
              state = 12;
              continue outer;

            case 12:
              decoded[slot] = plain;
              slot = 14;
              encoded = "";
              state = 13;
              continue outer;

            case 13:
              decoded[slot] = plain;
              slot = 15;
              encoded = "";
              state = 14;
              continue outer;

            case 14:
              decoded[slot] = plain;
              strings = decoded;
              break outer;

            default:
              decoded[slot] = plain;
              slot = 1;
              encoded = "";
              state = 0;
              continue outer;
          }
        }
        decodeNext = true;
      }
    }
  }

  public ColumnsPage(IJdbcDataSource dataSource,
      IDataSet dataSet,
      QueryEditModel model) {

    this.dataSource = dataSource;
    this.dataSet = dataSet;
    this.queryModel = model;

    // The title is strings[5] and the description strings[4], both looked up through Messages.
    setTitle(Messages.getString(strings[5]));
    setDescription(Messages.getString(strings[4]));
  }

  public Control createContents(Composite parent) {
    boolean verbose = GroupByPage.verbose;
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout());
    {
      // The sash holds the two tab folders side by side, split 264 to 408 further down.
      SashForm leftColumn = new SashForm(composite, SWT.NONE);
      leftColumn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      // left-hand window
      CTabFolder leftTabs = new CTabFolder(leftColumn, SWT.BORDER | SWT.SINGLE);
      leftTabs.setSelectionBackground(Display.getCurrent().getSystemColor(35));
      leftTabs.setTabHeight(20);

      CTabItem joinsItem = new CTabItem(leftTabs, SWT.NONE);
      // The left tab's text is strings[7].
      joinsItem.setText(Messages.getString(strings[7]));
      leftTabs.setSelection(joinsItem);
      {
        Composite joinsComp = new Composite(leftTabs, SWT.NONE);
        {
          GridData gridData = new GridData(GridData.FILL_BOTH);
          gridData.widthHint = 250;
          joinsComp.setLayoutData(gridData);
          joinsComp.setLayout(new GridLayout());
        }
        joinsItem.setControl(joinsComp);

        // Single selection, so showItemInfo works on exactly one element.
        checkedViewer = new ContainerCheckedTreeViewer(joinsComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        {
          GridData gridData = new GridData(GridData.FILL_BOTH);
          checkedViewer.getTree().setLayoutData(gridData);
        }

        Composite buttonComp = new Composite(joinsComp, SWT.NONE);
        {
          buttonComp.setLayoutData(new GridData());
          buttonComp.setLayout(new GridLayout(3, true));

          previewButton = new Button(buttonComp, SWT.NONE);
          previewButton.setText(Messages.getString(strings[14]));
          // Created disabled.
          previewButton.setEnabled(false);
          GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
          gridData.widthHint = 80;
          previewButton.setLayoutData(gridData);
        }
        checkedViewer.setSelection(new StructuredSelection());
        checkedViewer.setSelection(new StructuredSelection());
      }
      
      CTabFolder rightTabs = new CTabFolder(leftColumn, SWT.BORDER | SWT.SINGLE);
      {
        CTabItem dataSetItem = new CTabItem(rightTabs, SWT.NONE);
        // The right tab's text is strings[9].
        dataSetItem.setText(Messages.getString(strings[9]));
        rightTabs.setSelection(dataSetItem);
 
        rightTabs.setSelectionBackground(Display.getCurrent().getSystemColor(35));
        rightTabs.setTabHeight(20);
        
        Composite dataSetComp = new Composite(rightTabs, SWT.NONE);
        {
          GridData gridData = new GridData(GridData.FILL_BOTH);
          gridData.widthHint = 250;
          dataSetComp.setLayoutData(gridData);
          GridLayout layout = new GridLayout();
          layout.numColumns = 2;
          dataSetComp.setLayout(layout);
        }
        dataSetItem.setControl(dataSetComp);
        
        // right-hand window
        treeViewer = new TreeViewer(dataSetComp, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        
        tree = treeViewer.getTree();
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tree.setHeaderVisible(true);
        
        nameColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
        nameColumn.getColumn().setWidth(170);
        nameColumn.getColumn().setText(Messages.getString(strings[10]));
        
        valueColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
        valueColumn.getColumn().setWidth(100);
        valueColumn.getColumn().setText(Messages.getString(strings[13]));
        // Only the value column, index 1, can be edited in place.
        valueColumn.setEditingSupport(new TextEditingSupport(this, treeViewer, 1));
 
        Composite listButtons = new Composite(dataSetComp, SWT.NONE);
        listButtons.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        {
          GridLayout layout = new GridLayout();
          layout.horizontalSpacing = 0;
          layout.marginWidth = 0;
          listButtons.setLayout(layout);
          
          upButton = new Button(listButtons, SWT.NONE);
          upButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
          upButton.setText(Messages.getString(strings[15]));
          
          downButton = new Button(listButtons, SWT.BOTTOM);
          downButton.setText(Messages.getString(strings[8]));
        }
  
        Composite buttonComp = new Composite(dataSetComp, SWT.NONE);
        {
          buttonComp.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
          buttonComp.setLayout(new GridLayout(3, false));
 
          addButton = new Button(buttonComp, SWT.NONE);
          addButton.setLayoutData(new GridData(80, SWT.DEFAULT));
          addButton.setText(Messages.getString(strings[12]));
          
          editButton = new Button(buttonComp, SWT.NONE);
          editButton.setLayoutData(new GridData(80, SWT.DEFAULT));
          editButton.setText(Messages.getString(strings[11]));
          // Edit and remove start disabled, as nothing is selected yet.
          editButton.setEnabled(false);
          
          removeButton = new Button(buttonComp, SWT.NONE);
          removeButton.setEnabled(false);
          removeButton.setLayoutData(new GridData(80, SWT.DEFAULT));
          removeButton.setText(Messages.getString(strings[6]));
        }
        
        // Fills the grid's second cell beside the button row, so the two-column layout stays
        // aligned.
        new Label(dataSetComp, SWT.NONE);
      }

      leftColumn.setWeights(new int[]{264, 408});
    }
    {
      GridData gridData = new GridData(GridData.FILL_BOTH);
      gridData.horizontalSpan = 2;
    }
    // removes default button
    noDefaultAndApplyButton();
    // The providers and inputs are set before the listeners are added.
    setupProviders();
    addListeners();
    
    if(SortableColumnComparator.instanceCount != 0)
      GroupByPage.verbose = !verbose;
    return composite;
  }

  private void setupProviders() {
    // The left tree uses QueryTreeProvider and the right list ItemLabelProvider, both with the
    // same queryModel as input.
    QueryTreeProvider treeProvider = new QueryTreeProvider();
    checkedViewer.setContentProvider(treeProvider);
    checkedViewer.setLabelProvider(treeProvider);
    checkedViewer.setInput(queryModel);

    ItemLabelProvider contentProvider = new ItemLabelProvider();
    treeViewer.setContentProvider(contentProvider);
    treeViewer.setLabelProvider(contentProvider);
    treeViewer.setInput(queryModel);
  }

  private void addListeners() {
    treeViewer.addSelectionChangedListener(new ButtonPairSelectionListener(this));
    checkedViewer.addSelectionChangedListener(new ButtonEnableListener(this));
    checkedViewer.addCheckStateListener(new CheckStateHandler(this));
    upButton.addSelectionListener(buttonListener);
    downButton.addSelectionListener(buttonListener);
    previewButton.addSelectionListener(buttonListener);
    addButton.addSelectionListener(buttonListener);
    editButton.addSelectionListener(buttonListener);
    removeButton.addSelectionListener(buttonListener);
  }

  //----------------------------------------------------------------------

  /** EVENT RESPONSES **/

  final void removeSelectedItem() {
    // Only the first selected item is removed, and it is also unchecked in the left tree.
    IStructuredSelection ss = (IStructuredSelection) treeViewer.getSelection();
    AliasedElement elements[] = null;

    if(ss != null) {
      elements = new AliasedElement[]{(AliasedElement)ss.getFirstElement()};
      removeItems(elements, true);
    }
  }

  //----------------------------------------------------------------------

  /** INTERNALS **/

  void addItems(AliasedElement values[]) {
    // With GroupByPage.verbose false, each item is visited once, in order.
    boolean verbose = GroupByPage.verbose;
    AliasedElement items[] = values;
    int count = items.length;
    int index = 0;
    for(boolean checkBounds = !verbose; !checkBounds || index < count; checkBounds = true)
    {
      AliasedElement next = items[index];
      {
        // An alias that JdbcUtils.stripIgnored changes is written back as kind 0; an unchanged
        // alias is left alone.
        String cleaned = JdbcUtils.stripIgnored(next.getAliasName());
        if(!cleaned.equals(next.getAliasName()))
          next.setAliasName(cleaned, 0);
      }
      // An item for which hasSelectItem reports true is skipped. When only containsSelectItem
      // reports true, normalize runs before the item is added.
      if(!queryModel.hasSelectItem(next)) {
        if(queryModel.containsSelectItem(next))
          next.normalize();
        queryModel.addSelectItem(next);
      }
      index++;
    }
    // One refresh after the whole batch, not one per item.
    treeViewer.refresh();

  }//addItems

  final void removeItems(AliasedElement values[], boolean uncheck) {
    // Passing uncheck false leaves the left tree's check states as they are.
    boolean verbose = GroupByPage.verbose;
    AliasedElement items[] = values;
    int count = items.length;
    int index = 0;
    for(boolean checkBounds = !verbose; !checkBounds || index < count; checkBounds = true)
    {
      AliasedElement next = items[index];
      queryModel.removeSelectItem(next);
      if(uncheck)
        checkedViewer.setChecked(next, false);
      index++;
    }
    treeViewer.refresh();

  }//removeItems

  final void showItemInfo() {
    String title = strings[0];
    // The message is built from the left tree's selection, not from the select list.
    IStructuredSelection ss = (IStructuredSelection) checkedViewer.getSelection();
    Object next = ss.getFirstElement();

    String message = null;
    if(next instanceof QueryTable)
      message = (new StringBuilder()).append(strings[1]).append(((QueryTable)next).getName()).toString();
    if(!(next instanceof QueryTable) || GroupByPage.verbose) {
      // For anything else, the selection must be an AliasedElement whose node is a QueryNodeModel.
      // The message joins strings[2], the node's label, strings[3] and its target's label.
      QueryNodeModel node = (QueryNodeModel) ((AliasedElement) next).getNode();
      message = (new StringBuilder()).append(strings[2]).append(node.getLabel()).append(strings[3]).append(node.getTarget().getLabel()).toString();
    }
    QueryPreviewDialog previewDialog = new QueryPreviewDialog(getShell(), dataSource, message);
    previewDialog.open();
  }//showItemInfo

  final void addItem() {
    ExpressionDialog dialog = new ExpressionDialog(getShell(), dataSource, dataSet, queryModel);
    // create comes before open so the shell exists and can be placed against this page's shell.
    dialog.create();
    dialog.getShell().setLocation(SharedUtils.getDialogLocation(getShell(), dialog.getShell()));
    dialog.open();
    SqlFragment sqlFragment = dialog.getResult();
    // A null result means the dialog produced nothing, and the list is left as it was.
    if(sqlFragment != null) {
      Binding binding = dialog.getRecord();
      AliasedElement item = new QueryReportField(sqlFragment, binding);
      // Without a binding, the new item gets a default alias.
      if(binding == null)
        item.normalize();
      // An item that clashes with one already held is normalized before it is appended at the end.
      if(queryModel.hasSelectItem(item))
        item.normalize();
      queryModel.addSelectItem(item);
      treeViewer.refresh();
      // The new item is selected so the user sees where it landed.
      treeViewer.setSelection(new StructuredSelection(item));
    }
  }//addItem

  final void editItem() {
    ISelection selection = treeViewer.getSelection();
    AliasedElement element = null;
    Object temp;
    int index;
    if((selection instanceof StructuredSelection)) {
      temp = ((StructuredSelection) selection).getFirstElement();
      element = (AliasedElement)temp;
      // An item not in the model's list is not edited.
      if((index = queryModel.getSelectItems().indexOf(element)) >= 0) {
        ExpressionDialog dialog = new ExpressionDialog(getShell(), dataSource, dataSet, queryModel, element);
        dialog.create();
        dialog.getShell().setLocation(SharedUtils.getDialogLocation(getShell(), dialog.getShell()));
        dialog.open();
        SqlFragment sqlFragment = dialog.getResult();
        if(sqlFragment != null) {
          Binding binding = dialog.getRecord();
          AliasedElement item = new QueryReportField(sqlFragment, binding);
          if(queryModel.hasSelectItem(item))
            item.normalize();
          // The new item replaces the old one at the same index, so the column order is kept.
          queryModel.getSelectItems().set(index, item);
          treeViewer.refresh();
          treeViewer.setSelection(new StructuredSelection(item));
        }
      }
    }
  }//editItem


  /**
   * move the selected item up or down in the list of tables
   * 
   * @param direction
   *          1=up, 2=down
   */
  void moveItem(int direction) {
    // Moves only the first selected item, then redraws the list.
    ISelection selection = treeViewer.getSelection();
    AliasedElement element = null;
    Object temp;
    if((selection instanceof StructuredSelection)) {
      temp = ((StructuredSelection) selection).getFirstElement();
      element = (AliasedElement)temp;
      List items = queryModel.getSelectItems();
      moveElement(items, element, direction);
      treeViewer.refresh();
    }
  }//moveItem

  /**
   * move element in listToSwitchElements up or down
   * 
   * @param direction
   *          1=up, 2=down
   */
  private void moveElement(List listToSwitchElements, Object element, int direction) {
    // Moving up inserts the element before its old place, then removes the old copy, which has
    // shifted one place back. For example, in [a,b,c] moving c up adds it at 1 to give [a,c,b,c],
    // then removes index 3 to give [a,c,b]. Moving down removes the element, then inserts it one
    // place later: moving a down in [a,b,c] gives [b,c] and then [b,a,c]. Moving the first element
    // up, or the last element down, changes nothing, and so does an element that is not in the
    // list.
    int size = listToSwitchElements.size();
    if(listToSwitchElements.contains(element)) {
      int index = listToSwitchElements.indexOf(element);
      switch(direction) {
        case 1: // move element up
          if(index == 0)
            return;
          listToSwitchElements.add(index - 1, element);
          listToSwitchElements.remove(index + 1);
          // With GroupByPage.verbose false, an up move ends here.
          if(!GroupByPage.verbose)
            return;

          // 2nd case is fall through
        case 2: // move element down
          if(index == size - 1)
            break;
          listToSwitchElements.remove(index);
          listToSwitchElements.add(index + 1, element);
          break;
      }
    }
  }//moveElement


  /**
   * On each showing, both viewers are redrawn from the shared model. When the select list is
   * empty, every table's subtree is unchecked, with GroupByPage.verbose false visiting each table
   * once.
   */
  @Override
  public void setVisible(boolean b) {
    boolean verbose = GroupByPage.verbose;
    if(b) {
      checkedViewer.refresh();
      treeViewer.refresh();

      if(queryModel.getSelectItems().size() == 0) {
        Iterator tables = queryModel.getTables().iterator();
        for(boolean checkNext = !verbose; !checkNext || tables.hasNext(); checkNext = true) {
          Object next = tables.next();
          checkedViewer.setSubtreeChecked(next, false);
        }

      }
    }
    super.setVisible(b);
  }//setVisible

  /**
   * Static forwarder: calling it on a page is the same as calling moveItem on that page.
   */
  static void access$100(ColumnsPage page, int direction) {
    page.moveItem(direction);
  }

  /**
   * Static forwarder: calling it on a page is the same as calling addItems on that page.
   */
  static void access$1300(ColumnsPage page, AliasedElement values[]) {
    page.addItems(values);
  }
  
}//ColumnsPage
