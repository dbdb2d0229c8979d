/*
 * Holds one news entry read from a JSON object.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * 新闻信息实体类
 */
public final class NewsItem {
	
	/**
	 * 新闻标题
	 */
	public String title;
	
	/**
	 * 新闻发布时间
	 */
	public long newsTime;
	
	/**
	 * 新闻ID
	 */
	public int id;
	
	/**
	 * 新闻URL
	 */
	public String titleUrl;
	
	
	public NewsItem() {}

	public NewsItem(JSONObject json) {
		// Only id, titleurl, title and newstime are kept, with newstime read as a long; a null
		// object leaves every field at its default.
		if (json != null) {
			this.id 			= json.optInt("id");
			json.optInt("classid");
			json.optInt("onclick");
			this.titleUrl		= json.optString("titleurl");
			this.title			= json.optString("title");
			this.newsTime		= json.optLong("newstime");
			
			json.optString("titlepic");
			json.optString("titlegame");
			json.optString("smalltext");
			json.optString("class_name");
			json.optString("tag_color");
		}
	}
}
