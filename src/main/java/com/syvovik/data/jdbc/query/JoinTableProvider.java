/*
 * Supplies both the rows and the cell contents of the four-column join table in JoinsPage. A
 * QueryEditModel input yields its joins as flat rows. Each TableJoin row is drawn as source
 * schema, join label, target schema and expression. Checked or unchecked images in the source and
 * target columns show the two outer-join flags. No element reports a parent or children of its
 * own, so the tree methods describe a plain list.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class JoinTableProvider extends LabelProvider implements ITableLabelProvider, ITreeContentProvider {




    /**
     * Taken from the plug-in's shared registry when the provider is constructed, so the plug-in's
     * default instance must already exist at that point.
     */
    private ImageRegistry imageRegistry=JDBCDatasourcePlugin.getDefault().getImageRegistry();


    /**
     * Returned for null or non-model input, so callers can always read .length without checking
     * for null.
     */
    private static final Object[] EMPTY_CHILDREN=new Object[0];


    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object node) 
    {
        if ( node==null )
            return EMPTY_CHILDREN;
        // Only a QueryEditModel has rows; every other object, including a TableJoin row, is
        // treated as a leaf.
        if (node instanceof QueryEditModel)
        {
        	QueryEditModel roles=(QueryEditModel)node;
			// The viewer rereads this on every refresh, which is why JoinsPage refreshes after
			// adding or removing a join.
			return roles.getJoins().toArray();
        }

        return EMPTY_CHILDREN;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object node) 
    {
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public boolean hasChildren(Object node) 
    {
        // Derived from getChildren, so a model with zero joins reports no children, and a
        // TableJoin never reports any.
        return getChildren(node).length>0;
    }

    // #############################################
    // IStructuredContentProvider - interface methods
    // #############################################

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object inputElement) 
    {
        // The object passed to setInput is handled like any tree node, so the table's rows are
        // exactly the model's joins.
        return getChildren( inputElement );
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }


    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex) 
    {
        // Casts without checking; this holds because getElements hands the viewer nothing but the
        // model's joins.
        TableJoin n=(TableJoin)element;
        switch (columnIndex)
        {
        // Columns 0 and 2 show the source and target outer flags as a checked or unchecked image;
        // columns 1 and 3 are text only and get null.
        case 0:  return n.isSourceOuter() ?  imageRegistry.get(ImageKey.CHECKED.name()): imageRegistry.get(ImageKey.UNCHECKED.name());
        case 2:  return n.isTargetOuter() ?	 imageRegistry.get(ImageKey.CHECKED.name()): imageRegistry.get(ImageKey.UNCHECKED.name());
    
        default: return null;
        }
     }
     

    /* (non-Javadoc)
    	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
    	 */
    	public String getColumnText(Object element, int columnIndex) 
    	{
    	  TableJoin n=(TableJoin)element;
    	    switch (columnIndex)
            {
           // Column indexes match the order in which JoinsPage creates its columns; any index
           // above 3 yields null text.
           case 0: return n.getSourceItem().getSchema(); 
           case 1: return n.getLabel();
           case 2: return n.getTargetItem().getSchema(); 
           case 3: return n.getExpression(); 
    	      
    	      
            default: return null;
            }        
    	}    
}
