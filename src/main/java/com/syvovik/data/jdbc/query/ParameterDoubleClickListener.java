/*
 * Handles a double click in a WherePage viewer by inserting text into the page's editor, chosen by
 * the first selected element. A String element opens a dialog for a new report parameter. On OK,
 * its reference text is inserted, the parameter is added to the page's model, and the viewer is
 * refreshed and selects it. A column inserts its label, and an existing parameter inserts the same
 * kind of reference text as a new one. Empty or non-structured selections do nothing.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.core.shared.ui.NewReportParameterDialog;
import com.syvovik.model.structure.IReportParameter;
import com.syvovik.model.structure.ReportTemplate;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;

class ParameterDoubleClickListener implements IDoubleClickListener {

    ParameterDoubleClickListener(WherePage page) {
        editor = page;
    }

    public void doubleClick(DoubleClickEvent event) {
        ISelection selection = event.getSelection();
        if (selection instanceof StructuredSelection) {
            StructuredSelection ssel = (StructuredSelection) selection;
            if (!ssel.isEmpty()) {
                Object o = ssel.getFirstElement();
                if (o instanceof String) {
                    NewReportParameterDialog dialog = new NewReportParameterDialog(
                            editor.getShell(),
                            (ReportTemplate.Parameters) editor.dataSet.getParameters());
                    if (dialog.open() == Window.OK) {
                        IReportParameter parameter = dialog.getParameter();
                        // A parameter reference is built as prefix, then the parameter name, then
                        // a closing brace, the same form as for an existing parameter below.
                        String text = prefix
                                + parameter.getName() + "}";
                        editor.insertText(text, text.length());
                        // The parameter is added to the model before the refresh, so the refreshed
                        // viewer contains an item for it and the following setSelection can select
                        // it.
                        editor.model.addParameter(parameter);
                        editor.tableTree.getViewer().refresh();
                        editor.tableTree.getViewer()
                                .setSelection(new StructuredSelection(parameter));
                    }
                } else if (o instanceof AliasedElement) {
                    AliasedElement c = (AliasedElement) o;
                    editor.insertText(c.getLabel(),
                            c.getLabel().length());
                } else if (o instanceof IReportParameter) {
                    IReportParameter field = (IReportParameter) o;
                    String text = prefix
                            + field.getName() + "}";
                    // Cancelling the dialog inserts nothing, while this branch always inserts
                    // because the parameter already exists.
                    editor.insertText(text, text.length());
                }
            }
        }
    }

    final WherePage editor;

    /**
     * Assigned once in the static initializer below and shared by every listener instance.
     */
    private static final String prefix;

    static {
        // Each character is XORed with a key that repeats every five positions, and the result is
        // interned before it is stored.
        char[] sChars = "".toCharArray();
        for (int i = 0, j = sChars.length; i < j; i++)
            sChars[i] ^= i % 5 == 0 ? 94
                    : i % 5 == 1 ? 84
                            : i % 5 == 2 ? 90 : i % 5 == 3 ? 56 : 46;
        prefix = new String(sChars).intern();
    }

}
