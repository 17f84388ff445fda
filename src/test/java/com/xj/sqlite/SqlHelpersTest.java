/*
 * Robolectric tests of two SQLite helpers under the test application context. A key added twice
 * keeps its first value, and an order added twice with one trade number is stored once. An order
 * can also be moved to a new trade number and phone and then deleted. The row counts assume each
 * test starts with empty tables.
 */
package com.xj.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tools.CheckMeassageUtills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlHelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void carmangerKeepsTheFirstRowOfAKey() {
		CarManger_SqlHelper helper = new CarManger_SqlHelper(context);
		helper.add_user("kaishi", "temp");
		helper.add_user("other", "temp");
		assertEquals(1, helper.queryAll().length);
		// sql_str reads back the value stored for temp, so kaishi shows the second add_user did
		// not overwrite it.
		assertEquals("kaishi", CheckMeassageUtills.sql_str(context, "temp"));
	}

	@Test
	public void orderIsStoredOncePerTradeAndAnUnknownColumnReadsEmpty() {
		User_SqlHelper helper = new User_SqlHelper(context);
		helper.add_user("201612011200123", "3", "13800000001", "30.1", "120.2", "西湖", "1", "01", "1", "10001", "0", "0");
		helper.add_user("201612011200123", "3", "13800000001", "30.1", "120.2", "西湖", "1", "01", "1", "10001", "0", "0");
		assertEquals(1, helper.queryAll().length);
		// A name with no stored value reads as an empty string rather than null.
		assertEquals("", CheckMeassageUtills.order_str(context, "unknown"));
	}

	@Test
	public void orderIsRenumberedAndDeletedByItsTradenum() {
		User_SqlHelper helper = new User_SqlHelper(context);
		helper.add_user("201612011200123", "0", "13800000001", "30.1", "120.2", "西湖", "1", "01", "1", "10001", "0", "0");
		helper.TH_updateStatus("201612011200123", "13800000001", "201612011200124", "13800000002");
		assertEquals("201612011200124", helper.querySBByID("13800000002")[0].tradenum);
		helper.delete("201612011200124");
		// With no rows left, queryAll gives null, not an empty array.
		assertNull(helper.queryAll());
	}
}
