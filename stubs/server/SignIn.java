/*
 * Replacement server: QR sign-in. The student signs a lesson by scanning the coach's fresh code
 * near the coach; the student's own code lists the course groups booked for today, stamped with
 * the server's clock.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class SignIn {
	/** A code older (or newer) than this is refused. */
	static final long CODE_LIFE_MS = 15 * 60 * 1000;
	/** How far from the coach, in metres, a student may sign. */
	static final double SIGN_RANGE_M = 1000;

	static void register() {
		ReplacementServer.endpoint("judgePost", false, SignIn::hasOrder);
		ReplacementServer.endpoint("sign", false, SignIn::sign);
		ReplacementServer.endpoint("signRange", false, SignIn::ranges);
		ReplacementServer.endpoint("getSystemTime", false, call -> {
			JsonObject body = new JsonObject();
			body.addProperty("time", System.currentTimeMillis());
			return body;
		});
	}

	/** Whether the student has a paid order. */
	private static JsonObject hasOrder(Call call) throws Fail {
		for (JsonObject order : Orders.ORDERS) {
			if (Journey.mine(order, call) && order.get("payed_status").getAsInt() == 1) {
				return new JsonObject();
			}
		}
		throw new Fail(400, "您还没有报名");
	}

	/** Metres between two "longitude,latitude" points. */
	static double distance(String a, String b) throws Fail {
		try {
			String[] p = a.split(",");
			String[] q = b.split(",");
			double lat1 = Math.toRadians(Double.parseDouble(p[1]));
			double lat2 = Math.toRadians(Double.parseDouble(q[1]));
			double dLat = lat2 - lat1;
			double dLon = Math.toRadians(Double.parseDouble(q[0]) - Double.parseDouble(p[0]));
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			throw new Fail(400, "无法获取签到位置");
		}
	}

	private static JsonObject sign(Call call) throws Fail {
		if (!call.str("studentid").equals(call.user.get("id").getAsString())) {
			throw new Fail(400, "学员信息不符");
		}
		JsonObject group = Journey.group(call.str("projectgrpid"));
		if (!group.get("productId").getAsString().equals(call.user.get("productid").getAsString())) {
			throw new Fail(400, "您没有报名该课程");
		}
		JsonObject coach = ReplacementServer.store.seedItem("coaches", call.str("teacherid"));
		if (coach == null || !coach.getAsJsonArray("groups").toString().contains("\"" + group.get("concatid").getAsString() + "\"")) {
			throw new Fail(400, "签到码不是该课程的教练");
		}
		long time;
		try {
			time = Long.parseLong(call.str("time"));
		} catch (NumberFormatException e) {
			throw new Fail(400, "签到码无效");
		}
		if (Math.abs(System.currentTimeMillis() - time) > CODE_LIFE_MS) {
			throw new Fail(400, "签到码已过期");
		}
		if (distance(call.str("slocation"), call.str("tlocation")) > SIGN_RANGE_M) {
			throw new Fail(400, "不在教练签到范围内");
		}
		JsonObject body = new JsonObject();
		boolean first = true;
		for (JsonObject sign : Journey.SIGNS) {
			first &= !sign.get("studentid").getAsString().equals(call.user.get("id").getAsString());
		}
		// The app then opens the class-period screen, so only while a period is still to be chosen.
		body.addProperty("isFirstSign", first && call.user.get("period").getAsString().isEmpty());
		int learned = 1;
		for (JsonObject sign : Journey.SIGNS) {
			if (sign.get("studentid").getAsString().equals(call.user.get("id").getAsString())
					&& sign.get("projectgrpid").getAsString().equals(group.get("concatid").getAsString())) {
				learned++;
			}
		}
		JsonObject sign = Journey.stamped(new JsonObject());
		sign.addProperty("id", String.valueOf(Journey.SIGNS.size() + 1));
		sign.add("projectgrpid", group.get("concatid"));
		sign.addProperty("learnedhoursortimes", String.valueOf(learned));
		sign.addProperty("totalclassHours", group.get("totalHours").getAsString());
		sign.addProperty("slocation", call.str("slocation"));
		sign.addProperty("tlocation", call.str("tlocation"));
		sign.add("teacherid", coach.get("id"));
		sign.addProperty("signtime", Orders.now("yyyy-MM-dd HH:mm:ss"));
		sign.add("studentid", call.user.get("id"));
		sign.addProperty("signstatus", "已签到");
		Journey.SIGNS.add(sign);
		call.message = "签到成功";
		return body;
	}

	/** The course groups the student has a lesson in today. */
	private static JsonObject ranges(Call call) throws Fail {
		String today = Orders.now("yyyy-MM-dd");
		JsonArray list = new JsonArray();
		for (JsonObject appointment : Journey.APPOINTMENTS) {
			if (Journey.mine(appointment, call) && appointment.get("appointDate").getAsString().equals(today)
					&& appointment.get("state").getAsString().equals("0")
					&& !list.toString().contains("\"id\":\"" + appointment.get("concatid").getAsString() + "\"")) {
				JsonObject group = Journey.group(appointment.get("concatid").getAsString());
				JsonObject range = new JsonObject();
				range.add("id", group.get("concatid"));
				range.add("subjectName", group.get("subject"));
				range.add("grpname", group.get("pName"));
				range.addProperty("computerModel", "lesson");
				list.add(range);
			}
		}
		JsonObject body = new JsonObject();
		body.addProperty("time", System.currentTimeMillis());
		body.add("rangeList", list);
		return body;
	}
}
