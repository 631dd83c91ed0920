/*
 * Replacement server: the seed data and the state the app's requests build up.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Store {
	final JsonObject seed;
	/** Registered students, each with its password (MD5) and current token. */
	final List<JsonObject> users = new ArrayList<>();
	/** Tokens that a later login (on another phone) replaced. */
	final Set<String> replacedTokens = new HashSet<>();

	Store(JsonObject seed) {
		this.seed = seed;
	}

	JsonArray seedList(String name) {
		return seed.getAsJsonArray(name);
	}

	/** The seed entries whose key has that value. */
	List<JsonObject> seedWhere(String list, String key, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement item : seedList(list)) {
			if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
				found.add(item.getAsJsonObject());
			}
		}
		return found;
	}

	/** A seed entry by its id, or null. */
	JsonObject seedItem(String list, String id) {
		List<JsonObject> found = seedWhere(list, "id", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The student whose id and token these are, or null. */
	JsonObject loggedIn(String userid, String token) {
		if (token.isEmpty()) {
			return null;
		}
		for (JsonObject user : users) {
			if (user.get("id").getAsString().equals(userid) && token.equals(user.get("token").getAsString())) {
				return user;
			}
		}
		return null;
	}
}
