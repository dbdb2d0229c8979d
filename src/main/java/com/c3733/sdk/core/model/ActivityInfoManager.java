/*
 * Keeps the latest activity data from the server in one lazily created ActivityInfoManager. parse
 * turns the detail object of a successful response into an ActivityData, and the getters read it,
 * falling back to defaults before any parse has run.
 */
package com.c3733.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.network.ApiResponse;

/**
 * 活动信息管理器
 */
public final class ActivityInfoManager {

	/**
	 * ActivityInfoManager的单例实例
	 */
	private static ActivityInfoManager instance;
	/**
	 * 存储活动信息数据
	 */
	private ActivityData info;

	
	private ActivityInfoManager() {}

	/**
	 * 获取ActivityInfoManager的单例实例
	 */
	public static ActivityInfoManager getInstance() {
		if (instance == null) {
			instance = new ActivityInfoManager();
		}
		return instance;
	}

	/**
	 * 解析接口返回的活动信息
	 */
	public final void parse(ApiResponse api) {
		// A null or failed response leaves the previous data untouched. A successful one replaces
		// it at once, so if a later step throws, the fields set before that step stay and the rest
		// keep their defaults.
		if (api != null && api.isSuccess()) {
			this.info = new ActivityData();
			this.info.vipList = new ArrayList();

			try {
				JSONObject jobj = api.getJsonObject("detail");
				this.info.activity = jobj.optString("activity");

				this.info.qqGroup = jobj.optString("kefu_qq_url");
				jobj.optString("newstext");
				jobj.optString("smalltext");
				
				this.info.classId = jobj.optString("classid", "1");
				JSONArray vipArr = jobj.getJSONArray("vip_price");
				if (vipArr != null && vipArr.length() > 0) {
					int length = vipArr.length();
					for (int i = 0; i < length; i++) {
						VipLevel level;
						JSONObject levelJson;
						
						// A header row goes in before the first level, so n levels give n+1
						// entries; for example, 3 levels yield 4, starting with VIP等级 / RMB.
						if (i == 0) {
							level = new VipLevel();
							level.title = "VIP等级";
							level.recharge = "RMB";
							this.info.vipList.add(level);
						}
						
						levelJson = vipArr.getJSONObject(i);
						level = new VipLevel();
						level.title = levelJson.optString("level_title");
						level.recharge = levelJson.optString("recharge");
						
						this.info.vipList.add(level);
					}
				}
				JSONArray notices = jobj.getJSONArray("notices");
				if (notices != null && notices.length() != 0) {
					// Only the first notice is read, and its action_text is kept only when
					// action_code is 1.
					JSONObject notice = notices.getJSONObject(0);
					int code = notice.getInt("action_code");
					if (code == 1) {
						this.info.actionText = notice.getString("action_text");
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * 获取分类ID
	 */
	public final String getClassId() {
		// Gives "1" both before any parse and when detail has no classid.
		return this.info == null ? "1" : this.info.classId;
	}
	
	/**
	 * 获取活动内容
	 */
	public final String getActivity() {
		return this.info == null ? "暂无活动内容" : CoreUtils.isEmpty(this.info.activity)?
				"暂无活动内容":this.info.activity;
	}

	/**
	 * 判断是否有活动内容
	 */
	public final boolean hasActivity() {
		return this.info != null && !CoreUtils.isEmpty(this.info.activity);
	}
	
	/**
	 * 获取VIP待遇信息列表
	 */
	public final List getVipList() {
		// null before any parse; an empty list when detail held no levels.
		return this.info == null ? null:this.info.vipList;
	}
	
	/**
	 * 获取玩家QQ群, or null before any successful parse
	 */
	public final String getQQGroup() {
		return this.info == null ? null : this.info.qqGroup;
	}

	/**
	 * 获取公告动作文本
	 */
	public final String getActionText() {
		return this.info == null ? null:this.info.actionText;
	}
}
