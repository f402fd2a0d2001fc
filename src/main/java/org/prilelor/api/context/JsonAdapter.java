package org.prilelor.api.context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Parsed JSON text that can be read as an object of a given class (through Gson).
 */
public class JsonAdapter {
	private static final Gson GSON = new Gson();
	private final JsonElement root;

	private JsonAdapter(JsonElement root) {
		this.root = root;
	}

	/**
	 * @return the parsed text, or null when it is not a JSON object
	 */
	public static JsonAdapter parse(String text) {
		try {
			JsonElement root = JsonParser.parseString(text);
			return root.isJsonObject() ? new JsonAdapter(root) : null;
		} catch (JsonParseException e) {
			return null;
		}
	}

	public <T> T get(Class<T> clazz) {
		return GSON.fromJson(root, clazz);
	}
}
