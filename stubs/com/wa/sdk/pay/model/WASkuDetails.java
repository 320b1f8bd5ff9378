// Stand-in for the publisher's SDK (served by no registry): a product of the catalogue.
package com.wa.sdk.pay.model;

import org.json.JSONObject;

public class WASkuDetails {
    private final JSONObject json;

    public WASkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.optString("sku");
    }

    public String getJson() {
        return json.toString();
    }
}
