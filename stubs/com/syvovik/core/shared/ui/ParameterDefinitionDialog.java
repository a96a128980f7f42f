/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.ui;

import com.syvovik.model.structure.IReportParameter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Asks a value for each parameter; OK gives them, converted to each parameter's type, by name. */
public class ParameterDefinitionDialog extends Dialog {
	private final List<IReportParameter> parameters;
	private final Map<String, Object> initialValues;
	private final List<Text> texts = new ArrayList<Text>();
	private final Map<String, Object> values = new HashMap<String, Object>();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ParameterDefinitionDialog(Shell shell, List parameters, Map initialValues) {
		super(shell);
		this.parameters = parameters;
		this.initialValues = initialValues;
	}

	public ParameterDefinitionDialog(Shell shell, List<IReportParameter> parameters) {
		this(shell, parameters, new HashMap<String, Object>());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		for (IReportParameter parameter : parameters) {
			new Label(area, SWT.NONE).setText(parameter.getName());
			Text text = new Text(area, SWT.BORDER);
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			data.widthHint = 200;
			text.setLayoutData(data);
			Object initial = initialValues.get(parameter.getName());
			if (initial == null) {
				initial = parameter.getDefaultValue();
			}
			text.setText(initial == null ? "" : initial.toString());
			texts.add(text);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		for (int i = 0; i < parameters.size(); i++) {
			IReportParameter parameter = parameters.get(i);
			values.put(parameter.getName(), convert(texts.get(i).getText(), parameter.getValueClassName()));
		}
		super.okPressed();
	}

	/** The text as an instance of the class, through its valueOf(String) or String constructor. */
	static Object convert(String text, String className) {
		try {
			Class<?> type = Class.forName(className);
			if (type == String.class || type == Object.class) {
				return text;
			}
			if (type == BigDecimal.class) {
				return new BigDecimal(text.trim());
			}
			return type.getMethod("valueOf", String.class).invoke(null, text.trim());
		} catch (Exception e) {
			return text;
		}
	}

	@SuppressWarnings("rawtypes")
	public Map getValues() {
		return values;
	}

	public Map<String, Object> getParameterValues() {
		return values;
	}
}
