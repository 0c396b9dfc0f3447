/*
 * Reads typed values from org.json objects without throwing: each getter checks the object and
 * key, tests the stored value's runtime class, and falls back to 0, 0.0f, an empty string or an
 * empty array.
 */
package com.lorbevel.chancetalk.network;

import com.lorbevel.chancetalk.data.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser implements Constant {
	public static int getInt(JSONObject jObj, String tag) {
		int rs = 0;
		if (jObj != null && jObj.has(tag)) {
			try {
				// Only Integer and String values are read, so a Long or Double stays 0; a string
				// like "4x" fails to parse and also gives 0.
				if (jObj.get(tag).getClass().equals(Integer.class)) {
					rs = jObj.getInt(tag);
				} else if (jObj.get(tag).getClass().equals(String.class)) {
					rs = Integer.parseInt(getString(jObj, tag));
				}
			} catch (Exception e) {
			}
		}
		return rs;
	}

	public static String getString(JSONObject jObj, String tag) {
		String rs = "";
		if (jObj != null && jObj.has(tag)) {
			try {
				// Numbers are not converted, so a stored 5 returns an empty string.
				if (jObj.get(tag).getClass().equals(String.class)) {
					rs = jObj.getString(tag);
				}
			} catch (Exception e) {
			}
		}
		return rs;
	}

	public static JSONArray getJSONArray(JSONObject jObj, String tag) {
		JSONArray rs = new JSONArray();
		if (jObj != null && jObj.has(tag)) {
			try {
				if (jObj.get(tag).getClass().equals(JSONArray.class)) {
					rs = jObj.getJSONArray(tag);
				}
			} catch (Exception e) {
			}
		}
		return rs;
	}

	public static float getFloat(JSONObject jObj, String tag) {
		float rs = 0.0f;
		if (jObj != null && jObj.has(tag)) {
			try {
				if (jObj.get(tag).getClass().equals(String.class)) {
					rs = Float.parseFloat(getString(jObj, tag));
				} else {
					// Any non-string value goes through getDouble, so an Integer 3 gives 3.0f; a
					// value getDouble rejects lands in the catch and gives 0.0f.
					rs = (float) jObj.getDouble(tag);
				}
			} catch (Exception e) {
				rs = 0.0f;
			}
		}
		return rs;
	}
}
