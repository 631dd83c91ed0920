/*
 * Replacement server: a refused request, answered with its respCode and respMsg.
 */
import com.google.gson.JsonObject;

class Fail extends Exception {
	final int code;
	final JsonObject body;

	Fail(int code, String message) {
		this(code, message, new JsonObject());
	}

	Fail(int code, String message, JsonObject body) {
		super(message);
		this.code = code;
		this.body = body;
	}
}
