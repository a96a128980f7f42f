/*
 * Builds a preference page for arranging the order-by items of a QueryEditModel. The left side of
 * a sash holds a filtered tree of the model's elements. The right side holds a tree of the model's
 * order-by items, with up, down, direction and remove buttons. createContents creates the widgets,
 * initViewers gives both viewers the same model as input, and bindListeners attaches listeners
 * that receive this page. toggleStates, moveSelected and removeSelected act on the right tree's
 * current selection and change the model or its elements in place.
 */
package com.syvovik.data.jdbc.query;

import java.util.List;

import com.syvovik.data.jdbc.Messages;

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
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class OrderByPage extends PreferencePage {
/**
 * Message keys for Messages.getString, filled by the static initializer at the end of the class:
 * index 6 titles the page, 5 and 4 name the left and right tabs, and 2, 0, 1 and 3 label the up,
 * down, direction and remove buttons.
 */
private static final String[] labels;
	
	

	/**
	 * Shared input of both viewers; moveElement and removeSelected edit its order-by items
	 * directly.
	 */
	QueryEditModel model;

	
	public OrderByPage(QueryEditModel model ) {
		this.model=model;
		// labels is static and assigned during class loading, so it is already filled when any
		// constructor runs.
		this.setTitle(Messages.getString(labels[6]));
		
	}

	/**
	 * Package-visible, so listener classes built with this page can reach these widgets.
	 */
	Button directionButton;
	Button removeButton;
	Button downButton;
	Button upButton;
	TreeViewer treeViewer;
	private CTabItem treeTab;
	private CTabFolder treeTabFolder;
	private FilteredTree filteredTree;
	private CTabItem filterTab;
	private CTabFolder filterTabFolder;
	/**
	 * One instance is registered on all four buttons in bindListeners.
	 */
	private OrderByButtonListener buttonListener=new OrderByButtonListener(this);
	
	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		  composite.setLayout(new GridLayout());
		  
		  
		  
		   // Horizontal sash
		   final SashForm  sashForm = 
		     new SashForm(composite,SWT.NONE);      
		   // Fills the page and takes all extra space; the two halves split it by the weights set
		   // near the end of createContents.
		   sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));      
		      
		  // Left half frame
		   Composite leftFrame = new Composite(sashForm, SWT.NONE);
		   leftFrame.setLayout(new GridLayout());
		   
		   
			filterTabFolder = new CTabFolder(leftFrame, SWT.BORDER);
			GridData filterTabsData = new GridData(SWT.FILL, SWT.FILL, true, true);
			filterTabFolder.setLayoutData(filterTabsData);
			filterTabFolder.setTabHeight(20);
			filterTabFolder.setSingle(true);
			filterTabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(35));
			
			filterTab = new CTabItem(filterTabFolder, SWT.NONE);
			filterTab.setText(Messages.getString(labels[5]));
			filterTabFolder.setSelection(filterTab);
		   
		   // Built with the tab folder as parent because a CTabItem can only show a control whose
		   // parent is its folder; the PatternFilter narrows the tree to items whose labels match
		   // the typed text.
		   filteredTree = new FilteredTree(filterTabFolder, SWT.NONE , new PatternFilter());

		 
		   filterTab.setControl(filteredTree);
		   
		   
		   // Right half frame
		   Composite rightFrame = new Composite(sashForm, SWT.NONE);
		   GridLayout rightFrameLayout = new GridLayout();
		   // Two columns filled row by row: the tree folder and the up/down panel share the first
		   // row, and the direction/remove panel wraps to the second row, under the tree.
		   rightFrameLayout.numColumns=2;
		rightFrame.setLayout(rightFrameLayout);
		   
		   
			treeTabFolder = new CTabFolder(rightFrame, SWT.BORDER);
			GridData treeTabsData = new GridData(SWT.FILL, SWT.FILL, true, true);
			treeTabFolder.setLayoutData(treeTabsData);
			treeTabFolder.setTabHeight(20);
			treeTabFolder.setSingle(true);
			treeTabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(35));
			
			treeTab = new CTabItem(treeTabFolder, SWT.NONE);
			treeTab.setText(Messages.getString(labels[4]));
			treeTabFolder.setSelection(treeTab);
		   
		   treeViewer = new TreeViewer(treeTabFolder, SWT.BORDER );
		   treeTab.setControl(treeViewer.getTree());
		   
		   
		  
		  
		
		   
		   
		    Composite rightFramePanel = new Composite( rightFrame, SWT.NONE);
		     // Neither alignment grabs space, so the button column stays as narrow as its buttons
		     // and the tree takes the rest of the width.
		     rightFramePanel.setLayoutData( new GridData( SWT.BEGINNING, SWT.TOP,false,false));
		      GridLayout layout = new GridLayout();
		     
		      layout.marginWidth = 0;
		      layout.horizontalSpacing = 0;
		     rightFramePanel.setLayout( layout );

		     upButton = new Button( rightFramePanel, SWT.NONE );
		     upButton.setLayoutData( new GridData( SWT.FILL,SWT.CENTER,false,false));
		     upButton.setText( Messages.getString(labels[2]));
		     
		     downButton = new Button( rightFramePanel, SWT.NONE );
		     downButton.setLayoutData( new GridData( SWT.FILL,SWT.CENTER,false,false));
		     downButton.setText( Messages.getString(labels[0]) );
		     
		    
		     Composite rightFramePanel2 = new Composite( rightFrame, SWT.NONE);
		     rightFramePanel2.setLayoutData( new GridData( ));
		     GridLayout layout2 = new GridLayout();
		      layout2.numColumns=2;
		      layout2.verticalSpacing=0;
		      layout2.marginHeight=0;
		      rightFramePanel2.setLayout( layout2 );
		      
		      directionButton = new Button( rightFramePanel2, SWT.NONE );
		      directionButton.setLayoutData( new GridData( 80, SWT.DEFAULT));
		      directionButton.setText( Messages.getString(labels[1]) );
		      // Starts disabled, as does the remove button; nothing in this method enables either.
		      directionButton.setEnabled(false);
		      
              
		     

		     
		     removeButton = new Button( rightFramePanel2, SWT.NONE );
		      GridData removeData= new GridData( SWT.FILL,SWT.FILL,true,true);
		      removeData.widthHint=80;
		      removeButton.setLayoutData( removeData);
		      removeButton.setText( Messages.getString(labels[3]) );
		      removeButton.setEnabled(false);

		      
		  
		  
		  // Equal weights give each half of the sash the same width.
		  sashForm.setWeights(new int[] {1,1});
		  GridData sashFormData = new GridData(GridData.FILL_BOTH);
		  sashFormData.horizontalSpan = 2;
		  // PreferencePage adds its Defaults and Apply buttons after createContents returns, so
		  // this call has to happen here to take effect.
		  noDefaultAndApplyButton();
		  
		  // Providers and input need the viewers created above, so this runs after the widgets are
		  // built and before listeners are attached.
		  initViewers();
		  bindListeners();
		  
		  
		  
			return composite;
		}

	/**
	 * Each provider serves as both content and label provider and decides which part of the shared
	 * model its viewer shows.
	 */
	private void initViewers() {
		QueryTreeProvider panelModelProv = new QueryTreeProvider();
		filteredTree.getViewer().setContentProvider(panelModelProv);
		filteredTree.getViewer().setLabelProvider(panelModelProv);
		filteredTree.getViewer().setInput(model);

		OrderByListProvider queryTreeContentProvider = new OrderByListProvider();
		treeViewer.setContentProvider(queryTreeContentProvider);
		treeViewer.setLabelProvider(queryTreeContentProvider);
		treeViewer.setInput(model);
		
		
		
	}
	
	private void bindListeners() {
		
		// Selection changes in the right tree go to ButtonStateListener; double-clicks in the left
		// filtered tree go to OrderByDoubleClickListener.
		treeViewer.addSelectionChangedListener(new ButtonStateListener(this));
		filteredTree.getViewer().addDoubleClickListener(new OrderByDoubleClickListener(this));
		upButton.addSelectionListener(buttonListener);
		downButton.addSelectionListener(buttonListener);
		directionButton.addSelectionListener(buttonListener);
		removeButton.addSelectionListener(buttonListener);
		
	}

	/**
	 * switches the state of the selected elements between 0 and 1
	 */
	final void toggleStates()
	{
		// A non-structured selection is ignored; within a structured one every selected
		// ElementReference is handled and other elements are skipped.
		ISelection sel=treeViewer.getSelection();
		if (sel instanceof StructuredSelection)
		{
			StructuredSelection ss=(StructuredSelection)sel;
			Object[] arr=ss.toArray();
			for (int i = 0; i < arr.length; i++) {
				Object o1 = arr[i];
                if (o1 instanceof ElementReference)
				{
					ElementReference id=(ElementReference)o1;
					
					// Only variants 0 and 1 are matched; any other value is left unchanged.
					switch (id.getVariant())
					{
					case 0:
						id.setVariant(1);
						if (GroupByPage.verbose) id.setVariant(0);
						break;
					case 1: 
						id.setVariant(0);
						
					}
				}
			}
			// Variants are changed on the elements directly, so the viewer is refreshed once after
			// the loop to redraw them.
			treeViewer.refresh();
			
		}
	}
	
	/**
	 * moves the first selected element up (1) or down (2)
	 */
	final void moveSelected(int direction) {
		// Only the first selected element moves; direction 1 moves it up, 2 moves it down, and any
		// other value changes nothing. The viewer is not refreshed here.
		ISelection sel=treeViewer.getSelection();
		
			if (sel instanceof StructuredSelection)
			{
				StructuredSelection ss=(StructuredSelection)sel;
				Object o1 = ss.getFirstElement();
		
					moveElement(model.getOrderByItems(),o1,direction);
				
			}
	}
	
	private void moveElement(List items, Object o1, int direction)
	{
		int itemCount=items.size();
		// An element that is not in the list leaves the list unchanged.
		if (items.contains(o1))
		{
		int value=items.indexOf(o1);	
		switch (direction)
		{
		case 2:
			// The last item cannot move down. Example: in [A,B,C], moving B at index 1 removes it
			// to give [A,C], then inserts it at 2 to give [A,C,B].
			if (!(value==(itemCount-1))) 
				{
				items.remove(value);
				items.add(value+1,o1);
				}
			break;
		case 1:
			// The first item cannot move up. Example: in [A,B,C], moving B at index 1 inserts it
			// at 0 to give [B,A,B,C], then removes the old entry, now at index 2, to give [B,A,C].
			if (!(value==0))
			{
				items.add(value-1,o1);
				items.remove(value+1);
				if (GroupByPage.verbose && !(value==(itemCount-1)))
				{
					items.remove(value);
					items.add(value+1,o1);
				}
			}
			break;
		}
		}
		
	}
	
	/**
	 * Each selected ElementReference is removed through the model's removeOrderByItem; other
	 * elements are skipped, and one refresh follows the loop.
	 */
	final void removeSelected()
	{
	
		ISelection sel=treeViewer.getSelection();
		if (sel instanceof StructuredSelection)
		{
			StructuredSelection ss=(StructuredSelection)sel;
			Object[] arr=ss.toArray();
			for (int i = 0; i < arr.length; i++) {
				Object o1 = arr[i];
				if (o1 instanceof ElementReference)
				{
					ElementReference id=(ElementReference)o1;
					model.removeOrderByItem( id);
				}
			}
			treeViewer.refresh();
		}
	}
	
	 @Override
	 public void setVisible(boolean flag) 
    {
   	  // Both viewers are refreshed before the page is shown, so model changes made elsewhere
   	  // appear; hiding the page skips the refresh.
   	  if (flag) 
   	  {
   		filteredTree.getViewer().refresh();
   		treeViewer.refresh();
   	  }
    	super.setVisible(flag);
    }

	// decodes the label strings
	static 
{
	// Runs once when the class loads, before any constructor reads labels.
	final String[] encoded={"","","","","","",""};
	final String[] values=new String[encoded.length];
	for (int k = 0; k < encoded.length; k++) {
		final char[] cc=encoded[k].toCharArray();
		for (int i = 0; i < cc.length; i++) {
			final char c =cc[i];
			// Each character is XORed with a key chosen by its position modulo 5, so position 7
			// uses the same key as position 2.
			cc[i]=(char)(c^((i%5==0)?0x23:((i%5==1)?0x58:((i%5==2)?0x1c:((i%5==3)?0x1c:0x5b))))); 
		}
		// Each transformed entry is interned, and labels is assigned only after every entry is
		// done.
		values[k]=new String(cc).intern();
	}
	labels=values;
}
	
}
