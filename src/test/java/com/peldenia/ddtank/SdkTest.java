/*
 * Each test starts from GameTest's launched game and calls MainActivity or GameSdkActivity entry
 * points the way the native game would. It then checks what NativeGame recorded, the WATrack log,
 * dialogs and toasts. Payment is switched with WAPayProxy.setPaymentApproved, and some tests reach
 * private SDK state by reflection. Pays that must be answered come after idle(150), since a pay
 * made right after another is dropped.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvotix.gamesdk.GameSdkActivity;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.social.WASocialProxy;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The publisher SDK's jobs, from the game's static entry points to what the game hears back.
 */
public class SdkTest extends GameTest {
	private static final String COIN = "com.welneza.ddtankrussia.coin60";

	@After
	public void unpaid() {
		// Resets approval so a paying test does not leak into the next.
		WAPayProxy.setPaymentApproved(false);
	}

	private static String track() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WATrack");
		// The newest WATrack line; throws if nothing was logged.
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * Reads a field by reflection even when it is private; owner is null for static fields.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void loginAnswersTheGameAndIsCachedUntilCleared() throws Exception {
		login(0);
		String first = NativeGame.last("nativeLoginCallback");
		// Guest login must answer success with user id 100001; the token part is left unchecked.
		assertTrue(first, first.startsWith("nativeLoginCallback[true, 100001, "));
		assertTrue(lua().contains("SetChannel(GUEST)"));

		MainActivity.sendMessageLogin("Guest");
		// The cached answer can repeat the same string, so a later copy is detected by comparing
		// lastIndexOf with the first one's indexOf. No dialog means no platform was asked.
		await("cached login", () -> NativeGame.calls.lastIndexOf(NativeGame.last("nativeLoginCallback")) > NativeGame.calls.indexOf(first));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		GameSdkActivity.clearLoginCache();
		MainActivity.sendMessageLogin("Guest");
		idle(0);
		// After the cache is cleared, the platform dialog comes back.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void loginBeforeInitShowsNothing() {
		// No sendMessageInitSdk call was made, so login must not open the dialog.
		MainActivity.sendMessageLogin("Guest");
		idle(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void accountSwitchAndLogoutReachTheGame() throws Exception {
		login(0);
		MainActivity.sendMessageEnterPlatform();
		// Item 1 in the platform dialog switches account, which the game hears as a call with no
		// arguments.
		pick(1);
		await("switch", () -> NativeGame.received("nativeSwitchAccountCallback[]"));
		MainActivity.sendMessageLogout();
		await("logout", () -> NativeGame.received("nativeLogoutSdkCallback[true]"));
	}

	@Test
	public void enteringTheGameSetsThePlayerOfTrackedEvents() {
		// The role's id, server and level end every later tracked event, as the last assertion
		// checks.
		MainActivity.sendMessageGotoGame("{\"roleId\":\"r7\",\"serverId\":\"s3\",\"roleLevel\":\"21\"}");
		idle(0);
		// The parameter string holds "||"-separated [name]value sections. allKeys and allValues
		// split on ";" and pair up, giving a=1 and b=2.
		MainActivity.doSdkTrackEvent("AF", "purchase", "[allKeys]a;b||[allValues]1;2||[currency]USD||[sumValue]9");
		String event = track();
		assertTrue(event, event.startsWith("event purchase {} channels {APPSFLYER=purchase} {APPSFLYER={"));
		assertTrue(event, event.contains("a=1") && event.contains("b=2") && event.contains("currency=USD"));
		assertTrue(event, event.endsWith("user=r7 server=s3 level=21"));
	}

	@Test
	public void trackEventPairsKeysAndValuesOnlyWhenTheCountsMatch() {
		int before = ShadowLog.getLogsForTag("WATrack").size();
		MainActivity.doSdkTrackEvent("AF,XX,AF", "e", "[allKeys]a;b||[allValues]1;2;3||[customerUserID]u1");
		// The channel list "AF,XX,AF" must add exactly two track lines.
		assertEquals(before + 2, ShadowLog.getLogsForTag("WATrack").size());
		// Two keys against three values are not paired, so only customerUserID remains.
		assertTrue(track(), track().contains("{APPSFLYER={customerUserID=u1}}"));
	}

	@Test
	public void ghwEventCarriesItsValuesAndSetsTheLevel() {
		GameSdkActivity.sendGhwTrankEvent("ghw_level_achieved", 12.7f, "{\"map\":\"m2\"}");
		assertTrue(track(), track().startsWith("event ghw_level_achieved {map=m2}"));
		// The float 12.7 becomes level=12, and the JSON text becomes the event's map.
		assertTrue(track(), track().endsWith("level=12"));
	}

	@Test
	public void productDetailsAreAnsweredFromTheCache() throws Exception {
		NativeGame.calls.clear();
		MainActivity.requestProductDetails("");
		await("details", () -> NativeGame.last("nativeGetProductDetailsCallback") != null);
		// The details reach the game from the list loaded at start, as the first call after
		// clearing.
		assertTrue(NativeGame.calls.get(0).contains("\"sku\":\"com.welneza.ddtankrussia.coin300\""));
	}

	@Test
	public void payIsUnpaidUnlessApprovedAndUnknownProductsAreRefused() throws Exception {
		idle(150);
		MainActivity.sendMessageAsynPay(COIN, "ext");
		idle(0);
		// Unapproved, even the known product is refused.
		assertEquals("nativePayCallback[false]", NativeGame.last("nativePayCallback"));

		NativeGame.calls.clear();
		WAPayProxy.setPaymentApproved(true);
		idle(150);
		MainActivity.sendMessageAsynPay("no.such.product", "ext");
		idle(0);
		// Approved, an id outside the product list is still refused.
		assertEquals("nativePayCallback[false]", NativeGame.last("nativePayCallback"));
		idle(150);
		MainActivity.sendMessageAsynPay(COIN, "ext");
		// The approved known product is paid asynchronously, so this waits.
		await("paid", () -> NativeGame.received("nativePayCallback[true]"));
	}

	/**
	 * A store whose product query fails, or answers an empty list when "empty" is set.
	 */
	@Implements(WAPayProxy.class)
	public static class BrokenStore {
		/**
		 * Static, so it keeps its value across tests.
		 */
		static boolean empty;

		@Implementation
		protected static void queryInventory(WACallback<WASkuResult> callback) {
			if (empty) {
				callback.onSuccess(200, "No products", new WASkuResult(200, "No products", new ArrayList<WASkuDetails>()));
			} else {
				callback.onError(503, "Store unavailable", null, null);
			}
		}
	}

	@Test
	@Config(shadows = BrokenStore.class)
	public void aFailedOrEmptyProductQueryAnswersTheGameOnce() throws Exception {
		BrokenStore.empty = false;
		// Already recorded before the test body ran: the failed query told the game once, with
		// empty details.
		assertTrue(NativeGame.received("nativeGetProductDetailsCallback[false, ]"));
		NativeGame.calls.clear();
		idle(150);
		MainActivity.sendMessageAsynPay(COIN, "ext");
		idle(0);
		BrokenStore.empty = true;
		MainActivity.requestProductDetails("");
		idle(150);
		MainActivity.sendMessageAsynPay(COIN, "ext");
		idle(150);
		// With the failing store the pay answers only false, with no second details call. The
		// empty store then answers details once with an empty string and refuses the pay.
		assertEquals("[nativePayCallback[false], nativeGetProductDetailsCallback[true, ], nativePayCallback[false]]",
				NativeGame.calls.toString());
	}

	@Test
	public void payWithinTheGateIsDroppedAndSoIsTheRetryAfterTheQuery() throws Exception {
		WAPayProxy.setPaymentApproved(true);
		Object sdk = field(null, MainActivity.class, "mGameSdkActivity");
		Field list = GameSdkActivity.class.getDeclaredField("mProductList");
		list.setAccessible(true);
		// Emptying the cached list and details makes the next pay query the store.
		list.set(sdk, null);
		GameSdkActivity.class.getField("mProductDetails").set(sdk, "");
		idle(150);
		MainActivity.sendMessageAsynPay(COIN, "ext");
		idle(0);
		// The query ran and refilled the list, yet the pay that triggered it got no answer.
		assertNotNull(list.get(sdk));
		assertNull(NativeGame.last("nativePayCallback"));

		// No idle comes between the pays, so this one falls inside the gate and is dropped too.
		MainActivity.sendMessageAsynPay(COIN, "ext");
		idle(0);
		assertNull(NativeGame.last("nativePayCallback"));
	}

	@Test
	public void bindQueryAndUnbindAccounts() throws Exception {
		login(0);
		MainActivity.bindingToPlatform("FaceBook", "uuid");
		await("bind", () -> NativeGame.last("nativeBindingToPlatformCallback") != null);
		String bind = NativeGame.last("nativeBindingToPlatformCallback");
		// Pulls the bound Facebook id out of the answer to build the expected strings.
		String fbId = bind.replaceAll(".*pUserID = '([^']*)'.*", "$1");
		assertEquals("nativeBindingToPlatformCallback[true,  pUserID = '" + fbId + "',platform = 'FACEBOOK' ]", bind);

		MainActivity.queryBindedAccount();
		await("query", () -> NativeGame.last("nativeQueryBindedAccountCallback") != null);
		assertEquals("nativeQueryBindedAccountCallback[true, { pUserID = '" + fbId + "', platform = 'FACEBOOK'},]",
				NativeGame.last("nativeQueryBindedAccountCallback"));

		MainActivity.bindingToPlatform("FaceBook", "uuid");
		// Binding the same platform twice answers false with 409.
		await("bound twice", () -> NativeGame.received("nativeBindingToPlatformCallback[false, 409]"));

		MainActivity.unBindAccount(fbId, "FaceBook");
		await("unbind", () -> NativeGame.received("nativeUnBindAccountCallback[true]"));
		MainActivity.unBindAccount(fbId, "FaceBook");
		// A second unbind of the same account answers false.
		await("not bound", () -> NativeGame.received("nativeUnBindAccountCallback[false]"));
	}

	@Test
	public void unknownOrOwnPlatformsAreNotBound() throws Exception {
		// Logged in with Google (item 2). Binding to an unknown platform or to the login platform
		// gets no answer at all, and neither does unbinding an unknown one.
		login(2);
		MainActivity.bindingToPlatform("Twitter", "uuid");
		MainActivity.bindingToPlatform("Google", "uuid");
		MainActivity.unBindAccount("x", "Twitter");
		idle(0);
		assertNull(NativeGame.last("nativeBindingToPlatformCallback"));
		assertNull(NativeGame.last("nativeUnBindAccountCallback"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void googleGamesUnlockTheLevelsAchievementWhileSignedIn() throws Exception {
		// The static list of achievement ids that have been unlocked.
		List<String> unlocked = (List<String>) field(null, GameSdkActivity.class, "achievements");
		GameSdkActivity.SignInGameService("GOOGLE");
		GameSdkActivity.sendGgsTrankEvent("level_achieved", "{\"level\":12}");
		GameSdkActivity.sendGgsTrankEvent("level_achieved", "{\"level\":15}");
		idle(0);
		// Levels 12 and 15 unlock this achievement id.
		assertTrue(unlocked.contains("CgkI8NzyweMEEAIQAg"));
		int count = unlocked.size();

		GameSdkActivity.SignOutGameService("GOOGLE");
		GameSdkActivity.sendGgsTrankEvent("level_achieved", "{\"level\":20}");
		idle(0);
		// Once signed out, a level event unlocks nothing more.
		assertEquals(count, unlocked.size());

		GameSdkActivity.showGoogleAchievement();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(WASocialProxy.ACTION_SHOW_ACHIEVEMENTS, shown.getAction());
	}

	@Test
	public void heartbeatFollowsTheLifecycleAndToastShows() {
		controller.pause();
		// Pausing stops the tracked heartbeat, and resuming restarts it.
		assertEquals("heartbeat stop", track());
		controller.resume();
		assertEquals("heartbeat start", track());
		// A permission result with no permissions must not finish the activity, which the last
		// line checks.
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
		GameSdkActivity.makeSimpleDialog(activity, "saved").show();
		// Showing makeSimpleDialog's result must raise a toast with the message.
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
