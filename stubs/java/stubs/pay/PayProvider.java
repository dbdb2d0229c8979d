// Stand-in for the payment providers the SDK's pay channels hand their orders to: the Alipay SDK, the Ipaynow
// plugin and the WeChat app (billing services, not called here). Every payment answers UNPAID unless a test's
// own call (answerNext) says otherwise; what the channels handed over is kept for the tests.
package stubs.pay;

import java.util.ArrayList;
import java.util.List;

public final class PayProvider {
    public static final int UNPAID = 0, PAID = 1, CANCELLED = 2;

    private static int next = UNPAID;
    private static final List<String> orders = new ArrayList<String>();

    private PayProvider() {
    }

    /** The answer to the next payment only. */
    public static synchronized void answerNext(int answer) {
        next = answer;
    }

    /** Every order handed over so far, as "provider:order". */
    public static synchronized List<String> orders() {
        return new ArrayList<String>(orders);
    }

    /** Hands an order to a provider ("alipay", "ipaynow", "wechat") and answers its result. */
    public static synchronized int pay(String provider, String order) {
        orders.add(provider + ":" + order);
        int answer = next;
        next = UNPAID;
        return answer;
    }
}
