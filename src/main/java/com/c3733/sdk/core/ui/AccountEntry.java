/*
 * Plain holder for one record row that StatusRowView shows and CopyListener copies.
 */
package com.c3733.sdk.core.ui;

/** 列表条目 */
public final class AccountEntry {
	
	public String title, // 第1行
				  subtitle; // 第2行(可选)
	
	public String detail;
	
	public int status;
}
