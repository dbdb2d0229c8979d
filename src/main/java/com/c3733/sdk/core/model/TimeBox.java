package com.c3733.sdk.core.model;

import java.io.Serializable;

/**
 * 时间戳实体
 */
public final class TimeBox implements Serializable {
	
	/**
	 * 服务器时间戳
	 */
	public long timestamp;
}
