/*
 * Plain holder for the four registration values handed to GameSDK.init, with no checks of its own.
 */
package com.c3733.sdk.entity;

/**
 * What the game is registered under at the operator: handed to GameSDK.init.
 */
public final class MetaData {
    public int appid;
    public String agentid;
    public int clientId;
    public String clientKey;
}
