/*
 * Keeps only the share URL from a JSON object.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

import com.c3733.sdk.core.util.Logger;

/**
 * 分享信息实体类
 */
public final class ShareInfo {
	
	/**
	 * 分享的内容的URL
	 */
	public String url;
	
	
	public ShareInfo() {}

	/**
	 * A null object leaves url null; a missing url key gives "" from optString.
	 */
	public ShareInfo(JSONObject data) {
		if (data != null) {
			try {
				data.optString("image");
				data.optString("title");
				data.optString("titleUrl");
				this.url	 = data.optString("url");
				data.optString("text");
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}
