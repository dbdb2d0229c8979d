package com.c3733.sdk.core.ui;

/** 档位变化监听器 */
public interface SliderListener {
	
	/** 档位变化时调用
	 * @param fromUser 是否由用户触发
	 * @param progress 当前档位
	 */
	void onProgressChanged(boolean fromUser, int progress);
}
