/*
 * Viewer filter that drops report parameters marked hidden; visible parameters and any element
 * that is not a report parameter pass through unchanged.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.structure.IReportParameter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class NonHiddenParameterFilter extends ViewerFilter
{
    final QueryDataSetEditor owner;

    NonHiddenParameterFilter(final QueryDataSetEditor owner) {
        super();
        this.owner = owner;
    }
    
    public boolean select(final Viewer viewer, final Object parentElement,
            final Object element) {
        if (element instanceof IReportParameter) {
            return !((IReportParameter)element).isHidden();
        }
        return true;
    }
}
