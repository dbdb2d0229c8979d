/*
 * Mutable payment request with no validation. The game sets the order details and amount, and the
 * SDK fills order_id, pay_token and pay_params.
 */
package com.c3733.sdk.params;

/**
 * What the game pays for. order_id, pay_token and pay_params are filled in by the SDK.
 */
public final class PayParams {
    public String serverid;
    public String roleid;
    public String productname;
    public String productdesc;
    public String attach;
    /**
     * A double with no unit, rounding or range check applied here.
     */
    public double amount;
    public String pay_type;
    public String pay_token;
    public String order_id;
    public String pay_params;
}
