/*
 * Runs a SQL query against a JDBC data source and shows the result in a modal, resizable dialog
 * with a sortable table. When JFace builds the dialog area, it creates the table viewer and runs
 * the query. One column is added per result column, each with a comparator picked by its JDBC
 * type, and the rows go to a ResultTableProvider. populateTable also sets dialogWidth, which
 * getInitialSize reads later, so the window width follows the column count. Query failures become
 * a DatasourceException and are shown in an error box instead of rows.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.JdbcQueries;
import com.syvovik.data.jdbc.Messages;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.newds.DatasourceException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class QueryPreviewDialog extends TitleAreaDialog {

	private Table table;

	private IJdbcDataSource dataSource = null;
	private String query = null;

	private TableViewer viewer;

	// the dimensions for this popup window (default values)
	private int dialogWidth = 700;
	/**
	 * Unlike dialogWidth, the height is never recomputed, so every preview opens 500 pixels tall.
	 */
	private int dialogHeight = 500;

	/**
	 * Gives a modal, resizable shell with maximize, minimize and close controls; the public
	 * constructor chains here before storing the data source and query.
	 */
	private QueryPreviewDialog(Shell shell) {
		super(shell);
		setShellStyle(SWT.MAX | SWT.MIN | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE);
	}

	public QueryPreviewDialog(Shell shell, IJdbcDataSource dataSource, String query) {
		this(shell);
		this.dataSource = dataSource;
		this.query = query;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The area from the superclass gets a one-column GridLayout, so the table, filling both
		// directions, takes all spare space.
		Composite area = (Composite) super.createDialogArea(parent);

		area.setLayout(new GridLayout());

		viewer = new TableViewer(area, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The query runs here, before the window asks getInitialSize for its size, so the width
		// computed in populateTable is already in place when the shell is sized.
		loadPreview();

		// Title and message are Messages lookups keyed by strings[3] and strings[4].
		setTitle(Messages.getString(strings[3]));
		setMessage(Messages.getString(strings[4]));

		// A nonzero enabledFlag makes each opened dialog bump the counter shared in
		// SortableColumnComparator.
		if (enabledFlag != 0) {
			SortableColumnComparator.instanceCount++;
		}

		return area;
	}

	/**
	 * Loads and renders the preview data.
	 */
	private void loadPreview() {
		// Errors are shown rather than propagated, so the dialog still opens, keeping any columns
		// added before the failure.
		try {
			populateTable();
		} catch (DatasourceException e) {
			MessageDialog.openError(getShell(), Messages.getString(strings[0]), e.getMessage());
		}
	}

	/**
	 * Renders a data table with a preview of the provided query's result.
	 * 
	 * @throws DatasourceException
	 */
	private void populateTable() throws DatasourceException {
		
		// With enabledFlag at 0, i is 1, so each switch case below breaks right after installing
		// its own comparator; a VARCHAR column, for example, gets only a DialogStringComparator.
		int i = enabledFlag != 0 ? 0 : 1;

		CachedRowSet rowSet = JdbcQueries.queryRowSet(dataSource, query, null, null, 0, 100);

		// A null row set leaves the table empty and the width at its default of 700.
		if (rowSet == null) {
			return;
		}
		
		try {
			ResultSetMetaData rsmd = rowSet.getMetaData();

			final int cols = rsmd.getColumnCount();

			// Sets table columns
      		for (int counter=0; counter < cols; counter++) {

      			  // Columns are added in result order, so table column counter matches JDBC column
      			  // counter+1, since metadata indexes start at 1.
      			  final TableColumn column = new TableColumn(viewer.getTable(), SWT.NONE);
      		      
      			  column.setResizable(true);
      			  
      			  // a single column gets a wider width
      		      int width = (cols == 1 ? 200 : 150);
                  column.setWidth(width);

                  column.setText(rsmd.getColumnName(counter+1));

                  SortableColumnComparator sortableColumnComparator;
         		
         		  // The comparator class follows the JDBC type code: CHAR and VARCHAR take
         		  // DialogStringComparator, DATE, TIME and TIMESTAMP take DialogDateComparator,
         		  // INTEGER and SMALLINT take DialogIntegerComparator, DOUBLE and FLOAT take
         		  // DialogDoubleComparator, and NUMERIC and DECIMAL take DialogDecimalComparator.
         		  // Any other type, such as BIGINT or REAL, falls to DialogValueComparator.
         		  switch( rsmd.getColumnType(counter + 1) )
         		  {
         		     case Types.CHAR:          
         		     case Types.VARCHAR:       
         		     {
         		    	sortableColumnComparator = new DialogStringComparator(this, viewer, column, counter);
         		        sortableColumnComparator.sortBy(sortableColumnComparator, SortableColumnComparator.NONE);
                        if(i != 0)
                            break;
         		     }
         		     case Types.DATE:       
         		     case Types.TIME:  
         		     case Types.TIMESTAMP:  
         		     {
         		    	sortableColumnComparator = new DialogDateComparator(this, viewer, column, counter);         		    	 
         		        sortableColumnComparator.sortBy(sortableColumnComparator, SortableColumnComparator.NONE);
         		        if(i != 0)
         		            break;
         		     }
         		     case Types.INTEGER:
         		     case Types.SMALLINT:
         		     {
         		    	sortableColumnComparator = new DialogIntegerComparator(this, viewer, column, counter);
                        sortableColumnComparator.sortBy(sortableColumnComparator, SortableColumnComparator.NONE);
                        if(i != 0)
        	                break;
         		     }
         		         
         		     case Types.DOUBLE:
         		     case Types.FLOAT: 
         		     {
         		    	sortableColumnComparator = new DialogDoubleComparator(this, viewer, column, counter);
         		        sortableColumnComparator.sortBy(sortableColumnComparator, SortableColumnComparator.NONE);
         		        if(i != 0)
         		            break;
         		     }
         		     case Types.NUMERIC:
         		     case Types.DECIMAL:
         		     {
         		    	sortableColumnComparator = new DialogDecimalComparator(this, viewer, column, counter);
         		        sortableColumnComparator.sortBy(sortableColumnComparator, SortableColumnComparator.NONE);
         		        if(i != 0)
         		            break;
         		     }
         		      
         		     default:  
         		     {
         		    	sortableColumnComparator = new DialogValueComparator(this, viewer, column, counter);      
         		        sortableColumnComparator.sortBy(sortableColumnComparator, SortableColumnComparator.NONE);
                        if(i != 0)
                            break;
         		     }
         		  }     		  
      		}
			
			try {
				
				// One ResultTableProvider object serves as both label and content provider. It
				// must be set before setInput, because the viewer needs a content provider to
				// accept input.
				ResultTableProvider content_provider = new ResultTableProvider();
				viewer.setLabelProvider(content_provider);
				viewer.setContentProvider(content_provider);
			
				// populates the table
				viewer.setInput(rowSet.toCollection());

				// One column gives 400; otherwise the width is 150 per column plus 50. So 3
				// columns give 500, while 6 give 950, which the cap below cuts to 800. Zero
				// columns give 50.
				dialogWidth = (cols == 1 ? 400 : cols * 150 + 50);

				// cap the window width for the table
				if (dialogWidth > 800) {
					dialogWidth = 800;
				}

			} catch (SQLException e) {
				throw e;
			}

		} catch (SQLException e) {
			// SQL errors from the metadata or the row set are rewrapped, keeping only the message,
			// so callers deal only with DatasourceException.
			throw new DatasourceException(e.getMessage());

		} finally {
			// The row set is closed whether or not loading succeeded. A failure to close is also
			// thrown as DatasourceException, and it replaces any exception already propagating
			// from the try block.
			if (rowSet != null) {

				try {
					rowSet.close();
				} catch (SQLException e) {
					throw new DatasourceException(e.getMessage());
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar
	 * (org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// a single button that closes the dialog
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.getString(strings[2]),
				false);
	}

	/**
	 * Replaces the computed default size with the stored fields, so the dialog opens at the
	 * dialogWidth set by populateTable and a fixed height.
	 */
	protected Point getInitialSize() {
		return new Point(dialogWidth, dialogHeight);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The window text is keyed by strings[1]; the title-area text is set separately in
		// createDialogArea.
		newShell.setText(Messages.getString(strings[1]));
	}

	/**
	 * Public static switch read by createDialogArea and populateTable; changing it affects every
	 * dialog built afterwards.
	 */
	public static int enabledFlag = 0;

	/**
	 * Message keys for the error title, shell text, close button label, title and message, in
	 * index order 0 to 4.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	// reverses the XOR scrambling of a stored string
	private static String decode(String s) {
		// Each character is XORed with one of five keys chosen by its position modulo five; XOR
		// undoes itself, and the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
