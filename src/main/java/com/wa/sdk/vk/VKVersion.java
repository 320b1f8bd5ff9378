package com.wa.sdk.vk;

/**
 * VK version info
 */
public class VKVersion {
    /**
     * This is not final. WAVKCore.initialize overwrites it, so SdkConstants.tag must be rebuilt
     * afterwards.
     */
    public static String version = "VK3.5.1";
}
