/*
 * Robolectric tests of QR sign-in against the replacement server. Student registers, orders and
 * enrols a student, the location service is given a fix, and the scan screen is opened from the
 * Found tab. A generated coach code then reaches the app as a camera preview frame. The app's own
 * code image is decoded back with zxing to check the student's code, and server records and log
 * counts confirm what reached the server. Each test first waits for the server in its @Before
 * method.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.FoundActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.PerfectPourseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.ScanCodeSignActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.ScannSignFragment;
import com.evsanix.kaicheba.idrivestudent.bean.QrCodeData;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.QRCodeHelper;
import com.evsanix.kaicheba.idrivestudent.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * QR sign-in: scanning the coach's code through the camera, confirming, and the student's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
	/**
	 * The coach's position: coachCode writes these as the code's x and y, and deviceAt puts the
	 * device at the same spot, so the distance check passes unless a test moves x.
	 */
	private static final double LONGITUDE = 118.7969;
	private static final double LATITUDE = 32.0603;

	@Before
	public void serverUp() {
		Screens.awaitServer();
	}

	/**
	 * With fix false the GPS provider stays enabled but has no last known location, the case the
	 * scan screen answers with a toast and finish.
	 */
	private static void deviceAt(boolean fix) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(LONGITUDE);
		location.setLatitude(LATITUDE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix ? location : null);
	}

	/** The special-scan screen, opened from the Found tab. */
	private static ScannSignFragment scanScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		// Found is the current tab right after setup, as StartTest also checks.
		FoundActivity found = (FoundActivity) home.getCurrentActivity();
		found.findViewById(R.id.LineaSpeciaId).performClick();
		ScannSignFragment scan = Screens.next(found, ScannSignFragment.class);
		Screens.settle();
		return scan;
	}

	/** The preview surface is ready, as the device reports it, and the camera starts. */
	private static Camera cameraOn(ScannSignFragment scan) throws Exception {
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Hands the fake holder to every callback the app registered, as a real surface would on
		// creation, so the app's own handler runs as on a device.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return camera();
	}

	private static Camera camera() throws Exception {
		// Reads the private camera field of the CameraManager singleton by reflection, because the
		// test needs that exact Camera to feed frames to its shadow.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(CameraManager.get());
	}

	/** One NV21 preview frame of the camera's size showing the text as a QR code. */
	private static void show(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code takes three quarters of the shorter side and is centred: for a 640x480 preview,
		// side is 360, left 140 and top 60.
		int side = Math.min(size.width, size.height) * 3 / 4;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
				java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 is a full-size luminance plane followed by interleaved chroma at a quarter of the
		// resolution, hence width*height*3/2 bytes, 460800 for 640x480.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so the chroma half stays grey; the loop below writes only the
		// luminance plane.
		java.util.Arrays.fill(frame, (byte) 128);
		int left = (size.width - side) / 2;
		int top = (size.height - side) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// A dark module inside the centred square gives luminance 0 and everything else
				// 255, so the code sits on a white border.
				boolean dark = x >= left && y >= top && x < left + side && y < top + side && code.get(x - left, y - top);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		// Delivers the frame to the preview callback the app set on the camera, as one real frame
		// would arrive.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/**
	 * Whether zxing reads the text back from its code as the app draws one: for a few texts in a
	 * thousand it finds no code, whatever the code's size, and none in show()'s frame either.
	 */
	private static boolean readable(String text) throws Exception {
		try {
			// Draws the text with the app's QRCodeHelper, so the check matches what the app
			// renders; a ReaderException means zxing found or decoded no code.
			return text.equals(decode(new QRCodeHelper(RuntimeEnvironment.getApplication()).getQRImage(text)));
		} catch (ReaderException e) {
			return false;
		}
	}

	private static String coachCode() throws Exception {
		return coachCode("userType", "c");
	}

	/** The coach's code with one field as given, of the latest millisecond up to now whose code zxing reads. */
	private static String coachCode(String name, Object value) throws Exception {
		// Only the time changes between tries, one millisecond back per loop; the loop ends only
		// on a readable text, which given the readable() note is nearly always the first.
		for (long time = System.currentTimeMillis();; time--) {
			// The given field is put last, so it replaces the default of that name, e.g. userType
			// c becomes s, or x becomes a shifted longitude.
			String code = new JSONObject().put("uId", "c1").put("uName", "王教练").put("projectId", "1201")
					.put("projectName", "科目二：场地综合训练").put("time", time).put("x", String.valueOf(LONGITUDE))
					.put("y", String.valueOf(LATITUDE)).put("type", "lesson").put("userType", "c").put(name, value).toString();
			if (readable(code)) {
				return code;
			}
		}
	}

	/**
	 * The coach's code scanned on the special-scan screen, where the device has a fix, after the
	 * screen was under another one for a moment.
	 */
	private static ScanCodeSignActivity scanned(String code) throws Exception {
		deviceAt(true);
		ScannSignFragment scan = scanScreen();
		cameraOn(scan);
		// Pause and resume happen after the camera is on, and camera() is read again afterwards
		// rather than reusing cameraOn's result, so the frame goes to the camera the resumed
		// screen holds.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(scan);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(scan);
		Screens.settle();
		show(camera(), code);
		return Screens.next(scan, ScanCodeSignActivity.class);
	}

	@Test
	public void theCoachsCodeIsScannedAndTheLessonSigned() throws Exception {
		UserInfo student = Student.enrolled("12");
		String code = coachCode();
		ScanCodeSignActivity sign = scanned(code);
		// The expected summary formats the code's own time in the local zone, matching whichever
		// millisecond coachCode settled on; the student's name is the one Student.order sends.
		assertTrue(Screens.texts(sign.getWindow().getDecorView()).contains("科目二：场地综合训练\n签到时间："
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new JSONObject(code).getLong("time"))) + "\n签到教练：王教练\n签到学员：张三\n"));

		sign.findViewById(R.id.scan_okId).performClick();
		Screens.settle();
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sign.isFinishing()); // back to the scan screen: the period is chosen
		assertNull(shadowOf(sign).getNextStartedActivity());

		// A second sign-in for project 1202 gives the timeline two lessons, each with exactly one
		// scan.
		scanned(coachCode("projectId", "1202")).findViewById(R.id.scan_okId).performClick();
		Screens.settle();
		TimeLineActivity timeline = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class));
		assertTrue(JourneyTest.texts(timeline).contains("场地综合训练签到记录"));
		ListView rows = JourneyTest.rows(timeline);
		int signed = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (rows.getAdapter().getItemViewType(i) == 2) { // each lesson's record, with its sign-in
				ListView scans = (ListView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.list_scan);
				assertEquals(1, scans.getAdapter().getCount());
				signed++;
			}
		}
		assertEquals(2, signed);
		// The server keeps one record for group 1201, this student's, counting one learned hour or
		// time.
		JSONArray records = new JSONObject(Student.send(HttpParam.URL.GET_SCAN_CODE,
				new JSONObject().put("projectgrpid", "1201")).data).getJSONArray("slist");
		assertEquals(1, records.length());
		assertEquals(student.getId(), records.getJSONObject(0).getString("studentid"));
		assertEquals("1", records.getJSONObject(0).getString("learnedhoursortimes"));
	}

	@Test
	public void onlyAPaidOrderOpensTheScanAndAFirstSignInAsksForThePeriod() throws Exception {
		UserInfo student = Student.loggedIn();
		// Ordered but not yet paid: the scan button must toast that the student has not signed up.
		String number = new JSONObject(Student.order(student.getTelephone(), "12").data).getString("order_num");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		home.getCurrentActivity().findViewById(R.id.LineaSpeciaId).performClick();
		Screens.settle();
		assertEquals("您还没有报名", ShadowToast.getTextOfLatestToast());
		assertEquals(ScannSignFragment.class.getName(), // as for a student without a course
				shadowOf((Activity) home).getNextStartedActivity().getComponent().getClassName());

		// Once paid but with no period chosen, confirming a scan leads to the period screen, which
		// offers one period for product 12.
		Student.pay(number);
		ScanCodeSignActivity sign = scanned(coachCode());
		sign.findViewById(R.id.scan_okId).performClick();
		Screens.settle();
		PerfectPourseActivity period = Screens.next(sign, PerfectPourseActivity.class);
		assertEquals(1, ((ListView) period.findViewById(R.id.perfect_Id2)).getAdapter().getCount());
	}

	@Test
	public void aCodeThatIsNotACoachsIsRefusedAndNoFixEndsTheScan() throws Exception {
		Student.enrolled("12");
		deviceAt(true);
		// Builds the scan screen alone and recreates it, as on rotation; afterwards its content
		// container must hold exactly one child.
		ScannSignFragment turned = Robolectric.buildActivity(ScannSignFragment.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.main_content_relativelayout)).getChildCount());
		ScannSignFragment scan = scanScreen();
		Camera camera = cameraOn(scan);
		show(camera, "hello");
		// The dialog may appear only after later looper work, so the test polls for it instead of
		// asserting at once.
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请扫描有效的签到二维码",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With userType s the code is not a coach's, so no sign screen may start.
		show(camera, coachCode("userType", "s")); // a student's code
		Screens.settle();
		assertNull(shadowOf(scan).getNextStartedActivity());

		// Without a last known location, opening the scan screen toasts and finishes it at once.
		deviceAt(false);
		ScannSignFragment blind = scanScreen();
		assertEquals("无法获取当前位置", ShadowToast.getTextOfLatestToast());
		assertTrue(blind.isFinishing());
	}

	@Test
	public void signingTooFarFromTheCoachIsRefused() throws Exception {
		Student.enrolled("12");
		// Adding 0.05 degrees of longitude puts the coach about 4.7 km east at this latitude (0.05
		// × 111.3 km × cos 32.06°), which the app refuses on confirm.
		ScanCodeSignActivity sign = scanned(coachCode("x", String.valueOf(LONGITUDE + 0.05)));
		assertEquals("不在教练签到范围内", Screens.tap(sign, R.id.scan_okId));
		assertTrue(sign.isFinishing());
	}

	private static String decode(ImageView view) throws Exception {
		// Works only while the ImageView holds a BitmapDrawable, as the app's code image does.
		return decode(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	private static String decode(Bitmap bitmap) throws ReaderException {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies the bitmap's ARGB pixels row by row, with the width as stride, into the array
		// RGBLuminanceSource expects.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer thresholds the image locally before QRCodeReader decodes; not-found,
		// checksum and format errors all surface as ReaderException.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	@Test
	public void theStudentsOwnCodeNamesTheChosenOfTodaysLessonsAndIsRedrawn() throws Exception {
		UserInfo student = Student.enrolled("12");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[][] lessons = {{"1201", "科目二  场地综合训练", "16:00-18:00"}, {"1202", "科目三  道路驾驶训练", "14:00-16:00"}};
		// Books both lessons for today on the server; each booking must add exactly one
		// appointment.
		for (String[] lesson : lessons) {
			JSONObject booking = new JSONObject().put("projectgrpid", lesson[0]).put("teacherid", "c1").put("teacherName", "王教练")
					.put("projectName", lesson[1]).put("content", new JSONArray()
							.put(new JSONObject().put("appointdate", today).put("appointtime", lesson[2])));
			assertEquals(1, new JSONObject(Student.send(HttpParam.URL.COMMIT_COURSE_CHOOSE, booking).data)
					.getJSONArray("addList").length());
		}
		deviceAt(true);
		ScannSignFragment scan = scanScreen();
		// LinImageView2 asks for the student's own code; with two lessons today a choice dialog
		// comes first.
		scan.findViewById(R.id.LinImageView2).performClick();
		Screens.settle();
		ListView choice = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_content_listview);
		assertEquals("科目二：场地综合训练\n科目三：道路驾驶训练\n", Screens.texts(choice));
		// Choosing the second row, the 1202 lesson, must close the dialog and keep the scan screen
		// open.
		choice.performItemClick(choice.getChildAt(1), 1, 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(scan.isFinishing());
		ImageView image = (ImageView) scan.findViewById(R.id.qrc_sign_code_imageview);
		Screens.waitFor(() -> image.getDrawable() != null);
		assertEquals("科目三：道路驾驶训练", ((TextView) scan.findViewById(R.id.qrc_sign_subject_textview)).getText().toString());
		// The drawn code decodes to the student's own fields and the chosen lesson, timed within a
		// minute of now.
		QrCodeData code = JsonUtil.json2Entity(decode(image), QrCodeData.class);
		assertEquals(student.getId(), code.getuId());
		assertEquals("张三", code.getuName());
		assertEquals("1202", code.getProjectId());
		assertEquals("lesson", code.getType());
		assertEquals(String.valueOf(LONGITUDE), code.getX());
		assertTrue(Math.abs(System.currentTimeMillis() - code.getTime()) < 60000);

		// Fourteen minutes of main-looper time must cause exactly one more getSystemTime request,
		// after which the redrawn code's time is not older than before.
		int times = ServerLog.count("getSystemTime");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		Screens.settle();
		assertEquals(times + 1, ServerLog.count("getSystemTime"));
		assertTrue(JsonUtil.json2Entity(decode(image), QrCodeData.class).getTime() >= code.getTime());
	}

	@Test
	public void withoutALessonTodayThereIsNoCode() throws Exception {
		Student.enrolled("12");
		deviceAt(true);
		ScannSignFragment scan = scanScreen();
		scan.findViewById(R.id.LinImageView2).performClick();
		Screens.settle();
		// With no lesson booked today the own-code button toasts and finishes the screen.
		assertEquals("当前无课程,无法生成签到码", ShadowToast.getTextOfLatestToast());
		assertTrue(scan.isFinishing());
	}
}
