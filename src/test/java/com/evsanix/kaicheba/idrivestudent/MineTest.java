/*
 * Drives the student's "mine" tab, personal-data screen and settings through Robolectric against
 * the local server on port 18080. The tests check view texts, toasts and what the server stored.
 * Screens open from HomeActivity's fourth tab. A popup's result is read off its shadow and handed
 * to the screen that opened it by hand, then Screens.settle waits until every request that result
 * sends has been answered. The photo test registers a media provider first, so the capture intent
 * carries a file path the test can write to.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.MineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.MinePopupWindowActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.PersonalDataActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.CheckVersionPopupWindowActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.SettingActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.SoftwareDesActivity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My page, personal data with its photo, and the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

	/**
	 * Runs before each test. Screens send requests as soon as they are built, so the server must
	 * accept connections before any screen is created.
	 */
	@Before
	public void serverUp() {
		Screens.awaitServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static MineActivity mineTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The first settle lets the home screen's start-up requests finish before the tab switch.
		// The second lets the tab's own requests fill its views before the caller reads them.
		Screens.settle();
		// Index 3 is the fourth tab. The cast below throws ClassCastException if that tab's
		// current activity is not MineActivity.
		home.tabHost.getTabWidget().getChildAt(3).performClick();
		Screens.settle();
		return (MineActivity) home.getCurrentActivity();
	}

	private static PersonalDataActivity personalData() {
		MineActivity mine = mineTab();
		mine.findViewById(R.id.personal_data).performClick();
		// Screens.next fails the test if the tap started any screen other than
		// PersonalDataActivity, then builds that screen and settles its requests.
		return Screens.next(mine, PersonalDataActivity.class);
	}

	/** The device's media scanner, which Android asks for the address it gives the camera. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The data methods return null or 0, so a query, insert, delete or update on this
		 * authority yields no rows and changes nothing.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String text(Activity screen, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not in the screen's layout.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The popup's answer reaches the screen that asked for it. */
	private static void answer(Activity popup, Activity asker, int request) {
		// The popup must already have finished with its result; otherwise there is nothing to
		// forward.
		assertTrue(popup.isFinishing());
		// The intent names the popup's class so Robolectric can find the request code the asker
		// used when it started the popup for a result. It then calls the asker's onActivityResult
		// with the popup's code and data.
		shadowOf(asker).receiveResult(new Intent(asker, MinePopupWindowActivity.class),
				shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		// Settling lets any request the asker sends from onActivityResult, such as the photo
		// upload, be answered before the caller asserts.
		Screens.settle();
	}

	/**
	 * The sex popup reuses the photo popup's layout: row 0 is the top row, labelled in
	 * take_picture, and row 1 is the bottom row, labelled in choose_from_phone. For row 1 and "女"
	 * it checks that the bottom label reads 女, taps bottom_relative, forwards the result and
	 * checks that the sex field now shows 女.
	 */
	private static void chooseSex(PersonalDataActivity personal, int row, String expected) {
		personal.findViewById(R.id.personal_sex).performClick();
		MinePopupWindowActivity sex = Screens.next(personal, MinePopupWindowActivity.class);
		assertEquals(expected, text(sex, row == 0 ? R.id.take_picture : R.id.choose_from_phone));
		sex.findViewById(row == 0 ? R.id.top_relative : R.id.bottom_relative).performClick();
		answer(sex, personal, 30);
		assertEquals(expected, text(personal, R.id.sex));
	}

	@Test
	public void myPageShowsTheStudentsProfile() throws Exception {
		String phone = Student.loggedIn().getTelephone();
		Student.enrol(phone, "11"); // since the login
		Student.order(phone, "12"); // not paid
		MineActivity mine = mineTab();
		assertEquals("张三", text(mine, R.id.mine_name));
		assertEquals("正在学习", text(mine, R.id.mine_status));
		assertEquals("南京开心驾校", text(mine, R.id.mine_school_name));
		// The course shown is C1手动挡普通班 from the enrolment in product 11, not C2自动挡VIP班 from the
		// unpaid order for product 12 placed afterwards.
		assertEquals("C1手动挡普通班", text(mine, R.id.mine_cource_name));
	}

	@Test
	public void personalDataIsSavedWithTheCamerasPhoto() throws Exception {
		UserInfo student = Student.enrolled("11");
		PersonalDataActivity personal = personalData();
		// A student whose real name is already set cannot edit it. The field is disabled, and
		// tapping the row only shows the toast below.
		assertFalse(personal.findViewById(R.id.person_name).isEnabled());
		assertEquals("真实姓名已修改，不能再次更改", Screens.tap(personal, R.id.personal_realname));
		chooseSex(personal, 1, "女");

		// Registered under MediaStore's authority before the photo popup opens, so calls the app
		// makes to that authority are answered by MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		personal.findViewById(R.id.personal_head).performClick();
		MinePopupWindowActivity photo = Screens.next(personal, MinePopupWindowActivity.class);
		assertEquals("拍照", text(photo, R.id.take_picture));
		// The top row is the camera. The popup starts an ACTION_IMAGE_CAPTURE intent, which
		// Robolectric records instead of running.
		photo.findViewById(R.id.top_relative).performClick();
		Intent capture = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// Writes the picture a camera would: a 1600×1200 single-colour bitmap, compressed to JPEG
		// at quality 90, into the file named by the capture intent's EXTRA_OUTPUT.
		Bitmap shot = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.rgb(30, 160, 90));
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera writes the photo there
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The data intent is null because the photo is already in the output file. RESULT_OK makes
		// the popup finish with its own result, which answer then forwards.
		shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
		answer(photo, personal, 20);
		// At this point the picture is uploaded, but the profile is not yet saved; the toast asks
		// for the save button, which is pressed below.
		assertEquals("上传成功，请点击保存!", ShadowToast.getTextOfLatestToast());

		Screens.type(personal, R.id.live_address, "南京市鼓楼区");
		assertEquals("个人信息保存成功", Screens.tap(personal, R.id.save_but));
		String picture = KaiCheBaApplication.getInstance().getUserInfo().getPicture();
		assertTrue(picture.startsWith("https://gateway.example:18080/upload/"));
		byte[] served = ServerLog.bytes(picture);
		// JPEG data begins with the bytes FF D8, so a second byte of 0xd8 shows the server holds
		// JPEG bytes for that address.
		assertEquals(0xd8, served[1] & 0xff); // a JPEG
		// Reads the profile back from the server by phone number, so the checks cover what was
		// stored rather than what the screen shows.
		JSONObject profile = new JSONObject(Student.send(HttpParam.URL.MINE_MESSAGE,
				new JSONObject().put("phone", student.getTelephone())).data).getJSONObject("student");
		assertEquals(picture, profile.getString("picture"));
		assertEquals("女", profile.getString("sex"));
		assertEquals("南京市鼓楼区", profile.getString("address"));
	}

	@Test
	public void aPictureFromTheGalleryComesBackCompressed() throws Exception {
		Student.loggedIn();
		PersonalDataActivity personal = personalData();
		// A 2000×1000 blue PNG in the app's cache directory is the file the gallery pick returns
		// below.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		Bitmap image = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		personal.findViewById(R.id.personal_head).performClick();
		MinePopupWindowActivity photo = Screens.next(personal, MinePopupWindowActivity.class);
		photo.findViewById(R.id.bottom_relative).performClick();
		Intent pick = shadowOf(photo).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The popup has already finished, so its result intent is read here, before answer
		// forwards it, to decode the compressed file it names.
		String path = shadowOf(photo).getResultIntent().getStringExtra("path");
		Bitmap zipped = android.graphics.BitmapFactory.decodeFile(path);
		// Halving 2000×1000 once gives 1000×500, so a width of exactly 1000 shows a single
		// halving.
		assertEquals(1000, zipped.getWidth()); // the long edge brought under 980 by halving
		answer(photo, personal, 20);
		assertEquals("上传成功，请点击保存!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingChecksTheNameSexAndAddress() throws Exception {
		Student.loggedIn();
		PersonalDataActivity personal = personalData();
		// A student without a real name yet can type one, unlike the enrolled student in the photo
		// test.
		assertTrue(personal.findViewById(R.id.person_name).isEnabled());
		// Save checks the name, then its length, then sex, then address, and stops at the first
		// failure. Each step here fixes one field and expects the next message.
		assertEquals("请填写真实姓名", Screens.tap(personal, R.id.save_but));
		Screens.type(personal, R.id.person_name, "欧阳小明明明明");
		// The seven characters of 欧阳小明明明明 exceed the six-character limit; 李四 has two and passes.
		assertEquals("姓名不能超过6个字", Screens.tap(personal, R.id.save_but));
		Screens.type(personal, R.id.person_name, "李四");
		assertEquals("请填写性别", Screens.tap(personal, R.id.save_but));
		chooseSex(personal, 0, "男");
		assertEquals("请填写常住地", Screens.tap(personal, R.id.save_but));
		Screens.type(personal, R.id.live_address, "南京");
		assertEquals("个人信息保存成功", Screens.tap(personal, R.id.save_but));
	}

	@Test
	public void settingsShowTheVersionAboutContactAndTheUpdateCheck() throws Exception {
		Student.loggedIn();
		MineActivity mine = mineTab();
		mine.findViewById(R.id.personal_setting).performClick();
		SettingActivity setting = Screens.next(mine, SettingActivity.class);
		assertEquals("V1.0", text(setting, R.id.version_code));

		setting.findViewById(R.id.software_description).performClick();
		SoftwareDesActivity about = Screens.next(setting, SoftwareDesActivity.class);
		// The expected text is read from the soft_des string resource, so the check follows that
		// resource.
		assertEquals(about.getString(R.string.soft_des), text(about, R.id.soft_tv));
		setting.findViewById(R.id.relative_contact).performClick();
		// About and contact both open SoftwareDesActivity; each tap starts its own instance.
		SoftwareDesActivity contact = Screens.next(setting, SoftwareDesActivity.class);
		assertEquals("客服电话：4000000000", text(contact, R.id.contact_tel));

		setting.findViewById(R.id.check_version_update).performClick();
		CheckVersionPopupWindowActivity check = Screens.next(setting, CheckVersionPopupWindowActivity.class);
		// With the installed version as built, the check answers that the app is up to date.
		assertEquals("开车吧已经是最新版本", Screens.tap(check, R.id.but_now));

		// Lowering the package's versionName to 0.9 makes the installed app older than the version
		// the server offers. The same button then opens the download address in a browser instead
		// of showing a toast.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		setting.findViewById(R.id.check_version_update).performClick();
		CheckVersionPopupWindowActivity old = Screens.next(setting, CheckVersionPopupWindowActivity.class);
		// The toast returned here is not checked; what counts is the ACTION_VIEW intent the popup
		// starts.
		Screens.tap(old, R.id.but_now);
		Intent browser = shadowOf(old).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://gateway.example:18080/download/kaicheba-1.0.apk", browser.getDataString());
	}
}
