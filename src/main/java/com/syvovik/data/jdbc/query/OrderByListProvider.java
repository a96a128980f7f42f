/*
 * Supplies the rows, labels and sort icons of the order-by tree. The model's order-by items form
 * its only level, and each is drawn with its label and an ascending or descending icon chosen by
 * its variant.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.ImageKey;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Tree content and label provider for the sorted elements of a query model
 */
public class OrderByListProvider extends LabelProvider implements ITreeContentProvider
{
    public Object[] getChildren(Object parentElement) {
        
        if( parentElement == null )
            return emptyChildren;
        
        // Only a DefaultQueryEditModel input produces rows, even though the cast below uses the
        // QueryEditModel interface; other inputs and null give the shared empty array.
        if(! ( parentElement instanceof DefaultQueryEditModel ) )
            return emptyChildren;
            
        return ((QueryEditModel)parentElement).getOrderByItems().toArray();
    }

    public Object getParent(Object element) {
        
        return null;
    }

    /**
     * True only for a DefaultQueryEditModel with at least one order-by item; the items themselves
     * are leaves.
     */
    public boolean hasChildren(Object element) {
        boolean result= false;
        if( getChildren(element).length > 0 )
            result = true;
        
        return result;
    }
    
    public Object[] getElements(Object inputElement) {

        return getChildren(inputElement);
    }
    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { ; }
    
    public String getText(Object element) {

        String result = null;
        
        if( element instanceof ElementReference )
        {
            result = ((ElementReference)element).getLabel();
        } else
        {
            // Elements that are not references get the prefix followed by Class.toString; for a
            // String element the appended part reads "class java.lang.String".
            result = new StringBuilder(classNamePrefix).append(element.getClass()).toString();
        }
        
        return result;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
     */
    @Override
    public Image getImage(Object element) {
        
        Image image= null;
        if( element instanceof ElementReference )
        {
            ElementReference ref= (ElementReference) element;
            // Variant 0 maps to the ascending icon; every other value, negatives included, maps to
            // descending. Elements that are not references get no image.
            int kind= ref.getVariant();
            
            switch(kind)
            {
            case 0:
                image= imageRegistry.get(ImageKey.SORT_ASC.name());
                break;
            default:
                image= imageRegistry.get(ImageKey.SORT_DESC.name()); 
                break;
            }
        }
        return image;
    }
    
    
    /**
     * Looked up when the provider is created, so the plug-in's default instance must exist by
     * then.
     */
    private ImageRegistry imageRegistry= JDBCDatasourcePlugin.getDefault().getImageRegistry();
    private QueryEditModel model= null;
    
    private static final Object[] emptyChildren = new Object[0];
    private static final String classNamePrefix = "".intern(); //$NON-NLS-1$
}
