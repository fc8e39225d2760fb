/*
 * Thin wrappers around one static Gson instance, one method per direction.
 */
package com.selmenix.android_new_energy_car.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Turns server replies into beans and beans into JSON with one shared Gson. A reply is parsed into
 * the type that the caller's TypeToken names, so generic types keep their element type.
 */
public class GsonUtils {

	/**
	 * A Gson instance can be shared between threads, so this one serves all calls.
	 */
	private static final Gson gson = new Gson();

	/**
	 * Parses json into a new object of the given type. Malformed JSON throws JsonSyntaxException;
	 * empty text gives null.
	 */
	public static <T> T getMutileBean(String json, Type type) throws JsonSyntaxException, JsonParseException {
		return gson.fromJson(json, type);
	}

	/**
	 * Fields are written under the bean's field names; null gives the text "null".
	 */
	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
