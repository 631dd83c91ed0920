/*
 * Replacement server: the learning journey. The timeline is computed from the student's state:
 * order and payment, class period and the school's arrangement, lesson bookings, exam
 * applications and slots, sign-ins. Rows carry their action's data after "###" in the title.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

class Journey {
	/** Exam applications: id, userid, examId, seq, createtime. */
	static final List<JsonObject> APPLICATIONS = new ArrayList<>();
	/** Exam slot bookings: id, userid, slotId, applicationId, state ("0" booked, "2" cancelled). */
	static final List<JsonObject> EXAM_BOOKINGS = new ArrayList<>();
	/** Lesson bookings: id, userid, concatid, appointDate, appointTime, state. */
	static final List<JsonObject> APPOINTMENTS = new ArrayList<>();
	/** Sign-ins: the ScanCode fields plus seq. */
	static final List<JsonObject> SIGNS = new ArrayList<>();
	private static int seq;

	static void register() {
		ReplacementServer.endpoint("orderPower", false, Journey::orderPower);
		ReplacementServer.endpoint("getTimeLine", false, Journey::timeline);
		ReplacementServer.endpoint("getScanCode", false, Journey::scanCodes);
		ReplacementServer.endpoint("sureCourseChoose", false, Journey::sureArrangement);
		ReplacementServer.endpoint("commitExamAsk", false, Journey::applyForExam);
		ReplacementServer.endpoint("getExamInfo", false, Journey::examSlots);
		ReplacementServer.endpoint("commitExamTime", false, Journey::bookExamSlot);
		ReplacementServer.endpoint("CancelExam", false, Journey::cancelExam);
		ReplacementServer.endpoint("cancelAppoint", false, Journey::cancelAppointment);
	}

	static int nextSeq() {
		return ++seq;
	}

	/** Marks a new piece of state with its order and time. */
	static JsonObject stamped(JsonObject item) {
		item.addProperty("seq", nextSeq());
		item.addProperty("createtime", Orders.now("yyyy-MM-dd HH:mm:ss"));
		return item;
	}

	static boolean mine(JsonObject item, Call call) {
		return item.get("userid").getAsString().equals(call.user.get("id").getAsString());
	}

	/** The student's chosen period, or a refusal while the student has none. */
	static JsonObject period(Call call) throws Fail {
		JsonObject period = ReplacementServer.store.seedItem("periods", call.user.get("period").getAsString());
		if (period == null) {
			throw new Fail(400, "学员学习状态未初始化");
		}
		return period;
	}

	static List<JsonObject> groups(String productId) {
		return ReplacementServer.store.seedWhere("courseGroups", "productId", productId);
	}

	static JsonObject group(String concatid) throws Fail {
		List<JsonObject> found = ReplacementServer.store.seedWhere("courseGroups", "concatid", concatid);
		if (found.isEmpty()) {
			throw new Fail(400, "课程不存在");
		}
		return found.get(0);
	}

	/** A course group as the app's CourseOrder reads it. */
	static JsonObject courseOrder(JsonObject group) {
		JsonObject order = new JsonObject();
		for (String key : new String[] {"concatid", "pName", "productId", "bringOrderDays", "allowOrderCounts",
				"maxreserdurantion"}) {
			order.add(key, group.get(key));
		}
		return order;
	}

	private static JsonObject application(Call call, String examId) {
		for (JsonObject application : APPLICATIONS) {
			if (mine(application, call) && application.get("examId").getAsString().equals(examId)) {
				return application;
			}
		}
		return null;
	}

	/** The course groups the student may book and the exams not yet applied for. */
	private static JsonObject orderPower(Call call) throws Fail {
		period(call);
		String productId = call.user.get("productid").getAsString();
		JsonArray groups = new JsonArray();
		String subject = "";
		for (JsonObject group : groups(productId)) {
			groups.add(courseOrder(group));
			subject = subject.isEmpty() ? group.get("subject").getAsString() : subject;
		}
		JsonArray exams = new JsonArray();
		for (JsonElement item : ReplacementServer.store.seedList("exams")) {
			JsonObject exam = item.getAsJsonObject();
			if (exam.get("productId").getAsString().equals(productId) && application(call, exam.get("id").getAsString()) == null) {
				exams.add(exam.deepCopy());
			}
		}
		JsonObject body = new JsonObject();
		body.add("grpList", groups);
		body.add("examList", exams);
		body.addProperty("subjectName", subject);
		return body;
	}

	private static JsonObject row(String id, int type, String title, JsonObject payload, String time, int order) {
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("type", type);
		row.addProperty("title", payload == null ? title : title + "###" + payload);
		for (String key : new String[] {"ctitle", "content", "phone", "showcontent", "besure", "passed"}) {
			row.addProperty(key, "");
		}
		row.addProperty("createtime", time);
		row.addProperty("seq", order);
		return row;
	}

	private static JsonObject payload(String key, String value) {
		JsonObject payload = new JsonObject();
		payload.addProperty(key, value);
		return payload;
	}

	/** The percentage of a group's lessons signed, as the scan row's progress. */
	private static List<JsonObject> signs(Call call, String concatid) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject sign : SIGNS) {
			if (sign.get("studentid").getAsString().equals(call.user.get("id").getAsString())
					&& sign.get("projectgrpid").getAsString().equals(concatid)) {
				list.add(sign);
			}
		}
		return list;
	}

	private static JsonObject timeline(Call call) throws Fail {
		JsonObject user = call.user;
		JsonArray rows = new JsonArray();
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject order : Orders.ORDERS) {
			if (!mine(order, call)) {
				continue;
			}
			JsonObject created = row("o" + order.get("id").getAsString(), 4, "您已报名" + order.get("schoolname").getAsString()
					+ order.get("productname").getAsString(), null, order.get("create_time_format").getAsString(),
					order.get("seq").getAsInt());
			created.addProperty("content", "订单编号：" + order.get("order_num").getAsString());
			list.add(created);
			if (order.get("payed_status").getAsInt() == 1) {
				// The audit: a C1/C2 licence needs the applicant to be 18 on the payment day.
				String payTime = order.get("pay_time_format").getAsString();
				boolean adult = Period.between(Orders.birth(order.get("idnumber").getAsString()),
						LocalDate.parse(payTime.substring(0, 10))).getYears() >= 18;
				JsonObject paid = row("p" + order.get("id").getAsString(), 11, adult ? "报名缴费审核通过" : "报名缴费审核未通过",
						null, payTime, order.get("paidSeq").getAsInt());
				String why = adult ? "" : "申请人缴费时未满18周岁，不能申领"
						+ SignUp.product(order.get("productid").getAsString()).get("driverlic").getAsString() + "驾照";
				paid.addProperty("ctitle", adult ? "实收" + order.get("received_amount").getAsString() + "元" : why);
				paid.addProperty("content", why);
				paid.addProperty("passed", adult ? "0" : "1");
				list.add(paid);
			}
		}
		JsonObject cp = new JsonObject();
		for (String key : new String[] {"time", "name", "period"}) {
			cp.addProperty(key, "");
		}
		if (!user.get("period").getAsString().isEmpty()) {
			JsonObject period = period(call);
			JsonObject chosen = user.getAsJsonObject("periodState");
			cp.add("time", period.get("time"));
			cp.add("name", period.get("name"));
			cp.add("period", period.get("days"));
			JsonObject intro = row("c" + user.get("id").getAsString(), 1, "学车说明", null,
					chosen.get("createtime").getAsString(), chosen.get("seq").getAsInt());
			intro.addProperty("content", "上课班级：" + period.get("name").getAsString() + "#$#上课时间："
					+ period.get("time").getAsString() + "#$#期数：" + period.get("period").getAsString());
			list.add(intro);
			JsonObject arranged = row("a" + user.get("id").getAsString(), 3, user.get("schoolName").getAsString()
					+ "已为您安排" + period.get("name").getAsString(), payload("arrangeid", user.get("id").getAsString()),
					chosen.get("createtime").getAsString(), chosen.get("seq").getAsInt());
			arranged.addProperty("ctitle", period.get("time").getAsString());
			arranged.addProperty("besure", chosen.get("besure").getAsString());
			list.add(arranged);
			for (JsonObject group : groups(user.get("productid").getAsString())) {
				String concatid = group.get("concatid").getAsString();
				JsonObject vo = new JsonObject();
				vo.add("vo", courseOrder(group));
				JsonObject booking = row("g" + concatid, 6, group.get("pName").getAsString() + "可以预约了", vo,
						chosen.get("createtime").getAsString(), chosen.get("seq").getAsInt());
				booking.addProperty("besure", "0");
				list.add(booking);
				List<JsonObject> signs = signs(call, concatid);
				if (!signs.isEmpty()) {
					JsonObject last = signs.get(signs.size() - 1);
					int total = last.get("totalclassHours").getAsInt();
					JsonObject scans = row("s" + concatid, 2, group.get("pName").getAsString() + "签到记录",
							payload("projectgrpid", concatid), last.get("createtime").getAsString(), last.get("seq").getAsInt());
					String[] when = last.get("signtime").getAsString().split(" ");
					scans.addProperty("ctitle", when[0] + "#$#" + when[1] + "#$#" + group.get("subject").getAsString()
							+ group.get("pName").getAsString() + "#$#已学" + signs.size() + "课时，#$#共" + total + "课时，#$#继续加油###"
							+ (100 * signs.size() / Math.max(1, total)));
					list.add(scans);
				}
			}
		}
		for (JsonObject application : APPLICATIONS) {
			if (mine(application, call)) {
				JsonObject exam = ReplacementServer.store.seedItem("exams", application.get("examId").getAsString());
				JsonObject apply = new JsonObject();
				apply.add("examid", exam.get("id"));
				apply.add("examName", exam.get("examName"));
				JsonObject applied = row("e" + application.get("id").getAsString(), 7, exam.get("examName").getAsString()
						+ "申请成功，请预约考试", apply, application.get("createtime").getAsString(), application.get("seq").getAsInt());
				applied.addProperty("besure", booked(application) == null ? "0" : "1");
				list.add(applied);
			}
		}
		for (JsonObject booking : EXAM_BOOKINGS) {
			if (mine(booking, call)) {
				JsonObject slot = ReplacementServer.store.seedItem("examSlots", booking.get("slotId").getAsString());
				JsonObject exam = ReplacementServer.store.seedItem("exams", slot.get("examId").getAsString());
				JsonObject note = row("x" + booking.get("id").getAsString(), 5, exam.get("examName").getAsString() + "预约成功",
						payload("bookingid", booking.get("id").getAsString()), booking.get("createtime").getAsString(),
						booking.get("seq").getAsInt());
				note.addProperty("ctitle", slot.get("name").getAsString() + "#$#" + slot.get("exdays").getAsString() + " "
						+ slot.get("examinetime").getAsString());
				note.add("besure", booking.get("state"));
				list.add(note);
			}
		}
		for (JsonObject appointment : APPOINTMENTS) {
			if (mine(appointment, call)) {
				JsonObject lesson = row("l" + appointment.get("id").getAsString(), 15, "约课成功："
						+ appointment.get("appointDate").getAsString() + " " + appointment.get("appointTime").getAsString(),
						payload("appointid", appointment.get("id").getAsString()), appointment.get("createtime").getAsString(),
						appointment.get("seq").getAsInt());
				lesson.addProperty("content", appointment.get("projectName").getAsString() + "，教练：" + appointment.get("teacherName").getAsString());
				lesson.add("besure", appointment.get("state"));
				list.add(lesson);
			}
		}
		list.sort((a, b) -> b.get("seq").getAsInt() - a.get("seq").getAsInt());
		for (JsonObject row : list) {
			row.remove("seq");
			rows.add(row);
		}
		JsonObject body = new JsonObject();
		body.add("cp", cp);
		body.add("tlist", rows);
		return body;
	}

	private static JsonObject scanCodes(Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject sign : signs(call, call.str("projectgrpid"))) {
			JsonObject row = sign.deepCopy();
			row.remove("seq");
			row.remove("createtime");
			list.add(row);
		}
		JsonObject body = new JsonObject();
		body.add("slist", list);
		return body;
	}

	/** besure 0 (the app's 确定) confirms the school's arrangement, 1 gives it up. */
	private static JsonObject sureArrangement(Call call) throws Fail {
		period(call);
		if (!call.str("arrangeid").equals(call.user.get("id").getAsString())) {
			throw new Fail(400, "课程安排不存在");
		}
		JsonObject chosen = call.user.getAsJsonObject("periodState");
		if (!chosen.get("besure").getAsString().equals("0")) {
			throw new Fail(400, "课程安排已处理");
		}
		chosen.addProperty("besure", call.num("besure", -1) == 0 ? "1" : "2");
		call.message = call.num("besure", -1) == 0 ? "已确定课程安排" : "已放弃该课程安排";
		return new JsonObject();
	}

	private static JsonObject applyForExam(Call call) throws Fail {
		period(call);
		JsonObject exam = ReplacementServer.store.seedItem("exams", call.str("id"));
		if (exam == null || !exam.get("productId").getAsString().equals(call.user.get("productid").getAsString())) {
			throw new Fail(400, "考试不存在");
		}
		if (application(call, exam.get("id").getAsString()) != null) {
			throw new Fail(400, "您已申请该考试");
		}
		JsonObject application = stamped(new JsonObject());
		application.addProperty("id", String.valueOf(APPLICATIONS.size() + 1));
		application.add("userid", call.user.get("id"));
		application.add("examId", exam.get("id"));
		APPLICATIONS.add(application);
		call.message = "考试申请成功";
		return new JsonObject();
	}

	private static JsonObject booked(JsonObject application) {
		for (JsonObject booking : EXAM_BOOKINGS) {
			if (booking.get("applicationId").getAsString().equals(application.get("id").getAsString())
					&& booking.get("state").getAsString().equals("0")) {
				return booking;
			}
		}
		return null;
	}

	private static int taken(String slotId) {
		int n = 0;
		for (JsonObject booking : EXAM_BOOKINGS) {
			if (booking.get("slotId").getAsString().equals(slotId) && booking.get("state").getAsString().equals("0")) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject examSlots(Call call) {
		JsonArray list = new JsonArray();
		for (JsonElement item : ReplacementServer.store.seedList("examSlots")) {
			JsonObject slot = item.getAsJsonObject();
			if (slot.get("examId").getAsString().equals(call.str("examid"))) {
				JsonObject row = slot.deepCopy();
				row.remove("examId");
				row.addProperty("hadhaspeoples", String.valueOf(taken(slot.get("id").getAsString())));
				list.add(row);
			}
		}
		JsonObject body = new JsonObject();
		body.add("examList", list);
		return body;
	}

	private static JsonObject bookExamSlot(Call call) throws Fail {
		JsonObject slot = ReplacementServer.store.seedItem("examSlots", call.str("id"));
		JsonObject application = slot == null ? null : application(call, slot.get("examId").getAsString());
		if (application == null) {
			throw new Fail(400, "请先申请该考试");
		}
		if (booked(application) != null) {
			throw new Fail(400, "您已预约该考试");
		}
		if (taken(slot.get("id").getAsString()) >= slot.get("haspeoples").getAsInt()) {
			throw new Fail(400, "该场次已约满");
		}
		JsonObject booking = stamped(new JsonObject());
		booking.addProperty("id", String.valueOf(EXAM_BOOKINGS.size() + 1));
		booking.add("userid", call.user.get("id"));
		booking.add("slotId", slot.get("id"));
		booking.add("applicationId", application.get("id"));
		booking.addProperty("state", "0");
		EXAM_BOOKINGS.add(booking);
		call.message = "考试预约成功";
		return new JsonObject();
	}

	/** Frees the exam slot; the application can be booked again. */
	private static JsonObject cancelExam(Call call) throws Fail {
		for (JsonObject booking : EXAM_BOOKINGS) {
			if (mine(booking, call) && booking.get("id").getAsString().equals(call.str("bookingid"))
					&& booking.get("state").getAsString().equals("0")) {
				booking.addProperty("state", "2");
				call.message = "考试预约已取消";
				return new JsonObject();
			}
		}
		throw new Fail(400, "考试预约不存在");
	}

	private static JsonObject cancelAppointment(Call call) throws Fail {
		for (JsonObject appointment : APPOINTMENTS) {
			if (mine(appointment, call) && appointment.get("id").getAsString().equals(call.str("appointid"))
					&& appointment.get("state").getAsString().equals("0")) {
				appointment.addProperty("state", "2");
				call.message = "课程预约已取消";
				return new JsonObject();
			}
		}
		throw new Fail(400, "课程预约不存在");
	}
}
