/*
 * Builds an SWT editor panel for a query data set: the top pane holds the query text and its
 * action buttons, and the bottom pane has tabs for a working field list, the data set's parameters
 * and a result preview. Construction copies the data set's fields into a local list, fills the
 * viewers, then registers listener objects built with a reference to this editor. The wizard,
 * preview and read-fields actions first check that the current data source's type matches the
 * query language, then pass the SQL and any parameter values to that type's helper. Field edits
 * stay in the local list until buildCommand turns them into one compound command that replaces the
 * template's fields and adds new parameters.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.actions.AddFieldCommand;
import com.syvovik.core.shared.actions.AddParameterCommand;
import com.syvovik.core.shared.actions.RemoveFieldCommand;
import com.syvovik.core.shared.datasource.AbstractDataSetEditor;
import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.core.shared.datasource.IQueryWizard;
import com.syvovik.core.shared.ui.FieldDialog;
import com.syvovik.core.shared.ui.ParameterDefinitionDialog;
import com.syvovik.core.shared.ui.ReportFieldsContentProvider;
import com.syvovik.core.shared.ui.ReportParameterHelper;
import com.syvovik.core.shared.ui.ReportParametersContentProvider;
import com.syvovik.core.shared.utils.DatasourceUtils;
import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSource;
import com.syvovik.model.data.IQuery;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.ReportFieldImpl;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.IReportParameter;
import com.syvovik.model.structure.ReportTemplate;
import com.syvovik.model.structure.TypedIdentifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class QueryDataSetEditor extends AbstractDataSetEditor
{
	/**
	 * Package-visible, like the other widgets without a modifier, so the same-package listener
	 * classes that receive this editor can reach it.
	 */
	Text queryText;
	private CTabFolder leftTabFolder ;   
	private CTabItem queryTab, parametersTab, fieldsTab, previewTab;
	private Composite queryComposite, previewContainer, previewComposite;
	private SashForm splitter;
	private CTabFolder rightTabFolder;
	private TreeViewer parametersViewer;
	TableViewer fieldsViewer;
	private TableViewerColumn nameColumn, typeColumn, descriptionColumn ;
	Button readFieldsButton, queryWizardButton, previewButton;
	Button addButton, removeButton, clearButton, loadFileButton, saveFileButton;
	private Label statusLabel ;   

	/**
	 * This single listener instance is registered on all eight buttons in registerListeners.
	 */
	private DataSetButtonListener buttonListener = new DataSetButtonListener(this);
	/**
	 * Set as the only filter on the parameters tree in populateViews.
	 */
	private final ViewerFilter parameterFilter = new NonHiddenParameterFilter(this) ;

	/**
	 * Built once at class load and indexed throughout, both as keys passed to Messages.getString
	 * and directly as text: part of a dialog message, the suggested file name in saveFile and the
	 * text appended after each line in loadFile.
	 */
	private static final String[] STRINGS;

	static {
		// The length fixes the valid indices at 0 to 25, and the code indexes up to 25.
		String[] strings = new String[26];
		for (int index = 0; index < strings.length; index++) {
			// each stored literal is masked with a repeating five-value XOR key
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 69;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interning makes equal entries share one String instance.
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}
	
	public QueryDataSetEditor(Composite parent, IQuery dataSet)
	{
		super(parent, dataSet) ;
		// A one-column grid on the editor lets mainContainer fill it.
		setLayout (new GridLayout()) ;  
		
		Composite mainContainer = new Composite(this, SWT.NONE) ;    
		mainContainer.setLayoutData (new GridData(SWT.FILL, SWT.FILL, true, true)) ;    
		mainContainer.setLayout (new GridLayout()) ;   
		      
		// A vertical sash stacks the query pane above the bottom tab folder; setWeights below
		// splits the height equally.
		splitter = new SashForm(mainContainer, SWT.VERTICAL) ;
		splitter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true)) ;    
		splitter.setSashWidth(1) ;
		
		leftTabFolder = new CTabFolder(splitter, SWT.BORDER) ;		
		// The top folder holds only the query tab, so single-tab mode is enough.
		leftTabFolder.setSingle(true) ;		
		leftTabFolder.setTabHeight(20) ;		
		queryTab = new CTabItem(leftTabFolder, SWT.NONE) ;		
		
		queryTab.setText(Messages.getString(STRINGS[18])) ;
		
		leftTabFolder.setSelection(queryTab) ;		
		
		queryComposite = new Composite(leftTabFolder, SWT.BORDER) ;		
		GridLayout layout = new GridLayout() ;		
		// Two columns with no spacing or margins: the text grabs all extra space in column one,
		// and the button column in column two is sized to its contents.
		layout.numColumns = 2 ;		
		layout.verticalSpacing = 0 ;		
		layout.marginWidth = 0 ;		
		layout.marginHeight = 0 ;		
		layout.horizontalSpacing = 0 ;		
		
		queryComposite.setLayout(layout) ;		
		queryTab.setControl(queryComposite) ;		
		queryText = new Text(queryComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL) ;				
		
		GridData  data = new GridData(SWT.FILL, SWT.FILL, true, true) ;		
		
		queryText.setLayoutData(data) ;				
		Composite container = new Composite(queryComposite, SWT.NONE) ;				
		
		data = new GridData(SWT.LEFT, SWT.TOP, false, false) ;				
		container.setLayoutData(data) ;				
		layout = new GridLayout() ;				
		container.setLayout(layout) ;				
		readFieldsButton = new Button(container, SWT.NONE) ;				
		// Width hint of 70 pixels with default height; the preview button instead fills the
		// column, whose width comes from these 70-pixel siblings.
		data = new GridData(70, SWT.DEFAULT) ;				
		readFieldsButton.setLayoutData(data) ;				
		readFieldsButton.setText(Messages.getString(STRINGS[25])) ;
		previewButton = new Button(container, SWT.NONE) ;	    
		data = new GridData(SWT.FILL, SWT.CENTER, false, false) ;	    
		previewButton.setLayoutData(data) ;		
		previewButton.setText(Messages.getString(STRINGS[15])) ;
				
		statusLabel = new Label(container, SWT.NONE) ;
		queryWizardButton = new Button(container, SWT.NONE) ;				
		data = new GridData(70, SWT.DEFAULT) ;				
		queryWizardButton.setLayoutData(data) ;				
		queryWizardButton.setText(Messages.getString(STRINGS[20])) ;
				
		loadFileButton = new Button(container, SWT.NONE) ;				
		data = new GridData(70, SWT.DEFAULT) ;				
		loadFileButton.setLayoutData(data) ;				
		loadFileButton.setText(Messages.getString(STRINGS[19])) ;
		saveFileButton = new Button(container, SWT.NONE) ;				
		data = new GridData(70, SWT.DEFAULT) ;				
		saveFileButton.setLayoutData(data) ;				
		saveFileButton.setText(Messages.getString(STRINGS[11])) ;
		
		rightTabFolder = new CTabFolder(splitter, SWT.BORDER) ;	
		rightTabFolder.setTabHeight(20) ;
		
		fieldsTab = new CTabItem(rightTabFolder, SWT.NONE) ;			
		fieldsTab.setText(Messages.getString(STRINGS[23])) ;
		
		Composite fieldsComposite = new Composite(rightTabFolder, SWT.NONE) ;				
		// Three columns let the add, remove and clear buttons share one row under the table, which
		// spans all three.
		layout = new GridLayout(3, false) ;
		layout.marginWidth = 0 ;
		layout.marginHeight = 0 ;
		
		fieldsComposite.setLayout(layout) ;				
		fieldsTab.setControl(fieldsComposite) ;				
		fieldsViewer = new TableViewer(fieldsComposite, SWT.FULL_SELECTION | SWT.BORDER);
		data = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1)  ;
		fieldsViewer.getTable().setLayoutData(data) ;
		fieldsViewer.getTable().setLinesVisible(true);
		fieldsViewer.getTable().setHeaderVisible(true);
		nameColumn = new TableViewerColumn(fieldsViewer, SWT.NONE) ;   
		nameColumn.getColumn().setWidth(150) ;		
		nameColumn.getColumn().setText(Messages.getString(STRINGS[12])) ;    
		
	    typeColumn = new TableViewerColumn(fieldsViewer, SWT.NONE) ;   
	    typeColumn.getColumn().setWidth(120) ;   
		typeColumn.getColumn().setText(Messages.getString(STRINGS[22])) ;    
		
		descriptionColumn = new TableViewerColumn(fieldsViewer, SWT.NONE) ;   
		descriptionColumn.getColumn().setWidth(200) ;  
		descriptionColumn.getColumn().setText(Messages.getString(STRINGS[17])) ;    
		
		addButton = new Button(fieldsComposite, SWT.NONE) ;				
		data = new GridData(SWT.RIGHT, SWT.CENTER, false, false) ;			
		data.widthHint = 70 ;				
		addButton.setLayoutData(data) ;				
		addButton.setText(Messages.getString(STRINGS[16])) ;    
		removeButton = new Button(fieldsComposite, SWT.NONE) ;				
		data = new GridData(70, SWT.DEFAULT) ;				
		removeButton.setLayoutData(data) ;				
		removeButton.setText(Messages.getString(STRINGS[21])) ;    
		clearButton = new Button(fieldsComposite, SWT.NONE) ;				
		data = new GridData(70, SWT.DEFAULT) ;				
		clearButton.setLayoutData(data) ;				
		clearButton.setText(Messages.getString(STRINGS[14])) ;    
				
		parametersTab = new CTabItem(rightTabFolder, SWT.NONE) ;			
		parametersTab.setText(Messages.getString(STRINGS[24])) ;    
		
		parametersViewer = new TreeViewer(rightTabFolder, SWT.BORDER) ;
		// A null comparator leaves the parameters in the order the content provider returns them.
		parametersViewer.setComparator(null);
		
		parametersTab.setControl(parametersViewer.getControl()) ;			
		previewTab = new CTabItem(rightTabFolder, SWT.NONE) ;	
		previewTab.setText(Messages.getString(STRINGS[13])) ;
		
		// The fields tab starts selected; showPreview and executeQuery switch tabs when they
		// finish.
		rightTabFolder.setSelection(fieldsTab) ;
		
		previewContainer = new Composite(rightTabFolder, SWT.NONE) ;
     	previewContainer.setLayout(new GridLayout()) ;
		previewTab.setControl(previewContainer) ;
		
		splitter.setWeights(new int[] {1, 1});
		
		// Views are filled before listeners are registered, so setting the initial query text does
		// not fire the modify listener.
		populateViews() ;
		registerListeners() ;
		
		if (ConnectionWizardPage.suppressed) {
			SortableColumnComparator.instanceCount++ ;
		}
	}
	
	private void populateViews()
	{
		// Fields must be copied before the table is given the list as input.
		copyFields(getDataSet()) ;    

		queryText.setText(getQuery().getText()) ;   
		
		ReportFieldsContentProvider fieldsProvider = new ReportFieldsContentProvider() ;		
		fieldsViewer.setLabelProvider(fieldsProvider) ;    
		fieldsViewer.setContentProvider(fieldsProvider) ;   
		fieldsViewer.setInput(fields) ;   
		// Keeps the collection returned by the data set; addParameters appends to it and
		// buildCommand walks it.
		parameters = getDataSet().getParameters().getItems() ;	
		ReportParametersContentProvider parametersProvider = new ReportParametersContentProvider() ;
		
		parametersViewer.setLabelProvider(parametersProvider);
		parametersViewer.setContentProvider(parametersProvider) ;
		parametersViewer.setInput(parameters) ;

		parametersViewer.setFilters(new ViewerFilter[]{ parameterFilter });
		
		// Read and preview need non-empty query text; remove needs a selection, which is empty at
		// this point, and clear needs at least one field.
		readFieldsButton.setEnabled(queryText.getText().length() > 0);
		previewButton.setEnabled(queryText.getText().length() > 0);
		removeButton.setEnabled(!fieldsViewer.getSelection().isEmpty());
		clearButton.setEnabled(fields.size() > 0) ;
	}
	
	/**
	 * Appends a new ReportFieldImpl for each model field, carrying over name, value class,
	 * description, expression and properties, so table edits change these objects and not the data
	 * set's own fields until buildCommand runs. It is called once, from populateViews, while the
	 * list is still empty.
	 */
	private void copyFields(IDataSet dataSet)
	{
		IReportField field, originalField ;
		
		for (Iterator iterator = dataSet.getFields().getItems().iterator() ; iterator.hasNext() ;)   
		{
			originalField = (IReportField) iterator.next() ;   
			field = new ReportFieldImpl(originalField.getName(), originalField.getValueClassName(), originalField.getDescription()) ;   
			field.setExpression(originalField.getExpression()) ;   
			field.setProperties(originalField.getProperties()) ;   
			fields.add(field) ;
		}
	}
	
	private void registerListeners()
	{
		readFieldsButton.addSelectionListener(buttonListener) ;		
		queryWizardButton.addSelectionListener(buttonListener) ;		
		loadFileButton.addSelectionListener(buttonListener) ;		
		saveFileButton.addSelectionListener(buttonListener) ;		
		previewButton.addSelectionListener(buttonListener) ;		
		addButton.addSelectionListener(buttonListener) ;		
		removeButton.addSelectionListener(buttonListener) ;		
		clearButton.addSelectionListener(buttonListener) ;		
		
		// The indexes 0, 1 and 2 line up with the name, type and description columns.
		nameColumn.setEditingSupport(new FieldEditingSupport(this, fieldsViewer, 0)) ;    
		typeColumn.setEditingSupport(new FieldEditingSupport(this, fieldsViewer, 1)) ;    
		descriptionColumn.setEditingSupport(new FieldEditingSupport(this, fieldsViewer, 2)) ;    
		TableEditorActivationStrategy activationStrategy = new TableEditorActivationStrategy(this, fieldsViewer);
		// Tab moves between cells and rows and wraps inside a row, and editors may open from the
		// keyboard; the activation strategy decides which events start editing.
		TableViewerEditor.create(fieldsViewer, null, activationStrategy, ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION | ColumnViewerEditor.TABBING_CYCLE_IN_ROW);
		
		queryText.addModifyListener(new TextModifyListener(this)) ;		
		
		parametersViewer.addDoubleClickListener(new ParameterDoubleClickListener(this)) ;
		
		fieldsViewer.addSelectionChangedListener(new EditorSelectionListener(this)) ;   
		
		// The action group gets the list at construction, but executeQuery can swap in a new list,
		// so the menu listener assigns the current list each time before filling the menu.
		FieldActionGroup fieldActions = new FieldActionGroup(getDataSet(), fields, fieldsViewer) ;
		MenuManager fieldsMenu = new MenuManager() ;
		// The menu is emptied and rebuilt every time it is shown.
		fieldsMenu.setRemoveAllWhenShown(true) ;
		fieldsMenu.addMenuListener(menu -> { fieldActions.fields = fields ; fieldActions.fillContextMenu(menu) ; }) ;
		fieldsViewer.getTable().setMenu(fieldsMenu.createContextMenu(fieldsViewer.getTable())) ;
		
	}
	
	/**
	 * Working copy of the data set's fields, shown in the table; executeQuery replaces it with a
	 * new list, so other code must not keep a reference to an older one.
	 */
	List fields = new ArrayList() ;   
	
	/**
	 * Assigned in populateViews during construction; addParameters and buildCommand rely on it
	 * being set.
	 */
	private Collection parameters ;  
	
	final void openQueryWizard() 
	{
		if (checkDataSource())
		{
			IDataSource dataSource = DatasourceUtils.getCurrentDataSource () ;    
			final String type = dataSource.getType() ;    
			IDataSourceHelper helper = DatasourceUtils.getHelper(type) ;    
			// checkDataSource has already confirmed that the data source type equals the query
			// language, so the helper matches the query.
			IQueryWizard wizard = helper.createQueryWizard(dataSource, getDataSet()) ;    
			// The cast requires the helper's wizard to be a JFace Dialog; any other type throws
			// ClassCastException.
			Dialog dlg = (Dialog) wizard ;    
			// create() builds the shell before open() so it can be centred over the active shell.
			dlg.create () ;    
			dlg.getShell().setLocation(SharedUtils.getCenteredLocation(Display.getDefault().getActiveShell(), dlg.getShell())) ;    
			if (dlg.open() == Window.OK) 
			{
				// On OK the query text is replaced with the wizard's SQL, and its parameters are
				// merged by name.
				queryText.setText(wizard.getSql());   
				if (wizard.getParameters().size() > 0)
					addParameters(wizard.getParameters()) ;    
			}	
		}	
	}
	
	@SuppressWarnings("unchecked")
	final void showPreview()
	{
		if (checkDataSource())
		{
			IDataSource dataSource = DatasourceUtils.getCurrentDataSource() ;    
			final String type = dataSource.getType() ;    
			IDataSourceHelper helper = DatasourceUtils.getHelper(type) ;    
			
			// parameters stays null when the query names no parameters and is then passed to the
			// helper as null, while parametersValues is always a map, empty unless the definition
			// dialog ran.
			List parameters = null ;
			Map parametersValues = new HashMap() ;
			
			// Names are parsed from the text in the widget, not from the stored query.
			List parameterNames = ReportParameterHelper.getParameterNames(queryText.getText()) ;    
			
			if (parameterNames.size() > 0)
			{
				parameters = ReportParameterHelper.getParameters(getDataSet(), null, parameterNames) ;    
				
				if (parameters.size() > 0)
				{
					if (ReportParameterHelper.requiresDefinition(parameters)) 
					{
						ParameterDefinitionDialog dialog = new ParameterDefinitionDialog(this.getShell(), parameters, new HashMap()) ;    
						
						dialog.create(); 
						
						// Cancel returns before any parameter is merged or the old preview is
						// disposed; any other result continues.
						if (dialog.open() == IDialogConstants.CANCEL_ID)
						{
							return ;   
						}
						
						parametersValues.putAll(dialog.getValues()) ;   
					}
					
					addParameters(parameters) ;  
				}
			}
			
			// The previous preview is disposed and the container laid out before a new one is
			// made, so only one preview child exists at a time.
			if (previewComposite != null) {
				previewComposite.dispose();
				previewContainer.layout();
				
			}
			// The returned composite is kept so the next preview can dispose it.
			previewComposite = helper.createPreview(previewContainer, dataSource, queryText.getText(), parameters, parametersValues);
			previewContainer.layout();
			rightTabFolder.setSelection(previewTab);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	final void executeQuery() 
	{
		if (checkDataSource())
		{
			IDataSource dataSource = DatasourceUtils.getCurrentDataSource() ;    
			final String type = dataSource.getType() ;    
			IDataSourceHelper helper = DatasourceUtils.getHelper(type) ;    
			
			List parameters = null ;
			// Unlike showPreview, the values stay null unless the definition dialog ran.
			Map parametersValues = null ;
			
			List parameterNames = ReportParameterHelper.getParameterNames(queryText.getText()) ;    
			
			if (parameterNames.size() > 0)
			{
				parameters = ReportParameterHelper.getParameters(getDataSet(), null, parameterNames) ;    
				
				if (parameters.size() > 0)
				{
					if (ReportParameterHelper.requiresDefinition(parameters)) 
					{
						ParameterDefinitionDialog dialog = new ParameterDefinitionDialog(this.getShell(), parameters, new HashMap()) ;    
						
						dialog.create(); 
						
						if (dialog.open() == IDialogConstants.CANCEL_ID)
						{
							return ;   
						}
						
						parametersValues = dialog.getValues() ;   
					}
					
					addParameters(parameters) ;  
				}
			}
			
            try {
                // The helper's list replaces the working list, discarding the copies and manual
                // additions; the viewer input is reset because the reference changed. On
                // DatasourceException both list and input stay as they were.
                fields = helper.fetchFields(dataSource, queryText.getText(), parameters, parametersValues);
                fieldsViewer.setInput(fields) ;
                rightTabFolder.setSelection(fieldsTab) ;
            } catch (DatasourceException e) {
                MessageDialog.openError(this.getShell (), Messages.getString(STRINGS[9]), e.getMessage()) ;    
            }
		}
	}
	
	/**
	 * Queues a removal of every current template field, then an addition of each working field, so
	 * when run in order the template ends with the editor's list in its order. Example: template
	 * [a, b] and editor [b, c] give remove a, remove b, add b, add c. Commands are only queued
	 * here; nothing changes until the caller executes the result.
	 */
	public CompoundCommand buildCommand()
	{
		CompoundCommand command = new CompoundCommand();
		
		{
			// The cast requires the data set's field container to be a ReportTemplate.Fields.
			ReportTemplate.Fields templateFields = (ReportTemplate.Fields) getDataSet().getFields();
			
			@SuppressWarnings("unchecked")
			List<TypedIdentifier> currentFields = templateFields.getItems() ;   
			if (currentFields.size() > 0)   
			{
				for (int i = 0 ; i < currentFields.size(); i++)
		    		command.add(new RemoveFieldCommand(templateFields,  (IReportField) currentFields.get(i)));
			}
			
			for (Iterator iterator = fields.iterator() ; iterator.hasNext();)   
			{
				IReportField field = (IReportField) iterator.next() ;
				command.add(new AddFieldCommand(templateFields, field));
		    }
	    }
		
		// Each parameter in the working collection is checked by name against the data set before
		// an AddParameterCommand is queued.
		if (parameters.size() > 0 )
		{
			for (Iterator iterator = parameters.iterator() ; iterator.hasNext();)   
			{
				IReportParameter parameter = (IReportParameter) iterator.next() ;   
				if ((getDataSet().getParameters().findParameter(parameter.getName()) == null) || (ConnectionWizardPage.suppressed))
					command.add(new AddParameterCommand((ReportTemplate.Parameters) getDataSet().getParameters(), parameter));
			}
	    }
		return command;
	}
	
	@SuppressWarnings("unchecked")
	private void addParameters(List<IReportParameter> parameters)
	{
		for (IReportParameter parameter : parameters)
		{
			boolean listed = false ;
			for (Iterator iterator = this.parameters.iterator() ; iterator.hasNext() ;)
				listed |= ((IReportParameter) iterator.next()).getName().equals(parameter.getName()) ;
			if (!listed)
				this.parameters.add(parameter) ;
		}
		parametersViewer.setInput(this.parameters) ;
	}

	/**
	 * Inserts the text plus a trailing space over the current selection, then puts the caret at
	 * selection start + offSet + 1. Example: caret at 10 and offSet 6 put the caret at 17. Focus
	 * returns to the text so typing resumes there.
	 */
	final void insertText(String text, int offSet)
	{
		Point p = queryText.getSelection();
		int i = p.x + offSet;
		queryText.insert(text + " ");
		queryText.setSelection(i + 1);
		queryText.setFocus();
	}
	
	/**
	 * Returns true when a current data source exists and its type string equals the query's
	 * language; otherwise it shows an information dialog for the missing source or the mismatch
	 * and returns false.
	 */
	private boolean checkDataSource() {
		
		IDataSource dataSource = DatasourceUtils.getCurrentDataSource(); 
		if (dataSource != null) {
			
			if (!dataSource.getType().equals(getQuery().getLanguage())) {
				MessageDialog.openInformation(this.getShell (),Messages.getString(STRINGS[2]), Messages.getString(STRINGS[3]) + dataSource.getType() + STRINGS[1] + getQuery().getLanguage() + "");
				return false ;
			}
		} else {
			MessageDialog.openInformation(this.getShell (),Messages.getString(STRINGS[0]), Messages.getString(STRINGS[4]));
			return false ;
		}
		return true ; 
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		// Each time the editor is shown, the widget text is replaced with the query's stored text
		// before the superclass makes it visible; hiding leaves the text unchanged.
		if (visible)
			queryText.setText(getQuery().getText()) ;    
		super.setVisible(visible) ;
	}
	
	final void saveFile()
	{
		// An existing file is overwritten only after the user agrees; declining returns without
		// writing.
		FileDialog dialog = new FileDialog(this.getShell(), SWT.SAVE) ;   
	
		dialog.setFileName(STRINGS[7]);    
		String path = dialog.open();
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
			if (!MessageDialog.openQuestion(this.getShell(), Messages.getString(STRINGS[6]), Messages.getString(STRINGS[8]) + file.getName() + STRINGS[5]))
					return;
			}
			// FileWriter truncates the file and uses the platform's default encoding;
			// try-with-resources closes it even when writing fails, and the error is reported in a
			// dialog.
			try (FileWriter fw = new FileWriter(path))
	        { 
	          fw.write(queryText.getText());
	        }
	        catch (IOException ioe)
	        { 
	          MessageDialog.openError(this.getShell (), Messages.getString(STRINGS[9]), ioe.getMessage()) ;
	        } 
		}
	}

	final void loadFile()
	{
		FileDialog dialog = new FileDialog(this.getShell(), SWT.OPEN);
		String path = dialog.open();
		if (path != null) {
			// readLine strips line terminators, so STRINGS[10] is appended after every line, the
			// last one included.
			StringBuffer buffer = new StringBuffer();
			try (BufferedReader input = new BufferedReader(new FileReader(path))) {
				String line;
				while ((line = input.readLine()) != null) {
					buffer.append(line);
					buffer.append(STRINGS[10]);
				}
			// The widget is replaced only after the whole file is read; on IOException it keeps
			// its old text.
			queryText.setText(buffer.toString());
			} catch (IOException e) {
				MessageDialog.openError(this.getShell (), Messages.getString(STRINGS[9]), e.getMessage()) ;
			}
		}
	}
	
	final void addField()
	{
		// The dialog edits a fresh ReportFieldImpl; on OK it is appended to the end, the table
		// refreshed and the new row selected.
		FieldDialog dialog = new FieldDialog(Display.getDefault().getActiveShell(), new ReportFieldImpl(), getDataSet()) ;    
		
		if (dialog.open () == Window.OK) 
		{
			IReportField field = dialog.getField() ;    
			fields.add(field) ;
			fieldsViewer.refresh() ;    
			fieldsViewer.setSelection(new StructuredSelection(field)) ;    
		}
	}
	
	final void removeField()
	{
		// The table has no SWT.MULTI style, so the first selected element is the only one;
		// List.remove drops the first element equal to it.
		ISelection selection = fieldsViewer.getSelection();
		if (selection.isEmpty())  return;
		
		IReportField field = (IReportField) ((IStructuredSelection) selection).getFirstElement() ;    
		fields.remove(field) ;
		
		fieldsViewer.refresh() ;
	}
	
	final void clearFields()
	{
		// The list is emptied in place, so the viewer input reference stays valid, and clear is
		// disabled because nothing is left.
		fields.clear() ;
		fieldsViewer.refresh() ;
		clearButton.setEnabled(false) ;
	}
}
