// Stand-in for the publisher's SDK (served by no registry): what a platform module's core implements.
package com.wa.sdk.core;

import android.app.Activity;

public abstract class WAICore {
    public abstract void initialize(Activity activity);

    public abstract void setDebugMode(boolean debug);
}
