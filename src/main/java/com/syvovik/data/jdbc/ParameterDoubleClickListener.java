/*
 * Handles double-clicks in a viewer of report parameters by inserting a reference to the clicked
 * parameter into the query editor. Only a non-empty structured selection whose first element is an
 * IReportParameter produces any text. Every other selection is ignored.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.structure.IReportParameter;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

class ParameterDoubleClickListener implements IDoubleClickListener {
	final QueryDataSetEditor editor;
	
	
 	ParameterDoubleClickListener(QueryDataSetEditor editor)
	{
		this.editor = editor;
	}

	
	/**
	 * Built once by decode when the class loads. doubleClick puts it in front of each parameter
	 * name.
	 */
	static final String	prefix	= decode("");
	
	// Reverses the XOR masking applied to the string constant.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public void doubleClick(DoubleClickEvent event)
	{
 		ISelection sel = event.getSelection();
		if ( sel instanceof StructuredSelection ) {
			StructuredSelection selection = (StructuredSelection)sel;
			if ( !selection.isEmpty() ) {
				Object first = selection.getFirstElement();
				if ( first instanceof IReportParameter ) {
					IReportParameter param = (IReportParameter)first;
					// For a parameter named p, the text is prefix, then p, then a closing brace.
					String text = prefix + param.getName() + "}";
 					// The length is taken from the finished string, so it counts the prefix and
 					// the brace as well as the name.
 					editor.insertText(text,text.length());
 				}
				
			}
		}
	}

}
