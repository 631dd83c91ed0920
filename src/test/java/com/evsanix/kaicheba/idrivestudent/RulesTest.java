package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanix.kaicheba.idrivestudent.bean.OrderEntity;
import com.evsanix.kaicheba.idrivestudent.bean.ProductEntity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.util.BaseUtils;
import com.evsanix.kaicheba.idrivestudent.util.DateUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.MD5;
import com.evsanix.kaicheba.idrivestudent.util.Util;

import java.util.TimeZone;

import org.junit.Test;

/**
 * The rules the screens rest on that need no screen.
 */
public class RulesTest {

	@Test
	public void passwordIsSentAsLowerCaseMd5() throws Exception {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
	}

	@Test
	public void phoneNumbersAreElevenDigitsStartingWith13To19() {
		assertTrue(Util.isMobileNO("13900000000"));
		assertTrue(BaseUtils.isPhone("19912345678"));
		assertFalse(Util.isMobileNO("12900000000"));
		assertFalse(Util.isMobileNO("1390000000"));
		assertFalse(BaseUtils.isPhone("139000000001"));
		assertFalse(BaseUtils.isPhone("1390000000a"));
		assertFalse(Util.isMobileNO(null));
	}

	@Test
	public void idCardNumbersNeedTheirCheckDigit() {
		assertTrue(Util.isIdCardNO("11010519491231002X"));
		assertTrue(Util.isIdCardNO("11010519491231002x"));
		assertTrue(Util.isIdCardNO("440524188001010014"));
		assertTrue(Util.isIdCardNO("110105491231002"));
		assertFalse(Util.isIdCardNO("110105194912310021"));
		assertFalse(Util.isIdCardNO("11010519491231002"));
		assertFalse(Util.isIdCardNO("1101051949123100XX"));
	}

	@Test
	public void timestampsAreFormattedInLocalTime() {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			assertEquals("2025-12-16 08:30:05",
					DateUtil.formatTimestamp("yyyy-MM-dd HH:mm:ss", 1765845005000L));
			assertEquals("1970-01-01", DateUtil.formatTimestamp("yyyy-MM-dd", 0));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void serverJsonFillsTheBeans() {
		UserInfo user = JsonUtil.json2Entity("{\"id\":7,\"token\":\"t\",\"IDnumber\":\"110\","
				+ "\"schoolName\":\"S\",\"login_name\":\"n\",\"unknown\":1}", UserInfo.class);
		assertEquals("7", user.getId());
		assertEquals("110", user.getIDnumber());
		assertEquals("n", user.getLogin_name());
		UserInfo copy = user.clone();
		copy.setSchoolName("other");
		assertEquals("S", user.getSchoolName());

		OrderEntity order = JsonUtil.json2Entity(
				"{\"order_num\":\"N1\",\"payed_status\":\"1\",\"lessoncycle\":28}", OrderEntity.class);
		assertEquals("N1", order.getOrder_num());
		assertEquals(1, order.getPayed_status());
		assertEquals("28", order.getLessoncycle());

		ProductEntity product = JsonUtil.json2Entity("{\"id\":3,\"productName\":\"C1\"}",
				ProductEntity.class);
		assertEquals("3", product.getId());
		assertEquals(0, product.getFavorsList().size());
	}
}
