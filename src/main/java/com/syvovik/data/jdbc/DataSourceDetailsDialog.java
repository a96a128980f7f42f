/*
 * Shows one driver definition read-only in a JFace dialog that has only an OK button.
 * createDialogArea lays the widgets out in a two-column grid, then populateFields copies the name,
 * driver class, URL, user name and password into them. Captions and the shell title come from
 * Messages through the keys in labels. The icon is looked up under the definition's name followed
 * by its driver class name, the same key DataSourceTableProvider uses.
 */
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

	/**
	 * This is read when the dialog object is built, so the plug-in must already be constructed;
	 * before that getDefault returns null and this line throws.
	 */
	private ImageRegistry imageRegistry = 
		JDBCDatasourcePlugin.getDefault().getImageRegistry();

	/** Label that shows the name. */
	private Label nameLabel;


	/** Label that shows the driver class name. */
	private Label driverClassLabel;

	/** Text that shows the URL. */
	private Text urlText;

	/** Label that shows the user name. */
	private Label userNameLabel;

	/** Text widget that shows the password. */
	private Text passwordText;

	/**
	 * Message keys by index: 0 is the shell title, 1 the password caption, 2 the driver class, 3
	 * the URL and 4 the user name.
	 */
	private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode("") };

	// Reverses the XOR masking applied to the string constants.
	private static String decode(String encoded) {
		// Each char is XORed with one of five keys chosen by its index modulo 5, so positions 0
		// and 5 share a key; the resulting string is interned.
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
		// If no image is registered under this key, get returns null and the label shows no image.
		flagLabel.setImage(imageRegistry.get(info.getName()+info.getDriverClassName()));

		// Name label.
		nameLabel = new Label(dataComposite, SWT.READ_ONLY);
		nameLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		// The first FontData of the system font is made bold to build a new Font; a Font created
		// with new must be disposed explicitly, so the dispose listener frees it together with
		// nameLabel.
		FontData[] boldFontData = Display.getCurrent().getSystemFont()
				.getFontData();
		boldFontData[0].setStyle(SWT.BOLD);
		Font boldFont = new Font(Display.getCurrent(), boldFontData[0]);
		nameLabel.setFont(boldFont);
		nameLabel.addDisposeListener(e -> boldFont.dispose());

		// Title and Container data separator.
		Label separator = new Label(dataComposite, SWT.NONE);
		GridData separatorLayoutData = new GridData();
		// Spanning both columns puts this empty label on a row of its own, as a gap below the
		// title row.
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

		// Driver class.
		Label driverClassCaptionLabel = new Label(container, SWT.NONE);
		GridData driverClassCaptionLayoutData = new GridData();
		// All captions share the container's first column, which is as wide as its widest cell, so
		// this hint gives that column at least 70 pixels.
		driverClassCaptionLayoutData.widthHint = 70;
		driverClassCaptionLabel.setLayoutData(driverClassCaptionLayoutData);
		driverClassCaptionLabel.setText(Messages.getString(labels[2]));

		driverClassLabel = new Label(container, SWT.NONE);
		GridData driverClassLayoutData = new GridData(
				GridData.FILL_HORIZONTAL);
		driverClassLabel.setLayoutData(driverClassLayoutData);

		// URL.
		Label urlCaptionLabel = new Label(container, SWT.NONE);
		urlCaptionLabel.setText(Messages.getString(labels[3]));

		urlText = new Text(container, SWT.READ_ONLY);
		GridData urlLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		urlText.setLayoutData(urlLayoutData);

		
		// User name.
		Label userNameCaptionLabel = new Label(container, SWT.NONE);
		userNameCaptionLabel.setText(Messages.getString(labels[4]));

		userNameLabel = new Label(container, SWT.NONE);
		GridData userNameLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		userNameLabel.setLayoutData(userNameLayoutData);
		
		// Separate the password from the rest.
		new Label(dataComposite, SWT.NONE);

		// Container for the password caption and the text itself.
		Composite passwordContainer = new Composite(dataComposite,
				SWT.NONE);
		// After the filler label only one cell of that row is free, so a two-column span cannot
		// fit there; the password container wraps to the next row and the filler becomes a blank
		// row above it.
		GridData passwordContainerLayoutData = new GridData(
				GridData.FILL_BOTH);
		passwordContainerLayoutData.horizontalSpan = 2;
		passwordContainer.setLayoutData(passwordContainerLayoutData);

		// Layout for the previously created container.
		passwordContainer.setLayout(new GridLayout());

		// Caption for the password text.
		Label passwordCaptionLabel = new Label(passwordContainer, SWT.NONE);
		passwordCaptionLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_END));
		passwordCaptionLabel.setText(Messages.getString(labels[1]));

		// The password itself.
		passwordText = new Text(passwordContainer, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.BORDER);
		GridData passwordLayoutData = new GridData(
				GridData.FILL_BOTH);
		// A preferred height of 50 pixels is fixed here; longer content wraps and scrolls inside
		// the read-only text.
		passwordLayoutData.heightHint = 50;
		passwordText.setLayoutData(passwordLayoutData);

		// Populate fields with the data source's data.
		populateFields();

		return control;
	}

	/**
	 * Fills each of the widgets with the information of the data source.
	 */
	private void populateFields() {

		// SWT widgets reject null text with an IllegalArgumentException, so every value read here
		// must be non-null or building the dialog area fails.
		nameLabel.setText(info.getName());
		driverClassLabel.setText(info.getDriverClassName());
		urlText.setText(info.getUrl());
		userNameLabel.setText(info.getUserName());
		passwordText.setText(info.getPassword());
	}

	/**
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the only button and the default one, so the dialog has no cancel path to handle.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
	}

	/**
	 * Allows the Dialog to return a regular dialog size. If you do not override
	 * this method the dialog will always presented with minimum size.
	 */
	protected Point getInitialSize() {
		// A fixed size in pixels that does not depend on the contents.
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
