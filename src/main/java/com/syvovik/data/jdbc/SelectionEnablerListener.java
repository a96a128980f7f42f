/*
 * Keeps the wizard page's remove button enabled only while the watched viewer's selection is
 * non-empty, re-checking on every selection change.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionEnablerListener implements ISelectionChangedListener
{
    final JdbcDriverWizardPage wizardPage;

    SelectionEnablerListener(final JdbcDriverWizardPage wizardPage) {
        super();
        this.wizardPage = wizardPage;
    }
    
    public void selectionChanged(final SelectionChangedEvent event) {
        this.wizardPage.removeButton.setEnabled(!event.getSelection().isEmpty());
    }
}
