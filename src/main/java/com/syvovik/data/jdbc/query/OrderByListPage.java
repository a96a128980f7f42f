/*
 * Builds the preference page for the query's ORDER BY list. The left half of a sash holds two
 * tabs, each a checkbox tree of model items drawn by ModelItemLabelProvider. The right half holds
 * the current order-by list in a TreeViewer fed by OrderByListProvider, together with add, remove
 * and action buttons. Listener objects created in addListeners receive the page and reach its
 * package-visible viewers, button and controller. When the query is refreshed, all three viewers
 * reread the controller, which is their shared input.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Messages;
import com.syvovik.model.query.RJQuery;
import com.syvovik.model.query.RJQueryRefreshListener;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Tree;

public class OrderByListPage extends PreferencePage implements
        RJQueryRefreshListener {

    public OrderByListPage(QueryEditModel controller) {
        super();
        this.controller = controller;
        // The keys come from strings, which is already filled because the static block completes
        // before any constructor can run.
        setTitle(Messages.getString(strings[1]));
        setDescription(Messages.getString(strings[0]));
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syvovik.model.query.RJQueryRefreshListener#queryChanged(com
     * .syvovik.model.query.RJQuery)
     */
    public void queryChanged(RJQuery theQuery) {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syvovik.model.query.RJQueryRefreshListener#queryRefreshed(
     * com.syvovik.model.query.RJQuery)
     */
    public void queryRefreshed(RJQuery theQuery) {
        // Refresh events may arrive after the page's widgets are gone, and refreshing a disposed
        // viewer raises an SWT error, so this returns early.
        if (getControl().isDisposed()) {
            return;
        }
        // All three viewers have the controller as input, so each one rereads it.
        selectionViewer.refresh();
        queryViewer.refresh();
        fieldViewer.refresh();
    }

    /**
     * Creates the tab folders, viewers and buttons of this page.
     * 
     * @param parent the parent {@link Composite}
     * @return the {@link Composite} this has created
     */
    public Control createContents(Composite parent) {
        Composite base = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        base.setLayout(layout);
        SashForm sash = null;
        // The sash places its children side by side in creation order: the tab folder first, then
        // optionTabs; setWeights later splits the space between them.
        sash = new SashForm(base, SWT.NORMAL);
        sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tabFolder = new TabFolder(sash, SWT.NONE);
        treeTab = new TabItem(tabFolder, SWT.NONE);
        treeTab.setText(Messages.getString(strings[3]));
        // SINGLE keeps at most one item selected, so the selection and double-click listeners see
        // a single element.
        queryViewer = new CheckboxTreeViewer(tabFolder, SWT.SINGLE | SWT.V_SCROLL);
        queryViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
        treeTab.setControl(queryViewer.getControl());
        listTab = new TabItem(tabFolder, SWT.NONE);
        listTab.setText(Messages.getString(strings[6]));
        fieldViewer = new CheckboxTreeViewer(tabFolder, SWT.SINGLE | SWT.V_SCROLL);
        GridData field_layout_data = null;
        field_layout_data = new GridData(GridData.FILL_BOTH);
        fieldViewer.getTree().setLayoutData(field_layout_data);
        listTab.setControl(fieldViewer.getControl());
        // Selections are cleared before any content provider or input is set, so nothing is
        // selected when the listeners are attached.
        queryViewer.setSelection(new StructuredSelection());
        fieldViewer.setSelection(new StructuredSelection());
        queryViewer.setSelection(new StructuredSelection());
        fieldViewer.setSelection(new StructuredSelection());
        Composite edit = sash;
        TabFolder optionTabs = new TabFolder(edit, SWT.NONE);
        TabItem basicItem = new TabItem(optionTabs, SWT.NONE);
        basicItem.setText(Messages.getString(strings[5]));
        Composite select = new Composite(optionTabs, SWT.NONE);
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.widthHint = 250;
        select.setLayoutData(layoutData);
        GridLayout gridLayout = new GridLayout();
        // Two columns put the order-by tree and the add/remove panel side by side; the action
        // button below spans both through horizontalSpan 2.
        gridLayout.numColumns = 2;
        select.setLayout(gridLayout);
        basicItem.setControl(select);
        selectionViewer = new TreeViewer(select, SWT.FULL_SELECTION | SWT.BORDER);
        tree = selectionViewer.getTree();
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        tree.setLayoutData(gd);
        selectionViewer.expandAll();
        Composite buttonPanel = new Composite(select, SWT.NULL);
        layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        buttonPanel.setLayoutData(layoutData);
        GridLayout gd2 = new GridLayout();
        gd2.marginWidth = 0;
        gd2.horizontalSpacing = 0;
        buttonPanel.setLayout(gd2);
        addButton = new Button(buttonPanel, SWT.NULL);
        layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        addButton.setLayoutData(layoutData);
        addButton.setText(Messages.getString(strings[4]));
        removeButton = new Button(buttonPanel, SWT.DOWN);
        layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        removeButton.setLayoutData(layoutData);
        removeButton.setText(Messages.getString(strings[2]));
        actionButton = new Button(select, SWT.NONE);
        actionButton.setText(Messages.getString(strings[7]));
        layoutData = new GridData(SWT.BEGINNING, GridData.CENTER, true, false);
        actionButton.setLayoutData(layoutData);
        GridData g = (GridData) actionButton.getLayoutData();
        g.horizontalSpan = 2;
        selectionViewer.setSelection(new StructuredSelection());
        selectionViewer.setSelection(new StructuredSelection());
        // Equal weights give each half of the sash the same share of the width.
        sash.setWeights(new int[] { 1, 1 });
        // The two checkbox trees get separate provider instances; because ModelItemLabelProvider
        // returns no elements for any input, both trees stay empty even with the controller as
        // input.
        ModelItemLabelProvider queryProvider = new ModelItemLabelProvider();
        queryViewer.setContentProvider(queryProvider);
        queryViewer.setLabelProvider(queryProvider);
        queryViewer.setInput(controller);
        ModelItemLabelProvider fieldProvider = new ModelItemLabelProvider();
        fieldViewer.setContentProvider(fieldProvider);
        fieldViewer.setLabelProvider(fieldProvider);
        fieldViewer.setInput(controller);
        // The order-by tree shows the controller's items only when the controller is a
        // DefaultQueryEditModel; any other QueryEditModel implementation gives an empty list.
        OrderByListProvider selectionProvider = new OrderByListProvider();
        selectionViewer.setContentProvider(selectionProvider);
        selectionViewer.setLabelProvider(selectionProvider);
        selectionViewer.setInput(controller);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 2;
        // Hides the page's Restore Defaults and Apply buttons.
        this.noDefaultAndApplyButton();
        // Listeners are attached last, after every viewer has its providers and input and every
        // button exists.
        addListeners();
        return base;
    }

    private void addListeners() {
        // Each viewer gets its own SelectionEnableListener, while the double-click behaviour
        // differs per viewer: item, tree and open listeners.
        queryViewer.addSelectionChangedListener(
                new SelectionEnableListener(this));
        queryViewer.addDoubleClickListener(
                new ItemDoubleClickListener(this));
        fieldViewer.addSelectionChangedListener(
                new SelectionEnableListener(this));
        fieldViewer.addDoubleClickListener(
                new TreeDoubleClickListener(this));
        selectionViewer.addSelectionChangedListener(
                new SelectionEnableListener(this));
        selectionViewer.addDoubleClickListener(
                new OpenDoubleClickListener(this));
        // One shared handler instance is registered on all three buttons.
        actionButton.addSelectionListener(buttonHandler);
        addButton.addSelectionListener(buttonHandler);
        removeButton.addSelectionListener(buttonHandler);
    }

    /**
     * Removes the selected {@link ElementReference} instances from the model
     * and refreshes the viewer.
     */
    final void removeSelected() {
        // Every selected ElementReference is removed from the controller, and other element types
        // are ignored. The tree is refreshed once after the loop, not per item, and not at all
        // when the selection is not a StructuredSelection.
        ISelection selection = selectionViewer.getSelection();
        if (selection instanceof StructuredSelection) {
            Object[] selected = ((StructuredSelection) selection).toArray();
            for (int i = 0; i < selected.length; i++) {
                Object node = selected[i];
                if (node instanceof ElementReference) {
                    ElementReference group = (ElementReference) node;
                    controller.removeOrderByItem(group);
                }
            }
            selectionViewer.refresh();
        }
    }

    /**
     * Created during field initialisation, after the superclass constructor and before the
     * constructor body, with a reference to this partly built page.
     */
    private EmptySelectionAdapter buttonHandler = new EmptySelectionAdapter(this);

    /**
     * Filled by the static block below: entries 0 and 1 are the description and title keys, and 2
     * to 7 are the tab and button text keys.
     */
    private static final String strings[];

    /**
     * The input of all three viewers and the target of removeSelected; listeners in this package
     * also reach it.
     */
    QueryEditModel controller;

    private TabFolder tabFolder;

    private TabItem treeTab;

    private TabItem listTab;

    private CheckboxTreeViewer queryViewer;

    /**
     * Package-visible, so listener classes in this package can read it.
     */
    CheckboxTreeViewer fieldViewer;

    TreeViewer selectionViewer;

    Button actionButton;

    private Button addButton;

    private Button removeButton;

    /**
     * Set from selectionViewer's tree and used only to attach that tree's layout data.
     */
    private Tree tree;

    static {
        // Fills eight entries with the same inline loop. Every character is XORed with a key
        // chosen by its index modulo 5, so position 5 reuses the key of position 0.
        String as[] = new String[8];
        String s0 = "".intern();
        {
            char ac[] = s0.toCharArray();
            int j = ac.length;
            for (int i = 0; i < j; i++) {
                // The nested conditionals pick the key exactly as a switch on the index modulo 5
                // would.
                ac[i] ^= i % 5 == 0 ? 45
                        : i % 5 == 1 ? 108 : i % 5 == 2 ? 35 : i % 5 == 3 ? 97 : 124;
            }
            s0 = (new String(ac)).intern();
            as[0] = s0;
        }
        String s1 = "".intern();
        {
            char ac1[] = s1.toCharArray();
            int k = ac1.length;
            for (int l = 0; l < k; l++) {
                ac1[l] ^= l % 5 == 0 ? 45
                        : l % 5 == 1 ? 108 : l % 5 == 2 ? 35 : l % 5 == 3 ? 97 : 124;
            }
            s1 = (new String(ac1)).intern();
            as[1] = s1;
        }
        String s2 = "".intern();
        {
            char ac2[] = s2.toCharArray();
            int i1 = ac2.length;
            for (int j1 = 0; j1 < i1; j1++) {
                ac2[j1] ^= j1 % 5 == 0 ? 45
                        : j1 % 5 == 1 ? 108 : j1 % 5 == 2 ? 35 : j1 % 5 == 3 ? 97 : 124;
            }
            s2 = (new String(ac2)).intern();
            as[2] = s2;
        }
        String s3 = "".intern();
        {
            char ac3[] = s3.toCharArray();
            int k1 = ac3.length;
            for (int l1 = 0; l1 < k1; l1++) {
                ac3[l1] ^= l1 % 5 == 0 ? 45
                        : l1 % 5 == 1 ? 108 : l1 % 5 == 2 ? 35 : l1 % 5 == 3 ? 97 : 124;
            }
            s3 = (new String(ac3)).intern();
            as[3] = s3;
        }
        String s4 = "".intern();
        {
            char ac4[] = s4.toCharArray();
            int i2 = ac4.length;
            for (int j2 = 0; j2 < i2; j2++) {
                ac4[j2] ^= j2 % 5 == 0 ? 45
                        : j2 % 5 == 1 ? 108 : j2 % 5 == 2 ? 35 : j2 % 5 == 3 ? 97 : 124;
            }
            s4 = (new String(ac4)).intern();
            as[4] = s4;
        }
        String s5 = "".intern();
        {
            char ac5[] = s5.toCharArray();
            int k2 = ac5.length;
            for (int l2 = 0; l2 < k2; l2++) {
                ac5[l2] ^= l2 % 5 == 0 ? 45
                        : l2 % 5 == 1 ? 108 : l2 % 5 == 2 ? 35 : l2 % 5 == 3 ? 97 : 124;
            }
            s5 = (new String(ac5)).intern();
            as[5] = s5;
        }
        String s6 = "".intern();
        {
            char ac6[] = s6.toCharArray();
            int i3 = ac6.length;
            for (int j3 = 0; j3 < i3; j3++) {
                ac6[j3] ^= j3 % 5 == 0 ? 45
                        : j3 % 5 == 1 ? 108 : j3 % 5 == 2 ? 35 : j3 % 5 == 3 ? 97 : 124;
            }
            s6 = (new String(ac6)).intern();
            as[6] = s6;
        }
        String s7 = "".intern();
        {
            char ac7[] = s7.toCharArray();
            int k3 = ac7.length;
            for (int l3 = 0; l3 < k3; l3++) {
                ac7[l3] ^= l3 % 5 == 0 ? 45
                        : l3 % 5 == 1 ? 108 : l3 % 5 == 2 ? 35 : l3 % 5 == 3 ? 97 : 124;
            }
            s7 = (new String(ac7)).intern();
            as[7] = s7;
        }
        // Assigned only after every entry is decoded, so the static field never refers to a partly
        // filled array.
        strings = as;
    }

}
