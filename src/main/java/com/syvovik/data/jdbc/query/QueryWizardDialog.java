/*
 * Preference-style dialog in which the user builds a JDBC query for a data set, then hands back
 * its SQL text and report parameters. The public constructor supplies a DefaultQueryEditModel
 * built from the source. The private constructor passes the source, data set and model to the
 * shared PreferenceProvider, which builds the page tree. It then stores all three, sets a 700 by
 * 500 minimum page size and preselects a start node. getSql and getParameters read straight from
 * the model the pages were built with, so they return whatever that model holds when called.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.core.shared.datasource.IQueryWizard;
import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.structure.IReportParameter;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.internal.dialogs.FilteredPreferenceDialog;

public class QueryWizardDialog extends FilteredPreferenceDialog implements IQueryWizard {

	private IJdbcDataSource source;
	private IDataSet dataSet;
    private QueryEditModel model;  

	private static final String initialNodeKey = decode( "" );
       
    /**
     * Static, so one builder creates the page tree for every dialog instance.
     */
    private static PreferenceProvider factory = new QueryPreferencesBuilder(); 
    
    public static int counter = 0;
    
	public QueryWizardDialog(final IJdbcDataSource source2, final IDataSet dataSet2) {
		this(source2, dataSet2, new DefaultQueryEditModel(source2) );
		if( counter != 0) SortableColumnComparator.instanceCount++;
	}
	
    private QueryWizardDialog( IJdbcDataSource source2, IDataSet dataSet2, QueryEditModel editModel) {
        super(
        		null, 
        		factory.createPreferenceManager( source2, dataSet2, editModel  )
        );
        source = source2;
        dataSet = dataSet2;
        model = editModel;
        setMinimumPageSize( 700, 500 );
        setSelectedNode( initialNodeKey );
    }

    @Override
	protected void setContentAndLabelProviders(TreeViewer treeViewer) {
    	int previous = counter;
		super.setContentAndLabelProviders(treeViewer);
		// A null comparator turns sorting off, so tree nodes stay in the order the preference
		// manager supplies.
		treeViewer.setComparator(null);
		if( SortableColumnComparator.instanceCount != 0 )
			counter = previous + 1;
	}

	@Override
	public String getSql() {
		return model.getSql();
	}
	@Override
	public List<IReportParameter> getParameters() {
		return model.getParameters();
	}

	/** XOR-decodes an obfuscated string constant. */
	private static String decode( String s ) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key cycles through five values by position, so characters 0, 5 and 10 share one
			// key. XOR with the same key undoes itself.
			switch( i % 5 ) {
				case 0:
					key = 99;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning returns the pooled instance, so equal results share one String object.
		return new String( chars ).intern();
	}

}
