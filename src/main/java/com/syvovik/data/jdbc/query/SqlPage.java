/*
 * Shows the query model's SQL text in a read-only, word-wrapped source viewer inside a single-tab
 * folder. createContents builds the widgets and loads the text once. setVisible reloads the text
 * from the model each time the page is shown, so changes made on other pages appear. The page
 * title and tab text come from the static labels array.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Messages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * SQL statement preference page
 */
public class SqlPage extends PreferencePage {
    
    /**
     * Source of the SQL text, read again each time the content is loaded.
     */
    private QueryEditModel model;
    private CTabFolder tabFolder;
    private CTabItem tabItem;
    
    private StyledText textWidget;
    private SourceViewer viewer;
    /**
     * Holds the displayed text; loadContent replaces its contents rather than creating a new
     * document.
     */
    private Document document;
    
    
    public SqlPage(QueryEditModel model) {
        this.model = model;
        setTitle(Messages.getString(labels[0]));
    } 
    

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
     */
    public Control createContents(final Composite parent) {
        
        final Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());

        tabFolder = new CTabFolder(container, SWT.BORDER);
        tabFolder.setTabHeight(20);
        tabFolder.setSingle(true);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
        
        tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setText(Messages.getString(labels[1]));
        tabFolder.setSelection(tabItem);
        
        // READ_ONLY stops typing into the widget; its text changes only through the document.
        viewer =  new SourceViewer(tabFolder, null, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
        textWidget = viewer.getTextWidget();
        textWidget.setLineSpacing(2);
        textWidget.setIndent(10);
        textWidget.setWordWrap(true);
        
        document = new Document();
        // Configured before the document is attached, so the configuration is in place when the
        // viewer receives its input.
        viewer.configure(new SqlViewerConfiguration(document) );

        viewer.setDocument(document);
        
        /* add source viewer to tab item */
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Preferred width of 500 pixels; with word wrap on, long statements wrap at the width the
        // layout gives.
        data.widthHint = 500;
        viewer.getControl().setLayoutData(data);
        
        tabItem.setControl(viewer.getControl());
        
        // PreferencePage adds its Defaults and Apply buttons after createContents returns, so this
        // call has to come from inside createContents.
        noDefaultAndApplyButton();
        loadContent();
        
        return container;
    }


    /**
     * Load SQL statement to source-viewer. 
     */
    private void loadContent() {
        // Replaces the whole document text with the model's current SQL.
        document.set(model.getSql());
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible) {
        
        // Reloads before super.setVisible, so the text is current when the page appears.
        if (visible)
            loadContent();
        super.setVisible(visible);
    }


    /**
     * Message keys for Messages.getString: index 0 gives the page title and index 1 the tab text.
     * As a static field it is set before any constructor runs.
     */
    private static final String[] labels={"".intern(), //$NON-NLS-1$
                                          "".intern(), //$NON-NLS-1$
    };
}
