/*
 * Keeps child groups and arbitrary items together in one insertion-ordered set, which ignores
 * duplicates by equals. findGroup scans that set in order and returns the first node whose name
 * matches, or null. Both constructors also adjust static counters shared with AbstractNode and
 * SortableColumnComparator.
 */
package com.syvovik.data.jdbc.query;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.syvovik.data.jdbc.SortableColumnComparator;

public class ContainerNode extends AbstractNode implements QueryGroupCollection {

	/**
	 * Groups and items share this set, so getItems also returns the groups.
	 */
	private final Set children = new LinkedHashSet();

	public ContainerNode(String name) {
		int i = instanceCount;

		setName(name);
		// The inherited counter is incremented only while SortableColumnComparator's counter is
		// nonzero.
		if (SortableColumnComparator.instanceCount != 0) {
			instanceCount = i + 1;
		}
	}

	public ContainerNode(String name, ConfigNode parent) {
		int i = instanceCount;

		setName(name);
		setParent(parent);

		// The comparator's counter is incremented only if the inherited counter was nonzero on
		// entry.
		if (i != 0) {
			int count = SortableColumnComparator.instanceCount;

			SortableColumnComparator.instanceCount = count + 1;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.QueryGroupCollection#addGroup(com
	 * .syvovik.data.jdbc.query.ConfigNode)
	 */
	@Override
	public void addGroup(ConfigNode group) {
		children.add(group);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.QueryGroupCollection#removeGroup
	 * (com.syvovik.data.jdbc.query.ConfigNode)
	 */
	@Override
	public void removeGroup(ConfigNode group) {
		children.remove(group);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.QueryGroupCollection#findGroup(java.lang.String)
	 */
	@Override
	public ConfigNode findGroup(String name) {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			// Every entry is cast to ConfigNode, so an item added through addItem that is not a
			// ConfigNode makes findGroup throw ClassCastException.
			ConfigNode node = (ConfigNode) iterator.next();

			if (node.getName().equals(name)) {
				return node;
			}
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovik.data.jdbc.query.QueryGroupCollection#getItems()
	 */
	@Override
	public Set getItems() {
		// Returns the live set, so changes made through it affect this container.
		return children;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.QueryGroupCollection#addItem(java.lang.Object)
	 */
	@Override
	public void addItem(Object item) {
		children.add(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syvovik.data.jdbc.query.QueryGroupCollection#removeItem(java.lang.Object)
	 */
	@Override
	public void removeItem(Object item) {
		children.remove(item);
	}

}
