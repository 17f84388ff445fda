package com.xj.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.tools.CheckMeassageUtills;

@RunWith(RobolectricTestRunner.class)
public class SqlHelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void carmangerKeepsOneRowPerKeyAndUpdates() {
		CarManger_SqlHelper helper = new CarManger_SqlHelper(context);
		assertEquals("", CheckMeassageUtills.sql_str(context, "temp"));
		helper.add_user("kaishi", "temp");
		helper.add_user("other", "temp");
		assertEquals(1, helper.queryAll().length);
		assertEquals("kaishi", CheckMeassageUtills.sql_str(context, "temp"));
		helper.updateStatus("wxzfok", "temp");
		assertEquals("wxzfok", CheckMeassageUtills.sql_str(context, "temp"));
		helper.delete("temp");
		assertEquals("", CheckMeassageUtills.sql_str(context, "temp"));
	}

	@Test
	public void orderRowIsReadByColumnAndItsStateUpdated() {
		User_SqlHelper helper = new User_SqlHelper(context);
		assertEquals("", CheckMeassageUtills.order_str(context, "tradenum"));
		helper.add_user("201612011200123", "3", "13800000001", "30.1", "120.2", "西湖", "1", "01", "1", "10001", "0", "0");
		helper.add_user("201612011200123", "3", "13800000001", "30.1", "120.2", "西湖", "1", "01", "1", "10001", "0", "0");
		assertEquals(1, helper.queryAll().length);
		assertEquals("201612011200123", CheckMeassageUtills.order_str(context, "tradenum"));
		assertEquals("3", CheckMeassageUtills.order_str(context, "vip"));
		assertEquals("西湖", CheckMeassageUtills.order_str(context, "address"));
		assertEquals("", CheckMeassageUtills.order_str(context, "unknown"));
		CheckMeassageUtills.updateOrderState(context, "2", "201612011200123");
		assertEquals("2", CheckMeassageUtills.order_str(context, "state"));
		helper.deleteAllData();
		assertNull(helper.queryAll());
	}
}
