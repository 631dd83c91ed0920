/*
 * Replacement server: the Sign-up tab: schools and their search, filters and pages; a school's
 * detail and products; class locations; a product's detail with its favours.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SignUp {

	static void register() {
		ReplacementServer.endpoint("driving", true, SignUp::schools);
		ReplacementServer.endpoint("drivingDetail", true, SignUp::schoolDetail);
		ReplacementServer.endpoint("drivingProduct", true, SignUp::schoolProducts);
		ReplacementServer.endpoint("perfectGetAddress", true, SignUp::locations);
		ReplacementServer.endpoint("drivingProductDetail", true, SignUp::productDetail);
	}

	static List<JsonObject> products(String schoolId) {
		return ReplacementServer.store.seedWhere("products", "schoolId", schoolId);
	}

	private static double price(JsonObject product) {
		return Double.parseDouble(product.get("discountPrice").getAsString());
	}

	/** The school's lowest discount price, or -1 without products. */
	private static double lowest(JsonObject school) {
		double low = -1;
		for (JsonObject product : products(school.get("id").getAsString())) {
			if (low < 0 || price(product) < low) {
				low = price(product);
			}
		}
		return low;
	}

	/** A school with a product of that favour type ("1" students, "2" coach referral). */
	private static boolean offers(JsonObject school, String favorType) {
		for (JsonObject product : products(school.get("id").getAsString())) {
			for (JsonElement favor : product.getAsJsonArray("favors")) {
				if (favor.getAsJsonObject().get("favorType").getAsString().equals(favorType)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A school with a product for that licence ("C1", "C2"). */
	private static boolean teaches(JsonObject school, String licence) {
		for (JsonObject product : products(school.get("id").getAsString())) {
			if (product.get("driverlic").getAsString().equals(licence)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Schools whose name holds the search text, with a product for the licence and one of the
	 * discount type, and their lowest price in the price bracket (1-based, as the app's price list
	 * is), one page.
	 */
	private static JsonObject schools(Call call) throws Fail {
		String name = call.str("name").trim();
		String licence = call.str("driverlic");
		String discount = call.str("discounttype");
		int bracket = call.num("lowerprice", 0);
		JsonArray brackets = ReplacementServer.store.seedList("priceBrackets");
		if (bracket < 0 || bracket > brackets.size()) {
			throw new Fail(400, "价格区间不存在");
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement item : ReplacementServer.store.seedList("schools")) {
			JsonObject school = item.getAsJsonObject();
			double low = lowest(school);
			if (!school.get("name").getAsString().contains(name)
					|| (!licence.isEmpty() && !teaches(school, licence))
					|| (!discount.isEmpty() && !offers(school, discount))) {
				continue;
			}
			if (bracket > 0) {
				JsonArray range = brackets.get(bracket - 1).getAsJsonArray();
				if (low < range.get(0).getAsDouble() || low >= range.get(1).getAsDouble()) {
					continue;
				}
			}
			JsonObject row = new JsonObject();
			for (String key : new String[] {"id", "name", "praise", "telephone", "address"}) {
				row.add(key, school.get(key));
			}
			row.addProperty("pic", Found.picture("school", school.get("id").getAsString()));
			row.addProperty("lowerprice", low < 0 ? "" : String.format("%.2f", low));
			found.add(row);
		}
		JsonArray list = new JsonArray();
		for (JsonObject row : Found.page(found, call.num("pageno", 1), call.num("pagesize", 10))) {
			list.add(row);
		}
		JsonObject body = new JsonObject();
		body.add("schoollist", list);
		return body;
	}

	private static JsonObject school(Call call, String key) throws Fail {
		JsonObject school = ReplacementServer.store.seedItem("schools", call.str(key));
		if (school == null) {
			throw new Fail(400, "驾校不存在");
		}
		return school;
	}

	/** The school's introduction and its branches to call. */
	private static JsonObject schoolDetail(Call call) throws Fail {
		JsonObject school = school(call, "schoolid");
		JsonArray branches = new JsonArray();
		for (JsonElement item : school.getAsJsonArray("branches")) {
			JsonObject branch = new JsonObject();
			for (String key : new String[] {"name", "address", "telephone"}) {
				branch.add(key, item.getAsJsonObject().get(key));
			}
			branches.add(branch);
		}
		JsonObject body = new JsonObject();
		body.add("schoolist", branches);
		body.add("introduction", school.get("introduction"));
		return body;
	}

	private static JsonObject schoolProducts(Call call) throws Fail {
		JsonObject school = school(call, "schoolid");
		JsonArray list = new JsonArray();
		for (JsonObject product : Found.page(products(school.get("id").getAsString()),
				call.num("pageno", 1), call.num("pagesize", 10))) {
			JsonObject row = new JsonObject();
			for (String key : new String[] {"id", "productName", "discountPrice", "originalPrice", "schooltime"}) {
				row.add(key, product.get(key));
			}
			list.add(row);
		}
		JsonObject body = new JsonObject();
		body.add("plist", list);
		return body;
	}

	/** The school's branches where the product is taught; 201 where none is. */
	private static JsonObject locations(Call call) throws Fail {
		JsonObject school = school(call, "parentid");
		String productId = call.str("productid");
		JsonArray list = new JsonArray();
		for (JsonElement item : school.getAsJsonArray("branches")) {
			JsonObject branch = item.getAsJsonObject();
			for (JsonElement taught : branch.getAsJsonArray("products")) {
				if (taught.getAsString().equals(productId)) {
					JsonObject row = new JsonObject();
					row.add("name", branch.get("name"));
					row.add("address", branch.get("address"));
					row.addProperty("productid", productId);
					row.add("schoolid", school.get("id"));
					list.add(row);
				}
			}
		}
		if (list.size() == 0) {
			throw new Fail(201, "该课程暂无上课地点");
		}
		JsonObject body = new JsonObject();
		body.add("addressList", list);
		return body;
	}

	static JsonObject product(String id) throws Fail {
		JsonObject product = ReplacementServer.store.seedItem("products", id);
		if (product == null) {
			throw new Fail(400, "课程不存在");
		}
		return product;
	}

	private static JsonObject productDetail(Call call) throws Fail {
		JsonObject product = product(call.str("productId"));
		JsonObject school = ReplacementServer.store.seedItem("schools", product.get("schoolId").getAsString());
		JsonObject row = new JsonObject();
		for (String key : new String[] {"id", "productName", "discountPrice", "originalPrice", "evaluate",
				"description", "schooltime"}) {
			row.add(key, product.get(key));
		}
		row.add("schoolName", school.get("name"));
		row.add("telephone", school.get("telephone"));
		row.add("address", school.get("address"));
		JsonObject body = new JsonObject();
		body.add("product", row);
		body.add("favors", product.getAsJsonArray("favors").deepCopy());
		return body;
	}
}
