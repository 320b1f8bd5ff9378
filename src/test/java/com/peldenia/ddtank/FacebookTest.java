/*
 * Drives FacebookSocialService through the started activity and answers each screen it opens with
 * a result intent. It then checks the JNI calls that NativeGame records, or the GraphRequest log.
 */
package com.peldenia.ddtank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sdk.common.FacebookSocialService;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Facebook's jobs: the screens they start, and their results handed back through MainActivity.
 */
public class FacebookTest extends GameTest {
	/**
	 * Delivers RESULT_OK with result to the activity as the answer to started, then runs the main
	 * looper so posted callbacks reach the game.
	 */
	private void answer(ShadowActivity.IntentForResult started, Intent result) {
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		idle(0);
	}

	@Test
	public void loginGivesTheGameTokenAndUserId() {
		FacebookSocialService.getAccessTokenAndUserId();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
		// The expected string is NativeGame's record format: the name, then the arguments in
		// brackets.
		answer(login, new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "42"));
		assertEquals("nativeGetAccessTokenAndUserId[fb-token, 42]", NativeGame.last("nativeGetAccessTokenAndUserId"));
	}

	@Test
	public void gameRequestTakesDefaultsAndReportsItsRecipients() {
		// The expected extras show title and message filled with the same default text, "to" set
		// to 7 and data left empty, hence the trailing space.
		FacebookSocialService.sendRequest("7", "", null, null);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameRequestDialog.ACTION_GAME_REQUEST, request.intent.getAction());
		assertEquals("Gunny Gunny 7 ", request.intent.getStringExtra("title") + " " + request.intent.getStringExtra("message")
				+ " " + request.intent.getStringExtra("to") + " " + request.intent.getStringExtra("data"));
		answer(request, new Intent().putExtra("request", "r9").putStringArrayListExtra("to", new ArrayList<String>(Arrays.asList("7", "8"))));
		// Recipients come back indexed after request_id, each pair ending in a comma.
		assertEquals("nativeSendRequestCallback[request_id='r9',[0]='7',[1]='8',]", NativeGame.last("nativeSendRequestCallback"));
	}

	@Test
	public void deleteRequestDeletesTheGraphPathWithTheToken() {
		// Logs in first so that a token exists for the delete call to carry.
		FacebookSocialService.getAccessTokenAndUserId();
		answer(shadowOf(activity).getNextStartedActivityForResult(), new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "42"));
		FacebookSocialService.deleteRequest("r9");
		String call = ShadowLog.getLogsForTag("GraphRequest").get(0).msg;
		assertTrue(call, call.startsWith("DELETE /r9 ") && call.endsWith(" token=fb-token"));
	}

	@Test
	public void sharingStartsTheShareScreenWithTheLink() {
		// The MainActivity entry point needs idle(0) before the screen starts, while the direct
		// service call below starts it at once. The caption is not among the checked extras.
		MainActivity.doSdkSharing("https://game.example/news", "News", "cap", "Big update", "https://game.example/p.png");
		idle(0);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
		assertEquals("https://game.example/news News Big update https://game.example/p.png", share.getStringExtra("link") + " "
				+ share.getStringExtra("title") + " " + share.getStringExtra("description") + " " + share.getStringExtra("picture"));
		FacebookSocialService.doSdkSharing("https://game.example/a", "A", "", "", "");
		assertEquals("https://game.example/a", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
	}

	@Test
	public void deepLinkSourceIsReadOnResume() {
		activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?x=1&y=2")));
		controller.pause().resume();
		// This is the query pairs of the resume intent's URI. A later resume with no data keeps
		// the previous value.
		assertEquals("x='1',y='2',", FacebookSocialService.getAnalysicSoruceURL());
		activity.setIntent(new Intent());
		controller.pause().resume();
		assertEquals("x='1',y='2',", FacebookSocialService.getAnalysicSoruceURL());
	}
}
