/*
 * Provides in-place table editing for report fields, with one instance per column: column 0 edits
 * the name, 1 the type and 2 the description. The constructor picks a cell editor for its column.
 * getValue reads the matching field property, and setValue writes it back and then refreshes the
 * owner's fields viewer so the row shows the change.
 */
package com.syvovik.data.jdbc;

import com.syvovik.core.shared.ui.CustomComboBoxCellEditor;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.enums.Type;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

public class FieldEditingSupport extends EditingSupport {

	private int column;

	private CellEditor cellEditor;

	final QueryDataSetEditor owner;

	public FieldEditingSupport(
		QueryDataSetEditor dataSetEditor, ColumnViewer viewer, int column) {
		super(viewer);
		this.owner = dataSetEditor;
		Table tbl = ((TableViewer) viewer).getTable();
		// Any column other than 0, 1 or 2 leaves cellEditor null, so getCellEditor hands back no
		// editor for it.
		switch (column) {
			case 0:
				this.cellEditor = new TextCellEditor(tbl, SWT.NONE);
				break;
			case 1:
				this.cellEditor =
					new CustomComboBoxCellEditor(tbl, Type
					.getTypes()
					.toArray(new String[Type.getTypes().size()]), SWT.READ_ONLY);
				break;
			case 2:
				this.cellEditor = new TextCellEditor(tbl, SWT.NONE);
				break;
		}

		this.column = column;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return this.cellEditor;
	}

	@Override
	protected Object getValue(Object element) {
		IReportField field = (IReportField) element;
		switch (column) {
			case 0:
				return field.getName();
			case 1:
				// The combo editor works with positions in Type.getTypes(), so the type is given
				// as an index, not a name.
				return field.getTypeIndex();
			case 2:
				return field.getDescription();
		}
		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
		IReportField field = (IReportField) element;
		switch (column) {
			case 0:
				field.setName((String) value);
				break;
			case 1:
				// Maps the combo's Integer index to a Type constant by position in Type.values()
				// and stores that type's class name; index 0 selects the first constant.
				field.setTypeClassName(Type.values()[((Integer) value).intValue()].getTypeClass().getName());
				break;
			case 2:
				field.setDescription((String) value);
				break;
		}
		this.owner.fieldsViewer.refresh();
	}

}
