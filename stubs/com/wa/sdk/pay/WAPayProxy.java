// Stand-in for the publisher's SDK (served by no registry): billing, not rebuilt. The catalogue is products.json beside
// this file; a purchase is unpaid unless a test's own call to setPaymentApproved says otherwise.
// Answers are posted to the main thread.
package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;

import org.json.JSONArray;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WAPayProxy {
    private static boolean initialized;
    private static boolean paymentApproved;

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * For tests only: whether the next purchases are paid.
     */
    public static void setPaymentApproved(boolean approved) {
        paymentApproved = approved;
    }

    public static void initialize(Activity activity, final WACallback<WAResult> callback) {
        initialized = true;
        post(() -> callback.onSuccess(200, "Pay service ready", new WAResult(200, "Pay service ready")));
    }

    public static boolean isPayServiceAvailable(Context context) {
        return initialized;
    }

    static List<WASkuDetails> catalogue() throws Exception {
        try (InputStream in = WAPayProxy.class.getResourceAsStream("products.json")) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<WASkuDetails> list = new ArrayList<WASkuDetails>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new WASkuDetails(array.getJSONObject(i)));
            }
            return list;
        }
    }

    public static void queryInventory(final WACallback<WASkuResult> callback) {
        try {
            final List<WASkuDetails> list = catalogue();
            post(() -> callback.onSuccess(200, "Query inventory success", new WASkuResult(200, "Query inventory success", list)));
        } catch (Exception e) {
            post(() -> callback.onError(500, "Query inventory failed: " + e, null, e));
        }
    }

    public static void payUI(Activity activity, final String sku, final String extInfo,
                             final WACallback<WAPurchaseResult> callback) {
        boolean known = false;
        try {
            for (WASkuDetails details : catalogue()) {
                known |= details.getSku().equals(sku);
            }
        } catch (Exception e) {
            known = false;
        }
        if (!known) {
            post(() -> callback.onError(400, "Unknown product " + sku, null, null));
        } else if (!paymentApproved) {
            post(() -> callback.onError(402, "Payment not made", null, null));
        } else {
            post(() -> callback.onSuccess(200, "Purchase success", new WAPurchaseResult(200, "Purchase success " + sku)));
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void onDestroy() {
    }
}
