/*
 * Replacement server: orders. An order is made from the posted form (the SMS code checked);
 * PAYPOST hands the WeChat prepay order for an unpaid order of the student's own, and WeChat's
 * notification marks it paid and ties the student to its product. Then the class period is chosen.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class Orders {
	static final List<JsonObject> ORDERS = new ArrayList<>();
	/** The order each WeChat prepay id was made for. */
	private static final Map<String, JsonObject> PREPAID = new HashMap<>();

	static void register() {
		ReplacementServer.endpoint("getValidCode", false, Orders::validCode);
		ReplacementServer.endpoint("createOrder", false, Orders::create);
		ReplacementServer.endpoint("payPost", false, Orders::payPost);
		ReplacementServer.endpoint("wxNotify", true, Orders::paid);
		ReplacementServer.endpoint("getOrderList", false, Orders::list);
		ReplacementServer.endpoint("perfectGet", false, Orders::periods);
		ReplacementServer.endpoint("perfectOkTime", false, Orders::choosePeriod);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static JsonObject validCode(Call call) throws Fail {
		String phone = call.need("telephone", "请填写联系电话");
		if (!phone.equals(call.user.get("telephone").getAsString())) {
			throw new Fail(400, "联系电话不正确");
		}
		call.body.addProperty("phone", phone);
		return Accounts.sendCode(call, "order", false, false);
	}

	private static JsonObject create(Call call) throws Fail {
		JsonObject product = SignUp.product(call.str("productid"));
		String name = call.need("name", "请填写真实姓名");
		if (name.length() > 6) {
			throw new Fail(400, "真实姓名不能超过六个字");
		}
		String idnumber = call.need("idnumber", "请填写身份证号");
		if (!idnumber.matches("\\d{15}|\\d{17}[0-9Xx]") || birth(idnumber) == null) {
			throw new Fail(400, "请填写正确的身份证号");
		}
		String phone = call.need("telephone", "请填写联系电话");
		Accounts.checkCode(call, "order", phone, "validcode");
		JsonObject favor = null;
		for (JsonElement item : product.getAsJsonArray("favors")) {
			if (item.getAsJsonObject().get("favorType").getAsString().equals(call.str("favortype"))) {
				favor = item.getAsJsonObject();
			}
		}
		if (!call.str("favortype").isEmpty() && favor == null) {
			throw new Fail(400, "该课程没有此优惠");
		}
		if ("2".equals(call.str("favortype"))) {
			call.need("teacher_fullname", "请填写推荐教练姓名");
			call.need("teacher_telephone", "请填写推荐教练手机号码");
		}
		JsonObject school = ReplacementServer.store.seedItem("schools", product.get("schoolId").getAsString());
		BigDecimal original = new BigDecimal(product.get("originalPrice").getAsString());
		BigDecimal price = new BigDecimal(product.get("discountPrice").getAsString());
		if (favor != null) {
			price = price.subtract(new BigDecimal(favor.get("discount").getAsString()));
		}
		JsonObject order = new JsonObject();
		String id = String.valueOf(ORDERS.size() + 1);
		order.addProperty("id", id);
		order.addProperty("order_id", id);
		order.addProperty("order_num", "KCB" + now("yyyyMMddHHmmss") + String.format("%04d", ORDERS.size() + 1));
		order.add("userid", call.user.get("id"));
		order.add("productid", product.get("id"));
		order.add("product_name", product.get("productName"));
		order.add("productname", product.get("productName"));
		order.addProperty("product_amount", original.setScale(2).toPlainString());
		order.addProperty("order_amount", original.setScale(2).toPlainString());
		order.addProperty("preferential_amount", price.setScale(2).toPlainString());
		order.addProperty("received_amount", price.setScale(2).toPlainString());
		order.add("lessoncycle", product.get("schooltime"));
		order.addProperty("name", name);
		order.addProperty("idnumber", idnumber);
		order.addProperty("telephone", phone);
		order.addProperty("discountname", favor == null ? "" : favor.get("favorName").getAsString());
		order.add("schoolname", school.get("name"));
		order.add("schooladdress", school.get("address"));
		order.add("address", school.get("address"));
		order.add("schooltelephone", school.get("telephone"));
		order.addProperty("payed_status", 0);
		order.addProperty("create_time_format", now("yyyy-MM-dd HH:mm:ss"));
		order.addProperty("pay_time_format", "");
		order.addProperty("seq", Journey.nextSeq());
		ORDERS.add(order);
		call.message = "订单已生成，请支付";
		return sent(order);
	}

	/** An order as the app receives it. */
	private static JsonObject sent(JsonObject order) {
		JsonObject row = order.deepCopy();
		for (String key : new String[] {"userid", "seq", "paidSeq"}) {
			row.remove(key);
		}
		return row;
	}

	/** The student's own order by its number. */
	private static JsonObject own(Call call) throws Fail {
		String number = call.str("order_num");
		for (JsonObject order : ORDERS) {
			if (order.get("order_num").getAsString().equals(number)
					&& order.get("userid").getAsString().equals(call.user.get("id").getAsString())) {
				return order;
			}
		}
		throw new Fail(400, "订单不存在");
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The WeChat prepay order for the student's unpaid order, signed as WeChat expects. */
	private static JsonArray payPost(Call call) throws Fail {
		JsonObject order = own(call);
		int status = order.get("payed_status").getAsInt();
		if (status != 0) {
			throw new Fail(400, status == 1 ? "订单已支付" : "订单已过期");
		}
		JsonObject wechat = ReplacementServer.store.seed.getAsJsonObject("wechat");
		TreeMap<String, String> fields = new TreeMap<>();
		fields.put("appid", wechat.get("appid").getAsString());
		fields.put("partnerid", wechat.get("partnerid").getAsString());
		// WeChat issues prepay ids through its own unified-order API. This stub never contacts
		// WeChat and makes the id itself from a random UUID, so the id is known only to PREPAID on
		// this server.
		fields.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		fields.put("package", "Sign=WXPay");
		StringBuilder text = new StringBuilder();
		JsonObject prepay = new JsonObject();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			text.append(field.getKey()).append('=').append(field.getValue()).append('&');
			prepay.addProperty(field.getKey(), field.getValue());
		}
		prepay.addProperty("sign", md5(text + "key=" + wechat.get("key").getAsString()));
		PREPAID.put(fields.get("prepayid"), order);
		JsonArray body = new JsonArray();
		body.add(prepay);
		return body;
	}

	/** The date of birth an ID number gives, or null. */
	static LocalDate birth(String idnumber) {
		try {
			return LocalDate.parse(idnumber.length() == 15 ? "19" + idnumber.substring(6, 12) : idnumber.substring(6, 14),
					DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/**
	 * WeChat's notification that a prepay order was paid: the student is tied to the order's
	 * product and school, and chooses a class period for it.
	 */
	private static JsonObject paid(Call call) throws Fail {
		// WeChat's own payment notifications are signed, and the receiver checks the signature.
		// This stub checks no signature: it accepts any call whose prepayid is in PREPAID, and
		// each id works once because it is removed here.
		JsonObject order = PREPAID.remove(call.str("prepayid"));
		if (order == null) {
			throw new Fail(400, "预支付订单不存在");
		}
		order.addProperty("payed_status", 1);
		order.addProperty("pay_time_format", now("yyyy-MM-dd HH:mm:ss"));
		order.addProperty("paidSeq", Journey.nextSeq());
		JsonObject product = SignUp.product(order.get("productid").getAsString());
		JsonObject school = ReplacementServer.store.seedItem("schools", product.get("schoolId").getAsString());
		for (JsonObject user : ReplacementServer.store.users) {
			if (user.get("id").equals(order.get("userid"))) {
				user.add("productid", product.get("id"));
				user.add("productName", product.get("productName"));
				user.add("schoolid", school.get("id"));
				user.add("schoolName", school.get("name"));
				user.add("realname", order.get("name"));
				user.add("IDnumber", order.get("idnumber"));
				user.addProperty("period", "");
				user.addProperty("schedule_status", "");
			}
		}
		return new JsonObject();
	}

	/** The student's orders, newest first, page counted from 0. */
	private static JsonArray list(Call call) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject order : ORDERS) {
			if (Journey.mine(order, call)) {
				mine.add(0, sent(order));
			}
		}
		JsonArray body = new JsonArray();
		for (JsonObject row : Found.page(mine, call.num("page", 0) + 1, call.num("size", 10))) {
			body.add(row);
		}
		return body;
	}

	static List<JsonObject> periodsOf(String productId) {
		return ReplacementServer.store.seedWhere("periods", "productId", productId);
	}

	/** The product's periods while the student, tied to it, has not chosen one; else {}. */
	private static JsonObject periods(Call call) {
		JsonObject user = call.user;
		JsonObject body = new JsonObject();
		String productId = call.str("productid");
		if (!productId.equals(user.get("productid").getAsString()) || !user.get("period").getAsString().isEmpty()) {
			return body;
		}
		JsonArray list = new JsonArray();
		for (JsonObject period : periodsOf(productId)) {
			JsonObject row = new JsonObject();
			for (String key : new String[] {"id", "name", "period", "time"}) {
				row.add(key, period.get(key));
			}
			list.add(row);
		}
		body.add("classList", list);
		return body;
	}

	private static JsonObject choosePeriod(Call call) throws Fail {
		for (JsonObject period : periodsOf(call.user.get("productid").getAsString())) {
			if (period.get("id").getAsString().equals(call.str("periodid"))) {
				call.user.add("period", period.get("id"));
				call.user.addProperty("schedule_status", "1");
				JsonObject state = Journey.stamped(new JsonObject());
				state.addProperty("besure", "0");
				call.user.add("periodState", state);
				call.message = "上课时间已确定";
				return new JsonObject();
			}
		}
		throw new Fail(400, "请选择上课时间");
	}
}
