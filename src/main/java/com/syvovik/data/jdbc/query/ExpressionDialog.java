/*
 * Lets the user write an SQL expression and optionally name it, either a new expression or one
 * passed in for editing. createDialogArea builds the widgets. Then populate fills the
 * column/parameter tree, the provider catalogue and, for an edit, the initial text and name, and
 * bindListeners wires the helper listener classes, which reach back into the package-visible
 * fields and insertText. okPressed validates the text and the name against the QueryEditModel, and
 * only then stores the parsed result and the name binding that getResult and getRecord return.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.ProviderRegistry;
import com.syvovik.data.jdbc.JdbcUtils;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.data.IDataSet;

import java.util.TreeMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Dialog for editing an expression and an optional name for it.
 */
public class ExpressionDialog extends TitleAreaDialog {

    /**
     * Create the dialog
     * 
     * @param parentShell
     * @param connection
     */
    public ExpressionDialog(Shell parentShell, IJdbcDataSource connection, IDataSet dataSet, QueryEditModel queryModel) {

        // Delegates with no expression, so the dialog starts empty and okPressed checks names with
        // hasName rather than isNameTaken.
        this(parentShell, connection, dataSet, queryModel, null);
    }

    public ExpressionDialog(Shell parentShell, IJdbcDataSource connection, IDataSet dataSet, QueryEditModel queryModel,
            SqlFragment expression) {

        super(parentShell);

        this.connection = connection;
        this.dataSet = dataSet;
        this.queryModel = queryModel;

        // A non-null value switches the dialog to editing: it prefills the text and name and
        // changes how name clashes are checked.
        initialSelection = expression;

        if (SortableColumnComparator.instanceCount != 0) {

            openCount++;
        }
    }

    /**
     * Create contents of the dialog
     * 
     * @param parent
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NONE);
        container.setLayout(new GridLayout());

        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Vertical split: the expression tab above, the trees and the name row below.
        mainSash = new SashForm(container, SWT.VERTICAL);
        GridData data1 = new GridData(SWT.FILL, SWT.FILL, true, true);
        mainSash.setLayoutData(data1);

        nameFolder = new CTabFolder(mainSash, SWT.SINGLE | SWT.BORDER);
        nameFolder.setSelectionBackground(Display.getCurrent().getSystemColor(35));
        nameFolder.setTabHeight(20);

        nameTab = new CTabItem(nameFolder, SWT.NONE);
        nameTab.setText(Messages.getString(KEYS[12]));

        nameFolder.setSelection(nameTab);

        Composite composite1 = new Composite(nameFolder, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        composite1.setLayout(layout);
        nameTab.setControl(composite1);

        // Holds the expression itself: insertText writes into it, and okPressed requires it to be
        // non-empty and parses it.
        nameText = new Text(composite1, SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        nameText.setLayoutData(data);

        // Everything below the expression tab: the horizontal tree split plus the name row added
        // further down.
        rightPane = new Composite(mainSash, SWT.NONE);
        GridLayout layout1 = new GridLayout();
        layout1.verticalSpacing = 0;
        layout1.marginWidth = 0;
        layout1.marginHeight = 0;
        layout1.horizontalSpacing = 0;
        layout1.makeColumnsEqualWidth = true;
        rightPane.setLayout(layout1);

        treeSash = new SashForm(rightPane, SWT.SMOOTH);
        GridData data2 = new GridData(SWT.FILL, SWT.FILL, true, true);
        treeSash.setLayoutData(data2);

        treeFolder = new CTabFolder(treeSash, SWT.SINGLE | SWT.BORDER);
        treeFolder.setSelectionBackground(Display.getCurrent().getSystemColor(35));
        treeFolder.setTabHeight(20);

        filterTab = new CTabItem(treeFolder, SWT.NONE);
        filterTab.setText(Messages.getString(KEYS[8]));

        treeFolder.setSelection(filterTab);

        // Column and parameter tree with a text filter; its double clicks insert references into
        // the expression.
        filteredTree = new FilteredTree(treeFolder, SWT.BORDER, new PatternFilter(), true);
        filterTab.setControl(filteredTree);

        // Right side of the tree split, holding the provider catalogue and its function list side
        // by side.
        filterFolder = new CTabFolder(treeSash, SWT.SINGLE | SWT.BORDER);
        filterFolder.setSelectionBackground(Display.getCurrent().getSystemColor(35));
        filterFolder.setTabHeight(20);

        treeTab = new CTabItem(filterFolder, SWT.NONE);
        treeTab.setText(Messages.getString(KEYS[10]));

        filterFolder.setSelection(treeTab);

        SashForm viewerSash = new SashForm(filterFolder, 0);

        // Provider catalogue; selecting a provider shows its functions in recordViewer.
        catalogViewer = new TreeViewer(viewerSash, SWT.BORDER);

        treeTab.setControl(viewerSash);

        Composite composite = new Composite(viewerSash, SWT.NONE);
        GridLayout layout2 = new GridLayout();
        layout2.verticalSpacing = 0;
        layout2.marginWidth = 0;
        layout2.marginHeight = 0;
        layout2.horizontalSpacing = 0;
        composite.setLayout(layout2);

        // Function list of the selected provider. populate gives it an ItemTreeProvider but no
        // input, so it stays empty until a provider is selected.
        recordViewer = new TreeViewer(composite, SWT.BORDER);
        recordViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Read-only, wrapping hint area, fixed at 50 pixels high under the function list.
        hintText = new Text(composite, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);

        GridData data3 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data3.heightHint = 50;
        hintText.setLayoutData(data3);

        Composite composite2 = new Composite(rightPane, SWT.NONE);
        composite2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        GridLayout layout3 = new GridLayout();
        layout3.numColumns = 2;
        composite2.setLayout(layout3);

        nameLabel = new Label(composite2, SWT.NONE);
        nameLabel.setText(Messages.getString(KEYS[11]));

        // Optional name. populate may attach the existing Binding as its data, and okPressed then
        // renames that Binding instead of creating a new token.
        nameValue = new Text(composite2, SWT.BORDER);
        nameValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Sash weights are relative: the two viewers split evenly, the expression tab gets one
        // third of the height, and the column tree gets one quarter of the tree width.
        viewerSash.setWeights(new int[] { 1, 1 });
        mainSash.setWeights(new int[] { 1, 2 });
        treeSash.setWeights(new int[] { 1, 3 });

        setTitle(Messages.getString(KEYS[13]));
        setMessage(Messages.getString(KEYS[9]));

        // populate needs every widget created above, including nameText and nameValue for an edit,
        // so it must run after them.
        populate();
        bindListeners();

        if (openCount != 0) {

            ++SortableColumnComparator.instanceCount;
        }

        return area;
    }

    private void populate() {

        // One provider instance serves as both content and label provider; the tree's input is the
        // query model, while the data set goes to the provider's constructor.
        DataSetContentProvider contentProvider = new DataSetContentProvider(dataSet);
        filteredTree.getViewer().setContentProvider(contentProvider);
        filteredTree.getViewer().setLabelProvider(contentProvider);
        filteredTree.getViewer().setInput(queryModel);

        // The registry's map is the catalogue's input, read through a TreeContentLabelProvider.
        TreeMap<?, ?> providers = ProviderRegistry.getProviders();

        TreeContentLabelProvider structuredContentProvider = new TreeContentLabelProvider();

        catalogViewer.setContentProvider(structuredContentProvider);
        catalogViewer.setLabelProvider(structuredContentProvider);

        catalogViewer.setInput(providers);


        ItemTreeProvider recordProvider = new ItemTreeProvider();

        recordViewer.setContentProvider(recordProvider);
        recordViewer.setLabelProvider(recordProvider);

        if (initialSelection != null) {

            // Inserts at the caret of the still-empty text with a delta equal to the length, so
            // the caret ends after the expression; for example, a 12-character expression leaves
            // it at 12.
            insertText(initialSelection.toSqlString(), initialSelection.toSqlString().length());

            // Only a HolderNode carries a name binding; for other fragments the name field stays
            // empty.
            if (initialSelection instanceof HolderNode) {

                Binding qualifier = ((HolderNode) initialSelection).getTarget();

                if (qualifier != null) {

                    nameValue.setText(qualifier.getName());
                    // Storing the Binding lets okPressed rename the same object rather than create
                    // a new one.
                    nameValue.setData(qualifier);
                }
            }
        }
    }

    private void bindListeners() {

        // Each listener keeps a reference to this dialog and uses its package-visible fields or
        // insertText.
        filteredTree.getViewer().addDoubleClickListener(new ExpressionParameterDoubleClickListener(this));
        recordViewer.addSelectionChangedListener(new SelectionLabelUpdater(this));
        recordViewer.addDoubleClickListener(new DoubleClickOpener(this));
        catalogViewer.addSelectionChangedListener(new ExpressionCatalogSelectionListener(this));
    }

    /**
     * Create contents of the button bar
     * 
     * @param parent
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {

        createButton(parent, OK, IDialogConstants.OK_LABEL, true);
        createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * Return the initial size of the dialog
     */
    @Override
    protected Point getInitialSize() {

        // Fixed starting size in pixels, width then height.
        return new Point(838, 678);
    }

    @Override
    protected void configureShell(Shell newShell) {

        super.configureShell(newShell);
        newShell.setText(Messages.getString(KEYS[0]));
    }

    /**
     * Inserts at the start of the current selection, replacing any selected text, then puts the
     * caret caretDelta characters after that start. Example: with the caret at 4, inserting "abc"
     * with delta 3 leaves the caret at 7, right after the insertion. A delta smaller than the text
     * length would leave the caret inside it.
     */
    final void insertText(String text, int caretDelta) {

        int location = nameText.getSelection().x + caretDelta;

        nameText.insert(text);
        nameText.setSelection(location);
        nameText.setFocus();
    }

    @Override
    protected void okPressed() {

        String message;

        // Checks run in a fixed order and each failure returns early, leaving the dialog open with
        // no result stored. An empty expression is refused first, with a warning in the title
        // area.
        if (nameText.getText().length() == 0) {

            setMessage(Messages.getString(KEYS[2]), IMessageProvider.WARNING);

            return;
        }

        if (nameValue.getText().length() > 0) {

            // Characters removed by stripIgnored are not accepted silently: the user is warned,
            // the cleaned name is put back, and a second OK is needed.
            String cleared = JdbcUtils.stripIgnored(nameValue.getText());

            if (!cleared.equals(nameValue.getText())) {

                JdbcUtils.showWarning(Messages.getString(KEYS[3]), Messages.getString(KEYS[4]));
                nameValue.setText(cleared);

                return;
            }

            boolean nameExists;

            // A new expression must not reuse any name, while an edited one may keep its own,
            // which is why the original element is passed along. The cast requires an edited
            // expression to be an AliasedElement.
            if (initialSelection == null) {

                nameExists = queryModel.hasName(nameValue.getText());

            } else {

                nameExists = queryModel.isNameTaken((AliasedElement) initialSelection, nameValue.getText());
            }

            if (nameExists) {

                message = Messages.getString(KEYS[5]);

                MessageDialog.openInformation(getShell(), Messages.getString(KEYS[1]), message);

                return;
            }

            // Reuses the Binding attached in populate, if any; otherwise a new SimpleQueryToken is
            // built from the name. When the name is empty this whole block is skipped, and
            // selectedRecord keeps its previous value, which is null on a first attempt.
            selectedRecord = (Binding) nameValue.getData();

            if (selectedRecord == null) {

                selectedRecord = new SimpleQueryToken(nameValue.getText(), 0);

                if (openCount != 0) {

                    selectedRecord.setName(nameValue.getText());
                }
            } else {

                selectedRecord.setName(nameValue.getText());
            }
        }

        // Parsing comes last, so a parse error is reported with the exception message only after
        // all name checks have passed. super.okPressed, which closes the dialog, runs only after a
        // successful parse.
        try {

            result = new QueryTextValue(nameText.getText());

        } catch (Exception e) {

            MessageDialog.openError(getShell(), Messages.getString(KEYS[6]), Messages.getString(KEYS[7]) + e.getMessage());
            return;
        }

        super.okPressed();
    }

    /**
     * Null until OK succeeds, and still null after cancel.
     */
    public SqlFragment getResult() {

        return result;
    }

    /**
     * Name binding chosen at OK, or null when no name was given.
     */
    public Binding getRecord() {

        return selectedRecord;
    }

    /**
     * Package-visible so that the tree listeners can reach the model and the data set.
     */
    QueryEditModel queryModel;
    private IJdbcDataSource connection;
    IDataSet dataSet;
    private Text nameText;
    private SashForm treeSash;
    private FilteredTree filteredTree;
    private TreeViewer catalogViewer;
    TreeViewer recordViewer;
    private CTabItem treeTab;
    private CTabItem filterTab;
    private CTabItem nameTab;
    private Composite rightPane;
    private SashForm mainSash;
    private CTabFolder nameFolder;
    private CTabFolder treeFolder;
    private CTabFolder filterFolder;
    /**
     * Package-visible together with recordViewer for the catalogue listener, which replaces the
     * list input and clears this hint.
     */
    Text hintText;
    private Text nameValue;
    private Label nameLabel;
    private SqlFragment result;
    private SqlFragment initialSelection;
    private Binding selectedRecord;

    public static int openCount;
    /**
     * Message keys for Messages.getString, indexed by their position in the array built by the
     * static block.
     */
    private static final String[] KEYS;

    static {
        // Runs once when the class loads: every character of each entry is XORed with a key that
        // cycles through five fixed values by position modulo 5, and each result is interned.
        // Entry order must match the KEYS indices used in the methods.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 57;
                        break;

                    case 1:
                        key = 24;
                        break;

                    case 2:
                        key = 99;
                        break;

                    case 3:
                        key = 58;
                        break;

                    default:
                        key = 77;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[slot] = new String(chars).intern();
        }
        KEYS = decoded;
    }
}
