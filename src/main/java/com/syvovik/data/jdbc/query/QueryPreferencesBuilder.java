/*
 * Builds a JFace preference manager holding nine query-editing pages: a syntax page plus pages
 * built from the data source, data set and query model. Each node's label is taken from a static
 * array filled once at class load by decode. The root order is set by the addToRoot calls, not by
 * the order in which the nodes are built. When the static countEnabled flag is set, each build
 * also bumps a counter shared through SortableColumnComparator.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.IJdbcDataSource;
import com.syvovik.data.jdbc.SortableColumnComparator;
import com.syvovik.data.jdbc.query.preferences.SqlSyntaxPreferencePage;
import com.syvovik.model.data.IDataSet;

import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;

public class QueryPreferencesBuilder implements PreferenceProvider {

	@Override
	public PreferenceManager createPreferenceManager(IJdbcDataSource dataSource,
			IDataSet dataSet, QueryEditModel queryModel) {

		// Labels are picked by array index, not in array order; this first node, for example, uses
		// the eighth entry.
		PreferenceNode syntax = new PreferenceNode(
				strings[7], new SqlSyntaxPreferencePage());
		PreferenceNode selection = new PreferenceNode(strings[3],
				new TablesPage(dataSource, queryModel));
		PreferenceNode columns = new PreferenceNode(strings[6],
				new JoinsPage(dataSource, dataSet, queryModel));
		PreferenceNode properties = new PreferenceNode(strings[5],
				new ColumnsPage(dataSource, dataSet, queryModel));
		PreferenceNode editor = new PreferenceNode(strings[8],
				new WherePage(dataSource, dataSet, queryModel));
		PreferenceNode pref = new PreferenceNode(strings[4],
				new OrderByPage(queryModel));
		PreferenceNode datapage = new PreferenceNode(strings[0],
				new GroupByPage(dataSource, dataSet, queryModel));
		PreferenceNode sqlpage = new PreferenceNode(strings[2],
				new SqlPage(queryModel));
		PreferenceNode preview = new PreferenceNode(strings[1],
				new QueryPreviewPage(dataSource, dataSet, queryModel));

		PreferenceManager manager = new PreferenceManager();

		// Pages appear in this order, so the group-by page ends up before the order-by page even
		// though it is built after it.
		manager.addToRoot(syntax);
		manager.addToRoot(selection);
		manager.addToRoot(columns);
		manager.addToRoot(properties);
		manager.addToRoot(editor);
		manager.addToRoot(datapage);
		manager.addToRoot(pref);
		manager.addToRoot(sqlpage);
		manager.addToRoot(preview);

		if (countEnabled) {
			SortableColumnComparator.instanceCount++;
		}
		return manager;
	}

	public static boolean countEnabled = false;

	/**
	 * Filled by the static block below, which runs at class initialization, before any instance
	 * method can read it.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
	}

	// reverses the XOR scrambling of a stored string
	private static String decode(String s) {
		// Each character is XORed with one of five keys picked by its position modulo five, so
		// positions 0 and 5 share a key. XOR undoes itself, so the same routine works in both
		// directions. The result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
