/*
 * Dialog for defining a join between two tables of a QueryEditModel. Each side lists the model's
 * tables in a read-only combo and shows the chosen table's columns as a check list loaded through
 * showItemsIn, which caches each table's column list. The package-private selection, mapping and
 * widget fields are open to the handlers attached in registerListeners, and onCheckChanged is
 * their hook to validate and refresh the summary labels. OK closes only when validate passes, and
 * it first copies the mapping label into the join's expression so getSelection returns the
 * finished join.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.DataLoader;
import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.newds.DatasourceException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class JoinDialog extends TitleAreaDialog {

    private final IJdbcDataSource dataSource;
    private final QueryEditModel source;
    /**
     * The join being built: validate checks its source and target tables, and its label sits
     * between the two table names in the summary.
     */
    TableJoin selection;
    /**
     * Column pairing for the join: validate requires both its parent and child to be set, and its
     * label becomes the join expression on OK.
     */
    QueryTreeNode mapping;
    private Label detailLabel, summaryLabel;
    private CTabFolder sourceTabFolder;
    private CTabItem sourceTab;
    private Composite sourcePanel;
    Combo sourceCombo;
    CheckboxTableViewer sourceTable;
    private TableColumn sourceNameColumn;
    private TableColumn sourceTypeColumn;
    Button sourceButton;
    private Composite messagePanel;
    private CTabFolder targetTabFolder;
    private CTabItem targetTab;
    private Composite targetPanel;
    Combo targetCombo;
    CheckboxTableViewer targetTable;
    private TableColumn targetNameColumn;
    private TableColumn targetTypeColumn;
    Button targetButton;

    /**
     * Column lists keyed by table, so choosing a table again in either combo reuses the loaded
     * list instead of querying the data source again.
     */
    private Map<QueryTable, List> listCache = new HashMap<QueryTable, List>();
    
    public JoinDialog(Shell shell,
                          QueryEditModel querys,
                          IJdbcDataSource ds) {
        super(shell);
        dataSource = ds;
        source = querys;
        // Both objects start with blank text so the summary and detail labels have something to
        // show before any choice is made.
        selection = new DefaultTableJoin();
        selection.setExpression("");
        mapping = new JoinCondition();
        mapping.setName("");
        if (SortableColumnComparator.counter != 0) {
            reentryCount++;
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        int count = reentryCount;
        // Builds a two-column panel: source and target folders side by side, each with a table
        // combo, a name/type check list and a check box, and below them a message panel spanning
        // both columns with the summary and detail labels.
        parent = (Composite) super.createDialogArea(parent);
        Composite queryPanel = new Composite(parent, SWT.BORDER);
        GridLayout gl;
        queryPanel.setLayout(gl = new GridLayout());
        gl.numColumns = 2;
        queryPanel.setLayoutData(new GridData(GridData.FILL_BOTH));

        sourceTabFolder = new CTabFolder(queryPanel, 
                                         SWT.BORDER | SWT.DROP_DOWN);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        sourceTabFolder.setLayoutData(gridData);
        sourceTabFolder.setSelectionBackground(Display.getCurrent().
                                               getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
        sourceTabFolder.setTabHeight(20);

        sourceTab = new CTabItem(sourceTabFolder, SWT.NONE);
        sourceTab.setText(strings[5]);
        sourceTabFolder.setSelection(sourceTab);

        sourcePanel = new Composite(sourceTabFolder, SWT.NONE);
        sourcePanel.setLayout(new GridLayout());
        sourceTab.setControl(sourcePanel);

        sourceCombo = new Combo(sourcePanel, SWT.READ_ONLY);
        GridData gridData1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        sourceCombo.setLayoutData(gridData1);
        sourceTable = CheckboxTableViewer.newCheckList(sourcePanel, 
                                                       SWT.BORDER | 
                                                       SWT.FULL_SELECTION);
        sourceTable.getTable().setLinesVisible(true);
        sourceTable.getTable().setHeaderVisible(true);
        GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, true);
        sourceTable.getTable().setLayoutData(gridData2);
        
        sourceNameColumn = new TableColumn(sourceTable.getTable(), SWT.NONE);
        sourceNameColumn.setWidth(200);
        sourceNameColumn.setText(strings[8]);
        
        sourceTypeColumn = new TableColumn(sourceTable.getTable(), SWT.NONE);
        sourceTypeColumn.setWidth(100);
        sourceTypeColumn.setText(strings[7]);
        
        sourceButton = new Button(sourcePanel, SWT.CHECK);
        sourceButton.setText(strings[10]);

        targetTabFolder = new CTabFolder(queryPanel, SWT.BORDER | SWT.DROP_DOWN);
        GridData gridData3 = new GridData(SWT.FILL, SWT.FILL, true, true);
        targetTabFolder.setLayoutData(gridData3);
        targetTabFolder.setSelectionBackground(Display.getCurrent().
                                               getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
        targetTabFolder.setTabHeight(20);

        targetTab = new CTabItem(targetTabFolder, SWT.NONE);
        targetTab.setText(strings[9]);
        targetTabFolder.setSelection(targetTab);

        targetPanel = new Composite(targetTabFolder, SWT.NONE);
        targetPanel.setLayout(new GridLayout());
        targetTab.setControl(targetPanel);

        targetCombo = new Combo(targetPanel, SWT.READ_ONLY);
        GridData gridData4 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        targetCombo.setLayoutData(gridData4);
        
        targetTable = CheckboxTableViewer.newCheckList(targetPanel, 
                                                       SWT.BORDER | 
                                                       SWT.FULL_SELECTION);
        targetTable.getTable().setLinesVisible(true);
        targetTable.getTable().setHeaderVisible(true);
        GridData gridData5 = new GridData(SWT.FILL, SWT.FILL, true, true);
        targetTable.getTable().setLayoutData(gridData5);
        
        targetNameColumn = new TableColumn(targetTable.getTable(), SWT.NONE);
        targetNameColumn.setWidth(200);
        targetNameColumn.setText(strings[8]);
        
        targetTypeColumn = new TableColumn(targetTable.getTable(), SWT.NONE);
        targetTypeColumn.setWidth(100);
        targetTypeColumn.setText(strings[7]);
        
        targetButton = new Button(targetPanel, SWT.CHECK);
        targetButton.setText(strings[10]);
        
        
        
        messagePanel = new Composite(queryPanel, SWT.NONE);
        // Spans both columns; the small widthHint keeps long label text from setting the dialog's
        // preferred width.
        GridData gridData6 = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        gridData6.widthHint = 100;
        messagePanel.setLayoutData(gridData6);
        GridLayout gl2 = new GridLayout();
        gl2.verticalSpacing = 10;
        gl2.marginTop = 10;
        gl2.marginRight = 10;
        gl2.marginLeft = 10;
        gl2.marginBottom = 10;
        gl2.marginWidth = 10;
        gl2.marginHeight = 10;
        messagePanel.setLayout(gl2);
        
        summaryLabel = new Label(messagePanel, SWT.CENTER);
        GridData gridData8 = new GridData(SWT.FILL, SWT.CENTER, true, true);
        summaryLabel.setLayoutData(gridData8);

        detailLabel = new Label(messagePanel, SWT.CENTER);
        GridData gridData9 = new GridData(SWT.FILL, SWT.CENTER, true, true);
        detailLabel.setLayoutData(gridData9);
        
        setTitle(strings[4]);
        setMessage(strings[6]);
        // populateCombos also writes the initial summary, so it must run after the summary and
        // detail labels above are created.
        populateCombos();
        registerListeners();
        if (count != 0) {
            SortableColumnComparator.counter++;
        }
        return parent;
    }
    
    private void populateCombos() {
        // A table's remarks are both its combo text and its setData key, so a later table with the
        // same remarks replaces the earlier one's mapping while both entries stay listed.
        for (Iterator iter = source.getTables().iterator(); iter.hasNext();) {
            QueryTable item = (QueryTable)iter.next();
            sourceCombo.add(item.getRemarks());
            sourceCombo.setData(item.getRemarks(), item);
            targetCombo.add(item.getRemarks());
            targetCombo.setData(item.getRemarks(), item);
        }
        // One ColumnListProvider instance serves as content and label provider for both check
        // lists.
        ColumnListProvider treeLabelProvider = new ColumnListProvider();
        sourceTable.setLabelProvider(treeLabelProvider);
        sourceTable.setContentProvider(treeLabelProvider);
        targetTable.setLabelProvider(treeLabelProvider);
        targetTable.setContentProvider(treeLabelProvider);
        // Passing false skips validation, so no error message appears before the user has chosen
        // anything.
        this.updateSummary(false);
    }
    
    private void registerListeners() {
        sourceTable.addCheckStateListener(new SourceColumnCheckHandler(this));
        targetTable.addCheckStateListener(new TargetColumnCheckHandler(this));
        sourceCombo.addModifyListener(new SourceComboListener(this));
        targetCombo.addModifyListener(new TargetComboListener(this));
        sourceButton.addSelectionListener(new SourceOuterListener(this));
        targetButton.addSelectionListener(new TargetOuterListener(this));
    }
    
    final void showItemsIn(TableViewer v, QueryTable item) {
        // A null cache entry means the list is not loaded yet. If loading throws
        // DatasourceException, an error box appears, nothing is cached and the viewer gets null
        // input, so choosing that table again retries the load.
        List list = listCache.get(item);
        if (list == null) {
            try {
                list = DataLoader.loadItems(dataSource, item);
                listCache.put(item, list);
            } catch (DatasourceException e) {
                MessageDialog.openError(getShell(), getShell().getText(), e.getMessage());
            }
        }
        v.setInput(list);
        v.refresh();
    }
    
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so pressing Enter also goes through okPressed and its
        // validation.
        createButton(parent, 
                     IDialogConstants.OK_ID, 
                     IDialogConstants.OK_LABEL, 
                     true);
       createButton(parent, 
                    IDialogConstants.CANCEL_ID, 
                    IDialogConstants.CANCEL_LABEL, 
                    false);

     }

     protected Point getInitialSize() {
         // Fixed 700 by 600 pixel starting size, whatever the content's preferred size.
         return new Point(700, 600);
     }

    public static int reentryCount;
    /**
     * Returns the join being edited; its expression holds the mapping label only after a
     * successful OK.
     */
    public TableJoin getSelection() {
        return selection;
    }
    
    // override to implement custom validation
    @Override
    protected void okPressed() {
        // While validation fails the dialog stays open, showing the error message that validate
        // set.
        if(validate()) {
            selection.setExpression(mapping.getLabel());
            super.okPressed();
        }
    }

    /**
     * Clears any previous error, then reports only the first failing rule in this order: same
     * table on both sides, no source table, no source column, no target table, no target column.
     * Tables are compared by identity.
     */
    private boolean validate() {
        setErrorMessage(null);

        if (selection.getSourceItem() != null && 
            selection.getTargetItem() != null &&
            selection.getSourceItem() == selection.getTargetItem()) {
            setErrorMessage(strings[0]);
            return false;
        }
        if (selection.getSourceItem() == null) {
            setErrorMessage(strings[2]);
            return false;
        }
        if (mapping.getParent() == null) {
            // Both missing-column errors share one message, with the affected side's table remarks
            // appended.
            setErrorMessage(new StringBuilder(strings[3]).append(selection.getSourceItem().getRemarks()).toString());
            return false;
        }
        if (selection.getTargetItem() == null) {
            setErrorMessage(strings[1]);
            return false;
        }
        else if (mapping.getChild() == null) {
            setErrorMessage(new StringBuilder(strings[3])
                            .append(selection.getTargetItem().getRemarks())
                            .toString());
            return false;
        }
        return true;
    }

    /**
     * Hook for the check-state handlers; unlike the initial summary in populateCombos it
     * validates, so errors appear as the user edits.
     */
    final void onCheckChanged() {
        updateSummary(true);
    }
    
    /**
     * With validate true the error message is refreshed first. The summary reads source table,
     * join label and target table separated by spaces, and the detail label is a fixed message
     * followed by the mapping label.
     */
    private void updateSummary(boolean validate) {
        if (validate)
            validate();
        summaryLabel.setText(new StringBuilder(describe(selection.getSourceItem()))
                             .append(" ")
                             .append(selection.getLabel())
                             .append(" ")
                             .append(describe(selection.getTargetItem()))
                             .toString());
        detailLabel.setText(new StringBuilder(strings[11])
                            .append(mapping.getLabel())
                            .toString());
    }
    
    private String describe(QueryTable item) {
        // A missing table contributes nothing, so before any choice the summary shows only the
        // join label between two spaces.
        return item == null ? ""
                            : item.getRemarks();
    }
    
    private static final String strings[];

    static {
        // Twelve masked messages are unmasked once at class initialisation: indices 0 to 3 are
        // validation errors, 4 and 6 the title and message, 5 and 9 tab texts, 7 and 8 column
        // headers, 10 the check box text and 11 the detail prefix.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Position n uses the key picked by n % 5, so index 6 uses 86 and index 12 uses 118; XOR
        // is its own inverse, so the same keys both mask and unmask, and interning lets equal
        // messages share one instance.
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[n] ^= mask;
        }
        return new String(chars).intern();
    }
}
