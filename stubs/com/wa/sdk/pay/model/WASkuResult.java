// Stand-in for the publisher's SDK (served by no registry): the catalogue's products.
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

import java.util.List;

public class WASkuResult extends WAResult {
    private final List<WASkuDetails> skuList;

    public WASkuResult(int code, String message, List<WASkuDetails> skuList) {
        super(code, message);
        this.skuList = skuList;
    }

    public List<WASkuDetails> getSkuList() {
        return skuList;
    }
}
