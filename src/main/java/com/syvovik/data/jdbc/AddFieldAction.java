/*
 * JFace action that lets the user define a new report field. It opens a FieldDialog on a fresh
 * ReportFieldImpl tied to the owner's data set. On confirmation it appends the field to the
 * owner's field list, then refreshes and selects it in the owner's viewer.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.ui.FieldDialog;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.ReportFieldImpl;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

class AddFieldAction extends Action {

    final FieldActionGroup owner;

    AddFieldAction(FieldActionGroup owner) {
        // label is assigned in the static initializer, which runs before any constructor, so the
        // message key is ready when the action text is looked up.
        super(Messages.getString(label));
        this.owner = owner;
    }

    private static final String label;

    static {
        label = xorDecode("");
    }

    // Restores a literal scrambled with a repeating five-value XOR key
    private static String xorDecode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5; for example, index 7
        // gives 7 % 5 = 2 and key 106. The result is interned so equal strings share one instance.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 73;
                break;
            case 2:
                key = 106;
                break;
            case 3:
                key = 30;
                break;
            default:
                key = 122;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    public void run() {
        FieldDialog dialog = new FieldDialog(Display.getDefault().getActiveShell(), new ReportFieldImpl(), owner.dataSet);
        // Nothing changes unless the dialog closes with OK; a cancel leaves the owner's list and
        // viewer untouched.
        if (dialog.open() == Window.OK) {
            IReportField field = dialog.getField();
            // The field must be in the list before the refresh so the viewer shows it, and
            // selection comes last so the viewer can find the new element.
            owner.fields.add(field);
            owner.viewer.refresh();
            owner.viewer.setSelection(new StructuredSelection(field));
        }
    }
}
