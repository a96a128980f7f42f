/*
 * A JFace wizard page that edits a data-source definition: a name, a list of driver JAR files, a
 * driver class, a URL and a user name. createControl builds the widgets, fills them from the
 * DataSourceDefinition given to the constructor, and only then attaches listeners. Adding or
 * removing JARs rescans the listed files with DriverScanner and rebuilds the driver combo's items
 * while keeping its current text. updateDriverInfo replaces URL and user name with the plugin
 * settings' defaults for the chosen class. Labels and several literals come from the static
 * strings table, mostly resolved through Messages.
 */
package com.syvovik.data.jdbc;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class JdbcDriverWizardPage extends WizardPage {

    /**
     * Looked up once per page instance; supplies default URL and user name keyed by driver class
     * name.
     */
    private JdbcPropertyList settings = JDBCDatasourcePlugin.getDefault().getSettings();
    private DriverScanner driverScanner = new DriverScanner();
	/**
	 * A single listener instance serves both the add and the remove button.
	 */
	private ButtonListener buttonListener = new ButtonListener(this);
    Button addButton;
    private Combo driverCombo;
    Button removeButton;
    private TableViewer fileViewer;
    private Table fileTable;
    private Text userNameText;
    private Text nameText;
    private Text urlText;
    /**
     * Source of the initial field values; the page reads it in loadFields and does not write it
     * back.
     */
    private DataSourceDefinition config;
	
	
	public JdbcDriverWizardPage(DataSourceDefinition config) {
		// The title passed here is the raw table entry, and setTitle below then replaces it with
		// the resolved message.
		super(Messages.getString(strings[1]),strings[3], null);
		
		this.config = config;
		setDescription(Messages.getString(strings[2]));
		setTitle(Messages.getString(strings[0]));
		
	}

	public void createControl(Composite parent) {
		int flag = guardFlag;
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Three columns, so each row needs exactly three cells; the bare Labels below are fillers
		// that keep later widgets in the right column.
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);
		setControl(composite);
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(Messages.getString(strings[6]));
		nameText = new Text(composite, SWT.BORDER);
		GridData gridData3 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		nameText.setLayoutData(gridData3);
		new Label(composite, SWT.NONE);
		Label jarsLabel = new Label(composite, SWT.NONE);
		jarsLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		jarsLabel.setText(Messages.getString(strings[8]));
		fileViewer = new TableViewer(composite, SWT.FULL_SELECTION | SWT.BORDER);
		fileViewer.setLabelProvider(new FileLabelProvider());
		fileTable = fileViewer.getTable();
		GridData gridData6 = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData6.heightHint = 50;
		fileTable.setLayoutData(gridData6);
		Composite composite1 = new Composite(composite, SWT.NONE);
		composite1.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.verticalSpacing = 2;
		gridLayout1.marginWidth = 0;
		gridLayout1.horizontalSpacing = 0;
		gridLayout1.marginHeight = 0;
		composite1.setLayout(gridLayout1);
		addButton = new Button(composite1, SWT.FLAT);
		addButton.setText(Messages.getString(strings[9]));
		GridData gridData4 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData4.widthHint = 60;
		addButton.setLayoutData(gridData4);
		removeButton = new Button(composite1, SWT.NONE);
		GridData gridData5 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gridData5.widthHint = 60;
		removeButton.setLayoutData(gridData5);
		removeButton.setText(Messages.getString(strings[5]));
		// Spans all three columns to act as an empty spacer row under the JAR table.
		new Label(composite, SWT.NONE).setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		new Label(composite, SWT.NONE).setText(Messages.getString(strings[7]));
		driverCombo = new Combo(composite, SWT.READ_ONLY);
		GridData gridData7 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		driverCombo.setLayoutData(gridData7);
		new Label(composite, SWT.NONE);
		Label urlLabel = new Label(composite, SWT.NONE);
		urlLabel.setText(Messages.getString(strings[10]));

		nameText.setFocus();

		urlText = new Text(composite, SWT.BORDER);
		GridData gridData1 = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData1.widthHint = 350;
		urlText.setLayoutData(gridData1);
		new Label(composite, SWT.NONE);

		Label userNameLabel = new Label(composite, SWT.NONE);
		userNameLabel.setText(Messages.getString(strings[4]));

		userNameText = new Text(composite, SWT.BORDER);
		GridData gridData2 = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData2.widthHint = 100;
		userNameText.setLayoutData(gridData2);

		// Fields are filled before registerListeners, so the setText calls in loadFields raise no
		// Modify handling by the page's listeners.
		loadFields();

		registerListeners();

		// Shared counter bumped only when the guard flag is set.
		if (flag != 0) {
			SortableColumnComparator.instanceCount++;
		}
	}

    private void loadFields() {
        nameText.setText(config.getName());
        // Clears the table first so the JAR rows from config are not added on top of existing
        // rows.
        fileTable.removeAll();

        List<File> jars = new ArrayList<File>();
        for (Iterator<String> iterator = config.getDriverJars().iterator(); iterator.hasNext();) {
            String element = iterator.next();
            jars.add(new File(element));
        }
        fileViewer.add(jars.toArray(new File[jars.size()]));        
        // The combo's items are rebuilt from the JARs before the saved class name is set on it.
        updateDriverList();
        driverCombo.setText(config.getDriverClassName());
        urlText.setText(config.getUrl());
        userNameText.setText(config.getUserName());
    }
    
    /**
     * Only the name and the driver class are required; URL, user name and the JAR list may be
     * empty.
     */
    public boolean isPageComplete() {
        if (getNameText().length() == 0) {
            return false;
        }
        if (driverCombo.getText().length() == 0) {
            return false;
        }
        return true;
    }
    private void registerListeners() {
        nameText.addListener(SWT.Modify, new DefinitionNameListener(this));
        fileViewer.addSelectionChangedListener(new SelectionEnablerListener(this));
        driverCombo.addListener(SWT.Modify, new DriverTemplateListener(this));
        addButton.addSelectionListener(buttonListener);
        removeButton.addSelectionListener(buttonListener);
    }
    void updateDriverInfo() {
        // Overwrites whatever the user typed in both fields with the defaults for the current
        // combo text.
        urlText.setText(settings.getDefaultUrl(driverCombo.getText()));
        userNameText.setText(settings.getDefaultName(driverCombo.getText()));
    }

    public String getNameText() {
        return nameText.getText();
    }

    public String getDriverClassName() {
        return driverCombo.getText();
    }

    public String getUrlText() {
        return urlText.getText();
    }

    public String getUserNameText() {
        return userNameText.getText();
    }

    /**
     * Each row's data is the File added through fileViewer, so the cast holds; paths come back in
     * table order.
     */
    public List<String> getFilePaths() {
        TableItem tableItems[] = fileTable.getItems();
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < tableItems.length; i++)
            paths.add(((File) tableItems[i].getData()).getAbsolutePath());

        return paths;
    }

    /**
     * With SWT.MULTI, getFileNames gives bare names, joined here to the dialog's filter path: path
     * /lib with a.jar and b.jar gives /lib/a.jar and /lib/b.jar.
     */
    final void addFiles() {
        FileDialog dialog = new FileDialog(getShell(), SWT.MULTI);
        dialog.setFilterExtensions(new String[] { strings[11]});
        dialog.setText(Messages.getString(strings[12]));
        dialog.open();
        
        String[] files = dialog.getFileNames();
        if (files != null) {
            String path = dialog.getFilterPath();
        	File file = null;
            for (int i = 0; i < files.length; i++) {
                file = new File(path + File.separator + files[i]);
                // Files already listed, compared with File.equals, are skipped; the last name
                // still ends up selected even when it was such a duplicate.
                if (!containsItem(fileTable.getItems(), file))
                    fileViewer.add(file);
            }

            // If no names came back, file stays null and the selection is cleared; the driver list
            // is rescanned either way.
            fileViewer.setSelection(file != null?new StructuredSelection(file): new StructuredSelection());
            updateDriverList();
        }
    }
    final void removeSelectedFiles() {
        IStructuredSelection selection = (IStructuredSelection) fileViewer.getSelection();
        fileViewer.remove(selection.toArray());
        // After removal, the first remaining row is selected, or nothing when the table is now
        // empty.
        Object firstElement = fileViewer.getElementAt(0);
        fileViewer.setSelection(firstElement != null?new StructuredSelection(firstElement): new StructuredSelection());
        updateDriverList();
    }

    /**
     * Rebuilds the driver combo from classes found in the listed JARs that exist on disk.
     */
    private void updateDriverList() {
        List<URL> paths = new ArrayList<URL>();
        int i = 0;
        do {
            if (i >= fileTable.getItemCount())
                break;
            File file = (File) fileTable.getItem(i).getData();
            try {
                // Missing files are skipped without notice; a file whose URL conversion throws is
                // logged and skipped, so the scan sees only the remaining files.
                if (file.exists())
                    paths.add(file.toURL());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            i++;
        } while (true);
        
        List<String> drivers = null;
        try {
            drivers = driverScanner.findDriverClasses(paths);
        } catch (Exception ex) {
            // On a scan failure the combo is emptied and the method returns without restoring the
            // previous driver text.
            MessageDialog.openError(getShell(), Messages.getString(strings[15]), Messages.getString(strings[13]) + ex.getMessage());
            driverCombo.removeAll();
            return;
        }
        // Saved before removeAll so the user's choice can be put back over the freshly found class
        // names.
        String originalDriver = driverCombo.getText();
        driverCombo.removeAll();
        driverCombo.setItems(drivers.toArray(new String[drivers.size()]));
        // One extra fixed entry is appended after the scanned classes.
        driverCombo.add(strings[14]);
        driverCombo.setText(originalDriver);
    }

    /**
     * Linear scan using equals on each row's data.
     */
    private boolean containsItem(TableItem tableItems[], Object object) {
        for (int i = 0; i < tableItems.length; i++)
            if (tableItems[i].getData().equals(object))
                return true;

        return false;
    }

	public static int guardFlag;
	/**
	 * Indexed by position; entries 3, 11 and 14 are used directly as title, file filter extension
	 * and extra combo item, the others as keys passed to Messages.getString.
	 */
	private static final String[] strings;

	  static
	  {
	    // Each entry is XOR-masked with a repeating five-value key.
	    String[] encoded = {
	        "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", ""
	    };
	    // Each of the sixteen entries is processed on its own, and the key restarts at position
	    // zero for every entry.
	    String[] decoded = new String[16];
	    for (int i = 0; i < decoded.length; i++)
	    {
	      char[] c = encoded[i].toCharArray();
	      int p = 0;
	      while (p < c.length)
	      {
	        int mask;
	        // The mask depends only on the character's position within its entry: position 7 gives
	        // 7 % 5 = 2, so mask 66.
	        switch (p % 5)
	        {
	        case 0:
	          mask = 12;
	          break;
	        case 1:
	          mask = 127;
	          break;
	        case 2:
	          mask = 66;
	          break;
	        case 3:
	          mask = 60;
	          break;
	        default:
	          mask = 74;
	        }
	        // XOR with the same mask is its own inverse, so applying it once per character yields
	        // the stored value.
	        c[p] = (char)(c[p] ^ mask);
	        p++;
	      }
	      // Interned so equal results share one String instance.
	      decoded[i] = new String(c).intern();
	    }
	    strings = decoded;
	  }
}
