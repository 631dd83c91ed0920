/*
 * Replacement server: my page and settings: the profile, its picture and the version check.
 */
import com.google.gson.JsonObject;

import java.util.Base64;

class Mine {

	static void register() {
		ReplacementServer.endpoint("checkVersion", true, Mine::checkVersion);
		ReplacementServer.endpoint("mineMessage", false, Mine::profile);
		ReplacementServer.endpoint("mineMessageUpdate", false, Mine::updateProfile);
		ReplacementServer.endpoint("uploadImage", false, Mine::upload);
	}

	/** Name (once set it stays), sex, address and picture; the phone names the student. */
	static JsonObject updateProfile(Call call) throws Fail {
		JsonObject user = call.user;
		if (!call.str("phone").equals(user.get("telephone").getAsString())) {
			throw new Fail(400, "手机号码不正确");
		}
		String name = call.need("name", "请填写真实姓名");
		if (name.length() > 6) {
			throw new Fail(400, "姓名不能超过6个字");
		}
		String realname = user.get("realname").getAsString();
		if (!realname.isEmpty() && !realname.equals(name)) {
			throw new Fail(400, "真实姓名已修改，不能再次更改");
		}
		String sex = call.need("sex", "请填写性别");
		if (!sex.equals("男") && !sex.equals("女")) {
			throw new Fail(400, "请填写性别");
		}
		user.addProperty("realname", name);
		user.addProperty("sex", sex);
		user.addProperty("address", call.need("address", "请填写常住地"));
		user.addProperty("picture", call.str("picture"));
		call.message = "个人信息保存成功";
		return new JsonObject();
	}

	/** Stores a JPEG or PNG sent as Base64 and answers the address it is served at. */
	static JsonObject upload(Call call) throws Fail {
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(call.need("image", "请选择图片"));
		} catch (IllegalArgumentException e) {
			throw new Fail(400, "图片格式错误");
		}
		boolean jpeg = image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
		boolean png = image.length > 8 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
		if (!jpeg && !png) {
			throw new Fail(400, "图片格式错误");
		}
		String path = "/upload/" + call.user.get("id").getAsString() + "-" + (Served.UPLOADS.size() + 1)
				+ (jpeg ? ".jpg" : ".png");
		Served.UPLOADS.put(path, image);
		JsonObject body = new JsonObject();
		body.addProperty("url", "https://gateway.example:18080" + path);
		call.message = "上传成功";
		return body;
	}

	/** The student's own profile, asked for by phone. */
	static JsonObject profile(Call call) throws Fail {
		if (!call.str("phone").equals(call.user.get("telephone").getAsString())) {
			throw new Fail(400, "手机号码不正确");
		}
		JsonObject body = new JsonObject();
		body.add("student", Accounts.profile(call.user));
		return body;
	}

	/** newUrl is the download address while the app's app_version is older than the seed's. */
	static JsonObject checkVersion(Call call) {
		JsonObject current = ReplacementServer.store.seed.getAsJsonObject("version");
		String version = current.get("version").getAsString();
		JsonObject body = new JsonObject();
		body.addProperty("version", version);
		body.addProperty("newUrl", older(call.header("app_version"), version)
				? current.get("url").getAsString() : "");
		return body;
	}

	/** Compares dotted versions part by part; a missing version counts as older. */
	static boolean older(String app, String current) {
		if (app.isEmpty()) {
			return true;
		}
		String[] a = app.split("\\.");
		String[] c = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, c.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < c.length ? parse(c[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
