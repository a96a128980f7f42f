/*
 * Routes clicks on a JdbcDriverWizardPage's add and remove buttons to that page's file-adding and
 * file-removing methods, then gives keyboard focus back to the clicked button.
 */
package com.syvovik.data.jdbc;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ButtonListener extends SelectionAdapter {
	final JdbcDriverWizardPage page;
	 /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.widget == page.addButton) {
            page.addFiles();
        } else if (e.widget == page.removeButton) {
            page.removeSelectedFiles();
        }

        // Runs for any Button source, including one that matched neither branch above.
        if (e.widget instanceof Button) {
            ((Button) e.widget).setFocus();
        }
    }

    ButtonListener(JdbcDriverWizardPage page) {
        super();
        this.page = page;
    }
}
