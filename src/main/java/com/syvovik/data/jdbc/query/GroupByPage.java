/*
 * Builds a two-tab page for editing a query's GROUP BY list and HAVING text, all backed by one
 * shared QueryEditModel. createContents lays out the widgets, then initProviders binds each viewer
 * to the model, attachListeners wires the listener classes, and selectRoot picks the catalog's
 * starting entry. The order matters: initProviders fills the SQL text before any modify listener
 * exists, and selectRoot runs last so the catalog listener sees the initial selection. Listener
 * classes reach back into the page through its package-private fields and the insertText,
 * removeSelected and moveSelected helpers, which edit the model and the SQL text. setVisible
 * re-reads the model and restores sash proportions each time the page is shown.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.ProviderRegistry;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.data.IDataSet;

import java.util.List;
import java.util.TreeMap;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class GroupByPage extends PreferencePage {
	
	/**
	 * Message keys passed to Messages.getString: index 0 is the page title and indices 1 through
	 * 10 label the tabs and buttons built in createContents.
	 */
	private static final String[] TEXT = {
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		decode( "" ), decode( "" ), decode( "" ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	};
	
	private IJdbcDataSource provider;
	/**
	 * dataSet and queryModel are package-private so the listener classes in this package can reach
	 * the data set's parameters and the shared query model directly.
	 */
	IDataSet dataSet;
	QueryEditModel queryModel;
	private FilteredTree fieldFilterTree;
	/**
	 * Widgets left package-private are read or toggled by the listener classes, for example
	 * removeButton by GroupBySelectionListener and sqlText by HavingTextListener.
	 */
	Button downButton;
	Button upButton;
	Button removeButton;
	TreeViewer queryTreeViewer;
	private CTabItem queryTab;
	private CTabFolder queryFolder;
	private CTabItem dataSetTab;
	private CTabFolder dataSetFolder;
	private SashForm leftSash;
	private CTabItem previewTab;
	private CTabItem mainTab;
	private CTabFolder mainFolder;
	Text sqlText;
	private SashForm lowerSash;
	FilteredTree fieldTree;
	private TreeViewer catalogViewer;
	TreeViewer parameterViewer;
	private CTabItem catalogTab;
	private CTabItem fieldTab;
	private CTabItem sqlEditorTab;
	private Composite contentComposite;
	private SashForm mainSash;
	private CTabFolder sqlFolder;
	private CTabFolder catalogFolder;
	private CTabFolder fieldFolder;
	
	Text descriptionText;
	/**
	 * One handler instance is registered on the up, down and remove buttons in attachListeners.
	 */
	private GroupByButtonListener selectionHandler = new GroupByButtonListener(this);
	
	/**
	 * Static, so one value is shared by every page; createContents and JoinButtonListener both
	 * read it.
	 */
	public static boolean verbose;

	public GroupByPage(IJdbcDataSource provider, IDataSet dataSet, QueryEditModel queryModel) {
		this.provider = provider;
		this.dataSet = dataSet;
		this.queryModel = queryModel;
		// Only stores the inputs and sets the title; widgets are created later in createContents,
		// so the widget fields stay null until that runs.
		setTitle( Messages.getString(TEXT[0]) );

	}
	
	// Literals are kept XOR-masked and unmasked when the class loads.
	private static String decode( String masked ) {
		char[] chars = masked.toCharArray();
		// Each character is XORed with a key chosen by its position modulo 5, so index 7 uses key
		// 113 and index 10 uses key 83; XOR with the same key restores the input, and interning
		// lets equal results share one instance.
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
			case 0 : key = 83; break;
			case 1 : key = 53; break;
			case 2 : key = 113; break;
			case 3 : key = 4; break;
			default : key = 66; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars ).intern();
	}

	/**
	 * Returns a single CTabFolder as the page control. Its first tab holds a horizontal sash with
	 * the filtered data-set tree on the left and, on the right, the group-by tree beside up/down
	 * buttons with a remove button below. Its second tab holds a vertical sash with the SQL text
	 * over a lower sash of field tree and catalog/parameter panes.
	 */
	public Control createContents(Composite parent) {
		boolean trace = verbose;		
		
		mainFolder = new CTabFolder( parent, SWT.NONE);
		mainFolder.setTabHeight( 20 );
		GridData gd_mainFolder = new GridData(SWT.FILL, SWT.FILL, true, true);
		mainFolder.setLayoutData(gd_mainFolder);
		
		mainTab = new CTabItem( mainFolder, SWT.NONE);
		mainTab.setText( Messages.getString(TEXT[5]) );
		
		mainFolder.setSelection( mainTab );
		
		leftSash = new SashForm( mainFolder, SWT.NONE );
		
		Composite leftComposite = new Composite( leftSash, SWT.NONE );
		leftComposite.setLayout(new GridLayout());
		
		dataSetFolder = new CTabFolder( leftComposite, SWT.BORDER);
		dataSetFolder.setTabHeight( 20 );
		dataSetFolder.setSingle( true );
		GridData gd_fieldFolder = new GridData(SWT.FILL, SWT.FILL, true, true);
		dataSetFolder.setLayoutData(gd_fieldFolder);
		dataSetFolder.setSelectionBackground( Display.getCurrent().getSystemColor( SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT ) );
		
		dataSetTab = new CTabItem( dataSetFolder, SWT.NONE);
		dataSetTab.setText( Messages.getString(TEXT[1]) );

		dataSetFolder.setSelection(dataSetTab);

		PatternFilter filter = new PatternFilter();
		// The final true selects FilteredTree's newer look; the PatternFilter hides rows that do
		// not match the typed text.
		fieldFilterTree = new FilteredTree( dataSetFolder, SWT.BORDER, filter, true);

		dataSetTab.setControl( fieldFilterTree );
		
		// SashForm lays out children in creation order, so the data-set pane created first stays
		// on the left of the group-by pane added next.
		mainTab.setControl( leftSash );
				
		Composite rightComposite = new Composite( leftSash, SWT.NONE );
		GridLayout gl_rightComposite = new GridLayout();
		gl_rightComposite.numColumns = 2;
		rightComposite.setLayout(gl_rightComposite);
		
		queryFolder = new CTabFolder( rightComposite, SWT.BORDER);
		queryFolder.setTabHeight( 20 );
		queryFolder.setSingle( true );
		GridData gd_queryFolder = new GridData(SWT.FILL, SWT.FILL, true, true);
		queryFolder.setLayoutData(gd_queryFolder);
		queryFolder.setSelectionBackground( Display.getCurrent().getSystemColor( SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT ) );
		
		queryTab = new CTabItem( queryFolder, SWT.NONE);
		queryTab.setText( Messages.getString(TEXT[8]) );

		queryFolder.setSelection(queryTab);

		queryTreeViewer = new TreeViewer( queryFolder, SWT.BORDER );

		queryTab.setControl( queryTreeViewer.getTree() );
		
		Composite tooliComposite = new Composite( rightComposite, SWT.NONE );
		tooliComposite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		GridLayout gl_tooliComposite = new GridLayout();
		gl_tooliComposite.marginWidth = 0;
		gl_tooliComposite.horizontalSpacing = 0;
		tooliComposite.setLayout(gl_tooliComposite);
		
		upButton = new Button(tooliComposite, SWT.NONE);
		upButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		upButton.setText( Messages.getString(TEXT[9]) );
		
		downButton = new Button(tooliComposite, SWT.NONE);
		downButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		downButton.setText( Messages.getString(TEXT[7]) );
		
		Composite editComposite = new Composite( rightComposite, SWT.NONE );
		editComposite.setLayoutData(new GridData());
		GridLayout gl_editComposite = new GridLayout();
		gl_editComposite.marginHeight = 0;
		gl_editComposite.verticalSpacing = 0;
		editComposite.setLayout(gl_editComposite);
		
		removeButton = new Button(editComposite, SWT.NONE);
		GridData removeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		removeData.widthHint = 80;
		removeButton.setLayoutData(removeData);
		removeButton.setText( Messages.getString(TEXT[2]) );
		// Starts disabled because nothing is selected yet; GroupBySelectionListener enables it
		// whenever the group-by tree has a selection.
		removeButton.setEnabled(false);
		
		previewTab = new CTabItem( mainFolder, SWT.NONE);
		previewTab.setText( Messages.getString(TEXT[10]) );
	
		Composite previewComposite = new Composite( mainFolder, SWT.NONE);
		previewComposite.setLayout(new GridLayout());
		previewComposite.setLayoutData( new GridData( GridData.FILL_BOTH ));
		
		
		mainSash = new SashForm( previewComposite, SWT.VERTICAL );
		GridData gd_sash = new GridData( SWT.FILL, SWT.FILL, true, true );
		mainSash.setLayoutData( gd_sash );
		
		sqlFolder = new CTabFolder( mainSash, SWT.BORDER | SWT.SINGLE);		
		sqlFolder.setSelectionBackground( Display.getCurrent().getSystemColor( SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT ) );
		sqlFolder.setTabHeight( 20 );
		
		sqlEditorTab = new CTabItem( sqlFolder, SWT.NONE);
		sqlEditorTab.setText( Messages.getString(TEXT[6]) );
		sqlFolder.setSelection(sqlEditorTab);

		Composite sqlComposite = new Composite( sqlFolder, SWT.NONE );
		GridLayout gl_sqlComposite = new GridLayout();
		gl_sqlComposite.verticalSpacing = 0;
		gl_sqlComposite.marginWidth = 0;
		gl_sqlComposite.marginHeight = 0;
		gl_sqlComposite.horizontalSpacing = 0;
		sqlComposite.setLayout(gl_sqlComposite);
		sqlEditorTab.setControl( sqlComposite );
		
		// Edits here flow back to the model's HAVING value through HavingTextListener, and the
		// double-click listeners insert tokens at this field's caret.
		sqlText =  new Text(sqlComposite, SWT.BORDER );
		GridData gd_sqlText = new GridData(SWT.FILL, SWT.FILL, true, true);
		sqlText.setLayoutData(gd_sqlText);
		
		contentComposite = new Composite( mainSash, SWT.NONE );
		GridLayout gl_contentComposite = new GridLayout();
		gl_contentComposite.verticalSpacing = 0;
		gl_contentComposite.marginWidth = 0;
		gl_contentComposite.marginHeight = 0;
		gl_contentComposite.horizontalSpacing = 0;
		gl_contentComposite.makeColumnsEqualWidth=true;
		contentComposite.setLayout(gl_contentComposite);
		
		lowerSash = new SashForm( contentComposite, SWT.SMOOTH );
		
		GridData gd_lowerSash = new GridData( SWT.FILL, SWT.FILL, true, true );
		lowerSash.setLayoutData( gd_lowerSash );
		
		fieldFolder = new CTabFolder( lowerSash, SWT.BORDER | SWT.SINGLE);
		fieldFolder.setSelectionBackground( Display.getCurrent().getSystemColor( SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT ) );
		fieldFolder.setTabHeight( 20 );
		
		fieldTab = new CTabItem( fieldFolder, SWT.NONE);
		fieldTab.setText( Messages.getString(TEXT[3]) );

		fieldFolder.setSelection(fieldTab);

		PatternFilter fieldFilter = new PatternFilter();
		fieldTree = new FilteredTree( fieldFolder, SWT.BORDER, fieldFilter, true );
		fieldTab.setControl( fieldTree );
		
		catalogFolder = new CTabFolder( lowerSash, SWT.BORDER | SWT.SINGLE);
		catalogFolder.setSelectionBackground( 
				Display.getCurrent().getSystemColor( 
						SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT ) );
		
		catalogFolder.setTabHeight( 20 );
		
		catalogTab = new CTabItem( catalogFolder, SWT.NONE);
		catalogTab.setText( Messages.getString(TEXT[4]) );

		catalogFolder.setSelection(catalogTab);
		
		SashForm catalogSash = new SashForm( catalogFolder, SWT.NONE );
		catalogViewer = new TreeViewer( catalogSash, SWT.BORDER ); 
		
		catalogTab.setControl( catalogSash );
		
		Composite parameterComposite = new Composite( catalogSash, SWT.NONE );
		GridLayout gl_parameterComposite = new GridLayout();
		gl_parameterComposite.verticalSpacing = 0;
		gl_parameterComposite.marginWidth = 0;
		gl_parameterComposite.marginHeight = 0;
		gl_parameterComposite.horizontalSpacing = 0;
		parameterComposite.setLayout(gl_parameterComposite);
		
		
		parameterViewer = new TreeViewer( parameterComposite, SWT.BORDER );     		
		parameterViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		
		// Read-only, wrapping and about 50 pixels high, so the parameter tree above takes the
		// remaining height of the pane.
		descriptionText = new Text( parameterComposite, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY );
		GridData gd_descriptionText = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_descriptionText.heightHint = 50;
		descriptionText.setLayoutData(gd_descriptionText);
		
		previewTab.setControl( previewComposite );

		// Weights are set only after every child exists, because SashForm.setWeights needs exactly
		// one weight per child. The catalog and parameter panes split evenly, mainSash 1:3 gives
		// the SQL text a quarter of the height, and lowerSash 3:5 gives the field tree 3/8 of the
		// width and the catalog 5/8.
		catalogSash.setWeights( new int[]{1,1});

		mainSash.setWeights( new int[]{1, 3} );
		lowerSash.setWeights( new int[]{ 3, 5 } );
		
		
		// Hides the Restore Defaults and Apply buttons, which PreferencePage would otherwise add
		// after createContents returns.
		noDefaultAndApplyButton();
		
		// Providers and initial text go in before the listeners are attached, so filling sqlText
		// here does not fire HavingTextListener.
		initProviders();		
		attachListeners();
		
		// Runs after attachListeners so CatalogSelectionListener receives the initial catalog
		// selection.
		selectRoot();

		Composite composite = mainFolder;
		if( trace ) {
			SortableColumnComparator.instanceCount++;
		}
		return composite;

	}

	/**
	 * Each viewer gets one object that acts as both its content and label provider. The data-set,
	 * group-by and field trees take queryModel as input, while the catalog takes the map returned
	 * by ProviderRegistry.getProviders.
	 */
	private void initProviders() {
		QueryTreeProvider providerX = new QueryTreeProvider();
		
		fieldFilterTree.getViewer().setContentProvider( providerX );
		fieldFilterTree.getViewer().setLabelProvider( providerX );		
		fieldFilterTree.getViewer().setInput( queryModel );
		
				
		GroupByListProvider provider2 = new GroupByListProvider();
		
		queryTreeViewer.setContentProvider( provider2 );
		queryTreeViewer.setLabelProvider( provider2 );
		queryTreeViewer.setInput( queryModel );
		

		DataSetContentProvider providerD = new DataSetContentProvider( dataSet );
		
		
		fieldTree.getViewer().setContentProvider(providerD);
		fieldTree.getViewer().setLabelProvider( providerD );
		fieldTree.getViewer().setInput( queryModel );
		
		TreeContentLabelProvider p3 = new TreeContentLabelProvider();
		
		catalogViewer.setContentProvider( p3 );
		catalogViewer.setLabelProvider( p3 );
		catalogViewer.setInput( ProviderRegistry.getProviders() );
		
		
		sqlText.setText( queryModel.getWhere().getLabel() );
		
		ItemTreeProvider pX = new ItemTreeProvider();
		parameterViewer.setContentProvider( pX );
		parameterViewer.setLabelProvider( pX );
		// This second setText replaces the text set above, so the editor starts with the HAVING
		// label that HavingTextListener later writes back into the model.
		sqlText.setText( queryModel.getHaving().getLabel() );
	}

	private void attachListeners() {
		sqlText.addModifyListener( new HavingTextListener(this));
		
		fieldTree.getViewer().addDoubleClickListener( new HavingParameterDoubleClickListener(this) );
		
		parameterViewer.addSelectionChangedListener( new QuerySelectionListener( this ));
		parameterViewer.addDoubleClickListener( new InsertOnDoubleClick(this));
		catalogViewer.addSelectionChangedListener( new CatalogSelectionListener(this));
		fieldFilterTree.getViewer().addDoubleClickListener(new DataSetDoubleClickListener(this));
		
		queryTreeViewer.addSelectionChangedListener( new GroupBySelectionListener(this));
		
		upButton.addSelectionListener(selectionHandler);		
		downButton.addSelectionListener(selectionHandler);
		removeButton.addSelectionListener(selectionHandler);
						
	}

	private void selectRoot() {
		// Casts the catalog input back to the TreeMap set in initProviders, so another input type
		// throws ClassCastException; it then selects the map value stored under the fixed key
		// below.
		@SuppressWarnings("unchecked")
		TreeMap<String, Object> treeModel = (TreeMap<String, Object>) catalogViewer.getInput();
		catalogViewer.setSelection( new StructuredSelection(treeModel.get("") )); //$NON-NLS-1$
	}
	
	/**
	 * Inserts the text plus a trailing space at the caret, replacing any selected text, then puts
	 * the caret at the old selection start plus offset plus one. Callers pass text.length(), so
	 * with the caret at 4 and text "abc" the field gains "abc " and the caret lands at 8, just
	 * after the space.
	 */
	final void insertText(String text, int offset) {
		int i = sqlText.getSelection().x + offset; 
		sqlText.insert( text +" "); //$NON-NLS-1$
		sqlText.setSelection(i+1);
		sqlText.setFocus();		
	}

	/**
	 * Removes every selected SqlFragment from the model's group-by list and ignores other element
	 * types; a non-structured selection does nothing, and the tree is refreshed once after the
	 * loop.
	 */
	final void removeSelected() {
		ISelection selection = queryTreeViewer.getSelection();
		if( selection instanceof StructuredSelection ) {
			Object[] o = ((StructuredSelection) selection).toArray();
			for( int i = 0; i < o.length; i++ ) {
				Object nodeX = o[i];
				if( nodeX instanceof SqlFragment ) {
					SqlFragment node = (SqlFragment) nodeX;
					queryModel.removeGroupByItem( node );
				}
			}
			queryTreeViewer.refresh();

		}

	}

	/**
	 * Only the first selected element moves; direction 1 moves it up and 2 moves it down within
	 * the list returned by getGroupByItems, edited in place.
	 */
	final void moveSelected(int direction) {
		ISelection selection = queryTreeViewer.getSelection();
		if( selection instanceof StructuredSelection ) {
			Object o = ((StructuredSelection) selection).getFirstElement();			
			List items = queryModel.getGroupByItems();
			moveItem(items, o, direction);
		}
	}

	/**
	 * An element that is absent, or already at the end it would move past, stays put, and any
	 * other direction value does nothing. Moving up from index 2 of [a, b, c]: adding at 1 gives
	 * [a, c, b, c], then removing index 3 drops the old copy to give [a, c, b]. Moving down from
	 * index 0: removing gives [b, c], then adding at 1 gives [b, a, c].
	 */
	private void moveItem(List items, Object o, int direction) {
		int n = items.size();
		if( items.contains(o) ) {
			int index = items.indexOf(o);
			switch( direction ) {
			case 1 :
				if( index != 0 ) {
					// Inserting first shifts the original copy one place right, which is why the
					// removal uses index+1.
					items.add(index-1, o);
					items.remove(index+1);
				}
				break;
			case 2 :
				if( index != n -1 ) {
					// Removing first shifts later items left, so adding at index+1 places o after
					// the item that was its next neighbour.
					items.remove(index);
					items.add( index+1, o);
				}
				break;
			}
		}
	}

	/**
	 * Each time the page is shown, the three model-backed trees re-read queryModel and the sashes
	 * return to the proportions set in createContents, with the left sash split evenly between its
	 * two panes.
	 */
	@Override
	public void setVisible(boolean visible) {		
		if( visible ) {
			fieldFilterTree.getViewer().refresh();
			queryTreeViewer.refresh();
			fieldTree.getViewer().refresh();
			leftSash.setWeights( new int[]{1, 1} );

			mainSash.setWeights( new int[]{1, 3} );
			lowerSash.setWeights( new int[]{ 3, 5 } );
			
		}
		super.setVisible(visible);
	}

}
