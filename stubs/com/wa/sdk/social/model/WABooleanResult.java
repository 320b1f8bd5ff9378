// Stand-in for the publisher's SDK (served by no registry): a yes or no per id.
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.HashMap;
import java.util.Map;

public class WABooleanResult extends WAResult {
    private final Map<String, Boolean> data = new HashMap<String, Boolean>();

    public WABooleanResult(int code, String message) {
        super(code, message);
    }

    public void addData(String key, boolean value) {
        data.put(key, value);
    }

    public Boolean getData(String key) {
        return data.get(key);
    }
}
