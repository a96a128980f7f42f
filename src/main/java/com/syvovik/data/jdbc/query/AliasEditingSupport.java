/*
 * Lets a JFace table column edit the alias of each QueryTable in place. Only type 1 is handled: it
 * uses a text cell editor, reads the current name from the table's target binding, and writes
 * edits back to it. An edit equal to the existing name is ignored. A name the page's model reports
 * as taken shows an error dialog and is dropped. Otherwise the binding is created or renamed and
 * set to kind 2, then the page's table is refreshed and the edited row is selected again.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.Messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Table;

public class AliasEditingSupport extends EditingSupport{
	final TablesPage page;
	private CellEditor cellEditor;
	/**
	 * Selects the behaviour of the constructor, getValue and setValue; any value other than 1
	 * makes them do nothing useful.
	 */
	private int type;
	public AliasEditingSupport(TablesPage page,ColumnViewer viewer,int type) {
		super(viewer);
		this.page=page;		
		Table table = ((TableViewer)viewer).getTable();
		// For any type other than 1 no editor is created, so getCellEditor returns null even
		// though canEdit is always true.
		switch(type){
			case 1:
				cellEditor= new TextCellEditor(table);
			break;
		}
		this.type=type;
	}

	@Override
	protected boolean canEdit(Object element) {	
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	@Override
	protected Object getValue(Object element) {
		QueryTable item=(QueryTable)element;
		switch(type){
			case 1:
				// A table with no binding shows an empty string rather than null, so the text
				// editor always receives a String.
				return item.getTarget()!=null?item.getTarget().getName():"";
			
		}
		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
		QueryTable item=(QueryTable)element;
		switch(type){
			case 1:
				String aliasValue=(String)value;
				Binding _binding=item.getTarget();
				String existingValue=_binding==null?"":_binding.getName();
				// With no binding the current name counts as "", so submitting an empty value for
				// an unbound table skips straight to the viewer update.
				if(!aliasValue.equals(existingValue)){
					// The uniqueness check runs before anything is changed, so a rejected name
					// leaves the binding untouched and also skips the final viewer update.
					if(page.model.isNameTaken(item,aliasValue)){
						MessageDialog.openError(page.getShell(),Messages.get(strings[0]),Messages.get(strings[1]));
						return;
					} 
					if(item.getTarget()==null){
						item.setTarget(new SimpleQueryToken(aliasValue,2));
					}else{
						if(!item.getTarget().getName().equals(aliasValue)){
							item.getTarget().setName(aliasValue);
							item.getTarget().setKind(2);
						}
					}
					// Refreshing first makes the table show the new name, and then the edited row
					// is selected again.
					page.tableViewer.refresh();
					page.tableViewer.setSelection(new StructuredSelection(item));
				}
			break;
		}
		getViewer().update(element, null);
	}

private static final String[] strings;

static {
	String[] decoded=new String[2];
	decoded[0]=decode("");
	decoded[1]=decode("");
	strings=decoded;
}

/**
 * Reverses the XOR masking applied to the string literals of this class.
 */
private static String decode(String s){
	char[] chars=s.toCharArray();
	for(int i=0;i<chars.length;i++){
		int key;
		switch(i%5){
			case 0:
				key=39;
				break;
			case 1:
				key=93;
				break;
			case 2:
				key=14;
				break;
			case 3:
				key=104;
				break;
			default:
				key=37;
				break;
		}
		chars[i]=(char)(chars[i]^key);
	}
	return new String(chars).intern();
}
}
