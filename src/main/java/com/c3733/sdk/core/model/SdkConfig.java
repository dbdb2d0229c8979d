/*
 * Builds one shared SdkConfig on the first getInstance call, using the SDK's default context:
 * device data, a character table, app and channel ids from the SDK metadata, and package details.
 * DeviceInfo creates a WebView on the SDK's activity context, so GameSDK must already hold both
 * its context and activity context when getInstance is first called.
 */
package com.c3733.sdk.core.model;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.AppVersionUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.utils.PreferenceHelper;

import java.lang.reflect.Field;

/**
 * SDK配置信息
 */
public final class SdkConfig {
	
	/**
	 * SdkConfig的单例实例
	 */
	private static SdkConfig instance;

	/**
	 * 应用ID
	 */
	public String appId;

	/**
	 * 渠道代理ID
	 */
	public String agentId;

	/**
	 * 渠道客户端编号
	 */
	public String clientId;

	/**
	 * 渠道客户端授权密匙
	 */
	public String clientKey;
	
	/**
	 * SDK版本
	 */
	public String sdkVersion = "1.0";

	/**
	 * 设备信息
	 */
	public DeviceInfo deviceInfo;

	/**
	 * 用户令牌
	 */
	public String token;

	/**
	 * 根据包名获取的应用信息
	 */
	public String packageName;

	/**
	 * 缓存包名
	 */
	public String savedPackageName;

	/**
	 * 重试次数
	 */
	public int retryCount = 10;

	/**
	 * 备用appId
	 */
	public String fallbackId = "-1";

	/**
	 * 编码表
	 */
	public char[] encodeTable;

	/**
	 * 初始化时附带的额外信息
	 */
	public String extra;

	/**
	 * 每元兑换的平台币数，由初始化配置给出
	 */
	public int ptbRate = 1;

	private SdkConfig(Context context) {
		this.deviceInfo = new DeviceInfo(context);
		this.token = null;

		// 初始化编码表（0~9，a~z，A~Z，特殊符号）
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			sb.append(i);
			if (i == 7) {
				String s0 = sb.toString();
				s0.getBytes();
			}
		}

		int i1 = 97;
		while (i1 < 123) {
			sb.append((char) i1);
			i1++;
		}

		int i2 = 65;
		while (i2 < 91) {
			sb.append((char) i2);
			i2++;
		}

		sb.append("*!/+=#");
		// The table has 68 characters: digits at 0-9, a-z at 10-35, A-Z at 36-61 and *!/+=# at
		// 62-67, so index 36 is 'A'.
		this.encodeTable = sb.toString().toCharArray();

		"erwerrr233!#$!#!".getBytes();
		
		//初始化渠道信息
		String channel = CoreUtils.getChannel(context);
		MetaData md = GameSDK.defaultSDK().getMetaData();
		if (md != null) {
			// An appid of 0 becomes "-1" and any other value is written in decimal; without
			// metadata the four ids stay null.
			this.appId = new StringBuilder().append((md.appid == 0)?-1:md.appid).toString();
			this.agentId = md.agentid;
			this.clientId = new StringBuilder().append(md.clientId).toString();
			this.clientKey = md.clientKey;
		}
		
		if (!CoreUtils.isEmpty(channel)) {
			// A non-empty channel from CoreUtils overrides the agent id taken from the metadata.
			this.agentId = channel;
		}
		
		// packageName holds the version name that AppVersionUtils returns for this app's package.
		// savedPackageName is read from the pkg_name preference in sdk_config, with this package
		// name passed as the fallback.
		this.packageName = AppVersionUtils.getVersionName(context, context.getPackageName());
		this.savedPackageName = PreferenceHelper.readString(context, 
				"sdk_config", "pkg_name", context.getPackageName());
		
	}

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig(GameSDK.defaultSDK().getContext());
		}
		return instance;
	}

	/**
	 * 重写toString方法，反射获取SdkConfig的属性值
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		Field[] decFields = this.getClass().getDeclaredFields();
		if (decFields != null && decFields.length > 0) {
			try {
				for (Field f : decFields) {
					sb.append(f.getName());
					sb.append(":");
					sb.append(f.get(this));
					sb.append("\n");
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return sb.toString();
	}
}
