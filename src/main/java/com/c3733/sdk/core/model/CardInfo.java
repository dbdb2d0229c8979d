/*
 * Holds one gift card read from a JSON object, with the constructor copying selected keys into
 * public fields.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * 礼包卡信息实体类
 */
public final class CardInfo {

	/**
	 * 礼包卡ID
	 */
	public String id;
	
	/**
	 * 礼包标题
	 */
	public String title;
	
	/**
	 * 礼包卡内容
	 */
	public String cardBody;
	
	/**
	 * 礼包卡描述
	 */
	public String cardText;
	
	/**
	 * 礼包卡密码
	 */
	public String cardPass;
	
	/**
	 * 剩余数量
	 */
	public int remain;
	
	/**
	 * 已领取数量
	 */
	public int claimed;
	
	/**
	 * QQ群
	 */
	public String qqGroup;
	
	
	public CardInfo() {}
	
	public CardInfo(JSONObject jobj) {

		// jobj must not be null. Missing string keys become "" and missing counts 0 through
		// optString and optInt, and claimed is read from the yi_ling_qu key.
		this.id = jobj.optString("id");
		jobj.optString("classid");

		jobj.optString("titlepic");
		this.title = jobj.optString("title");
		jobj.optString("titlegame");
		this.cardBody = jobj.optString("cardbody");
		this.cardText = jobj.optString("cardtext");
		this.cardPass = jobj.optString("cardpass");
		this.remain = jobj.optInt("remain");
		this.claimed = jobj.optInt("yi_ling_qu");
		this.qqGroup = jobj.optString("qq_qun");
	}

}
