package com.evsanix.kaicheba.idrivestudent.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {
	/**
	 * 将bean对象转换成Json串
	 * 
	 * @param entity
	 *            需要转换的对象
	 * @return json串
	 */
	public static String entity2Json(Object entity) {
		Gson gson = new Gson();
		return gson.toJson(entity);
	}

	/**
	 * json2Entity:将json串转成对象. <br/>
	 * 
	 * @param json 需要转换的json串.
	 * @param clazz 对象的class
	 * @return 转换后的实体对象
	 */
	public static <T> T json2Entity(String json, Class<T> clazz) {
		// Gson returns null for null input and throws JsonSyntaxException for malformed JSON.
		Gson gson = new Gson();
		return gson.fromJson(json, clazz);

	}

	/**
	 * json2Entity:将json串转成泛型对象. <br/>
	 * 
	 * @param json
	 *            需要转换的json串.
	 * @param typeToken
	 *            泛型的type
	 * @return 转换后的实体对象
	 */
	public static <T> T json2Entity(String json, TypeToken<T> typeToken) {
		// Use this overload for generic targets such as List<Sign>, whose type arguments a plain
		// Class cannot carry.
		Gson gson = new Gson();
		return gson.fromJson(json, typeToken.getType());
	}
}
