/*
 * Reads the first element of a double-clicked tree selection and picks an action by its runtime
 * type. A non-structured or empty selection, or an element of any other type, does nothing. Each
 * action ends in ExpressionDialog.insertText with the inserted length as delta, so the caret lands
 * right after the reference.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.core.shared.ui.NewReportParameterDialog;
import com.syvovik.model.structure.IReportParameter;
import com.syvovik.model.structure.ReportParameterImpl;
import com.syvovik.model.structure.ReportTemplate.Parameters;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Inserts parameter and column references into the {@link ExpressionDialog}
 * text upon double click; a double-clicked String entry first creates a new
 * report parameter.
 * 
 */
class ExpressionParameterDoubleClickListener implements IDoubleClickListener {

	final ExpressionDialog dialog;
	/**
	 * Text placed before a parameter name in an inserted link; set once by the static block.
	 */
	private static final String prefix;

	/**
	 * Default constructor.
	 * 
	 * @param dialog
	 */
	ExpressionParameterDoubleClickListener(ExpressionDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse
	 * .jface.viewers.DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event) {

		ISelection selection = event.getSelection();
		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			if (!structuredSelection.isEmpty()) {

				Object firstElement = structuredSelection.getFirstElement();
				if (firstElement instanceof String) {

					// The cast requires the data set's parameters to be a
					// ReportTemplate.Parameters instance.
					NewReportParameterDialog parameterDialog = new NewReportParameterDialog(
							dialog.getShell(), (Parameters) dialog.dataSet
									.getParameters());
					if (parameterDialog.open() == Dialog.OK) {
						IReportParameter parameter = parameterDialog.getParameter();
						// The link is prefix + name + "}". The parameter is added to the query
						// model only when the parameter dialog returns OK, after its link is
						// inserted.
						String linkText = prefix + parameter.getName() + "}";
						dialog.insertText(linkText, linkText.length());
						dialog.queryModel.addParameter(parameter);

					}
				} else if (firstElement instanceof AliasedElement) {
					// Columns are inserted by their label alone, without the parameter prefix or
					// brace.
					AliasedElement column = (AliasedElement) firstElement;
					dialog.insertText(column.getLabel(), column.getLabel()
							.length());

				} else if (firstElement instanceof ReportParameterImpl) {
					// Existing parameters get the same link form as newly created ones, but
					// nothing is added to the query model.
					ReportParameterImpl parameter = (ReportParameterImpl) firstElement;
					String linkText = prefix + parameter.getName() + "}";
					dialog.insertText(linkText, linkText.length());
				}
			}

		}

	}

	static {
		prefix = decode("");
	}

	/**
	 * Reverses the XOR cipher applied to the string constants of this class.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 1;
			}
			// The key cycles every five characters, so positions 0, 5, 10 share one key, and so
			// on; XOR with the same key twice restores a character.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
