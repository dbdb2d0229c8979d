/*
 * Holds a member record read from a JSON object.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

import com.c3733.sdk.core.util.Logger;

/**
 * 成员信息实体类
 */
public final class MemberInfo {
	
	/**
	 * ID
	 */
	public int id;
	
	/**
	 * 昵称
	 */
	public String nickname;
	
	/**
	 * 状态
	 */
	public int status;
	
	/**
	 * xh_id字段
	 */
	public String xhId;
	
	
	public MemberInfo(){}

	public MemberInfo(JSONObject data){
		// A null object leaves id and status at 0 and the strings null; missing keys give 0 or ""
		// from the opt getters.
		if (data != null) {
			try {
				this.id 		= data.optInt("id");
				this.nickname 	= data.optString("nickname");
				this.status 	= data.optInt("status");
				this.xhId 		= data.optString("xh_id");
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}
