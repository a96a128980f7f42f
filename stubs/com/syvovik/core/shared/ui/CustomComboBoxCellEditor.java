/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.ui;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

/** A combo cell editor whose value is the Integer index of the chosen item. */
public class CustomComboBoxCellEditor extends ComboBoxCellEditor {
	public CustomComboBoxCellEditor(Composite parent, String[] items, int style) {
		super(parent, items, style);
	}
}
