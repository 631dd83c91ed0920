/*
 * Walks a logged-in student from a product page through the order form and confirmation, WeChat
 * and offline payment, the order list and detail, and the class-period choice, against the local
 * server. Each test takes its student from the @Before method and places orders through order().
 * That helper fills the form, requests an SMS code, reads the code back from the server and
 * submits. WeChat success is controlled by a static flag on WXAPIFactory, which @After turns off
 * so one test's payment does not carry into the next.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.ProductDetailActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.PerfectPourseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.MineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.ConfirmOrderActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.OrderCenterActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.OrderCenterDetailActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.OrderDetailActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.PayPopupWindowActivity;
import com.evsanix.kaicheba.idrivestudent.bean.OrderEntity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.data.BaseData;
import com.evsanix.kaicheba.idrivestudent.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The order form, confirming and paying, my orders and the class period.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * An ID number the form accepts. 110105194912310021 shares its first seventeen characters and
	 * is rejected, so the check covers more than the length.
	 */
	private static final String ID_CARD = "11010519491231002X";
	/**
	 * Set before each test. The helpers and assertions read its telephone, which the form shows
	 * and which the SMS code is sent to.
	 */
	private UserInfo student;

	@Before
	public void loggedIn() throws Exception {
		Screens.awaitServer();
		student = Student.loggedIn();
	}

	@After
	public void unpaid() {
		// The flag is static, so without this reset a test that sets it would make later payments
		// succeed.
		WXAPIFactory.setPaidForTest(false);
	}



	private static OrderDetailActivity orderForm(String productId) {
		ProductDetailActivity product = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
				.putExtra("productId", productId));
		// Tapping apply must start OrderDetailActivity, or Screens.next fails the test.
		product.findViewById(R.id.but_apply).performClick();
		return Screens.next(product, OrderDetailActivity.class);
	}

	/** Fills the order form correctly and submits it. */
	private ConfirmOrderActivity order(String productId) {
		return order(productId, ID_CARD);
	}

	private ConfirmOrderActivity order(String productId, String idCard) {
		OrderDetailActivity form = orderForm(productId);
		Screens.type(form, R.id.real_name_order, "张三");
		Screens.type(form, R.id.idcard_order, idCard);
		// The code must be requested before Student.smsCode can read it from the server. It is
		// read for this student's phone with the tag "order".
		Screens.tap(form, R.id.send_code_but);
		Screens.type(form, R.id.code_edit, Student.smsCode(student.getTelephone(), "order"));
		Screens.tap(form, R.id.but_sign_up);
		return Screens.next(form, ConfirmOrderActivity.class);
	}

	private static PayPopupWindowActivity payScreen(Activity from, int button) {
		from.findViewById(button).performClick();
		// Settling before next lets the tapped screen finish any request it sends before opening
		// the pay popup.
		Screens.settle();
		return Screens.next(from, PayPopupWindowActivity.class);
	}

	@Test
	public void theOrderFormChecksItsFieldsAndTheSmsCode() {
		OrderDetailActivity form = orderForm("11");
		assertEquals(student.getTelephone(), ((android.widget.TextView) form.findViewById(R.id.call_num)).getText().toString());
		// The form stops at the first failing check, in this order: name present, name at most six
		// characters, ID present, ID valid, code present. Each step here fixes one field.
		assertEquals("请填写真实姓名", Screens.tap(form, R.id.but_sign_up));
		Screens.type(form, R.id.real_name_order, "欧阳小明明明明");
		assertEquals("真实姓名不能超过六个字", Screens.tap(form, R.id.but_sign_up));
		Screens.type(form, R.id.real_name_order, "张三");
		assertEquals("请填写身份证号", Screens.tap(form, R.id.but_sign_up));
		Screens.type(form, R.id.idcard_order, "110105194912310021");
		assertEquals("请填写正确的身份证号", Screens.tap(form, R.id.but_sign_up));
		Screens.type(form, R.id.idcard_order, ID_CARD);
		assertEquals("请填写验证码", Screens.tap(form, R.id.but_sign_up));

		ListView favors = (ListView) form.findViewById(R.id.favors_listview);
		// Ticking row 1 of the favours list reveals the coach's name and phone fields, which the
		// form then checks as well.
		favors.getChildAt(1).findViewById(R.id.stu_yesorno).performClick(); // the coach's favour
		assertEquals(View.VISIBLE, form.findViewById(R.id.relative_teach_msg).getVisibility());
		Screens.tap(form, R.id.send_code_but);
		// Requesting a code disables the send button.
		assertFalse(form.findViewById(R.id.send_code_but).isEnabled());
		String code = Student.smsCode(student.getTelephone(), "order");
		// Picks a six-digit code sure to differ from the real one: 000001 if the real code is
		// 000000, otherwise 000000.
		Screens.type(form, R.id.code_edit, code.equals("000000") ? "000001" : "000000");
		// The coach fields are checked before the code. The wrong code only shows as 验证码错误 once a
		// coach name and a phone such as 13812345678 are filled in; 1234 is rejected.
		assertEquals("请填写推荐教练姓名", Screens.tap(form, R.id.but_sign_up));
		Screens.type(form, R.id.teacher_name, "王教练");
		assertEquals("请填写推荐教练手机号码", Screens.tap(form, R.id.but_sign_up));
		Screens.type(form, R.id.teacher_phone, "1234");
		assertEquals("请填写正确的推荐教练手机号码", Screens.tap(form, R.id.but_sign_up));
		Screens.type(form, R.id.teacher_phone, "13812345678");
		assertEquals("验证码错误", Screens.tap(form, R.id.but_sign_up));

		Screens.type(form, R.id.code_edit, code);
		Screens.tap(form, R.id.but_sign_up);
		ConfirmOrderActivity confirm = Screens.next(form, ConfirmOrderActivity.class);
		// The confirmation lists the form's values and the coach-recommendation price: 3980.00
		// reduced to 3580.00, which is also the total for a quantity of 1.
		assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("课程名称\nC1手动挡普通班\n原价\n3980.00元\n"
				+ "优惠价\n3580.00元\n学习期\n8周\n真实姓名\n张三\n身份证号\n" + ID_CARD + "\n联系电话\n"
				+ student.getTelephone() + "\n优惠方式\n教练推荐优惠\n数量\n1\n合计（元）\n3580.00\n"));
	}

	@Test
	public void payingWithWeChatIsUnpaidUnlessWeChatPays() throws Exception {
		ConfirmOrderActivity confirm = order("11");
		PayPopupWindowActivity pay = payScreen(confirm, R.id.but_topay);
		Screens.tap(pay, R.id.confirm_but);
		WXPayEntryActivity result = Screens.next(pay, WXPayEntryActivity.class);
		// With the flag off, the WeChat result screen reports the payment as unfinished and starts
		// no further screen.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(result).getNextStartedActivity());

		WXAPIFactory.setPaidForTest(true);
		pay = payScreen(confirm, R.id.but_topay);
		Screens.tap(pay, R.id.confirm_but);
		result = Screens.next(pay, WXPayEntryActivity.class);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// After a successful payment, the result screen returns to the order confirmation, which
		// at once opens the class-period choice.
		ConfirmOrderActivity paid = Screens.next(result, ConfirmOrderActivity.class);
		Screens.next(paid, PerfectPourseActivity.class).finish(); // back without choosing a period
		// Pausing and resuming the confirmation after the period screen is closed checks that
		// returning to it starts nothing new.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(paid);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(paid);
		assertNull(shadowOf(paid).getNextStartedActivity()); // the order screen stays
		// Paying the same order again is answered as already paid.
		assertEquals("订单已支付", Student.payPost(confirm.orderNum).message);
	}

	@Test
	public void payingOfflineShowsWhereAndGoesBackToSignUp() {
		ConfirmOrderActivity confirm = order("21");
		PayPopupWindowActivity pay = payScreen(confirm, R.id.but_topay);
		// Selecting the offline row before confirming makes confirm show an alert instead of going
		// to WeChat.
		pay.findViewById(R.id.xianxia_relative).performClick();
		pay.findViewById(R.id.confirm_but).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// Product 21's notice names its school, the school's address and the amount 4080.00.
		assertEquals("请到南京安达驾校（南京市鼓楼区北京西路2号）线下支付4080.00元",
				shadowOf(notice).getMessage().toString());
		// Accepting the notice finishes the popup with "2" under both the result and jump extras.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertTrue(pay.isFinishing());
		Intent result = shadowOf(pay).getResultIntent();
		assertEquals("2", result.getStringExtra("result"));
		assertEquals("2", result.getStringExtra("jump"));
	}

	@Test
	public void myOrdersListTheirStateAndOnlyAnUnpaidOneIsPaid() {
		// One order for product 12, left unpaid, so the list below has exactly one row.
		order("12");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		home.tabHost.getTabWidget().getChildAt(3).performClick();
		Screens.settle();
		MineActivity mine = (MineActivity) home.getCurrentActivity();
		mine.findViewById(R.id.personal_order).performClick();
		OrderCenterActivity orders = Screens.next(mine, OrderCenterActivity.class);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.order_listview)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
		// The row is built straight from the adapter, so its texts are read without scrolling:
		// school, course, 5580.00, the original ¥5980.00 and the phone.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(Screens.texts(row).contains("南京开心驾校\nC2自动挡VIP班\n5580.00\n¥5980.00\n电话：025-84000001\n"));
		// With a single order listed, pulling for more answers that this is the last page.
		FoundTest.pull((PullToRefreshListView) orders.findViewById(R.id.order_listview), false);
		assertEquals("当前是最后一页", ShadowToast.getTextOfLatestToast());

		list.performItemClick(row, 0, 0);
		OrderCenterDetailActivity detail = Screens.next(orders, OrderCenterDetailActivity.class);
		Button pay = (Button) detail.findViewById(R.id.go_to_pay_center);
		// An unpaid order's detail offers 去支付, and the button is enabled.
		assertEquals("去支付", pay.getText().toString());
		assertTrue(pay.isEnabled());
		WXAPIFactory.setPaidForTest(true);
		PayPopupWindowActivity payScreen = payScreen(detail, R.id.go_to_pay_center);
		Screens.tap(payScreen, R.id.confirm_but);
		Screens.next(payScreen, WXPayEntryActivity.class);

		// The pull with true reloads the list, so item 0 carries the payment made above.
		FoundTest.pull((PullToRefreshListView) orders.findViewById(R.id.order_listview), true);
		OrderEntity paid = (OrderEntity) list.getAdapter().getItem(0);
		assertEquals(1, paid.getPayed_status());
		// The detail is started straight from the reloaded entity, passed as the order extra; a
		// paid order shows 已支付 with the button disabled.
		OrderCenterDetailActivity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), OrderCenterDetailActivity.class)
				.putExtra("order", paid));
		Button done = (Button) again.findViewById(R.id.go_to_pay_center);
		assertEquals("已支付", done.getText().toString());
		assertFalse(done.isEnabled());
	}

	@Test
	public void theClassPeriodIsChosenOnceAndAskedForAtLaunchUntilThen() throws Exception {
		String number = order("11").orderNum;
		BaseData.jumpType = 0; // a fresh launch
		Student.keepLogin(student.getTelephone()); // the next login: the order is not paid
		HomeActivity unpaid = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		// With the order unpaid, launching home starts no period screen.
		assertNull(shadowOf((Activity) unpaid).getNextStartedActivity());

		// Once the order is paid, the next launch with a kept login opens the period choice.
		Student.pay(number);
		Student.keepLogin(student.getTelephone());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		PerfectPourseActivity period = Screens.next(home, PerfectPourseActivity.class);
		ListView periods = (ListView) period.findViewById(R.id.perfect_Id2);
		assertEquals(2, periods.getAdapter().getCount());
		// Confirming with no period ticked asks for a time; ticking the second of the two periods
		// confirms it.
		assertEquals("请选择上课时间", Screens.tap(period, R.id.PerfectpourseId));
		periods.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		assertEquals("上课时间已确定", Screens.tap(period, R.id.PerfectpourseId));
		assertTrue(Screens.next(period, OrderCenterActivity.class).isFinishing()); // it closes itself

		HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		// The third launch starts nothing, because the period has been chosen.
		assertNull(shadowOf((Activity) later).getNextStartedActivity());
	}

	@Test
	public void anotherStudentsOrderIsNotTheirsToPay() throws Exception {
		String number = order("31").orderNum;
		// The student who placed the order can pay it: the server answers with code 200.
		assertEquals(200, Student.payPost(number).code);
		Student.loggedIn();
		// After Student.loggedIn is called again, the same order number is answered as not
		// existing.
		assertEquals("订单不存在", Student.payPost(number).message);
	}

	@Test
	public void anUnderAgeApplicantFailsTheAuditAndCanCallTheService() throws Exception {
		// The birth date in this ID makes the applicant under age. The order is placed and paid,
		// and the audit step then shows the failure.
		Student.pay(order("11", "110105202001010015").orderNum); // born 2020
		TimeLineActivity timeline = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class));
		// Row 11 of the timeline is the sign-up and payment audit step.
		View audit = JourneyTest.row(timeline, 11);
		assertTrue(Screens.texts(audit).endsWith("\n报名缴费审核未通过\n未通过，可致电客服咨询\n拨打电话\n"));
		audit.findViewById(R.id.b_phone).performClick();
		Intent dial = shadowOf(timeline).getNextStartedActivity();
		// The phone button dials straight away with ACTION_CALL, to the same service number the
		// settings screen shows.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
