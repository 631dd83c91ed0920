/*
 * Robolectric tests of the Sign-up tab against the replacement server: the school list with its
 * dropdown filters, search and paging, a school's detail pages and branch calls, and a product's
 * way through class-location choice to its detail screen and order form. Helpers open the tab from
 * a fresh HomeActivity, read list rows by building each adapter view and joining its texts through
 * Screens, and tap rows or dropdown options as a user would.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingDetailActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.ProductDetailActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.ChooseAddressActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.OrderDetailActivity;
import com.evsanix.kaicheba.idrivestudent.bean.ProductEntity;
import com.evsanix.kaicheba.idrivestudent.fragment.ContactPopupWindowActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Sign-up tab: schools, a school's pages, class locations and a product's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@Before
	public void serverUp() {
		Screens.awaitServer();
	}

	/**
	 * The second tab widget child is the Sign-up tab; settle lets its school list load before the
	 * activity is returned.
	 */
	private static DrivingActivity signUpTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.tabHost.getTabWidget().getChildAt(1).performClick();
		Screens.settle();
		return (DrivingActivity) home.getCurrentActivity();
	}

	private static ListView list(Activity screen, int id) {
		// The id names a PullToRefreshListView wrapper; its inner ListView holds the adapter.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/**
	 * Builds each row's view afresh from the adapter, so rows off screen count too, and joins the
	 * texts found in them.
	 */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private static void tapRow(ListView list, int position) {
		// Passes a freshly built row view with its position and item id, as a tap on that row
		// would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/**
	 * A title button shows its option list; choosing an option must reload the schools and hide
	 * the list again.
	 */
	private static void pick(DrivingActivity tab, int button, int list, int position) {
		tab.findViewById(button).performClick();
		ListView options = (ListView) tab.findViewById(list);
		assertEquals(View.VISIBLE, options.getVisibility());
		// The click passes no view, only position and id, which are equal here.
		options.performItemClick(null, position, position);
		Screens.settle();
		assertEquals(View.GONE, options.getVisibility());
	}

	@Test
	public void schoolsAreSearchedFilteredAndPaged() {
		DrivingActivity tab = signUpTab();
		ListView schools = list(tab, R.id.drive_listview);
		// Unfiltered, all three schools come in server order, each with rating and starting price.
		assertEquals("南京开心驾校\n4.8分\n¥\n3680\n起\n南京安达驾校\n4.5分\n¥\n4080\n起\n南京顺风驾校\n4.2分\n¥\n2880\n起\n",
				rows(schools));

		pick(tab, R.id.Drivelist_title_textbtn2, R.id.Drivelist_twolist, 2); // C2
		// The C2 filter leaves only the first school; option 0 then clears it.
		assertTrue(rows(schools).startsWith("南京开心驾校") && schools.getAdapter().getCount() == 1);
		pick(tab, R.id.Drivelist_title_textbtn2, R.id.Drivelist_twolist, 0);
		pick(tab, R.id.Drivelist_title_textbtn4, R.id.Drivelist_fourlist, 2); // 4000-5000
		// The price button takes the chosen range as its label.
		assertEquals("4000-5000元", ((android.widget.TextView) tab.findViewById(R.id.Drivelist_title_textbtn4)).getText());
		assertTrue(rows(schools).startsWith("南京安达驾校") && schools.getAdapter().getCount() == 1);
		pick(tab, R.id.Drivelist_title_textbtn3, R.id.Drivelist_threelist, 1); // students' favour
		// With both the sort option and the 4000-5000 range set, no school is left.
		assertEquals(0, schools.getAdapter().getCount());
		pick(tab, R.id.Drivelist_title_textbtn4, R.id.Drivelist_fourlist, 1); // 3000-4000
		assertTrue(rows(schools).startsWith("南京开心驾校") && schools.getAdapter().getCount() == 1);
		pick(tab, R.id.Drivelist_title_textbtn3, R.id.Drivelist_threelist, 0);

		((EditText) tab.findViewById(R.id.search_et)).setText("顺风");
		tab.findViewById(R.id.search_but).performClick();
		Screens.settle();
		assertEquals(0, schools.getAdapter().getCount()); // 2880 is outside 3000-4000
		pick(tab, R.id.Drivelist_title_textbtn4, R.id.Drivelist_fourlist, 0); // under 3000
		assertTrue(rows(schools).startsWith("南京顺风驾校"));

		// The pull at the list's end finds no further page: a toast, and the single row stays.
		FoundTest.pull((PullToRefreshListView) tab.findViewById(R.id.drive_listview), false);
		assertEquals("当前是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(1, schools.getAdapter().getCount());
	}

	private static DrivingDetailActivity school(DrivingActivity tab, int position) {
		tapRow(list(tab, R.id.drive_listview), position);
		return Screens.next(tab, DrivingDetailActivity.class);
	}

	@Test
	public void aSchoolShowsItsProductsDetailCommentsAndCoaches() {
		DrivingDetailActivity school = school(signUpTab(), 0);
		View root = school.getWindow().getDecorView();
		// The header shows the school's name, rating, phone and address from the server.
		assertTrue(Screens.texts(root).startsWith("返回\n驾校详情\n南京开心驾校\n4.8分\n电话：025-84000001\n地址：南京市玄武区中山路1号\n"));
		assertEquals("C1手动挡普通班\n学习期：\n8周 \n3680\n¥3980\nC2自动挡VIP班\n学习期：\n5周 \n5580\n¥5980\n",
				rows(list(school, R.id.drive_course_listview)));

		ViewPager pages = (ViewPager) school.findViewById(R.id.vPager);
		// Each title button turns the ViewPager: 2 to branches, 3 to comments, 4 to coaches.
		school.findViewById(R.id.menutop__textbtn2).performClick();
		Screens.settle();
		assertEquals(1, pages.getCurrentItem());
		assertTrue(Screens.texts(root).contains("开心驾校成立于2005年"));
		assertEquals("玄武分校\n南京市玄武区中山路1号\n江宁分校\n南京市江宁区天元路8号\n浦口分校\n南京市浦口区江浦街道\n",
				rows((ListView) school.findViewById(R.id.contact_listview)));
		school.findViewById(R.id.menutop_textbtn3).performClick();
		Screens.settle();
		assertTrue(Screens.texts(root).contains("学员评价"));
		school.findViewById(R.id.menutop_textbtn4).performClick();
		Screens.settle();
		assertTrue(Screens.texts(root).contains("优秀教练"));
		school.findViewById(R.id.menutop_textbtn1).performClick();
		// Button 1 must bring back page 0 even when it was the last button tapped.
		pages.setCurrentItem(1); // swiped on to the second page
		school.findViewById(R.id.menutop_textbtn1).performClick();
		assertEquals(0, pages.getCurrentItem());
	}

	@Test
	public void aBranchIsCalledAndABlankNumberIsRefused() {
		DrivingDetailActivity school = school(signUpTab(), 0);
		school.findViewById(R.id.menutop__textbtn2).performClick();
		Screens.settle();
		ListView branches = (ListView) school.findViewById(R.id.contact_listview);
		// Tapping a branch's phone opens a popup screen whose call button dials that branch's
		// number with ACTION_CALL.
		branches.getAdapter().getView(0, null, branches).findViewById(R.id.contact_tel).performClick();
		ContactPopupWindowActivity call = Screens.next(school, ContactPopupWindowActivity.class);
		call.findViewById(R.id.but_telphone).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:025-84000011", dial.getDataString());

		// The third branch's number is refused by the popup with a toast instead of a dial.
		branches.getAdapter().getView(2, null, branches).findViewById(R.id.contact_tel).performClick();
		ContactPopupWindowActivity blank = Screens.next(school, ContactPopupWindowActivity.class);
		blank.findViewById(R.id.but_telphone).performClick();
		assertEquals("电话号码不合法", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProductsClassLocationLeadsToItsDetailAndTheOrderForm() throws Exception {
		DrivingDetailActivity school = school(signUpTab(), 0);
		// The first product of the first school leads to class-location choice listing two
		// branches.
		tapRow(list(school, R.id.drive_course_listview), 0);
		ChooseAddressActivity where = Screens.next(school, ChooseAddressActivity.class);
		ListView locations = (ListView) where.findViewById(R.id.perfect_for_addr);
		assertEquals("玄武分校\n南京市玄武区中山路1号\n江宁分校\n南京市江宁区天元路8号\n", rows(locations));
		where.findViewById(R.id.but_perfect).performClick();
		// Going on without a ticked location is refused.
		assertEquals("请选择上课地点", ShadowToast.getTextOfLatestToast());
		// Ticking the second location's checkbox lets the same button open the product detail.
		locations.getChildAt(1).findViewById(R.id.check_choose).performClick();
		where.findViewById(R.id.but_perfect).performClick();
		ProductDetailActivity product = Screens.next(where, ProductDetailActivity.class);
		assertTrue(Screens.texts(product.getWindow().getDecorView()).contains(
				"南京开心驾校\nC1手动挡普通班\n¥\n3680.00\n¥3980.00\n学生优惠\n教练优惠\n4.8分\n电话：025-84000001\n"));

		// Applying while logged out opens login; once Student.loggedIn has run, the same button
		// starts the order form carrying product 11 with its two favours.
		product.findViewById(R.id.but_apply).performClick();
		Screens.next(product, LoginActivity.class);
		Student.loggedIn();
		product.findViewById(R.id.but_apply).performClick();
		Intent order = shadowOf(product).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		ProductEntity chosen = (ProductEntity) order.getSerializableExtra("product");
		assertEquals("11", chosen.getId());
		assertEquals(2, chosen.getFavorsList().size());
	}

	@Test
	public void aProductWithoutClassLocationsCannotGoOn() {
		// The third school's first product has no class locations, so the continue button stays
		// disabled.
		DrivingDetailActivity school = school(signUpTab(), 2);
		tapRow(list(school, R.id.drive_course_listview), 0);
		ChooseAddressActivity where = Screens.next(school, ChooseAddressActivity.class);
		assertFalse(where.findViewById(R.id.but_perfect).isEnabled());
	}
}
