package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.ForgetPasswordActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.RegisterActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.MineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.SettingActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.UpdatePwdActivity;
import com.evsanix.kaicheba.idrivestudent.bean.TimeLine;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.util.MD5;
import com.evsanix.kaicheba.idrivestudent.util.TimeLineDatabaseHelper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, register, forgotten password, change password, log out and the forced logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void serverUp() {
		Screens.awaitServer();
	}



	private static void noDialogShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	private static HomeActivity homeOnMineTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.tabHost.getTabWidget().getChildAt(3).performClick();
		Screens.settle();
		return home;
	}

	@Test
	public void logInKeepsTheStudentAndSetsThePushAlias() throws Exception {
		String phone = Student.newPhone();
		Student.register(phone, "secret1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		home.tabHost.getTabWidget().getChildAt(3).performClick();
		LoginActivity login = Screens.next(home, LoginActivity.class);

		assertEquals("请填写手机号码", Screens.tap(login, R.id.b_login));
		Screens.type(login, R.id.e_tel, "1390000");
		assertEquals("请填写正确的手机号码", Screens.tap(login, R.id.b_login));
		Screens.type(login, R.id.e_tel, phone);
		assertEquals("请填写密码\t", Screens.tap(login, R.id.b_login));
		Screens.type(login, R.id.e_pwd, "wrong12");
		assertEquals("密码错误", Screens.tap(login, R.id.b_login));
		assertNull(KaiCheBaApplication.getInstance().getUserInfo());

		Screens.type(login, R.id.e_pwd, "secret1");
		Screens.tap(login, R.id.b_login);
		assertTrue(login.isFinishing());
		UserInfo user = KaiCheBaApplication.getInstance().getUserInfo();
		assertEquals(phone, user.getTelephone());
		assertEquals("s" + user.getId(), login.getSharedPreferences("jpush", Context.MODE_PRIVATE)
				.getString("alias", null));
		KaiCheBaApplication.getInstance().init(null); // the next launch
		assertEquals(user.getToken(), KaiCheBaApplication.getInstance().getUserInfo().getToken());
	}

	@Test
	public void registerWithTheSmsCodeThenLogsInToHome() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.t_register).performClick();
		RegisterActivity register = Screens.next(login, RegisterActivity.class);
		String phone = Student.newPhone();

		Screens.type(register, R.id.e_tel, "1234567");
		assertEquals("请填写正确的手机号码", Screens.tap(register, R.id.t_sendcode));
		Screens.type(register, R.id.e_tel, phone);
		Screens.tap(register, R.id.t_sendcode);
		String code = Student.smsCode(phone, "register");
		assertNotNull(code);
		assertFalse(register.findViewById(R.id.t_sendcode).isEnabled());

		assertEquals("请填写密码", Screens.tap(register, R.id.b_register));
		Screens.type(register, R.id.e_pwd, "12345");
		assertEquals("密码长度需在6～16范围内", Screens.tap(register, R.id.b_register));
		Screens.type(register, R.id.e_pwd, "secret1");
		Screens.type(register, R.id.e_pwd1, "secret2");
		assertEquals("两次密码输入不一致", Screens.tap(register, R.id.b_register));
		Screens.type(register, R.id.e_pwd1, "secret1");
		assertEquals("请填写验证码", Screens.tap(register, R.id.b_register));
		Screens.type(register, R.id.e_code, code.equals("000000") ? "000001" : "000000");
		assertEquals("验证码错误", Screens.tap(register, R.id.b_register));

		Screens.type(register, R.id.e_code, code);
		register.findViewById(R.id.b_register).performClick();
		Screens.settle(); // the registration, then the automatic login
		Screens.settle();
		Screens.next(register, HomeActivity.class);
		assertEquals(phone, KaiCheBaApplication.getInstance().getUserInfo().getTelephone());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Screens.type(again, R.id.e_tel, phone);
		assertEquals("该手机号已注册", Screens.tap(again, R.id.t_sendcode));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String phone = Student.newPhone();
		Student.register(phone, "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.t_forget).performClick();
		ForgetPasswordActivity forget = Screens.next(login, ForgetPasswordActivity.class);

		Screens.type(forget, R.id.e_tel, "1390000000a");
		assertEquals("请填写正确的手机号码", Screens.tap(forget, R.id.ForgetButId));
		Screens.type(forget, R.id.e_tel, Student.newPhone());
		forget.findViewById(R.id.ForgetButId).performClick(); // a double tap: two requests, each with its dialog
		assertEquals("该手机号未注册", Screens.tap(forget, R.id.ForgetButId));
		noDialogShowing();
		Screens.type(forget, R.id.e_tel, phone);
		assertEquals("验证码已发送，请注意查收", Screens.tap(forget, R.id.ForgetButId));
		assertEquals("", ((TextView) forget.findViewById(R.id.e_code)).getText().toString());
		Screens.type(forget, R.id.e_code, Student.smsCode(phone, "forget"));
		Screens.type(forget, R.id.edit_pwd, "newpass1");
		Screens.type(forget, R.id.edit_pwd_again, "newpass2");
		assertEquals("两次密码输入不一致", Screens.tap(forget, R.id.but_register));
		Screens.type(forget, R.id.edit_pwd_again, "newpass1");
		Screens.tap(forget, R.id.but_register);
		assertTrue(forget.isFinishing());

		assertEquals("密码错误", Student.login(phone, "oldpass1").message);
		assertEquals(200, Student.login(phone, "newpass1").code);
	}

	@Test
	public void changePasswordFromSettingsLogsOutToTheLoginScreen() throws Exception {
		UserInfo user = Student.loggedIn();
		HomeActivity home = homeOnMineTab();
		MineActivity mine = (MineActivity) home.getCurrentActivity();
		mine.findViewById(R.id.personal_setting).performClick();
		SettingActivity setting = Screens.next(mine, SettingActivity.class);
		setting.findViewById(R.id.relative_update).performClick();
		UpdatePwdActivity update = Screens.next(setting, UpdatePwdActivity.class);

		Screens.type(update, R.id.pwd_edit, "12345");
		assertEquals("密码长度需在6～16范围内", Screens.tap(update, R.id.sure_update));
		Screens.type(update, R.id.pwd_edit, "wrongpw1");
		Screens.type(update, R.id.new_pwd_edit, "newpass1");
		Screens.type(update, R.id.confirm_newpwd_edit, "newpass2");
		assertEquals("两次密码输入不一致", Screens.tap(update, R.id.sure_update));
		Screens.type(update, R.id.confirm_newpwd_edit, "newpass1");
		assertEquals("原密码错误", Screens.tap(update, R.id.sure_update));

		Screens.type(update, R.id.pwd_edit, "secret1");
		Screens.tap(update, R.id.sure_update);
		assertNull(KaiCheBaApplication.getInstance().getUserInfo());
		HomeActivity again = Screens.next(update, HomeActivity.class);
		Screens.next(again, LoginActivity.class);
		assertEquals(200, Student.login(user.getTelephone(), "newpass1").code);
	}

	@Test
	public void logOutClearsTheStudentAndTheTimelineCache() throws Exception {
		Student.loggedIn();
		HomeActivity home = homeOnMineTab();
		TimeLine line = new TimeLine();
		line.setId("1");
		line.setType(4);
		new TimeLineDatabaseHelper(home).insert(Collections.singletonList(line));

		home.getCurrentActivity().findViewById(R.id.exit_but).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the page's profile request goes out with the token and is answered after the logout
		int asked = ServerLog.count("mineMessage");
		home.tabHost.getTabWidget().getChildAt(0).performClick();
		home.tabHost.getTabWidget().getChildAt(3).performClick();
		while (ServerLog.count("mineMessage") == asked) {
			Thread.sleep(10);
		}
		Screens.settle();
		assertNull(KaiCheBaApplication.getInstance().getUserInfo());
		KaiCheBaApplication.getInstance().init(null);
		assertNull(KaiCheBaApplication.getInstance().getUserInfo());
		assertTrue(new TimeLineDatabaseHelper(home).select().isEmpty());
		assertEquals(0, home.tabHost.getCurrentTab());
	}

	@Test
	public void aStaleTokenSendsTheStudentToLogInAgain() throws Exception {
		for (boolean elsewhere : new boolean[] {true, false}) {
			UserInfo user = Student.loggedIn();
			if (elsewhere) { // the student logs in on another phone
				Student.login(user.getTelephone(), "secret1");
			} else { // the password is reset on another phone, which ends this login
				Student.send(HttpParam.URL.GET_FORGET_CODE, new JSONObject().put("phone", user.getTelephone()));
				Student.send(HttpParam.URL.GETFORGETPASSWOED, new JSONObject().put("phone", user.getTelephone())
						.put("newpwd", MD5.getMD5("secret2")).put("validatecode", Student.smsCode(user.getTelephone(), "forget")));
			}
			ShadowToast.reset();
			UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
			Screens.type(update, R.id.pwd_edit, "secret1");
			Screens.type(update, R.id.new_pwd_edit, "secret3");
			Screens.type(update, R.id.confirm_newpwd_edit, "secret3");
			Screens.tap(update, R.id.sure_update);
			assertNull(KaiCheBaApplication.getInstance().getUserInfo());
			Intent next = shadowOf(update).getNextStartedActivity();
			assertEquals((elsewhere ? LoginActivity.class : HomeActivity.class).getName(), next.getComponent().getClassName());
			assertEquals(elsewhere ? null : "304", next.getStringExtra("code"));
			assertEquals("登录状态失效，请重新登录", ShadowToast.getTextOfLatestToast());
			noDialogShowing();
		}
	}
}
