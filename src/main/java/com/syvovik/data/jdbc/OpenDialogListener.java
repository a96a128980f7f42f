/*
 * When its button is pressed, opens the data source list dialog placed relative to the wizard
 * page's shell. It then reloads the page's driver list and puts back the driver text shown before.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.utils.SharedUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenDialogListener extends SelectionAdapter
{
    final ConnectionWizardPage page;

    OpenDialogListener(ConnectionWizardPage page)
    {
        super();
        this.page = page;
    }

    public void widgetSelected(final SelectionEvent e)
    {
        // The text is saved before the dialog opens and written back after refreshDrivers, so the
        // page shows the same driver name after the list reloads.
        String oldName = page.driverCombo.getText();
        DataSourceListDialog dialog = 
                new DataSourceListDialog(page.getShell());
        
        dialog.create();
        dialog.getShell().setLocation(
        SharedUtils.computeDialogLocation(page.getShell(), dialog.getShell()));
        dialog.open();

        page.refreshDrivers();
        page.driverCombo.setText(oldName);
    }
}
