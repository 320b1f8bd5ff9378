// Stand-in for the publisher's SDK (served by no registry): the account manager's callback.
package com.wa.sdk.user.model;

public interface WAAccountCallback {
    void onLoginAccountChanged(WALoginResult result);

    void onBoundAccountChanged(boolean bound, WABindResult result);
}
