package com.c3733.sdk.core.model;

/**
 * 接口返回的数据实体类
 */
public final class ExtraData {
	
	/**
	 * 状态码
	 */
	public String code;
	
	/**
	 * 消息
	 */
	public String message;
	
	/**
	 * 数据
	 */
	public String data;
	
	/**
	 * 扩展信息
	 */
	public String extra;
	
	/**
	 * 签名信息
	 */
	public String sign;
}
