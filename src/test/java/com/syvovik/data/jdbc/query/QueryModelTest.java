/*
 * Exercises the query model directly, with no UI. Before each test, CUSTOMERS and ORDERS are
 * loaded from the shared H2 database with their columns and their foreign-key join. Each test then
 * builds select, where, group-by and order-by parts and checks the SQL text, join labels, alias
 * rules, condition equality and what removing a table takes with it. The model and tables are
 * rebuilt for every test, so only the static flag SimpleQueryToken.mode and the database carry
 * across tests, which is why the flag is reset in finally.
 */
package com.syvovik.data.jdbc.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syvovik.data.jdbc.DataLoader;
import com.syvovik.data.jdbc.JdbcDataSource;
import com.syvovik.data.jdbc.QueryTestHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class QueryModelTest {
	private JdbcDataSource dataSource;
	private DefaultQueryEditModel model;
	private QueryTable customers;
	private QueryTable orders;

	/** CUSTOMERS and ORDERS as the wizard's tables page adds them: columns and foreign-key joins loaded. */
	@Before
	public void addTables() throws Exception {
		dataSource = QueryTestHost.h2();
		model = new DefaultQueryEditModel(dataSource);
		customers = new DefaultQueryTable("CUSTOMERS", "PUBLIC");
		orders = new DefaultQueryTable("ORDERS", "PUBLIC");
		// Loads both tables' columns, which column() later finds through getChildren.
		DataLoader.loadItems(dataSource, new QueryTable[] { customers, orders });
		// The joins found between the two tables are attached to CUSTOMERS; later tests expect
		// exactly one.
		for (Object join : DataLoader.loadJoinColumns(dataSource, customers, orders)) {
			customers.addJoin((TableJoin) join);
		}
		model.addTable(customers);
		model.addTable(orders);
	}

	/**
	 * Fails with the column's name rather than returning null, so a missing column is reported
	 * clearly.
	 */
	private AliasedElement column(QueryTable table, String name) {
		for (AliasedElement column : table.getChildren()) {
			if (column.getDisplayName().equals(name)) {
				return column;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void theModelWritesTheStatement() throws Exception {
		AliasedElement name = column(customers, "NAME");
		AliasedElement amount = column(orders, "AMOUNT");
		amount.setAliasName("TOTAL", 0);
		model.addSelectItem(name);
		model.addSelectItem(amount);
		((QueryTextValue) model.getWhere()).setText("AMOUNT > minAmount}");
		model.addGroupByItem(name.getNode());
		model.addOrderByItem(new DecoratedReference(name, 1));
		// hidden words stay blank: the alias keyword, the join's ON, DESC; the short-name preference
		// (blank key and value) leaves names unqualified; a parameter reference is its name and '}'
		assertEquals("SELECT NAME, AMOUNTTOTAL FROM CUSTOMERS INNER JOIN ORDERSCUSTOMER_ID = CID"
				+ " WHERE AMOUNT > minAmount} GROUP BY NAME ORDER BY NAME", model.getSql());
		// with the mode flag on, the alias stands before the column, once
		SimpleQueryToken.mode = 1;
		try {
			assertEquals(" TOTALAMOUNT", amount.getLabel());
		} finally {
			// Reset in finally because mode is static and would change labels in every later test.
			SimpleQueryToken.mode = 0;
		}
	}

	@Test
	public void theOuterJoinFlagsChooseTheJoin() {
		// The single foreign-key join loaded in addTables, whose expression reads CUSTOMER_ID =
		// CID.
		TableJoin join = (TableJoin) customers.getJoins().get(0);
		assertEquals("INNER JOIN", join.getLabel());
		// The two flags combine as the assertions trace: source alone gives LEFT, both give FULL,
		// target alone gives RIGHT, and neither gives INNER.
		join.setSourceOuter(true);
		assertTrue(model.getSql(), model.getSql().contains("CUSTOMERS LEFT OUTER JOIN ORDERS"));
		join.setTargetOuter(true);
		assertEquals("FULL OUTER JOIN", join.getLabel());
		join.setSourceOuter(false);
		assertEquals("RIGHT OUTER JOIN", join.getLabel());
		// findTarget returns the join's other table, whichever side is passed in.
		assertEquals(orders, join.findTarget(customers));
		assertEquals(customers, join.findTarget(orders));
	}

	@Test
	public void aSecondItemOfTheSameNameGetsADefaultAlias() {
		AliasedElement first = column(customers, "NAME");
		model.addSelectItem(first);
		// A second item with the display name NAME, built on ORDERS; the model counts it as
		// already selected until normalize gives it another name.
		AliasedElement second = new QueryReportField(new QueryTerm("NAME", orders));
		assertTrue(model.containsSelectItem(second));
		second.normalize();
		assertFalse(model.containsSelectItem(second));
		model.addSelectItem(second);
		assertNotEquals(first.getDisplayName(), second.getDisplayName());
		// With null, the name is checked against every item; passing second leaves second out, so
		// its own name does not count as taken.
		assertTrue(model.isNameTaken((SqlFragment) null, second.getDisplayName()));
		assertFalse(model.isNameTaken(second, second.getDisplayName()));
		// a column's root stands on a copy of its table, which has no alias either
		assertEquals(customers, new QueryTerm("NAME", customers).getRoot().getTarget());
	}

	@Test
	public void removingATableRemovesItsJoinsAndSelectItems() {
		model.addSelectItem(column(customers, "NAME"));
		model.addSelectItem(column(orders, "AMOUNT"));
		assertEquals(1, model.getJoins().size());
		// Removing ORDERS takes with it the one join that touches ORDERS and the AMOUNT item,
		// leaving CUSTOMERS and its NAME item.
		model.removeTable(orders);
		assertEquals(Arrays.asList(customers), model.getTables());
		assertTrue(model.getJoins().isEmpty());
		assertEquals(Arrays.asList(column(customers, "NAME")), model.getSelectItems());
	}

	@Test
	public void joinConditionsCompareOperatorsAndEitherOrder() {
		SqlFragment left = new QueryTerm("CID", customers);
		SqlFragment right = new QueryTerm("CUSTOMER_ID", orders);
		// Equality ignores the order of the operands but not the operator, and hashCode agrees
		// with it, so the swapped condition is equal and hashes the same.
		JoinCondition equal = new JoinCondition(left, "=", right);
		assertNotEquals(equal, new JoinCondition(left, "<=", right));
		JoinCondition swapped = new JoinCondition(right, "=", left);
		assertEquals(equal, swapped);
		assertEquals(equal.hashCode(), swapped.hashCode());
		assertEquals(new OptionalCondition(), new OptionalCondition());
		assertEquals(new OptionalCondition().hashCode(), new OptionalCondition().hashCode());
	}
}
