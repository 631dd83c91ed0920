/*
 * Replacement server: one request, its body and header, and the student it comes from.
 */
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Call {
	final JsonObject body;
	final JsonObject header;
	/** The logged-in student, for endpoints that need a login. */
	JsonObject user;
	/** respMsg of a successful reply. */
	String message = "成功";

	Call(JsonObject body, JsonObject header) {
		this.body = body == null ? new JsonObject() : body;
		this.header = header == null ? new JsonObject() : header;
	}

	String header(String key) {
		JsonElement value = header.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** A body value as text, "" when absent. */
	String str(String key) {
		JsonElement value = body.get(key);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive()
				? value.getAsString() : value.toString();
	}

	/** A required body value. */
	String need(String key, String message) throws Fail {
		String value = str(key).trim();
		if (value.isEmpty()) {
			throw new Fail(400, message);
		}
		return value;
	}

	int num(String key, int fallback) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
