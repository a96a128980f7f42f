/*
 * Builds a preference page for editing a query's where clause as free SQL. A vertical sash puts
 * the SQL text above three side-by-side panes: two filtered trees, both fed the shared
 * QueryEditModel, and a plain tree viewer. createContents must run before the private helpers,
 * because they use widgets it creates. Providers and the initial text are set before listeners are
 * attached. Double clicks on the three panes and edits to the text are then handled by listener
 * objects given this page. Titles, tab labels and the message are looked up through a table of
 * strings filled once, when the class loads.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.JdbcDataSet;
import com.syvovik.data.jdbc.Messages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class WhereTextPage extends PreferencePage
{
	
    private SashForm tableSash;
	Text sqlText;
	QueryEditModel model;
	private IJdbcDataSource dataSource;
    private JdbcDataSet settings;
    private TreeViewer treeViewer;
    private FilteredTree tableFilter;
    private FilteredTree treeFilter;
    private CTabItem viewerTab;
    private CTabItem tableTab;
    private CTabItem treeTab;
    private CTabItem sqlTab;
    private Composite listComposite;
    private SashForm outerSash;
    private CTabFolder sqlFolder;
    private CTabFolder viewerFolder;
    private CTabFolder tableFolder;
    private CTabFolder treeFolder;
    /**
     * Filled once by the static initializer and never written again; indexes 0 to 6 are used.
     */
    private static final String[] strings;

	// Builds the string table by XOR-decoding its encoded entries
	static
	{
		// Seven slots. Each pass of the outer loop decodes one entry and stores it, filling the
		// slots in order 0 through 6.
		String[] decoded = new String[7];
		String[] table = decoded;
		int slot = 0;
		String encoded = "";
		int step = -1;
		// step says which slot the current pass stores into, and the switch below sets up the next
		// pass. The loop ends only through the break in case 5.
		outer:
		while (true)
		{
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			// A one-character entry starts in the XOR state. Any other length first checks whether
			// pos has reached the end.
			if (length == 1)
				state = 0;
			else
				state = 1;
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						// The key is picked by the character's position modulo 5, so the sixth
						// character reuses the first key.
						switch (pos % 5)
						{
							case 0: key = 13; break;
							case 1: key = 114; break;
							case 2: key = 124; break;
							case 3: key = 113; break;
							default: key = 27; break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0)
							break;
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos)
				{
					// Interned so that equal decoded entries share one String instance.
					String value = new String(buffer).intern();
					// Trace: the first pass runs with current -1, so default stores slot 0 and
					// sets step 0. Each later case stores its slot and advances slot and step by
					// one, until case 5 stores slot 6 and leaves the outer loop.
					switch (current)
					{
						case 0:
							table[slot] = value;
							table = decoded;
							slot = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							table[slot] = value;
							table = decoded;
							slot = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							table[slot] = value;
							table = decoded;
							slot = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							table[slot] = value;
							table = decoded;
							slot = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							table[slot] = value;
							table = decoded;
							slot = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							table[slot] = value;
							break outer;
						default:
							table[slot] = value;
							table = decoded;
							slot = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
		strings = decoded;
	}
	
	/**
	 * Only stores its arguments; no widgets exist until createContents runs.
	 */
	public WhereTextPage(IJdbcDataSource dataSource, JdbcDataSet settings, QueryEditModel model)
	{
		this.dataSource = dataSource; 
		this.settings = settings;
		this.model = model;
		// This raw table entry is the title until createContents replaces it with the Messages
		// lookup of strings[1].
		setTitle(strings[0]);
	}

	@Override
	public Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The upper child, the SQL folder, and the lower child, listComposite, get their sizes
		// from the weights set at the end of this method.
		this.outerSash = new SashForm(composite, SWT.VERTICAL);
		GridData outerSashLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		outerSash.setLayoutData(outerSashLayoutData);
		
		sqlFolder = new CTabFolder(outerSash, SWT.BORDER | SWT.SINGLE);
		sqlFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		sqlFolder.setTabHeight(20);
		sqlTab = new CTabItem(sqlFolder, SWT.NONE);
		sqlTab.setText(Messages.getString(strings[2]));
		sqlFolder.setSelection(sqlTab);
		sqlText = new Text(sqlFolder, 2752);
		sqlTab.setControl(sqlText);
		
		// Holds the horizontal sash whose three children, in creation order, are the tree folder,
		// the table folder and the viewer folder.
		listComposite = new Composite(outerSash, SWT.NONE);
		GridLayout sink4Layout = new GridLayout();
		sink4Layout.makeColumnsEqualWidth = true;
		listComposite.setLayout(sink4Layout);
		
		this.tableSash = new SashForm(listComposite, SWT.NONE);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableSash.setLayoutData(layoutData);
		
		treeFolder = new CTabFolder(tableSash, SWT.BORDER | SWT.SINGLE);
		treeFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		treeFolder.setTabHeight(20);
		treeTab = new CTabItem(treeFolder, SWT.NONE);
		treeTab.setText(Messages.getString(strings[5]));
		treeFolder.setSelection(treeTab);
		treeFilter = new FilteredTree(treeFolder, SWT.BORDER, new PatternFilter());
		treeTab.setControl(treeFilter);

		tableFolder = new CTabFolder(tableSash, SWT.BORDER | SWT.SINGLE);
		tableFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		tableFolder.setTabHeight(20);
		tableTab = new CTabItem(tableFolder, SWT.NONE);
		tableTab.setText(Messages.getString(strings[4]));
		tableFolder.setSelection(tableTab);
		tableFilter = new FilteredTree(tableFolder, SWT.BORDER, new PatternFilter());
		tableTab.setControl(tableFilter);
		
		viewerFolder = new CTabFolder(tableSash, SWT.BORDER | SWT.SINGLE);
		viewerFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		viewerFolder.setTabHeight(20);
		viewerTab = new CTabItem(viewerFolder, SWT.NONE);
		viewerTab.setText(Messages.getString(strings[3]));
		viewerFolder.setSelection(viewerTab);
		treeViewer = new TreeViewer(viewerFolder, SWT.BORDER);
		viewerTab.setControl(treeViewer.getTree());
        
		// With weights 1 and 3 the SQL text gets a quarter of the height. The three lower panes
		// split the width equally. The number of weights must match the sash's child count.
		outerSash.setWeights(new int[]{1,3});
    	tableSash.setWeights(new int[]{1,1,1});
		
		setTitle(Messages.getString(strings[1]));
        setMessage(Messages.getString(strings[6]));
        noDefaultAndApplyButton();
		
		// Runs before addListeners. Setting the initial SQL text therefore happens before the
		// modify handler is attached, and does not trigger it.
		initProviders();
		addListeners();
		
        return composite;
	}

	/**
	 * Both filtered trees take the same model as input, so they show two views of one object. The
	 * function viewer gets providers but no input here.
	 */
	private void initProviders()
	{
		QueryTreeProvider treeProvider = new QueryTreeProvider();
        treeFilter.getViewer().setContentProvider(treeProvider);
        treeFilter.getViewer().setLabelProvider(treeProvider);
        treeFilter.getViewer().setInput(model);
        
        ItemLabelProvider itemLabelProvider = new ItemLabelProvider();
        tableFilter.getViewer().setContentProvider(itemLabelProvider);
        tableFilter.getViewer().setLabelProvider(itemLabelProvider);
        tableFilter.getViewer().setInput(model);
        
        TreeContentLabelProvider contentLabelProvider = new TreeContentLabelProvider();
        treeViewer.setContentProvider(contentLabelProvider);
        treeViewer.setLabelProvider(contentLabelProvider);

        // Shows the where clause's label as the starting SQL, so the text reflects the model when
        // the page opens.
        sqlText.setText(model.getWhere().getLabel());
	}

	/**
	 * One handler per interaction: text edits, and double clicks in each of the three panes, each
	 * given this page.
	 */
	private void addListeners()
	{
		this.sqlText.addModifyListener(new TextChangeHandler(this));
		this.treeFilter.getViewer().addDoubleClickListener(new ViewerDoubleClickListener(this));
		this.tableFilter.getViewer().addDoubleClickListener(new TableDoubleClickListener(this));
		this.treeViewer.addDoubleClickListener(new FunctionDoubleClickListener(this));
	}

	/**
	 * Inserts text plus a trailing space at the caret and then moves the caret. For example, a
	 * selection starting at 5 with indexOfChar 3 gives position 8, and the caret goes to 9,
	 * whatever the text's length. Focus returns to the SQL text so typing can continue.
	 */
	final void insertText(String text, int indexOfChar)
	{
		int position_ = sqlText.getSelection().x;
		int position = position_ + indexOfChar;
		sqlText.insert(text + " ");
		int newIndex = position + 1;
		sqlText.setSelection(newIndex);
		sqlText.setFocus();
	}

	/**
	 * Both filtered trees re-read the model each time the page is shown, before super makes it
	 * visible. Hiding skips the refresh.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if(visible)
		{
			treeFilter.getViewer().refresh();
			tableFilter.getViewer().refresh();
		}
		super.setVisible(visible);
	}
	
}
