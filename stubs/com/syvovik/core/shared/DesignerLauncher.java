/* Stand-in for the report designer (not part of the plug-in): the host's part of starting it. */
package com.syvovik.core.shared;

import com.syvovik.core.shared.datasource.AbstractDataSetEditor;
import com.syvovik.core.shared.ui.ParameterDefinitionDialog;
import com.syvovik.core.shared.utils.DatasourceUtils;
import com.syvovik.data.jdbc.ConnectionWizardPage;
import com.syvovik.data.jdbc.DataSourceListDialog;
import com.syvovik.data.jdbc.JDBCDatasourcePlugin;
import com.syvovik.data.jdbc.JdbcConstants;
import com.syvovik.data.jdbc.JdbcDataSource;
import com.syvovik.data.jdbc.JdbcDataSourceEditorImpl;
import com.syvovik.data.jdbc.QueryDataSetEditor;
import com.syvovik.model.data.IDataSetData;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.QueryDataSet;
import com.syvovik.model.structure.IReportParameter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.util.PrefUtil;

/**
 * Starts the plug-in as the designer does: a display and a main window, plugin.xml in the
 * extension registry, the plug-in object on its state folder (system property jdbc.state), a
 * button per plug-in screen, and the report's data source and data set, shown in the window.
 */
public final class DesignerLauncher {
	private static final QueryDataSet dataSet = new QueryDataSet(JdbcConstants.TYPE);
	private static final CommandStack commandStack = new CommandStack();
	private static Text output;

	private DesignerLauncher() {
	}

	public static void main(String[] args) throws Exception {
		Display display = Display.getDefault();
		// errors raised in any JFace window's event loop show in the main window, as the launcher's own do
		Window.IExceptionHandler errors = e -> {
			e.printStackTrace();
			show("Error: " + e);
		};
		Window.setExceptionHandler(errors);
		start(new File(System.getProperty("jdbc.state", new File(System.getProperty("user.home"), ".jdbc-designer").getPath())));
		Shell shell = new Shell(display);
		shell.setText("Report designer");
		shell.setLayout(new GridLayout(5, false));
		button(shell, "Drivers…", () -> new DataSourceListDialog(shell).open());
		button(shell, "New data source…", () -> newDataSource(shell));
		button(shell, "Edit data source…", () -> open(shell, area -> new JdbcDataSourceEditorImpl(area, SWT.NONE)));
		button(shell, "Edit data set…", () -> open(shell, area -> new QueryDataSetEditor(area, dataSet)));
		button(shell, "Load data", () -> show(loadData(shell)));
		output = new Text(shell, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL);
		output.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		shell.setSize(800, 500);
		shell.open();
		while (!shell.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (RuntimeException e) {
				errors.handleException(e);
			}
		}
		display.dispose();
	}

	private static void button(Shell shell, String text, Runnable action) {
		Button button = new Button(shell, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, e -> action.run());
	}

	private static void show(String text) {
		System.out.println(text);
		output.setText(text);
	}

	/** The data-source wizard with the plug-in's page; Finish makes the data source the report's. */
	private static void newDataSource(Shell shell) {
		ConnectionWizardPage page = new ConnectionWizardPage("connection", new JdbcDataSource(JdbcConstants.TYPE));
		Wizard wizard = new Wizard() {
			@Override
			public void addPages() {
				addPage(page);
			}

			@Override
			public boolean performFinish() {
				if (!page.validate()) {
					return false;
				}
				DatasourceUtils.setCurrentDataSource(page.getDataSource());
				show("Data source: " + page.getDataSource().getName());
				return true;
			}
		};
		new WizardDialog(shell, wizard).open();
	}

	/** A dialog around a plug-in panel; OK runs a data-set editor's command, then shows the data set. */
	private static void open(Shell shell, Function<Composite, Control> panel) {
		new Dialog(shell) {
			private Control control;

			@Override
			protected boolean isResizable() {
				return true;
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				control = panel.apply(area);
				control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				return area;
			}

			@Override
			protected Point getInitialSize() {
				return new Point(800, 600);
			}

			@Override
			protected void okPressed() {
				if (control instanceof AbstractDataSetEditor) {
					commandStack.execute(((AbstractDataSetEditor) control).buildCommand());
					show(describeDataSet());
				}
				super.okPressed();
			}
		}.open();
	}

	private static String describeDataSet() {
		StringBuilder text = new StringBuilder("SQL: ").append(dataSet.getText()).append("\nFields:");
		for (Object field : dataSet.getFields().getItems()) {
			IReportField reportField = (IReportField) field;
			text.append("\n  ").append(reportField.getName()).append(' ').append(reportField.getValueClassName())
					.append(' ').append(reportField.getDescription());
		}
		text.append("\nParameters:");
		for (Object parameter : dataSet.getParameters().getItems()) {
			text.append("\n  ").append(((IReportParameter) parameter).getName());
		}
		return text.toString();
	}

	/** Fills the report's data set, with the values the user gives its parameters. */
	private static String loadData(Shell shell) {
		if (DatasourceUtils.getCurrentDataSource() == null) {
			return "No data source";
		}
		List<IReportParameter> parameters = new ArrayList<IReportParameter>(dataSet.getParameters().getItems());
		ParameterDefinitionDialog values = new ParameterDefinitionDialog(shell, parameters);
		if (!parameters.isEmpty() && values.open() != Window.OK) {
			return "";
		}
		try {
			IDataSetData data = DatasourceUtils.getCurrentDataSource().loadData(dataSet, values.getParameterValues());
			StringBuilder text = new StringBuilder(String.join(" | ", data.getFieldNames()));
			for (int row = 0; row < data.getRowCount(); row++) {
				text.append('\n');
				for (String name : data.getFieldNames()) {
					text.append(data.getValue(row, name)).append(" | ");
				}
			}
			return text.toString();
		} catch (RuntimeException e) {
			return "Error: " + e.getMessage();
		}
	}

	/** Loads plugin.xml into the default extension registry (once) and creates the plug-in object. */
	public static JDBCDatasourcePlugin start(File stateFolder) throws Exception {
		if (RegistryFactory.getRegistry() == null) {
			Object token = new Object();
			IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
			try (InputStream in = DesignerLauncher.class.getResourceAsStream("/plugin.xml")) {
				registry.addContribution(in, ContributorFactorySimple.createContributor(""), false, "plugin.xml", null, token);
			}
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
			// the workbench's UI preferences, which the plug-in's filtered trees read
			PreferenceStore workbenchPreferences = new PreferenceStore();
			PrefUtil.setUICallback(new PrefUtil.ICallback() {
				public IPreferenceStore getPreferenceStore() {
					return workbenchPreferences;
				}

				public void savePreferences() {
				}
			});
		}
		return new JDBCDatasourcePlugin(stateFolder);
	}
}
