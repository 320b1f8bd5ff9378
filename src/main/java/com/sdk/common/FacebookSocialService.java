/*
 * Static bridge between a Cocos2d-x game and the Facebook SDK for login, link sharing, game
 * requests and request deletion. init must run first: it stores the activity, initializes the SDK
 * once, and creates the shared CallbackManager that receives login and game-request results, which
 * onActivityResult forwards from the activity. Successful results are moved to the GL thread and
 * passed to native methods as strings. It also keeps the query parameters of an incoming link as a
 * flat string for the game to read.
 */
package com.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FacebookSocialService {
	
	/**
	 * These fields are shared static state. init resets all three strings, but in the shown code
	 * only mAnalysicSourceURL is written afterwards.
	 */
	private static String mAccessTokenString="";
	private static String mUserIdString="";
	private static String mAnalysicSourceURL = "";
	
	static Activity _gameActivity;
	private static CallbackManager callbackManager ;
	private static GameRequestDialog gameRequestDialog;


	public static void init(Activity activity){
		mUserIdString = "";
		mAccessTokenString = "";
		mAnalysicSourceURL = "";

		_gameActivity = activity;

		// Guards against initializing the SDK a second time when init is called again.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(_gameActivity.getApplicationContext());
		}

		callbackManager = CallbackManager.Factory.create();

		gameRequestDialog = new GameRequestDialog(_gameActivity);
		gameRequestDialog.registerCallback(callbackManager,
				new FacebookCallback<GameRequestDialog.Result>() {
					public void onCancel() {
						Log.d("", "Canceled");
					}

					public void onError(FacebookException error) {
						Log.d("", String.format("Error: %s", error.toString()));
					}

					public void onSuccess(final GameRequestDialog.Result result) {
						((Cocos2dxActivity)_gameActivity).runOnGLThread(new Runnable() {
							@Override
							public void run() {
								String retMessage="";
								// For one request sent to two recipients, this builds
								// request_id='r1',[0]='u1',[1]='u2', and each entry keeps its
								// trailing comma.
								retMessage += String.format("request_id='%s',", result.getRequestId());

								List<String> recipientList = result.getRequestRecipients();
								for (int i = 0; i < recipientList.size(); ++i) {
									retMessage += String.format("[%d]='%s',", i, recipientList.get(i));
								}
								nativeSendRequestCallback(retMessage);
							}
						});
					}

				});

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(final LoginResult loginResult) {
						((Cocos2dxActivity)_gameActivity).runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// The token and user id are read from the login result, not from
								// the stored fields.
								nativeGetAccessTokenAndUserId(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
							}
						});						
					}

					@Override
					public void onCancel() {
						Log.d("LoginManager","onCancel");
					}

					@Override
					public void onError(FacebookException exception) {
						Log.d("LoginManager",exception.getMessage());
					}
				});
	}

	public static void setAnalysicSoruceURL(Uri targetUri){
		if (targetUri != null) {
			// For ?a=1&b=2 this yields a='1',b='2', and a null URI leaves the previous value in
			// place.
			Set<String> paramSet = targetUri.getQueryParameterNames();
			String retMessage = "";
			for (String param : paramSet)
			{
				retMessage += String.format("%s='%s',", param, targetUri.getQueryParameter(param));
			}
			mAnalysicSourceURL = retMessage;
		}
	}
	
	public static String getAnalysicSoruceURL(){
		return mAnalysicSourceURL;
	}
	
	public static void getAccessTokenAndUserId(){
		// Starts the login flow. The result reaches the LoginManager callback registered in init
		// once onActivityResult forwards it.
		LoginManager.getInstance().logInWithReadPermissions(_gameActivity, Arrays.asList("public_profile", "user_friends", "email"));
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public static native void nativeGetAccessTokenAndUserId(String accessToken,String userId);
	public static native void nativeSendRequestCallback(String retMessage);

	public static void sharing(SDKSharingVO sdkSharingVO) {
		doSdkSharing(sdkSharingVO._link, sdkSharingVO._name, sdkSharingVO._caption, sdkSharingVO._description, sdkSharingVO._picture);
	}

	public static void doSdkSharing(String link, String name, String caption, String description, String picture) {
		// Uri.parse receives picture and link unchanged, so both must be non-null strings.
		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
				.setContentDescription(description)
				.setImageUrl(Uri.parse(picture))
				.setContentTitle(name)
				.setContentUrl(Uri.parse(link))
				.build();
		ShareDialog.show(_gameActivity, shareLinkContent);
	}

	public static void sendRequest(String recipientId, String inviteMessage, String gameName, String extData) {
		// Null extra data becomes an empty string, and a null or empty message or title falls back
		// to the fixed default.
		String data = (extData == null) ? "" : extData;
		String message = (inviteMessage == null || inviteMessage.equals("")) ? "Gunny" : inviteMessage;
		String title = (gameName == null || gameName.equals("")) ? "Gunny" : gameName;	
		
		GameRequestContent newGameRequestContent = new GameRequestContent.Builder()
														.setTitle(title)
														.setMessage(message)
														.setData(data)
														.setTo(recipientId)
														.build();
		GameRequestDialog.show(_gameActivity, newGameRequestContent);
	}

	public static void deleteRequest(String requestId) {
		Bundle parameters = new Bundle();

		// Issues an asynchronous Graph API DELETE on the request id using the current access
		// token, and the response is ignored.
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), requestId, parameters, HttpMethod.DELETE, new GraphRequest.Callback() {
			public void onCompleted(GraphResponse response) {

			}
		});
		request.executeAsync();
	}
}
