// Stand-in for the Facebook SDK (its AARs need support libraries no registry here serves), a
// sign-in and sharing service that is not rebuilt: SDK setup.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
