/*
 * Collects string fields by name and turns them into two forms. getSignSource gives the sorted
 * name=value text for signing. build gives the JSON body with the same fields. Both read the same
 * sorted map, so a sign computed from getSignSource and stored with setSign is sent beside exactly
 * the fields it covers.
 */
package com.c3733.sdk.core.network;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * The JSON body of a /sdk/*.php request. Each setter writes one field under its own name in
 * lower camel case; a null value leaves the field out.
 */
public final class ApiRequest {
    /**
     * TreeMap keeps names sorted, which fixes the order in getSignSource whatever order the
     * setters ran in.
     */
    private final Map<String, String> fields = new TreeMap<String, String>();

    private void set(String key, String value) {
        // Setting null after a value removes the field, so it disappears from both the sign source
        // and the body.
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /**
     * Each setter is a thin wrapper over set, so adding a field needs only a new one-line setter
     * with its JSON name.
     */
    public void setClientId(String v) { set("clientId", v); }
    public void setPlatform(String v) { set("platform", v); }
    public void setMode(String v) { set("mode", v); }
    public void setAppId(String v) { set("appId", v); }
    public void setTimeSign(String v) { set("timeSign", v); }
    public void setSign(String v) { set("sign", v); }
    public void setAgent(String v) { set("agent", v); }
    public void setTargetSdk(String v) { set("targetSdk", v); }
    public void setDeviceId(String v) { set("deviceId", v); }
    public void setDeviceModel(String v) { set("deviceModel", v); }
    public void setOsVersion(String v) { set("osVersion", v); }
    public void setExtra(String v) { set("extra", v); }
    public void setImei(String v) { set("imei", v); }
    public void setChannel(String v) { set("channel", v); }
    public void setDeviceSerial(String v) { set("deviceSerial", v); }
    public void setServerId(String v) { set("serverId", v); }
    public void setProductName(String v) { set("productName", v); }
    public void setProductDesc(String v) { set("productDesc", v); }
    public void setAttach(String v) { set("attach", v); }
    public void setAmount(String v) { set("amount", v); }
    public void setRoleId(String v) { set("roleId", v); }
    public void setUserId(String v) { set("userId", v); }
    public void setToken(String v) { set("token", v); }
    public void setSubAccountId(String v) { set("subAccountId", v); }
    public void setPage(String v) { set("page", v); }
    public void setRecordType(String v) { set("recordType", v); }
    public void setUsername(String v) { set("username", v); }
    public void setRegisterMode(String v) { set("registerMode", v); }
    public void setMobile(String v) { set("mobile", v); }
    public void setPassword(String v) { set("password", v); }
    public void setVerifyCode(String v) { set("verifyCode", v); }
    public void setPayToken(String v) { set("payToken", v); }
    public void setPayChannel(String v) { set("payChannel", v); }
    public void setPtbAmount(String v) { set("ptbAmount", v); }
    public void setOrderId(String v) { set("orderId", v); }

    /**
     * The fields set so far, sorted by name, as "name=value" joined with "&"; the sign itself is
     * left out.
     */
    public String getSignSource() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Skipping sign means a sign already set does not change the text it was computed
            // from.
            if (!"sign".equals(e.getKey())) {
                // Only a separator between pairs. For example, appId=b, clientId=a and sign=s give
                // "appId=b&clientId=a", and no fields give "".
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Values go in raw, not URL-encoded.
                sb.append(e.getKey()).append("=").append(e.getValue());
            }
        }
        return sb.toString();
    }

    public JSONObject build() {
        // Every value is a string, so the JSON holds only string members, including sign when it
        // is set.
        return new JSONObject(fields);
    }
}
