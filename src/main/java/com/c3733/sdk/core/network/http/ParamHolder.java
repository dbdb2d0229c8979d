/*
 * Raw Map type; Request returns its sorted parameter map.
 */
package com.c3733.sdk.core.network.http;

import java.util.Map;

/**
 * Something that carries request parameters.
 */
public interface ParamHolder {
    Map getParams();
}
