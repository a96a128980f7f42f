/*
 * Shows a preference-style page that runs the edited SQL query against a JDBC data source and
 * previews the rows in a sortable table. Showing the page calls runPreview, which asks for
 * parameter values when needed, clears the old columns and calls fillTable to build one column per
 * result column from the result metadata. A StackLayout in one container shows either the table or
 * a red error text, and the page switches between them. Title and description are looked up
 * through Messages using keys built by decode in the static initializer.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.core.shared.ui.ParameterDefinitionDialog;
import com.syvovik.core.shared.ui.ReportParameterHelper;
import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.JdbcQueries;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.IReportParameter;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class QueryPreviewPage extends PreferencePage implements
        IWorkbenchPreferencePage {

    /**
     * Data source, data set and query model given to the constructor; runPreview and fillTable
     * read them each time the preview runs.
     */
    private IJdbcDataSource ds;

    private IDataSet dataSet;

    private QueryEditModel query;

    private TableViewer resultViewer;

    private Table resultTable;

    private Text errorText;

    private Composite container;

    /**
     * Holds the table and errorText in the same container, so only the one set as topControl is
     * visible.
     */
    private StackLayout stackLayout = new StackLayout();

    public QueryPreviewPage(final IJdbcDataSource ds, final IDataSet dataSet,
            final QueryEditModel query) {
        this.ds = ds;
        this.dataSet = dataSet;
        this.query = query;
        // The static initializer has already filled strings, so both Messages lookups have their
        // keys.
        setTitle(Messages.getString(strings[1]));
        setDescription(Messages.getString(strings[0]));
    }

    /**
     * Adds the table and the error text to the stack container without choosing a top control;
     * runPreview picks one each time it runs.
     */
    public Control createContents(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        container.setLayout(stackLayout);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // setup viewer and table
        resultViewer = new TableViewer(container, SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        resultTable = resultViewer.getTable();
        resultTable.setHeaderVisible(true);
        resultTable.setLinesVisible(true);
        resultTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        ResultTableProvider tableProvider = new ResultTableProvider();
        resultViewer.setLabelProvider(tableProvider);
        resultViewer.setContentProvider(tableProvider);

        errorText = new Text(container, SWT.BORDER | SWT.WRAP);
        errorText.setForeground(Display.getCurrent().getSystemColor(
                SWT.COLOR_RED));
        errorText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Hides the JFace Default and Apply buttons, since the page has no values to store.
        noDefaultAndApplyButton();
        setupListeners();

        return container;
    }

    private void setupListeners() {

    }

    public void init(IWorkbench workbench) {

    }

    /**
     * Removes all rows, then disposes every column, so the next query can build columns for a
     * different result shape.
     */
    private void clearColumns() {
        resultTable.removeAll();
        for (TableColumn column : resultTable.getColumns()) {
            column.dispose();
        }
        resultTable.layout();
    }

    /**
     * Prompts only when at least one parameter exists and ReportParameterHelper reports that one
     * needs a value; if the dialog is cancelled, the method returns and the table and error text
     * keep their previous state.
     */
    private void runPreview() {
        List<IReportParameter> parameters = ReportParameterHelper
                .getReportParameters(dataSet, query
                .getParameters(), query.getNames());
        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        if ((parameters.size() > 0)
                && ReportParameterHelper
                        .needsPrompt(parameters)) {
            ParameterDefinitionDialog dlg = new ParameterDefinitionDialog(
                    getShell(), parameters);
            dlg.create();
            if (dlg.open() == Window.CANCEL) {
                return;
            }
            queryParameterValues.putAll(dlg.getParameterValues());
        }

        // The table is chosen first and is replaced by errorText only if the query fails. The old
        // columns are already cleared at that point, so the table left behind the error is empty.
        stackLayout.topControl = resultViewer.getControl();
        try {
            clearColumns();
            fillTable(parameters, queryParameterValues);
        } catch (DatasourceException ex) {
            errorText.setText(ex.getMessage());
            stackLayout.topControl = errorText;
        }
        // Without this layout call the StackLayout would not show the new top control.
        container.layout();
    }

    private void fillTable(List<IReportParameter> parameters,
            Map<String, Object> parameterValues) throws DatasourceException {
        // The fixed arguments 0 and 100 go to JdbcQueries unchanged together with the prompted
        // values; if the call returns null, no columns or input are set.
        CachedRowSet rs = JdbcQueries.queryRowSet(this.ds, this.query.getSql(),
                parameters, parameterValues,0,100);
        try {
            if (rs != null) {
                
                ResultSetMetaData meta = rs.getMetaData();
                final int colCount = meta.getColumnCount();
                for (int i = 0; i < colCount; i++) {
                    TableColumn column = new TableColumn(
                            this.resultViewer.getTable(), SWT.NONE);
                    column.setResizable(true);
                    // A single column gets width 200. Two or more columns get 150 each.
                    column.setWidth(colCount == 1 ? 200 : 150);
                    // JDBC metadata is 1-based while the comparators take the 0-based table index,
                    // so column i reads metadata i + 1.
                    column.setText(meta.getColumnName(i + 1));
                    SortableColumnComparator sortableColumn = null;
                    // The JDBC type picks the comparator family. Types not listed, such as BIGINT
                    // or BOOLEAN, fall to PageValueComparator in the default case. Each comparator
                    // starts with SortableColumnComparator.NONE.
                    switch (meta.getColumnType(i + 1)) {
                    // Character
                    case Types.CHAR:
                    case Types.VARCHAR:
                        sortableColumn = new PageStringComparator(this,
                                this.resultViewer, column, i);
                        sortableColumn.sortBy(sortableColumn, SortableColumnComparator.NONE);
                        break;
                    // int
                    case Types.INTEGER:
                    case Types.SMALLINT:
                        sortableColumn = new PageIntegerComparator(this,
                                this.resultViewer, column, i);
                        sortableColumn.sortBy(sortableColumn, SortableColumnComparator.NONE);
                        break;
                    // Decimal number.
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        sortableColumn = new PageDoubleComparator(this,
                                this.resultViewer, column, i);
                        sortableColumn.sortBy(sortableColumn, SortableColumnComparator.NONE);
                        break;
                        // Decimal number.
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        sortableColumn = new PageDecimalComparator(this,
                                this.resultViewer, column, i);
                        sortableColumn.sortBy(sortableColumn, SortableColumnComparator.NONE);
                        break;
                    // date/time.
                    case Types.DATE:
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        sortableColumn = new PageDateComparator(this,
                                this.resultViewer, column, i);
                        sortableColumn.sortBy(sortableColumn, SortableColumnComparator.NONE);
                        break;
                    default:
                        sortableColumn = new PageValueComparator(this,
                                this.resultViewer, column, i);
                        sortableColumn.sortBy(sortableColumn, SortableColumnComparator.NONE);
                        break;
                    }

                }
                // Rows are copied into the viewer input before the finally block closes the row
                // set.
                this.resultViewer.setInput(rs.toCollection());
            }
        } catch (SQLException ex) {
            // Only the message is kept, and runPreview shows it in errorText.
            throw new DatasourceException(ex.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                // A failure to close also becomes a DatasourceException. Because it is thrown from
                // finally, it replaces any exception thrown earlier in the try block.
                throw new DatasourceException(e.getMessage());
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The preview runs before the page is shown, and it runs on every show. This re-runs the
        // query and may ask for parameters again each time.
        if (visible) {
            runPreview();
        }
        super.setVisible(visible);
    }

    /**
     * strings[0] is the key for the description and strings[1] the key for the title.
     */
    private static final String[] strings;

    static {
        String[] s = new String[2];
        s[0] = decode("");
        s[1] = decode("");
        strings = s;
    }

    // XOR-decodes an embedded string with a repeating five-character key
    private static String decode(String value) {
        char[] ac = value.toCharArray();
        for (int j = 0; j < ac.length; j++) {
            int key;
            // Character j uses the case chosen by j % 5, so characters 2 and 7 take the same key,
            // and the key pattern repeats every five characters.
            switch (j % 5) {
            case 0:
                key = 15;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 98;
                break;
            case 3:
                key = 76;
                break;
            default:
                key = 114;
                break;
            }
            ac[j] = (char) (ac[j] ^ key);
        }
        // Because XOR undoes itself, the same routine turns a result back into its input. The
        // result is interned before it is returned.
        return (new String(ac)).intern();
    }
}
