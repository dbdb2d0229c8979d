/*
 * Turns a JSON array of timeline entries into TimelineItem objects, keeping each entry's state and
 * newstime.
 */
package com.c3733.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.c3733.sdk.core.util.Logger;

/**
 * 服务器时间轴数据实体
 */
public final class TimelineItem {
	
	/**
	 * 活动状态
	 */
	public String state;
	
	/**
	 * 新闻发布时间
	 */
	public long newsTime;

	
	private TimelineItem(JSONObject json) {
		json.optString("id");
		this.state		 = json.optString("state");
		json.optString("title");
		this.newsTime	 = json.optLong("newstime");
		
		json.optBoolean("is_today");
		json.optLong("countdown_second");
	}

	/**
	 * Returns an empty list for null or empty input. If an element is not an object, the error is
	 * logged and the items parsed so far are returned; for example, objects at 0 and 1 followed by
	 * a string at 2 give a list of two.
	 */
	public static List parseList(JSONArray data) {
		List items = new ArrayList();
		TimelineItem item;
		if (data == null || data.length() <= 0) {
			return items;
		} else {
			int i = 0;
			try {
				int n = data.length();
				for (; i < n; i++) {
					JSONObject o = data.getJSONObject(i);
					item = new TimelineItem(o);
					items.add(item);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
			return items;
		}
	}
}
