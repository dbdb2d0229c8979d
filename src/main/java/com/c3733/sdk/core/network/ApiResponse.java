/*
 * Parses a server reply made of code, msg and data into fields, and builds the SDK's endpoint URLs
 * from the ServerConfig base addresses. The data value is kept as text. When it looks like a JSON
 * object it is parsed a second time into dataObject, which every key getter reads. When dataObject
 * is absent, those getters return 0, an empty string or null instead of throwing.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
	private int code;
	private String msg;
	private String data;
	private String rawJson;
	private JSONObject json;
	private JSONObject dataObject;

	public ApiResponse() {

	}

	/**
	 * A parse failure is printed and swallowed. Fields set before the failure keep their values
	 * and the rest stay at their defaults, so an unparsable reply leaves code at 0, which
	 * isSuccess treats as failure.
	 */
	public ApiResponse(String response) {
		rawJson = response;
		try {
			json = new JSONObject(rawJson);
			code = json.isNull("code") ? 0 : json.getInt("code");
			msg = json.isNull("msg") ? "" : json.getString("msg");
			data = json.isNull("data") ? "" : json.getString("data");
			// Only text starting with "{" is parsed as an object, so data that is an array or a
			// plain value leaves dataObject null.
			if (!CoreUtils.isEmpty(data) && data.startsWith("{")) {
				dataObject = new JSONObject(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}

	public int getIntValue(String key) {
		if (dataObject == null) {
			return 0;
		}
		return dataObject.optInt(key);
	}

	public String getMsg() {
		return msg;
	}

	public String getStringValue(String key) {
		if (dataObject == null) {
			return "";
		}
		return dataObject.optString(key);
	}

	public JSONObject getJsonObject(String key) {
		if (dataObject == null)
			return null;
		return dataObject.optJSONObject(key);

	}

	/**
	 * Only code 1 counts as success; the no-argument constructor leaves code at 0, so those
	 * instances report failure.
	 */
	public boolean isSuccess() {
		return code == 1;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Unlike the other getters, getJSONArray throws JSONException when the key is missing or does
	 * not hold an array.
	 */
	public JSONArray getJsonArray(String key) throws JSONException {
		if (dataObject == null) {
			return null;
		}
		return dataObject.getJSONArray(key);
	}

	public JSONObject getDataObject() {
		return dataObject;
	}

	/**
	 * The base address is read on each call, so changing ServerConfig.currentServer affects later
	 * results; the message and feedback URLs use apiServer instead.
	 */
	public static String getInitUrl() {
		return ServerConfig.currentServer + "/sdk/init.php";
	}

	public static String getRegisterMobileUrl() {
		return ServerConfig.currentServer + "/sdk/registerMobile.php";
	}

	public static String getAgreementUrl() {
		return ServerConfig.currentServer + "/float.php/float/help/agreement";
	}

	public static String getMessageUrl() {
		return ServerConfig.apiServer + "/api/news/message";
	}

	/**
	 * 浮标钱庄
	 */
	public static String getGoldCoinUrl() {
		return ServerConfig.currentServer + "/float.php/float/box/goldcoin.html";
	}

	/**
	 * 平台币
	 */
	public static String getPlatCoinUrl() {
		return ServerConfig.currentServer + "/float.php/float/box/platcoin.html";
	}

	/**
	 * 游戏客服
	 */
	public static String getKefuUrl() {
		return ServerConfig.currentServer + "/float.php/float/Kefu/new_index.html";
	}

	/**
	 * 玩家反馈
	 */
	public static String getFeedbackUrl() {
		return ServerConfig.apiServer + "/h5/html/feedback";
	}

	public static String getPayCenterUrl() {
		return ServerConfig.currentServer + "/float.php/float/sdk/pay_center.html";
	}

	public static String getPayDescUrl() {
		return ServerConfig.currentServer + "/sdk/pay_des.html";
	}
}
