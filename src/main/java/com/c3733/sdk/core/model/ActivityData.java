package com.c3733.sdk.core.model;

import java.util.List;

/**
 * 活动信息数据类
 */
public final class ActivityData {

	/**
	 * 分类ID
	 */
	public String classId;
	
	/**
	 * 活动内容
	 */
	public String activity;
	
	/**
	 * VIP待遇信息列表
	 */
	public List vipList;
	
	/**
	 * 玩家QQ群
	 */
	public String qqGroup;
	
	/**
	 * 公告动作文本
	 */
	public String actionText;
}
