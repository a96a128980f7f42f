/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.actions;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.ReportTemplate;

import org.eclipse.gef.commands.Command;

/** Adds a field to a data set's fields. */
public class AddFieldCommand extends Command {
	private final ReportTemplate.Fields fields;
	private final IReportField field;

	public AddFieldCommand(ReportTemplate.Fields fields, IReportField field) {
		this.fields = fields;
		this.field = field;
	}

	@Override
	public void execute() {
		fields.add(-1, field);
	}

	@Override
	public void undo() {
		fields.remove(field);
	}
}
