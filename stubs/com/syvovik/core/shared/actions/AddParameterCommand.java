/* Stand-in for the report designer's API (not part of the plug-in): written from the plug-in's calls. */
package com.syvovik.core.shared.actions;

import com.syvovik.model.structure.IReportParameter;
import com.syvovik.model.structure.ReportTemplate;

import org.eclipse.gef.commands.Command;

/** Adds a parameter to a data set's parameters. */
public class AddParameterCommand extends Command {
	private final ReportTemplate.Parameters parameters;
	private final IReportParameter parameter;

	public AddParameterCommand(ReportTemplate.Parameters parameters, IReportParameter parameter) {
		this.parameters = parameters;
		this.parameter = parameter;
	}

	@Override
	public void execute() {
		parameters.add(parameter);
	}

	@Override
	public void undo() {
		parameters.remove(parameter);
	}
}
