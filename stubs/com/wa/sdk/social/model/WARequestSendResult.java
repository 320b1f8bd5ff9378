// Stand-in for the publisher's SDK (served by no registry): a sent app request.
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

public class WARequestSendResult extends WAResult {
    private String requestId = "";
    private List<String> recipients = new ArrayList<String>();

    public WARequestSendResult(int code, String message) {
        super(code, message);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }
}
