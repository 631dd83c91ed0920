/*
 * Replacement server: accounts. Students register with a code "sent" by SMS (written to the
 * server's log), log in with the MD5 of their password and get a new token per login. A token
 * that a later login replaced answers 305, one that a password change or reset ended 304.
 */
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {
	private static final SecureRandom RANDOM = new SecureRandom();
	/** The code last sent, by purpose and phone. */
	private static final Map<String, String> CODES = new HashMap<>();
	/** The student's fields the app reads; the password and nothing else stays on the server. */
	private static final String[] PROFILE = {"id", "token", "telephone", "realname", "IDnumber", "sex",
			"address", "picture", "schoolid", "schoolName", "productid", "productName", "teacherId",
			"teacherName", "login_name", "schedule_status"};

	static void register() {
		ReplacementServer.endpoint("getCode", true, call -> sendCode(call, "register", false, true));
		ReplacementServer.endpoint("getForgetCode", true, call -> sendCode(call, "forget", true, false));
		ReplacementServer.endpoint("register", true, Accounts::registerStudent);
		ReplacementServer.endpoint("login", true, Accounts::login);
		ReplacementServer.endpoint("forgetPassword", true, Accounts::forgetPassword);
		ReplacementServer.endpoint("updatePassword", false, Accounts::updatePassword);
	}

	static JsonObject byPhone(String phone) {
		for (JsonObject user : ReplacementServer.store.users) {
			if (user.get("telephone").getAsString().equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** The student as the app receives it. */
	static JsonObject profile(JsonObject user) {
		JsonObject student = new JsonObject();
		for (String key : PROFILE) {
			student.add(key, user.get(key));
		}
		return student;
	}

	private static String phone(Call call) throws Fail {
		String phone = call.need("phone", "请填写手机号码");
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new Fail(400, "请填写正确的手机号码");
		}
		return phone;
	}

	/**
	 * Sends a code for the purpose to a phone that must, or (for registering) must not, have an
	 * account. The code goes by SMS alone, never in the reply.
	 */
	static JsonObject sendCode(Call call, String purpose, boolean mustExist, boolean mustBeNew) throws Fail {
		String phone = phone(call);
		if (mustExist && byPhone(phone) == null) {
			throw new Fail(400, "该手机号未注册");
		}
		if (mustBeNew && byPhone(phone) != null) {
			throw new Fail(400, "该手机号已注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(purpose + ":" + phone, code);
		ReplacementServer.log("SMS to " + phone + " (" + purpose + "): " + code);
		call.message = "验证码已发送";
		return new JsonObject();
	}

	/** Checks and uses up the code sent to the phone for the purpose. */
	static void checkCode(Call call, String purpose, String phone, String key) throws Fail {
		String code = call.need(key, "请填写验证码");
		if (!code.equals(CODES.get(purpose + ":" + phone))) {
			throw new Fail(400, "验证码错误");
		}
		CODES.remove(purpose + ":" + phone);
	}

	private static String password(Call call, String key) throws Fail {
		String pwd = call.need(key, "请填写密码").toLowerCase();
		if (!pwd.matches("[0-9a-f]{32}")) {
			throw new Fail(400, "密码格式错误");
		}
		return pwd;
	}

	private static JsonObject registerStudent(Call call) throws Fail {
		String phone = phone(call);
		String pwd = password(call, "pwd");
		if (byPhone(phone) != null) {
			throw new Fail(400, "该手机号已注册");
		}
		checkCode(call, "register", phone, "validatecode");
		JsonObject user = new JsonObject();
		for (String key : PROFILE) {
			user.addProperty(key, "");
		}
		user.addProperty("id", String.valueOf(ReplacementServer.store.users.size() + 1));
		user.addProperty("telephone", phone);
		user.addProperty("login_name", phone);
		user.addProperty("pwd", pwd);
		user.addProperty("period", "");
		ReplacementServer.store.users.add(user);
		call.message = "注册成功";
		return new JsonObject();
	}

	private static JsonObject login(Call call) throws Fail {
		String phone = call.need("phone", "请填写手机号码");
		String pwd = password(call, "pwd");
		JsonObject user = byPhone(phone);
		if (user == null) {
			throw new Fail(400, "该手机号未注册");
		}
		if (!user.get("pwd").getAsString().equals(pwd)) {
			throw new Fail(400, "密码错误");
		}
		if (!user.get("token").getAsString().isEmpty()) {
			ReplacementServer.store.replacedTokens.add(user.get("token").getAsString());
		}
		user.addProperty("token", UUID.randomUUID().toString());
		JsonObject body = new JsonObject();
		body.add("student", profile(user));
		call.message = "登录成功";
		return body;
	}

	private static JsonObject forgetPassword(Call call) throws Fail {
		String phone = phone(call);
		String pwd = password(call, "newpwd");
		JsonObject user = byPhone(phone);
		if (user == null) {
			throw new Fail(400, "该手机号未注册");
		}
		checkCode(call, "forget", phone, "validatecode");
		user.addProperty("pwd", pwd);
		user.addProperty("token", "");
		call.message = "密码已重置，请登录";
		return new JsonObject();
	}

	private static JsonObject updatePassword(Call call) throws Fail {
		if (!call.str("phone").equals(call.user.get("telephone").getAsString())) {
			throw new Fail(400, "手机号码不正确");
		}
		if (!password(call, "oldpwd").equals(call.user.get("pwd").getAsString())) {
			throw new Fail(400, "原密码错误");
		}
		call.user.addProperty("pwd", password(call, "newpwd"));
		call.user.addProperty("token", "");
		call.message = "密码修改成功，请重新登录";
		return new JsonObject();
	}

}
