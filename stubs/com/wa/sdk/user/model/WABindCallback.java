// Stand-in for the publisher's SDK (served by no registry): the callback of a binding.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

public interface WABindCallback extends WACallback<WABindResult> {
    void onLoginAccount(String platform);

    void onBindingAccount(String platform, String token);
}
