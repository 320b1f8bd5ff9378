package com.peldenia.ddtank;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import vkserver.VkApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as its launcher does, with the VK API stand-in running, and lets the SDK set
 * itself up (2 s after start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	/** The loading dialog the game shows at start. */
	protected Dialog loading;

	@Before
	public void startGame() throws Exception {
		ShadowLog.stream = System.out;
		VkApiServer.start();
		NativeGame.calls.clear();
		Context context = RuntimeEnvironment.getApplication();
		// A device's package is signed; initSDK digests the signatures.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		activity = controller.get();
		idle(2000);
		loading = ShadowDialog.getLatestDialog();
		ShadowAlertDialog.reset();
		VKSdk.logout();
	}

	/**
	 * Picks a platform in the SDK's open dialog (0 GUEST, 1 FACEBOOK, 2 GOOGLE, 3 VK).
	 */
	protected static void pick(int item) {
		idle(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowAlertDialog.reset();
	}

	/**
	 * Logs in through the game's own calls and waits for the native callback.
	 */
	protected static void login(int item) throws InterruptedException {
		int before = NativeGame.calls.size();
		MainActivity.sendMessageInitSdk();
		MainActivity.sendMessageLogin("Guest");
		pick(item);
		await("login", () -> NativeGame.calls.size() > before && NativeGame.last("nativeLoginCallback") != null);
	}

	/**
	 * Runs the code that ends the process and returns once it called System.exit.
	 */
	@SuppressWarnings("removal")
	protected static void catchExit(Runnable code) {
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager(new testsupport.ExitTrap());
		try {
			code.run();
			fail("System.exit was not called");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(none);
		}
	}

	/**
	 * Gives the player the VK session that the VK SDK saves after its login screen.
	 */
	protected static void vkSession(String token, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(VKAccessToken.ACCESS_TOKEN, token);
		params.put(VKAccessToken.USER_ID, userId);
		params.put(VKAccessToken.EXPIRES_IN, "0");
		VKAccessToken.tokenFromParameters(params).save();
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the main looper until the condition holds; network answers arrive from other threads.
	 */
	protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * What the Lua scripts received, in order.
	 */
	protected static List<String> lua() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
