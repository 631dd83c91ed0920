/*
 * Replacement server: my page and settings: the profile and the version check.
 */
import com.google.gson.JsonObject;

class Mine {

	static void register() {
		ReplacementServer.endpoint("checkVersion", true, Mine::checkVersion);
		ReplacementServer.endpoint("mineMessage", false, Mine::profile);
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
