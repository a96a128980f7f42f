/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.ui;

import com.syvovik.model.structure.IReportParameter;
import com.syvovik.model.structure.ReportParameterImpl;
import com.syvovik.model.structure.ReportTemplate;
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

/** Asks for a new parameter's name and type; a name already among the parameters is refused. */
public class NewReportParameterDialog extends Dialog {
	private final ReportTemplate.Parameters parameters;
	private IReportParameter parameter;
	Text nameText;
	Combo typeCombo;

	public NewReportParameterDialog(Shell shell, ReportTemplate.Parameters parameters) {
		super(shell);
		this.parameters = parameters;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("Name");
		nameText = new Text(area, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameText.addModifyListener(e -> getButton(IDialogConstants.OK_ID).setEnabled(isNewName()));
		new Label(area, SWT.NONE).setText("Type");
		typeCombo = new Combo(area, SWT.READ_ONLY);
		typeCombo.setItems(Type.getTypes().toArray(new String[0]));
		typeCombo.select(0);
		return area;
	}

	private boolean isNewName() {
		String name = nameText.getText().trim();
		return name.length() > 0 && parameters.findParameter(name) == null;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected void okPressed() {
		ReportParameterImpl created = new ReportParameterImpl(nameText.getText().trim());
		created.setValueClassName(Type.values()[typeCombo.getSelectionIndex()].getTypeClass().getName());
		parameter = created;
		super.okPressed();
	}

	/** The new parameter, not yet added to any collection. */
	public IReportParameter getParameter() {
		return parameter;
	}
}
