/*
 * Handles double-clicks in the page's field tree by inserting text at the SQL caret through
 * GroupByPage.insertText. A String element opens NewReportParameterDialog over the data set's
 * parameters and, on OK, inserts a parameter token, adds the parameter to the query model, then
 * refreshes the tree and selects the new parameter. An AliasedElement inserts its label, and an
 * existing ReportParameterImpl inserts the same token form without changing the model.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.core.shared.ui.NewReportParameterDialog;
import com.syvovik.model.structure.IReportParameter;
import com.syvovik.model.structure.ReportParameterImpl;
import com.syvovik.model.structure.ReportTemplate;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;

class HavingParameterDoubleClickListener implements IDoubleClickListener {
    
    
    
    HavingParameterDoubleClickListener(GroupByPage dataSetQueryPage) {
        editor = dataSetQueryPage;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
     */
    public void doubleClick(DoubleClickEvent event) {
        
        ISelection selection = event.getSelection();
        // Non-structured or empty selections are ignored, and only the first element of a multiple
        // selection is used.
        if (!(selection instanceof StructuredSelection))
            return;

        StructuredSelection structuredSelection = (StructuredSelection) selection;
        if (structuredSelection.isEmpty()) 
            return;
        
        Object object = structuredSelection.getFirstElement();
        
        if( object instanceof String )
        {
            // The cast assumes the data set's parameters are a ReportTemplate.Parameters; any
            // other type throws ClassCastException.
            NewReportParameterDialog dialog = new NewReportParameterDialog(editor.getShell(), 
                                                                           ((ReportTemplate.Parameters)editor.dataSet.getParameters()) );
            
            if( dialog.open() == Window.OK ) {
                /* with query parameter */
                IReportParameter parameter = dialog.getParameter();
                
                // The token is parameterPrefix, the parameter name and a closing brace; passing
                // its length puts the caret just past the token and its added space.
                String text = new StringBuilder(parameterPrefix).append(parameter.getName()).append("}").toString();
                editor.insertText(text, text.length());
                // The parameter is added to the model before the refresh so the refreshed tree
                // contains the element selected on the next line.
                editor.queryModel.addParameter(parameter);
                editor.fieldTree.getViewer().refresh();
                editor.fieldTree.getViewer().setSelection(new StructuredSelection(parameter));
            }
            
        } else
        if( object instanceof AliasedElement ) {
            /* alias */
            AliasedElement alias= (AliasedElement) object;
            editor.insertText(alias.getLabel(), alias.getLabel().length());
        } else
        if( object instanceof ReportParameterImpl )
        {
            ReportParameterImpl parameter = (ReportParameterImpl) object;
            String text = new StringBuilder(parameterPrefix).append(parameter.getName()).append("}").toString();
            editor.insertText(text, text.length());
        }
    }
    
    
    final GroupByPage  editor;
    private static final String parameterPrefix = "".intern(); //$NON-NLS-1$
}
