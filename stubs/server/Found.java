/*
 * Replacement server: the Found tab: banners, recommended courses and the message centre.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Found {

	static void register() {
		ReplacementServer.endpoint("getBanner", true, Found::banners);
		ReplacementServer.endpoint("getRecommend", true, Found::recommend);
		ReplacementServer.endpoint("getNewsCenter", false, Found::news);
	}

	private static JsonObject banners(Call call) {
		JsonObject body = new JsonObject();
		body.add("adverts", ReplacementServer.store.seedList("banners").deepCopy());
		return body;
	}

	/** One page of a list; pageno counts from 1. */
	static <T> List<T> page(List<T> all, int pageno, int pagesize) {
		int from = Math.max(0, (pageno - 1) * pagesize);
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pagesize));
	}

	static String picture(String kind, String id) {
		return "https://gateway.example:18080/images/" + kind + "-" + id + ".png";
	}

	/** Recommended products, their study time in weeks as the list shows it. */
	private static JsonObject recommend(Call call) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement item : ReplacementServer.store.seedList("products")) {
			JsonObject product = item.getAsJsonObject();
			if (!product.get("recommend").getAsBoolean()) {
				continue;
			}
			JsonObject school = ReplacementServer.store.seedItem("schools", product.get("schoolId").getAsString());
			JsonObject row = new JsonObject();
			row.add("id", product.get("id"));
			row.add("schoolId", product.get("schoolId"));
			row.add("schoolName", school.get("name"));
			row.addProperty("picture", picture("product", product.get("id").getAsString()));
			row.add("productName", product.get("productName"));
			row.add("originalPrice", product.get("originalPrice"));
			row.add("discountPrice", product.get("discountPrice"));
			row.addProperty("schooltime", String.valueOf(product.get("schooltime").getAsInt() / 7));
			row.add("evaluate", product.get("evaluate"));
			all.add(row);
		}
		JsonArray products = new JsonArray();
		for (JsonObject row : page(all, call.num("pageno", 1), call.num("pagesize", 10))) {
			products.add(row);
		}
		JsonObject body = new JsonObject();
		body.add("products", products);
		return body;
	}

	/**
	 * Messages of the type asked for ("" for all), newest first, pagesize to a page; the page's
	 * messages grouped by day, as kl (the days) and messmap (day to messages).
	 */
	private static JsonObject news(Call call) {
		String type = call.str("type");
		Map<String, JsonArray> days = new LinkedHashMap<>();
		List<JsonObject> messages = new ArrayList<>();
		for (JsonElement item : ReplacementServer.store.seedList("news")) {
			JsonObject message = item.getAsJsonObject();
			if (type.isEmpty() || type.equals(message.get("type").getAsString())) {
				messages.add(message);
			}
		}
		messages.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
		for (JsonObject message : page(messages, call.num("pageno", 1), call.num("pagesize", 10))) {
			JsonObject row = message.deepCopy();
			row.addProperty("status", "1");
			row.addProperty("publisherid", "0");
			row.addProperty("del_flag", "0");
			row.addProperty("checkerid", "0");
			days.computeIfAbsent(message.get("createtime").getAsString().substring(0, 10), d -> new JsonArray()).add(row);
		}
		JsonArray kl = new JsonArray();
		JsonObject messmap = new JsonObject();
		for (Map.Entry<String, JsonArray> day : days.entrySet()) {
			kl.add(day.getKey());
			messmap.add(day.getKey(), day.getValue());
		}
		JsonObject body = new JsonObject();
		body.add("kl", kl);
		body.add("messmap", messmap);
		return body;
	}
}
