/*
 * Offers a one-column radio group, stored in the plugin's own preference store, with a single
 * choice of how names are written.
 */
package com.syvovik.data.jdbc.query.preferences;

import com.syvovik.data.jdbc.JDBCDatasourcePlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;

/**
 * The query wizard's SQL option: whether table and column names are written qualified. The
 * preference's key and its unqualified value are the ones the query model reads, hidden strings
 * that are blank.
 */
public class SqlSyntaxPreferencePage extends FieldEditorPreferencePage {
	private static final String NAMES = "";

	public SqlSyntaxPreferencePage() {
		// GRID makes the page lay its field editors out in a grid.
		super(GRID);
		setPreferenceStore(JDBCDatasourcePlugin.getDefault().getPreferenceStore());
	}

	@Override
	protected void createFieldEditors() {
		// The first choice stores NAMES, the same constant used as the key. The second stores
		// "qualified".
		addField(new RadioGroupFieldEditor(NAMES, "", 1, new String[][] { { "", NAMES }, { "", "qualified" } },
				getFieldEditorParent()));
	}
}
