package com.c3733.sdk.core.model;

/**
 * 选择数据实体
 */
public final class OptionItem {
	
	/**
	 * 选择项的序号
	 */
	public int code;
	
	/**
	 * 选择项的标签
	 */
	public String label;
	
	/**
	 * 选择项的值
	 */
	public String value;
}
