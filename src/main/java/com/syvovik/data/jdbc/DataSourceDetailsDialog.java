package com.syvovik.data.jdbc;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A simple dialog that displays the details of a data source definition.
 */
public class DataSourceDetailsDialog extends Dialog {

	private DataSourceDefinition info;

	private ImageRegistry imageRegistry = 
		JDBCDatasourcePlugin.getDefault().getImageRegistry();

	/** Label that shows the name. */
	private Label titleLabel;


	/** Label that shows the driver class name. */
	private Label subtitleLabel;

	/** Text that shows the URL. */
	private Text valueText;

	/** Label that shows the user name. */
	private Label valueLabel;

	/** Text widget that shows the password. */
	private Text descriptionText;

	private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode("") };

	// Reverses the XOR masking applied to the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The constructor only sets the data that will be shown in the dialog,
	 * afterward you need to call the open() method to actually open the dialog.
	 * 
	 * @param shell
	 *            Shell in which to create the dialog.
	 * 
	 * @param info
	 *            Data source definition to display.
	 */
	public DataSourceDetailsDialog(Shell shell, DataSourceDefinition info) {
		super(shell);
		this.info = info;
	}

	protected Control createDialogArea(Composite parent) {

		Composite control = (Composite) super.createDialogArea(parent);

		// Group holding the data source details.
		Group dataComposite = new Group(control, SWT.NONE);;
		dataComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		dataComposite.setLayout(gl);

		// Image label.
		CLabel flagLabel = new CLabel(dataComposite, SWT.NONE);
		flagLabel.setLayoutData(new GridData());
		flagLabel.setImage(imageRegistry.get(info.getName()+info.getDriverClassName()));

		// Title label.
		titleLabel = new Label(dataComposite, SWT.READ_ONLY);
		titleLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		FontData[] boldFontData = Display.getCurrent().getSystemFont()
				.getFontData();
		boldFontData[0].setStyle(SWT.BOLD);
		Font boldFont = new Font(Display.getCurrent(), boldFontData[0]);
		titleLabel.setFont(boldFont);
		titleLabel.addDisposeListener(e -> boldFont.dispose());

		// Title and Container data separator.
		Label separator = new Label(dataComposite, SWT.NONE);
		GridData separatorLayoutData = new GridData();
		separatorLayoutData.horizontalSpan = 2;
		separator.setLayoutData(separatorLayoutData);

		// Container for the detail fields.
		Composite container = new Composite(dataComposite, SWT.NONE);
		GridData containerLayoutData = new GridData(
				GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		containerLayoutData.horizontalSpan = 2;
		container.setLayoutData(containerLayoutData);

		GridLayout containerLayout = new GridLayout();
		containerLayout.verticalSpacing = 10;
		containerLayout.marginWidth = 10;
		containerLayout.numColumns = 2;
		container.setLayout(containerLayout);

		// User name.
		Label subtitleCaptionLabel = new Label(container, SWT.NONE);
		GridData subtitleCaptionLayoutData = new GridData();
		subtitleCaptionLayoutData.widthHint = 70;
		subtitleCaptionLabel.setLayoutData(subtitleCaptionLayoutData);
		subtitleCaptionLabel.setText(Messages.getString(labels[2]));

		subtitleLabel = new Label(container, SWT.NONE);
		GridData subtitleLayoutData = new GridData(
				GridData.FILL_HORIZONTAL);
		subtitleLabel.setLayoutData(subtitleLayoutData);

		// Name.
		Label valueCaptionLabel = new Label(container, SWT.NONE);
		valueCaptionLabel.setText(Messages.getString(labels[3]));

		valueText = new Text(container, SWT.READ_ONLY);
		GridData valueLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		valueText.setLayoutData(valueLayoutData);

		
		// URL.
		Label valueLabel1 = new Label(container, SWT.NONE);
		valueLabel1.setText(Messages.getString(labels[4]));

		valueLabel = new Label(container, SWT.NONE);
		GridData valueLayoutData1 = new GridData(GridData.FILL_HORIZONTAL);
		valueLabel.setLayoutData(valueLayoutData1);
		
		// Separate the description from the rest.
		new Label(dataComposite, SWT.NONE);

		// Container for the description caption and the text itself.
		Composite descrContainer = new Composite(dataComposite,
				SWT.NONE);
		GridData descrContainerLayoutData = new GridData(
				GridData.FILL_BOTH);
		descrContainerLayoutData.horizontalSpan = 2;
		descrContainer.setLayoutData(descrContainerLayoutData);

		// Layout for the previously created container.
		descrContainer.setLayout(new GridLayout());

		// Caption for the description text.
		Label descrLabel = new Label(descrContainer, SWT.NONE);
		descrLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_END));
		descrLabel.setText(Messages.getString(labels[1]));

		// The description itself.
		descriptionText = new Text(descrContainer, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.BORDER);
		GridData descriptionLayoutData = new GridData(
				GridData.FILL_BOTH);
		descriptionLayoutData.heightHint = 50;
		descriptionText.setLayoutData(descriptionLayoutData);

		// Populate fields with the data source's data.
		populateFields();

		return control;
	}

	/**
	 * Fills each of the widgets with the information of the data source.
	 */
	private void populateFields() {

		titleLabel.setText(info.getName());
		subtitleLabel.setText(info.getDriverClassName());
		valueText.setText(info.getUrl());
		valueLabel.setText(info.getUserName());
		descriptionText.setText(info.getPassword());
	}

	/**
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
	}

	/**
	 * Allows the Dialog to return a regular dialog size. If you do not override
	 * this method the dialog will always presented with minimum size.
	 */
	protected Point getInitialSize() {
		return new Point(486, 357);
	}

	/**
	 * Configure the shell so that the dialog can have a title.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString(labels[0]));
	}

}
