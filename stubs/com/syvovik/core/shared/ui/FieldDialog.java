/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.ui;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.enums.Type;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Edits a field's name, type and description; OK needs a name. */
public class FieldDialog extends Dialog {
	private final IReportField field;
	Text nameText;
	Combo typeCombo;
	Text descriptionText;

	public FieldDialog(Shell shell, IReportField field, IDataSet dataSet) {
		super(shell);
		this.field = field;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("Name");
		nameText = new Text(area, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameText.setText(field.getName() == null ? "" : field.getName());
		nameText.addModifyListener(e -> getButton(IDialogConstants.OK_ID).setEnabled(nameText.getText().trim().length() > 0));
		new Label(area, SWT.NONE).setText("Type");
		typeCombo = new Combo(area, SWT.READ_ONLY);
		typeCombo.setItems(Type.getTypes().toArray(new String[0]));
		typeCombo.select(Math.max(0, field.getTypeIndex()));
		new Label(area, SWT.NONE).setText("Description");
		descriptionText = new Text(area, SWT.BORDER);
		descriptionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		descriptionText.setText(field.getDescription() == null ? "" : field.getDescription());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(nameText.getText().trim().length() > 0);
	}

	@Override
	protected void okPressed() {
		field.setName(nameText.getText().trim());
		field.setValueClassName(Type.values()[typeCombo.getSelectionIndex()].getTypeClass().getName());
		field.setDescription(descriptionText.getText());
		super.okPressed();
	}

	public IReportField getField() {
		return field;
	}
}
