package com.wa.sdk.vk;

/**
 * VK sdk constants
 */
public class SdkConstants {
    /**
     * Built once when the class loads. WAVKCore.initialize rebuilds it after changing
     * VKVersion.version.
     */
    public static String tag = "WA_SDK_" + VKVersion.version;
}
