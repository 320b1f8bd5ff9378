/*
 * Java code calls these static native methods to pass SDK results into the game's native library.
 * A call made before that library is loaded and linked throws UnsatisfiedLinkError.
 */
package com.fenvotix.gamesdk;

/**
 * Results of the SDK calls for the native game, which implements these methods.
 */
public class JniCallback {
	public static native void nativeLoginCallback(boolean isSuccess, String userId, String token, String platformToken);

	public static native void nativeLogoutSdkCallback(boolean isSuccess);

	public static native void nativePayCallback(boolean isSuccess);

	public static native void nativeGetProductDetailsCallback(boolean isSuccess, String productDetails);

	public static native void nativeBindingToPlatformCallback(boolean isSuccess, String message);

	public static native void nativeQueryBindedAccountCallback(boolean isSuccess, String accounts);

	public static native void nativeUnBindAccountCallback(boolean isSuccess);

	/**
	 * Unlike the others it carries no success flag or data: the call itself is the message.
	 */
	public static native void nativeSwitchAccountCallback();
}
