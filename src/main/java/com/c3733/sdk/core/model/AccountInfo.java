/*
 * Holds one account's login data, built from app defaults, from a stored JSON object whose keys
 * match toJson, or from an API response with single-letter keys. isSuAccount combines this account
 * with the shared UserInfo instance to decide whether the name has the su form.
 */
package com.c3733.sdk.core.model;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.network.ApiResponse;

import org.json.JSONObject;

/**
 * 账号信息实体类
 */
public final class AccountInfo {

	/**
	 * 账号ID
	 */
	public String id;

	/**
	 * 用户名称
	 */
	public String name;

	/**
	 * 登陆密码
	 */
	public String password;

	/**
	 * 游戏名称
	 */
	public String channel;

	/**
	 * 绑定的手机号
	 */
	public String mobile;

	/**
	 * 账号是否绑定了手机号
	 */
	public boolean isBinded;

	/**
	 * 登录类型
	 */
	public int loginType;

	/**
	 * 账号令牌
	 */
	public String token;

	/**
	 * 成员信息
	 */
	public MemberInfo member;

	public AccountInfo() {
		super();
		// Only the no-arg and ApiResponse constructors take channel from the app name; the JSON
		// constructor takes it from the game key, or leaves it null for a null object.
		this.channel = CoreUtils.getAppName(GameSDK.defaultSDK().getContext());
	}

	public AccountInfo(JSONObject data) {
		if (data != null) {
			try {
				this.id = data.optString("id");
				this.name = data.optString("name");
				this.password = data.optString("pwd");
				this.channel = data.optString("game");
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public AccountInfo(ApiResponse api) {
		this.id = api.getStringValue("a");
		this.mobile = api.getStringValue("b");
		// Only a value of exactly 1 under c counts as bound; any other value leaves isBinded
		// false.
		this.isBinded = (api.getIntValue("c") == 1);
		this.token = api.getStringValue("d");
		this.channel = CoreUtils.getAppName(GameSDK.defaultSDK().getContext());
	}

	/**
	 * 账号未绑定手机号，且用户名以su开头、共10位、
	 * 第三位起可解析为整数时判断为SU账号
	 */
	public final boolean isSuAccount() {

		// The UserInfo username wins, and this account's name is used only when that is empty.
		// Example: an unbound su12345678 gives true, su1234567x fails parseInt, is logged and
		// gives false, and a bound account is always false.
		String u = UserInfo.getInstance().username;
		if (CoreUtils.isEmpty(u)) {
			u = name;
		}
		
		boolean su = !CoreUtils.isEmpty(u) && !this.isBinded;
		if (su) {
			int n = u.length();
			if (n == 10 && u.startsWith("su")) {
				String s = u.substring(2);
				try {
					Integer.parseInt(s);
					su = true;
				} catch (Exception e) {
					Logger.error(e);
					su = false;
				}
			} else {
				su = false;
			}
		}
		return su;
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Writes the same four keys the JSON constructor reads, so id, name, password and
			// channel round-trip; org.json drops a key whose value is null.
			json.put("id", this.id);
			json.put("name", this.name);
			json.put("pwd", this.password);
			json.put("game", this.channel);
		} catch (Exception e) {
			Logger.error(e);
		}
		return json;
	}

	@Override
	public final String toString() {
		return new StringBuilder().append("id=").append(this.id).append(",name=").
				append(this.name).append(",isBinded=").append(this.isBinded).toString();
	}
}
