package com.c3733.sdk.core.model;

/**
 * vip级别数据类
 */
public final class VipLevel {
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 充值金额
	 */
	public String recharge;

}
