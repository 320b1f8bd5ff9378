/*
 * Replaces the native methods of JniCallback with recorders, and two methods of
 * FacebookSocialService in the nested class. Tests then read each call back as a string such as
 * "nativePayCallback[false]". The methods are synchronized because SDK answers can arrive off the
 * main thread.
 */
package com.peldenia.ddtank;

import com.fenvotix.gamesdk.JniCallback;
import com.sdk.common.FacebookSocialService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native game's side of the JNI calls: it prints and records each call it receives.
 */
@Implements(JniCallback.class)
public class NativeGame {
	/**
	 * GameTest clears this before each test, and tests also read it directly; entries are kept in
	 * arrival order.
	 */
	public static final List<String> calls = new ArrayList<String>();

	static synchronized void receive(String name, Object... args) {
		// Arrays.toString gives the bracketed list, e.g. receive("nativeLoginCallback", true, "1",
		// "t", "p") records "nativeLoginCallback[true, 1, t, p]".
		String call = name + Arrays.toString(args);
		System.out.println("native game <- " + call);
		calls.add(call);
	}

	public static synchronized boolean received(String call) {
		return calls.contains(call);
	}

	public static synchronized String last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			// Matching the name plus "[" stops a name from matching a longer name it prefixes. The
			// newest match wins, and null means none.
			if (calls.get(i).startsWith(name + "[")) {
				return calls.get(i);
			}
		}
		return null;
	}

	@Implementation
	protected static void nativeLoginCallback(boolean ok, String userId, String token, String platformToken) {
		receive("nativeLoginCallback", ok, userId, token, platformToken);
	}

	@Implementation
	protected static void nativeLogoutSdkCallback(boolean ok) {
		receive("nativeLogoutSdkCallback", ok);
	}

	@Implementation
	protected static void nativePayCallback(boolean ok) {
		receive("nativePayCallback", ok);
	}

	@Implementation
	protected static void nativeGetProductDetailsCallback(boolean ok, String details) {
		receive("nativeGetProductDetailsCallback", ok, details);
	}

	@Implementation
	protected static void nativeBindingToPlatformCallback(boolean ok, String message) {
		receive("nativeBindingToPlatformCallback", ok, message);
	}

	@Implementation
	protected static void nativeQueryBindedAccountCallback(boolean ok, String accounts) {
		receive("nativeQueryBindedAccountCallback", ok, accounts);
	}

	@Implementation
	protected static void nativeUnBindAccountCallback(boolean ok) {
		receive("nativeUnBindAccountCallback", ok);
	}

	@Implementation
	protected static void nativeSwitchAccountCallback() {
		// With no arguments this records "nativeSwitchAccountCallback[]".
		receive("nativeSwitchAccountCallback");
	}

	@Implements(FacebookSocialService.class)
	public static class Facebook {
		/**
		 * Only these two FacebookSocialService methods are replaced.
		 */
		@Implementation
		protected static void nativeGetAccessTokenAndUserId(String accessToken, String userId) {
			receive("nativeGetAccessTokenAndUserId", accessToken, userId);
		}

		@Implementation
		protected static void nativeSendRequestCallback(String retMessage) {
			receive("nativeSendRequestCallback", retMessage);
		}
	}
}
