package com.c3733.sdk.core.widget;

/**
 * 可以释放的接口
 */

public interface Releasable {
    /**
     * 释放视图
     */
    void release();
}
