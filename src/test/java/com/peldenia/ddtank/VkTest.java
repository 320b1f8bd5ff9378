/*
 * Drives the game's VK jobs through GameSdkActivity and WASocialProxy against VkApiServer, with a
 * VK session for user 1 opened and logged in before each test. Answers come back two ways.
 * WACallback results are captured by Answer, and Lua calls of the form function#id(json) are
 * picked out by luaFunction using the id each call was given. Some tests also read
 * VkApiServer.sentRequests to show what did or did not reach the server. Reusing an id within a
 * test would let luaFunction return the earlier call's result.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvotix.gamesdk.GameSdkActivity;
import com.vk.sdk.VKSdk;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.user.model.WAUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import vkserver.VkApiServer;

/**
 * The VK module's jobs, run by the real VK SDK against the VK API stand-in. The player is VK
 * user 1: friends 2, 3, 4 and 5, of whom 2 and 3 play; member of group 200, not of 100, the
 * app's linked group.
 */
public class VkTest extends GameTest {
	/**
	 * Records the answer a callback gets: "code message result", or "error code message".
	 */
	static class Answer implements WACallback<Object> {
		/**
		 * Both fields are volatile because callbacks may arrive on another thread; onSuccess
		 * writes result before text, so once await sees text, result is already visible.
		 */
		volatile String text;
		volatile Object result;

		public void onSuccess(int code, String message, Object result) {
			this.result = result;
			text = code + " " + message + " " + result;
		}

		public void onCancel() {
			text = "cancel";
		}

		/**
		 * The result and throwable are dropped; only code and message reach the text, e.g. "error
		 * -202 Not login with vk".
		 */
		public void onError(int code, String message, Object result, Throwable throwable) {
			text = "error " + code + " " + message;
		}

		/**
		 * Returns as soon as text is non-null, so a later callback that overwrites text is not
		 * seen by a caller who already returned.
		 */
		String await() throws InterruptedException {
			GameTest.await("VK answer", () -> text != null);
			return text;
		}
	}

	/**
	 * Every test starts with this session, whose token vk-token-1 the login assertion expects at
	 * the end of nativeLoginCallback.
	 */
	@Before
	public void vkPlayer() throws Exception {
		vkSession("vk-token-1", "1");
		login(3);
	}

	/**
	 * Waits for a Lua call starting with function#id( and returns what lies between that prefix
	 * and the final character, e.g. function#1({"a":1}) yields {"a":1}. If several calls match,
	 * the last one wins.
	 */
	private static String luaFunction(int id) throws InterruptedException {
		String prefix = "function#" + id + "(";
		await("Lua function " + id, () -> lua().stream().anyMatch(c -> c.startsWith(prefix)));
		String call = lua().stream().filter(c -> c.startsWith(prefix)).reduce((a, b) -> b).get();
		return call.substring(prefix.length(), call.length() - 1);
	}

	/**
	 * Gathers each entry's objectID into a sorted set, so comparisons ignore order and duplicates.
	 */
	private static TreeSet<String> ids(String friendsJson) throws Exception {
		TreeSet<String> ids = new TreeSet<String>();
		JSONArray array = new JSONArray(friendsJson);
		for (int i = 0; i < array.length(); i++) {
			ids.add(array.getJSONObject(i).getString("objectID"));
		}
		return ids;
	}

	@Test
	public void vkLoginFindsTheLinkedGroupAndMembership() throws Exception {
		assertTrue(NativeGame.last("nativeLoginCallback"), NativeGame.last("nativeLoginCallback").endsWith(", vk-token-1]"));
		assertTrue(lua().contains("SetChannel(VK)"));
		// The login looks up the linked group 100 and reports that the player is not a member.
		await("setAppLinkGroup", () -> lua().contains("setAppLinkGroup(100,false)"));

		// A second login must repeat the lookup. The test waits until two setAppLinkGroup calls
		// exist, then checks that the newest Lua call is that lookup with the same answer.
		MainActivity.sendMessageLogin("Guest");
		await("the second login's lookup", () -> lua().stream().filter(c -> c.startsWith("setAppLinkGroup")).count() == 2);
		assertEquals("setAppLinkGroup(100,false)", lua().get(lua().size() - 1));
	}

	@Test
	public void groupQueriesAnswerTheGroupsFields() throws Exception {
		Answer byId = new Answer(), mine = new Answer(), linked = new Answer();
		// Each Answer is passed as the raw WACallback type, so an Answer typed on Object can be
		// given to these queries; the three run together and are awaited one by one.
		GameSdkActivity.queryGroupId("VK", new String[] { "100", "200" }, "", (WACallback) byId);
		GameSdkActivity.queryUserGroup("VK", "", (WACallback) mine);
		GameSdkActivity.queryAppLinkGroup("VK", "", (WACallback) linked);
		String groups = byId.await();
		assertTrue(groups, groups.contains("gid=100, name=Game Community, screen_name=game_community, is_closed=0, type=page"));
		assertTrue(groups, groups.contains("city=1:Moscow, country=1:Russia, description=The game's community, members_count=1"));
		assertTrue(groups, groups.contains("photo=https://vk.com/images/g50.png") && groups.contains("gid=200"));
		// Only group 200 belongs to the player, and only group 100 is the app's linked group.
		assertTrue(mine.await(), mine.text.contains("gid=200") && !mine.text.contains("gid=100"));
		assertTrue(linked.await(), linked.text.contains("gid=100, name=Game Community") && !linked.text.contains("gid=200"));
	}

	@Test
	public void membershipJoinAndGroupPage() throws Exception {
		// The last argument is the Lua function id that luaFunction waits for. Here user 1 is not
		// yet a member of group 100.
		GameSdkActivity.queryIsGroupMember("VK", "100", "", 1);
		assertEquals("{\"success\":false,\"msg\":\"Get result success\"}", luaFunction(1));
		GameSdkActivity.openGroup("VK", "game_community", "");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://vk.com/game_community", page.getDataString());
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("{\"success\":true,\"msg\":\"Json group success\"}", luaFunction(0));
		// Once the group page has been opened, the same membership query reports success.
		GameSdkActivity.queryIsGroupMember("VK", "100", "", 3);
		assertEquals("{\"success\":true,\"msg\":\"Get result success\"}", luaFunction(3));

		// Joining group 999 fails with -101 in the message. luaFunction is called twice on the
		// same id, and both calls return that same answer.
		GameSdkActivity.joinGroup("VK", "999", "", 2);
		assertTrue(luaFunction(2), luaFunction(2).startsWith("{\"success\":false,\"msg\":\"Join group failed! -101--"));
	}

	@Test
	public void friendsWhoPlayAndInvitableFriends() throws Exception {
		// Only friends 2 and 3 play, so only they are returned; each entry carries name,
		// picture_link and platform.
		GameSdkActivity.getFriends("VK", 5);
		String friends = luaFunction(5);
		assertEquals(new TreeSet<String>(Arrays.asList("2", "3")), ids(friends));
		JSONObject olga = new JSONArray(friends).getJSONObject(0);
		assertEquals("Olga Smirnova", olga.getString("name"));
		assertEquals("https://vk.com/images/u2.jpg", olga.getString("picture_link"));
		assertEquals("VK", olga.getString("platform"));

		// The invite record for friend 4 is created first, yet the invitable list still holds both
		// non-players, 4 and 5.
		WASocialProxy.createInviteRecord("VK", "invite", Arrays.asList("4"), new Answer());
		GameSdkActivity.getInvitableFriends("VK", 6);
		assertEquals(new TreeSet<String>(Arrays.asList("4", "5")), ids(luaFunction(6)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void invitedFriendsStayOutForTheWindow() throws Exception {
		Answer record = new Answer(), withinHour = new Answer(), none = new Answer();
		// The invite is awaited with code 200 before querying, so the one-hour window of 3600_000
		// ms excludes friend 4 and leaves only 5.
		WASocialProxy.createInviteRecord("VK", "invite", Arrays.asList("4"), record);
		assertTrue(record.await(), record.text.startsWith("200 "));
		WASocialProxy.queryInvitableFriends(activity, "VK", 3600_000L, withinHour);
		withinHour.await();
		List<WAUser> left = ((WAFriendsResult) withinHour.result).getFriends();
		assertEquals(1, left.size());
		assertEquals("5", left.get(0).getId());

		// A window of 0 ms excludes nobody, so both non-players come back.
		WASocialProxy.queryInvitableFriends(activity, "VK", 0L, none);
		none.await();
		assertEquals(2, ((WAFriendsResult) none.result).getFriends().size());
	}

	@Test
	public void appRequestsReachTheServer() throws Exception {
		// Recipients "4,5" are sent, but only 4 is reported ("4,") and recorded. The recorded row
		// runs from user 1 to 4, with the type INVITE stored as invite.
		GameSdkActivity.sendRequest("VK", "INVITE", "Join", "Play with me", "key1", "4,5", "", 7);
		JSONObject sent = new JSONObject(luaFunction(7));
		assertEquals("1", sent.getString("requestId"));
		assertEquals("4,", sent.getString("recipients"));
		assertEquals("true", sent.getString("success"));
		JSONObject recorded = VkApiServer.sentRequests().getJSONObject(0);
		assertEquals("1 4 invite Play with me key1", recorded.getString("from") + " " + recorded.getString("to") + " "
				+ recorded.getString("type") + " " + recorded.getString("text") + " " + recorded.getString("key"));
	}

	@Test
	public void badRequestsAreRefusedBeforeSending() throws Exception {
		// An empty recipient list and the GIFT type are each refused with success given as the
		// string "false", and the server records nothing.
		GameSdkActivity.sendRequest("VK", "INVITE", "t", "m", "k", "", "", 8);
		assertEquals("{\"success\":\"false\",\"msg\":\"Receipt id is null\"}", luaFunction(8));
		GameSdkActivity.sendRequest("VK", "GIFT", "t", "m", "k", "4", "", 9);
		assertEquals("{\"success\":\"false\",\"msg\":\"VK platform not support send request typed GIFT\"}", luaFunction(9));
		assertEquals(0, VkApiServer.sentRequests().length());
	}

	@Test
	public void inviteRewardsAreGrantedOncePerEvent() throws Exception {
		Answer install = new Answer(), again = new Answer(), event = new Answer();
		// Two install rewards are asked for in a row: one gets 200 and the other error 400 naming
		// install. An event reward under its own key still gets 200.
		WASocialProxy.inviteInstallReward(activity, "VK", install);
		WASocialProxy.inviteInstallReward(activity, "VK", again);
		WASocialProxy.inviteEventReward("VK", "level10", event);
		assertTrue(install.await(), install.text.startsWith("200 "));
		assertEquals("error 400 Invite reward already sent: install", again.await());
		assertTrue(event.await(), event.text.startsWith("200 "));
	}

	@Test
	public void withoutAVkSessionNothingIsSent() throws Exception {
		// Waits for the login's group lookup to finish before logging out, so that lookup does not
		// overlap the logout.
		await("the login's group lookup", () -> lua().stream().anyMatch(c -> c.startsWith("setAppLinkGroup")));
		// After VKSdk.logout, each callback path answers -202 and the Lua path reports "Not login
		// by VK.", with nothing recorded by the server.
		VKSdk.logout();
		Answer join = new Answer(), groups = new Answer(), member = new Answer(), reward = new Answer();
		WASocialProxy.joinGroup("VK", "100", "", join);
		GameSdkActivity.queryUserGroup("VK", "", (WACallback) groups);
		WASocialProxy.isCurrentUserGroupMember("VK", "100", "", (WACallback) member);
		WASocialProxy.inviteEventReward("VK", "level10", reward);
		GameSdkActivity.sendRequest("VK", "REQUEST", "t", "m", "k", "4", "", 10);
		assertEquals("error -202 Not login with vk", join.await());
		assertEquals("error -202 Not login with vk", groups.await());
		assertEquals("error -202 Not login with vk", member.await());
		assertEquals("error -202 Not login with vk", reward.await());
		assertEquals("{\"success\":\"false\",\"msg\":\"Not login by VK.\"}", luaFunction(10));
		assertEquals(0, VkApiServer.sentRequests().length());
	}
}
