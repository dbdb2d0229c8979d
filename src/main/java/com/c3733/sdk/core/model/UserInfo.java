/*
 * Holds the logged-in user in one eagerly created UserInfo instance that static methods fill,
 * clear and extend. parseUserInfo sets the profile and marks success, and parseUserInfoExtra then
 * adds authStatus. It must come after parseUserInfo, because parseUserInfo resets authStatus to 0.
 * reset clears everything, and AccountInfo.isSuAccount reads username from here.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

import com.c3733.sdk.core.util.Logger;

/**
 * 用户信息实体类
 */
public final class UserInfo {

	/**
	 * 用户信息实体类的单例实例
	 */
	private static final UserInfo instance;

	/**
	 * 头像路径
	 */
	public String avatar;
	
	/**
	 * 用户名
	 */
	public String username;
	
	/**
	 * 用户昵称
	 */
	public String nickname;
	
	/**
	 * 用户ID
	 */
	private String userId;
	
	/**
	 * 用户手机号
	 */
	public String mobile;
	
	/**
	 * 用户拥有的ptb数量
	 */
	public int ptb;
	
	/**
	 * 是否官方
	 */
	public boolean isOfficial;
	
	/**
	 * 认证状态
	 */
	public int authStatus;
	
	/**
	 * 用户信息是否解析成功
	 */
	public boolean success;

	static {
		instance = new UserInfo();
	}

	private UserInfo() {}

	/**
	 * 获取UserInfo的单例实例
	 */
	public static UserInfo getInstance() {
		return instance;
	}

	/**
	 * 解析接口返回的用户信息数据
	 */
	public static void parseUserInfo(JSONObject data) {
		// A null object only sets success false; the previous profile fields stay until reset is
		// called.
		if (data == null) {
			UserInfo.instance.success = false;
			Logger.debug("parseUserInfo", "userInfo is null");
		} else {
			try {
				UserInfo.instance.avatar = data.optString("avatar");
				UserInfo.instance.username = data.optString("username");
				UserInfo.instance.nickname = data.optString("nickname");
				UserInfo.instance.userId = data.optString("user_id");
				UserInfo.instance.mobile = data.optString("mobile");
				UserInfo.instance.ptb = data.optInt("ptb");
				UserInfo.instance.isOfficial = data.optBoolean("is_official");
				// authStatus is zeroed here and filled only by parseUserInfoExtra.
				UserInfo.instance.authStatus = 0;
				UserInfo.instance.success = true;
			} catch (Exception e) {
				Logger.error(e);
				UserInfo.instance.success = false;
			}
		}
	}

	/**
	 * 重置所有用户数据
	 */
	public static void reset() {
		UserInfo.instance.avatar = null;
		UserInfo.instance.username = null;
		UserInfo.instance.nickname = null;
		UserInfo.instance.userId = null;
		UserInfo.instance.mobile = null;
		UserInfo.instance.ptb = 0;
		UserInfo.instance.isOfficial = false;
		UserInfo.instance.authStatus = 0;
		UserInfo.instance.success = false;
	}

	/**
	 * 解析接口返回的用户扩展信息（认证状态）
	 */
	public static void parseUserInfoExtra(JSONObject data) {
		if (data == null) {
			Logger.debug("parseUserInfoExtra", "userExtra is null");
		} else {
			try {
				// Only authStatus changes: a null object leaves it as it was, and a missing
				// auth_status key gives 0.
				UserInfo.instance.authStatus = data.optInt("auth_status");
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	@Override
	public final String toString() {
		// userId has no getter, so it shows up only here; avatar and isOfficial are not included.
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append("success=").append(success);
		sbBuilder.append("&username=").append(username);
		sbBuilder.append("&nickname=").append(nickname);
		sbBuilder.append("&user_id=").append(userId);
		sbBuilder.append("&mobile=").append(mobile);
		sbBuilder.append("&ptb=").append(ptb);
		sbBuilder.append("&auth_status=").append(authStatus);
		return sbBuilder.toString();
	}
}
