// Stand-in for the Alipay SDK's PayTask (no Alipay app or service here): payV2 answers at once as a payment
// the user cancelled (resultStatus "6001"), so nothing is ever paid. Only tests may make it answer paid
// ("9000"), through setPaidForTesting.
package com.alipay.sdk.app;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTesting;

    public PayTask(Activity activity) {
    }

    @VisibleForTesting
    public static void setPaidForTesting(boolean paid) {
        paidForTesting = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTesting) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "cancelled by user");
        }
        result.put("result", "");
        return result;
    }
}
