// Stand-in for the publisher's SDK (served by no registry): the player's bound accounts.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

import java.util.List;

public class WAAccountResult extends WAResult {
    private final List<WAAccount> accounts;

    public WAAccountResult(int code, String message, List<WAAccount> accounts) {
        super(code, message);
        this.accounts = accounts;
    }

    public List<WAAccount> getAccounts() {
        return accounts;
    }
}
