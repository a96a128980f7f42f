/*
 * Shows the result of one SQL query in a table, or its error message in the table's place. Both
 * child widgets share a StackLayout, so only the one set as top control is visible. Each call to
 * execute runs the query again. It drops the old rows and columns, builds one column per result
 * column with a comparator chosen by SQL type, and feeds the rows to the viewer. On a
 * DatasourceException it brings the error text to the front instead.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.JdbcQueries;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.IReportParameter;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class QueryResultPanel extends Composite {
	
	private List<IReportParameter> parameters;
	private Map<String, Object> parameterValues;
	private Text errorText;
	private IJdbcDataSource connection;
	private TableViewer resultViewer;
	private Table resultTable;
	private String query;
	/**
	 * Switches between the result table and the error text; execute sets its top control and then
	 * calls layout() to show it.
	 */
	private StackLayout layout = new StackLayout();

	protected void checkSubclass() {  }
	
	public QueryResultPanel(Composite parent, IJdbcDataSource connection, String query, List<IReportParameter> parameters, Map<String, Object> parameterValues) {
		super(parent, SWT.BORDER);
		this.setLayout(layout);
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		this.connection = connection;
		this.query = query;
		this.parameters = parameters;
		this.parameterValues = parameterValues;
		createWidgets();
	}


	private void createWidgets() {
		resultViewer = new TableViewer(this, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		resultTable = resultViewer.getTable();
		resultTable.setHeaderVisible(true);
		resultTable.setLinesVisible(true);

		ResultTableProvider dtp = new ResultTableProvider();
		resultViewer.setLabelProvider(dtp);
		resultViewer.setContentProvider(dtp);
		// Second child of the same StackLayout, shown only when execute makes it the top control.
		errorText = new Text(this, SWT.WRAP | SWT.BORDER);
		errorText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
	}

	public void execute()
	{
		// The table is chosen first so that a successful run shows results even if an earlier run
		// left the error text on top.
		layout.topControl = resultViewer.getControl();

		try {
			clearColumns();
			loadRows();
	    } catch(DatasourceException e) {
	    	errorText.setText(e.getMessage());
	        layout.topControl = errorText;
	    }
		// Needed after changing topControl, since StackLayout only swaps the visible child when
		// the composite lays out again.
		layout();
	}

	private void clearColumns() {
		// Old rows and columns are disposed first so that repeated runs don't add columns to the
		// previous result's.
		resultTable.removeAll();
		TableColumn[] tcs = resultTable.getColumns();
		for (TableColumn tc : tcs) {
			tc.dispose();
		}
		resultTable.layout();
	}

	private void loadRows() throws DatasourceException {
		  // A null row set leaves the table with no rows and no columns.
		  CachedRowSet rowSet = JdbcQueries.queryRowSet(connection, query, parameters, parameterValues, 0, 100);

		if (rowSet != null) {
			
			try {
				try {
					ResultSetMetaData meta = null;
					meta = rowSet.getMetaData();
		
					int colCount = meta.getColumnCount();
					for (int colIndex = 0; colIndex < colCount; colIndex++) {
						// for each column in the list of columns to be loaded, create the column.
						TableColumn col = new TableColumn(resultViewer.getTable(), SWT.NONE);
						col.setResizable(true);
						int width = 150;
						// Example: a one-column result gets a 200-pixel column, while three
						// columns get 150 pixels each.
						if (colCount == 1)
							width = 200;
						col.setWidth(width);
						// JDBC metadata is 1-based while table columns are 0-based, hence colIndex
						// + 1; the 0-based colIndex is what each comparator receives.
						col.setText(meta.getColumnName(colIndex + 1));
			
						// set the column sorting based on it's type.
						switch (meta.getColumnType(colIndex + 1)) {
							// The SQL type picks the comparator class; any type not listed here
							// gets the default value comparator.
							case java.sql.Types.CHAR:
							case java.sql.Types.VARCHAR: {
								SortableColumnComparator scs = new PanelStringComparator(this, resultViewer, col, colIndex);
								scs.sortBy(scs, SortableColumnComparator.NONE);
							} break;			
				
							case java.sql.Types.NUMERIC:
							case java.sql.Types.DECIMAL: {
								SortableColumnComparator scs = new PanelDecimalComparator(this, resultViewer, col, colIndex);
								scs.sortBy(scs, SortableColumnComparator.NONE);
							} break;			
				
							case java.sql.Types.FLOAT:
							case java.sql.Types.DOUBLE: {
								SortableColumnComparator scs = new PanelDoubleComparator(this, resultViewer, col, colIndex);
								scs.sortBy(scs, SortableColumnComparator.NONE);
							} break;			
							
							case java.sql.Types.INTEGER:
							case java.sql.Types.SMALLINT:
								
								{
								SortableColumnComparator scs = new PanelIntegerComparator(this, resultViewer, col, colIndex);
								scs.sortBy(scs, SortableColumnComparator.NONE);
							} break;			
				
							case java.sql.Types.DATE:
							case java.sql.Types.TIME:
							case java.sql.Types.TIMESTAMP:
								{
								SortableColumnComparator scs = new PanelDateComparator(this, resultViewer, col, colIndex);
								scs.sortBy(scs, SortableColumnComparator.NONE);
							} break;			
				
							default: {
								SortableColumnComparator c = new PanelValueComparator(this, resultViewer, col, colIndex);
								c.sortBy(c, SortableColumnComparator.NONE);
							} break;
						}
					}
			
					// Rows are passed to the viewer before the finally block closes the row set.
					resultViewer.setInput(rowSet.toCollection());  
				} catch (SQLException e) {
					// SQLExceptions from metadata or row conversion become DatasourceException so
					// that execute can show the message.
					throw new DatasourceException(e.getMessage());
				}
			} finally {
				try {
					if (rowSet != null)
						rowSet.close();
				} catch (SQLException e) {
					// A failure on close is also reported as DatasourceException, and it replaces
					// any exception already thrown from the try block.
					throw new DatasourceException(e.getMessage());
				}
			}
		}

	}


}
