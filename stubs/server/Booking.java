/*
 * Replacement server: lesson booking. A course group's coaches, the week's slots of a coach with
 * their capacity and the student's bookings, and booking several slots at once: a full slot, a
 * slot outside the booking days, or one over the student's limit fails.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class Booking {

	static void register() {
		ReplacementServer.endpoint("getTeacher", false, Booking::coaches);
		ReplacementServer.endpoint("getCourseInfo", false, Booking::week);
		ReplacementServer.endpoint("commitCourseChoose", false, Booking::book);
	}

	/** The course group, only if it belongs to the student's product. */
	private static JsonObject group(Call call, String key) throws Fail {
		JsonObject group = Journey.group(call.str(key));
		if (!group.get("productId").getAsString().equals(call.user.get("productid").getAsString())) {
			throw new Fail(400, "课程不存在");
		}
		return group;
	}

	private static JsonObject coach(String id, String concatid) throws Fail {
		JsonObject coach = ReplacementServer.store.seedItem("coaches", id);
		if (coach == null || !coach.getAsJsonArray("groups").toString().contains("\"" + concatid + "\"")) {
			throw new Fail(400, "教练不存在");
		}
		return coach;
	}

	private static JsonObject coaches(Call call) throws Fail {
		JsonObject group = group(call, "id");
		JsonArray list = new JsonArray();
		for (JsonElement item : ReplacementServer.store.seedList("coaches")) {
			JsonObject coach = item.getAsJsonObject();
			if (coach.getAsJsonArray("groups").toString().contains("\"" + group.get("concatid").getAsString() + "\"")) {
				JsonObject row = coach.deepCopy();
				row.remove("groups");
				list.add(row);
			}
		}
		JsonObject allow = new JsonObject();
		for (String key : new String[] {"bringOrderDays", "allowOrderCounts", "maxreserdurantion"}) {
			allow.add(key, group.get(key));
		}
		JsonObject body = new JsonObject();
		body.add("teacherList", list);
		body.add("allowParam", allow);
		return body;
	}

	private static SimpleDateFormat day() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		return format;
	}

	/** Whether the day lies in the group's booking days: from today + bringOrderDays, maxreserdurantion long. */
	private static boolean bookable(JsonObject group, Date date) {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.HOUR_OF_DAY, 0);
		first.set(Calendar.MINUTE, 0);
		first.set(Calendar.SECOND, 0);
		first.set(Calendar.MILLISECOND, 0);
		first.add(Calendar.DAY_OF_YEAR, group.get("bringOrderDays").getAsInt());
		Calendar end = (Calendar) first.clone();
		end.add(Calendar.DAY_OF_YEAR, group.get("maxreserdurantion").getAsInt());
		return !date.before(first.getTime()) && date.before(end.getTime());
	}

	private static int booked(String coachId, String date, String time) {
		int n = 0;
		for (JsonObject appointment : Journey.APPOINTMENTS) {
			if (appointment.get("teacherid").getAsString().equals(coachId) && appointment.get("appointDate").getAsString().equals(date)
					&& appointment.get("appointTime").getAsString().equals(time) && appointment.get("state").getAsString().equals("0")) {
				n++;
			}
		}
		return n;
	}

	private static JsonArray bookingsOf(Call call, String concatid) {
		JsonArray list = new JsonArray();
		for (JsonObject appointment : Journey.APPOINTMENTS) {
			if (Journey.mine(appointment, call) && appointment.get("concatid").getAsString().equals(concatid)
					&& appointment.get("state").getAsString().equals("0")) {
				list.add(choice(appointment));
			}
		}
		return list;
	}

	/** A booking as the app's ChooseCourse reads it. */
	private static JsonObject choice(JsonObject appointment) {
		JsonObject row = new JsonObject();
		row.add("teacherid", appointment.get("teacherid"));
		row.add("studentid", appointment.get("userid"));
		row.add("projectid", appointment.get("concatid"));
		row.addProperty("ptype", "1");
		row.add("appointDate", appointment.get("appointDate"));
		row.add("appointTime", appointment.get("appointTime"));
		return row;
	}

	/** Up to seven bookable days from startDate, every day with the same slots. */
	private static JsonObject week(Call call) throws Fail {
		JsonObject group = group(call, "projectgrp");
		JsonObject coach = coach(call.str("teacherid"), group.get("concatid").getAsString());
		Calendar date = Calendar.getInstance();
		try {
			date.setTime(day().parse(call.str("startDate")));
		} catch (ParseException e) {
			throw new Fail(400, "日期格式错误");
		}
		JsonArray dates = new JsonArray();
		JsonObject slots = new JsonObject();
		for (int i = 0; i < 7; i++, date.add(Calendar.DAY_OF_YEAR, 1)) {
			if (!bookable(group, date.getTime())) {
				continue;
			}
			String key = day().format(date.getTime());
			JsonArray list = new JsonArray();
			for (JsonElement item : ReplacementServer.store.seedList("slots")) {
				JsonObject slot = item.getAsJsonObject();
				String time = slot.get("starttime").getAsString() + "-" + slot.get("endtime").getAsString();
				JsonObject info = new JsonObject();
				info.add("teacherid", coach.get("id"));
				info.add("teachername", coach.get("name"));
				info.add("projectid", group.get("concatid"));
				info.add("projectname", group.get("pName"));
				info.add("productid", group.get("productId"));
				info.addProperty("appointdate", key);
				info.add("starttime", slot.get("starttime"));
				info.add("endtime", slot.get("endtime"));
				info.add("arrgenum", slot.get("arrgenum"));
				info.addProperty("hasnum", String.valueOf(booked(coach.get("id").getAsString(), key, time)));
				info.add("rangid", slot.get("id"));
				info.add("arrgetimeid", slot.get("id"));
				info.addProperty("ptype", "1");
				info.addProperty("weekday", String.valueOf((date.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1));
				list.add(info);
			}
			dates.add(key);
			slots.add(key, list);
		}
		JsonObject body = new JsonObject();
		body.add("dateReverList", dates);
		body.add("revergeList", slots);
		body.add("apgList", bookingsOf(call, group.get("concatid").getAsString()));
		return body;
	}

	private static JsonObject book(Call call) throws Fail {
		JsonObject group = group(call, "projectgrpid");
		JsonObject coach = coach(call.str("teacherid"), group.get("concatid").getAsString());
		JsonArray wanted = call.body.getAsJsonArray("content");
		JsonArray added = new JsonArray();
		JsonArray failed = new JsonArray();
		for (JsonElement item : wanted) {
			JsonObject want = item.getAsJsonObject();
			String date = want.get("appointdate").getAsString();
			String time = want.get("appointtime").getAsString();
			JsonObject appointment = new JsonObject();
			appointment.add("userid", call.user.get("id"));
			appointment.add("concatid", group.get("concatid"));
			appointment.add("teacherid", coach.get("id"));
			appointment.add("teacherName", coach.get("name"));
			appointment.addProperty("projectName", call.str("projectName"));
			appointment.addProperty("appointDate", date);
			appointment.addProperty("appointTime", time);
			if (fits(call, group, coach, date, time)) {
				Journey.stamped(appointment);
				appointment.addProperty("id", String.valueOf(Journey.APPOINTMENTS.size() + 1));
				appointment.addProperty("state", "0");
				Journey.APPOINTMENTS.add(appointment);
				added.add(choice(appointment));
			} else {
				failed.add(choice(appointment));
			}
		}
		JsonObject body = new JsonObject();
		body.add("addList", added);
		body.add("falureList", failed);
		call.message = "预约完成";
		return body;
	}

	/** A real, bookable slot with room, not yet the student's, within the student's limit. */
	private static boolean fits(Call call, JsonObject group, JsonObject coach, String date, String time) {
		JsonObject slot = null;
		for (JsonElement item : ReplacementServer.store.seedList("slots")) {
			JsonObject s = item.getAsJsonObject();
			if ((s.get("starttime").getAsString() + "-" + s.get("endtime").getAsString()).equals(time)) {
				slot = s;
			}
		}
		try {
			if (slot == null || !bookable(group, day().parse(date))) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		JsonArray mine = bookingsOf(call, group.get("concatid").getAsString());
		for (JsonElement booking : mine) {
			JsonObject b = booking.getAsJsonObject();
			if (b.get("appointDate").getAsString().equals(date) && b.get("appointTime").getAsString().equals(time)) {
				return false;
			}
		}
		return booked(coach.get("id").getAsString(), date, time) < slot.get("arrgenum").getAsInt()
				&& mine.size() < group.get("allowOrderCounts").getAsInt();
	}
}
