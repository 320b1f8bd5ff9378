// Stand-in for the publisher's SDK (served by no registry): a purchase.
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

public class WAPurchaseResult extends WAResult {
    public WAPurchaseResult(int code, String message) {
        super(code, message);
    }
}
