/*
 * Connects a Cocos2d-x Lua game to the WA SDK proxies for login, payment, account binding, event
 * tracking, social groups and friends, and Google achievements, and also opens a Facebook
 * link-share dialog. Game code calls the public and static methods here, and each forwards to a
 * proxy with a callback. When a result arrives, most callbacks move to the GL thread with
 * runOnGLThread and report through JniCallback natives or Cocos2dxLuaJavaBridge Lua functions.
 * init runs first: after a two-second delay it initializes the core and pay proxies, starts the
 * inventory query whose listener fills mProductList and mProductDetails, and may start an
 * automatic Google game sign-in. pay and that listener share m_bBuyRequest and the saved product
 * fields, so a purchase made before the list is loaded is retried once the list arrives.
 */
package com.fenvotix.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sdk.common.SDKSharingVO;
import com.vk.sdk.R;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGroup;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;
import com.wa.sdk.track.WATrackProxy;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccount;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.common.AppJniHelper;

public class GameSdkActivity extends BaseActivity {

	/**
	 * Platform of the last successful login, set by mLoginGhwCallback and null before then.
	 * bindingToPlatform compares against it to skip binding to the platform already logged in, and
	 * the friends queries pass it as their platform.
	 */
	private static String m_loginType;
	/**
	 * True while a purchase waits for the product list. mQueryProductListener clears it, then
	 * either retries pay or reports the purchase as failed.
	 */
	private static boolean m_bBuyRequest = false;
	/**
	 * Set to true by a successful SignInGameService result. init, sendGgsTrankEvent and
	 * displayAchievement read it to decide whether to start a Google sign-in first.
	 */
	private static boolean isSignInGoogleService = false;
	/**
	 * Time of the last pay call that was accepted. pay drops calls within 120 ms of it, and
	 * onResume resets it, so a pay 50 ms after resuming is dropped while one 200 ms after is
	 * handled.
	 */
	private static long payStartTime = System.currentTimeMillis();  

	/**
	 * Maps a level to the achievement id that sendGgsTrankEvent unlocks. Only the listed levels
	 * have entries, so level 21 looks up null and unlocks nothing.
	 */
	private static final Map<Integer, String> levelMap = new LinkedHashMap<Integer, String>() {
		{
			put(10, "CgkI8NzyweMEEAIQAQ");
			put(15, "CgkI8NzyweMEEAIQAg");
			put(20, "CgkI8NzyweMEEAIQAw");
			put(25, "CgkI8NzyweMEEAIQBA");
			put(30, "CgkI8NzyweMEEAIQBQ");
			put(35, "CgkI8NzyweMEEAIQBg");
			put(40, "CgkI8NzyweMEEAIQBw");
			put(45, "CgkI8NzyweMEEAIQCA");
			put(50, "CgkI8NzyweMEEAIQCQ");
			put(55, "CgkI8NzyweMEEAIQCg");
			put(60, "CgkI8NzyweMEEAIQCw");
		}
	};

	/**
	 * sendGgsTrankEvent appends an id on each successful unlock, so the same id unlocked twice
	 * appears twice.
	 */
	private static ArrayList<String> achievements = new ArrayList<String>();

	public String m_userIdString = "";
	public String m_appNameString = "\u5f48\u5f48\u5802";
	public String m_serverIdString = "";
	public String m_roleIdString = "";
	public String m_roleLevelString = "";

	/**
	 * Holds every SKU's JSON joined with no separator, or "" when no details are cached.
	 * mQueryProductListener resets it on every result. requestProductDetails queries the store
	 * only while it is empty.
	 */
	public String mProductDetails = "";
	public int m_type = 0;
	/**
	 * Null until a query returns a non-empty list, and set back to null when the store returns no
	 * products. pay treats null as "fetch first".
	 */
	private List<WASkuDetails> mProductList = null;

	/**
	 * Accounts from the last successful queryBindedAccount result.
	 */
	private List<WAAccount> mAccounts = null;
	private boolean m_hasCreateFloat = false;
	/**
	 * Product id and extra info saved by pay so that mQueryProductListener can repeat the purchase
	 * after fetching the list.
	 */
	private String m_payProductIDString = null;
	private String m_payExtInfoString = null;
	boolean mLoading = false;
	private static String TAG = "GameSdkActivity";
	
	/**
	 * Set by group membership results and by a successful joinGroup. openGroup reads it to decide
	 * whether to join before opening the page.
	 */
	static boolean isInGroup = false;
	
	/**
	 * Set by init when it starts the Google sign-in on its own rather than at a game request.
	 */
	private boolean isAutoSignIn = false;


	/**
	 * Set by initSDK. Login does nothing until it is true.
	 */
	private boolean m_initSuccess = false;

	/**
	 * The Handler is bound to the looper of the calling thread, so the delayed setup runs on that
	 * thread two seconds later. Core initialization comes before the pay setup. Pay's success
	 * starts the first inventory query, and because no purchase is pending at that point, its
	 * result goes to onRequestProductsDetailsResult.
	 */
	public void init() {
		Handler handler = new Handler();
		do {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					WACoreProxy.initialize(_gameActivity);
					WAUserProxy.setLoginFlowType(1);

					// 调试模式（发布游戏时为false）
					WACoreProxy.setDebugMode(false);

					WAPayProxy.initialize(_gameActivity, new WACallback<WAResult>() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onError(int code, final String message, WAResult data, Throwable throwable) {
						}

						@Override
						public void onSuccess(int code, final String message, WAResult data) {
							WAPayProxy.queryInventory(mQueryProductListener);
						}
					});
					
					// Auto sign-in runs only when no sign-in has succeeded yet and the stored
					// DONOTAUTOSIGNIN flag is still 0. A fresh install has no stored value, so the
					// default 0 lets it run.
					if (!isSignInGoogleService) {
						SharedPreferences sp = _gameActivity.getSharedPreferences("GOOGLESERVICE", Context.MODE_PRIVATE);
						int donot = sp.getInt("DONOTAUTOSIGNIN", 0);
						if (donot == 0) {
							isAutoSignIn = true;
							googleServiceSingIn();
						}
					}	
					
					WACommonProxy.disableLogcat(_gameActivity);
				}
			}, 2 * 1000L);

		} while (false);
	}
	
	/**
	 * Writes the flag with a synchronous commit. It only affects later init runs, because init
	 * reads the flag when its delayed task starts.
	 */
	void setDonotAutoSignIn() { 
		SharedPreferences sp = _gameActivity.getSharedPreferences("GOOGLESERVICE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("DONOTAUTOSIGNIN", 1);
		editor.commit();
	}

	/**
	 * A second call returns at once. Exceptions from the signature lookup are caught, so
	 * m_initSuccess is set even when that lookup fails.
	 */
	public void initSDK() {
		do {
			if (m_initSuccess) {
				break;
			}
			
			try {
				// Digests the signing certificates; the result is not used
				PackageInfo info =_gameActivity.getPackageManager().getPackageInfo("com.welneza.ddtankrussia", PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures) {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			
			
			m_initSuccess = true;
		} while (false);
	}

	/**
	 * Before initSDK has run this returns with no callback. Login results go to mLoginGhwCallback.
	 */
	public void Login(String type) {
		do {
			if (!m_initSuccess) {
				break;
			}

			WAUserProxy.loginUI(_gameActivity, true, mLoginGhwCallback);
		} while (false);
	}
	
	public static void clearLoginCache()
	{
		WAUserProxy.clearLoginCache();
	}

	public String getAccountType() {
		return m_loginType;
	}


	/**
	 * Each key is optional. roleLevel is read with getString and then parsed, so both "12" and 12
	 * give level 12. A value such as "abc" throws, and the exception is caught after the role and
	 * server ids have already been set.
	 */
	public void gotoGame(String info) {
		if (info == null || info.equals("")) {
			return;
		}

		do {
			try {
				JSONObject jsonObj = new JSONObject(info);
				if (jsonObj.has("roleId")) {
					WACoreProxy.setGameUserId(jsonObj.getString("roleId"));
				}
				if (jsonObj.has("serverId")) {
					WACoreProxy.setServerId(jsonObj.getString("serverId"));
				}
				if (jsonObj.has("roleLevel")) {
					WACoreProxy.setLevel(Integer.valueOf(jsonObj.getString("roleLevel")));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);
	}

	/**
	 * Unpacks the sharing object's fields into the string overload.
	 */
	public void sharing(SDKSharingVO sdkSharingVO) {
		sharing(sdkSharingVO._link, sdkSharingVO._name, sdkSharingVO._caption, sdkSharingVO._description, sdkSharingVO._picture);
	}

	/**
	 * Builds link content from the strings, with the picture as the image URL and name as the
	 * title, and shows the share dialog over the game activity.
	 */
	public void sharing(String link, String name, String caption, String description, String picture) {

		ShareLinkContent.Builder cb = new ShareLinkContent.Builder();
		cb.setContentDescription(description);
		cb.setImageUrl(Uri.parse(picture));
		cb.setContentTitle(name);
		cb.setContentUrl(Uri.parse(link));
		ShareLinkContent shareLinkContent = cb.build();
		ShareDialog.show(_gameActivity, shareLinkContent);
	}

	public void createFloatButton() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void setShowFloatButton(boolean bHide) {
	}

	public void showSocial() {
	}

	/**
	 * Started after a "VK" login. It runs this chain: linked groups, then a membership check in
	 * mQueryIsMemberCallback, then Lua setAppLinkGroup.
	 */
	private WACallback<WAGroupResult> mAppLinkCallback = new WACallback<WAGroupResult>(){

		@Override
		public void onCancel() {
			log("WASocialProxy.getCurrentAppLinkedGroup onCancel");
		}

		@Override
		public void onError(int code, String message, WAGroupResult result, Throwable throwable) {
			log("WASocialProxy.getCurrentAppLinkedGroup onError code = "+code +", message = "+message);
		}

		@Override
		public void onSuccess(int code, String message, WAGroupResult result) {
			log("WASocialProxy.getCurrentAppLinkedGroup onSuccess code = "+code +", message = "+message+", result = "+result.toString());
		
			try {
				Map<String,WAGroup> gs = result.getGroups();
				
				String gId = "";
				// Cleared before the rebuild so that a repeated result does not append to an older
				// list.
				m_curAppGroupId = "";
				// m_curAppGroupId becomes a comma-terminated list of the non-empty ids. For groups
				// "a" and "b" it is "a,b,". gId keeps the id of the last group visited, even when
				// that id is empty.
				for (WAGroup tmp : gs.values()) {
					if(!tmp.getGid().isEmpty())
						m_curAppGroupId += tmp.getGid() + ",";
					gId = tmp.getGid();
				}
				log("WASocialProxy.getCurrentAppLinkedGroup onSuccess gid = "+gId+", m_curAppGroupId = "+m_curAppGroupId);
				// With no groups, or an empty last id, no membership query runs and Lua
				// setAppLinkGroup is not called for this result.
				if(!gId.isEmpty()){
					WASocialProxy.isCurrentUserGroupMember("VK", gId, "QueryGroupMember",mQueryIsMemberCallback);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * Appends the membership answer to m_curAppGroupId and passes the whole string to Lua
	 * setAppLinkGroup. For example, "a,b," becomes "a,b,true", or "a,b,false" on error.
	 */
	private WACallback<Boolean> mQueryIsMemberCallback =new WACallback<Boolean>(){

		@Override
		public void onCancel() {
			log("WASocialProxy.isCurrentUserGroupMember onCancel");
		}

		@Override
		public void onError(int code, String message, Boolean result, Throwable throwable) {
			log("WASocialProxy.isCurrentUserGroupMember onError code = "+code +", message =" +message+ ", result = "+result);
			
			try{
				JSONObject obj = new JSONObject();
				obj.put("success", "false");
				obj.put("msg", message);
				m_curAppGroupId += "false";
				// Copied into a final local so that the GL-thread runnable sends the value as it
				// was when the callback ran.
				final String groups = m_curAppGroupId;
				((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setAppLinkGroup",groups);
					}
				});
	
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onSuccess(int code, String message, Boolean result) {
			log("WASocialProxy.isCurrentUserGroupMember onSuccess! result " + result);
			try{
				JSONObject obj = new JSONObject();
				obj.put("success", result);
				obj.put("msg", message);
				// Unboxing a null Boolean here throws, and the catch then skips the Lua call.
				isInGroup = result;
				m_curAppGroupId += result;
				final String groups = m_curAppGroupId;
				((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("setAppLinkGroup",groups);
					}
				});
	
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	};

	/**
	 * Shared by init, requestProductDetails and the fetch-before-buy path in pay. m_bBuyRequest
	 * decides which of them receives the result.
	 */
	private WACallback<WASkuResult> mQueryProductListener = new WACallback<WASkuResult>() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onError(int code, String message, WASkuResult result, Throwable throwable) {
			// Answered as an unsuccessful query, so the pending purchase or the details request
			// still gets its result.
			onSuccess(code, message, null);
		}

		@Override
		public void onSuccess(int statusCode, String message, WASkuResult result) {
			boolean isSuccess = false;
			mProductDetails = "";
			// Only status 200 with a non-null result counts as success. An empty SKU list still
			// counts as success but leaves mProductList null, so a pending purchase fails and a
			// details request gets success with "".
			if (statusCode == 200 && result != null) {
				mProductList = result.getSkuList();

				isSuccess = true;
				if (mProductList.size() == 0 ) {
					Log.d(TAG, "size is zero");
					mProductList = null;
				} else {
					for (int i = 0; i< mProductList.size(); i++)
					{
						WASkuDetails element = mProductList.get(i);
						// Two SKUs give "{...}{...}", with no separator between the objects.
						mProductDetails += element.getJson();
					}
				}
			}

			if (m_bBuyRequest) {
				m_bBuyRequest = false;
				if (!isSuccess || mProductList == null) {
					// The toast and the false callback tell the game the pending purchase cannot
					// go ahead, also when the store has no products.
					Toast.makeText(_gameActivity, _gameActivity.getString(R.string.getproductfail), Toast.LENGTH_SHORT).show();
                    JniCallback.nativePayCallback(false);
                } else {
					// pay runs again, now with the fetched list.
					pay(m_payProductIDString, m_payExtInfoString);
				}
			} else {
				// With no purchase pending, the outcome and the joined details go to native code
				// on the GL thread.
				onRequestProductsDetailsResult(_gameActivity, isSuccess, mProductDetails);

			}

		}
	};

	/**
	 * Nothing is reported when the pay service is unavailable or when the call is dropped by the
	 * time check.
	 */
	public void pay(final String productId, final String extInfo) {
		final long nowTime =  System.currentTimeMillis();
		// A call within 120 ms of payStartTime is ignored and gets no nativePayCallback. The retry
		// made from mQueryProductListener goes through this same check.
		if(nowTime - payStartTime < 120)
		{
			
		}
		else{
			payStartTime = System.currentTimeMillis();
		
			if (WAPayProxy.isPayServiceAvailable(_gameActivity))
			{
				// The listener leaves mProductDetails empty whenever mProductList is null, so
				// requestProductDetails here always starts a store query, and its result comes
				// back to pay through m_bBuyRequest.
				if (null == mProductList)
				{
					m_bBuyRequest = true;
					m_payExtInfoString =  extInfo;
					m_payProductIDString = productId;
					requestProductDetails("");
				}
				else {
					if ( null != mProductList) {
						WASkuDetails info = null;
						 // Linear search for the requested SKU. An id not in the list reports
						 // false without opening the purchase UI.
						 for (int i = 0; i< mProductList.size(); i++)
						{
							WASkuDetails element = mProductList.get(i);
							if ( element.getSku().equals(productId) )
							{
								info = element;
								break;
								
							}
						} 

						if ( null != info) {
							WAPayProxy.payUI(_gameActivity,
									productId,
									extInfo,
									new WACallback<WAPurchaseResult>() {
										@Override
										public void onCancel() {
											JniCallback.nativePayCallback(false);
										}

										@Override
										public void onError(int code, String message, WAPurchaseResult result, Throwable throwable) {
											JniCallback.nativePayCallback(false);
										}

										@Override
										public void onSuccess(int code, String message, WAPurchaseResult result) {
											// A success callback with any code other than 200
											// reports nothing to the game.
											if(code == 200) {
												JniCallback.nativePayCallback(true);
											}
										}
									}
							);

						} else {
							JniCallback.nativePayCallback(false);
						}
						
					}
				}
			}
		}
	}

	/**
	 * Reports success on the GL thread right after calling logout, without waiting for any result
	 * from it.
	 */
	public void logout() {
		WAUserProxy.logout();

		((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
			public void run() {
				JniCallback.nativeLogoutSdkCallback(true);
			}
		});
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	public static Toast makeSimpleDialog(final Activity activity, final String message) {
		return Toast.makeText(activity, message, Toast.LENGTH_LONG);
	}

	public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			return WACommonProxy.onRequestPermissionsResult(_gameActivity, requestCode, permissions, grantResults);
	}

	/**
	 * Each proxy gets the same result in turn. If one throws, the proxies after it do not receive
	 * the result.
	 */
	public void activityResult(int requestCode, int resultCode, final Intent data) {
		try {

			WAUserProxy.onActivityResult(requestCode,resultCode,data);
			WASocialProxy.onActivityResult(requestCode,resultCode,data);
			WAPayProxy.onActivityResult(requestCode,resultCode,data);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {
	}

	/**
	 * Cached details are answered straight away. Otherwise the store is queried. When the pay
	 * service is unavailable there is no callback.
	 */
	public void requestProductDetails(final String productList) {
		do {
			if (WAPayProxy.isPayServiceAvailable(_gameActivity))
			{
				if(mProductDetails.equals(""))
				{
					WAPayProxy.queryInventory(mQueryProductListener);
				}
				else
				{
					onRequestProductsDetailsResult(_gameActivity, true, mProductDetails);
				}
			}
		} while (false);
	}

	/**
	 * Static so that the shared listener can call it. The native call runs on the GL thread, and
	 * its exceptions are caught there.
	 */
	public static void onRequestProductsDetailsResult(final Activity activity, final boolean isSuccess, final String msg) {
		((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
			public void run() {
				try {
					JniCallback.nativeGetProductDetailsCallback(isSuccess, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * "FaceBook" maps to "FACEBOOK" and "Google" to "GOOGLE". Any other type keeps "WINGA" and
	 * returns with no binding and no callback. The same happens when the mapped platform equals
	 * the current login type.
	 */
	public void bindingToPlatform(final String type, final String uuid) {
		String platform = "WINGA";
		if (type.equals("FaceBook")) {
			platform = "FACEBOOK";
		} else if (type.equals("Google")) {
			platform = "GOOGLE";
		}
		do {
			if (platform.equals(m_loginType) || platform == "WINGA") {
				break;
			}
			
			WAUserProxy.bindingAccount(_gameActivity, platform, uuid, new WABindCallback() {
				@Override
				public void onLoginAccount(String platform) {
				}

				@Override
				public void onBindingAccount(String platform, String token) {
				}

				@Override
				public void onCancel() {
				}

				// The error code, as a string, takes the place of the message in the failure
				// callback.
				@Override
				public void onError(final int code, final String message, WABindResult result, Throwable throwable) {

					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							JniCallback.nativeBindingToPlatformCallback(false, String.valueOf(code));
						}
					});
				}

				@Override
				public void onSuccess(int code, String message, WABindResult result) {
					// On code 200 the message looks like " pUserID = '42',platform = 'GOOGLE' ".
					// Any other code reports nothing.
					if (code == 200) {
						boolean isSuccess = true;
						String retMessage = "";
						retMessage += String.format(" pUserID = '%s',platform = '%s' ",result.getPlatformUserId(),result.getPlatform());
				
						{
							final String _retMessage = retMessage;
							((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
								public void run() {
									JniCallback.nativeBindingToPlatformCallback(isSuccess, _retMessage);
								}
							});
						}
					}
				}
			});
		} while (false);
	}

	/**
	 * On code 200 each account adds "{ pUserID = 'x', platform = 'GOOGLE'},", so two accounts give
	 * two such groups with a trailing comma. An empty list reports success with "".
	 */
	public void queryBindedAccount() {
		WAUserProxy.queryBoundAccount(new WACallback<WAAccountResult>() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(int code, final String message, WAAccountResult result, Throwable throwable) {

				((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					public void run() {
						JniCallback.nativeQueryBindedAccountCallback(false, "");
					}
				});
			}

			@Override
			public void onSuccess(int code, String message, WAAccountResult result) {
				if (code == 200) {
					boolean isSuccess = true;
					mAccounts = result.getAccounts();
					String retMessage = "";
					for (int i = 0; i < mAccounts.size(); i++) {
						WAAccount element = mAccounts.get(i);
						retMessage += String.format("{ pUserID = '%s',", element.getPlatformUserId());
						retMessage += String.format(" platform = '%s'},", element.getPlatform());
					}

					final String _retMessage = retMessage;

					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							JniCallback.nativeQueryBindedAccountCallback(isSuccess, _retMessage);
						}
					});

				}
			}
		});
	}

	/**
	 * Uses the same name mapping as bindingToPlatform. Unmapped platforms return without a
	 * callback, and any onSuccess reports true whatever its code.
	 */
	public void unBindAccount(final String pUserID, final String pPlatform) {
		String platform = "WINGA";
		if (pPlatform.equals("FaceBook")) {
			platform = "FACEBOOK";
		} else if (pPlatform.equals("Google")) {
			platform = "GOOGLE";
		}
		do {
			if (platform == "WINGA") {
				break;
			}
			WAUserProxy.unBindAccount(platform, pUserID, new WACallback<WAResult>() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onError(int code, final String message, WAResult result, Throwable throwable) {
					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							JniCallback.nativeUnBindAccountCallback(false);
						}
					});

				}

				@Override
				public void onSuccess(int code, final String msg, WAResult t) {

					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							JniCallback.nativeUnBindAccountCallback(true);
						}
					});

				}

			});
		} while (false);
	}

	@Override
	public void onPause() {
	      // Stops the tracking heartbeat while paused, and onResume starts it again.
	      WATrackProxy.stopHeartBeat(_gameActivity);
	}

	@Override
	public void onStop() {


	}

	@Override
	public void onResume() {
		WATrackProxy.startHeartBeat(_gameActivity);
		// Resetting the pay timer here makes a pay call within 120 ms of resuming get dropped.
		payStartTime = System.currentTimeMillis();

	}
	

	@Override
	public void onDestroy() {
		WAPayProxy.onDestroy();
	}

	/**
	 * strpvalue holds parts separated by "||", each marked with a tag.
	 * "[allKeys]a;b||[allValues]1;2||[currency]USD" gives {a=1, b=2, currency=USD}. A part
	 * matching several tags is taken by the first test below, and the tag text is removed wherever
	 * it appears in the part.
	 */
	public void doSdkTrackEvent(String channels, String strpName, String strpvalue) {
		try {
			// split takes a regular expression, so the pipes are escaped to match a literal "||".
			final String delims = "\\|\\|"; 
			String[] arrayStrings = strpvalue.split(delims);
			String allKeysString ="";
			String allValuesString = "";
			String currency = "";
			String customerUserID = "";
			for (int i = 0; i < arrayStrings.length; i++) {
				String string = arrayStrings[i];
				if(string.indexOf("[allKeys]") >= 0)
				{
					allKeysString = string.replace("[allKeys]", "");
				}
				else if(string.indexOf("[allValues]") >=0)
				{
					allValuesString = string.replace("[allValues]", "");
				}
				else if(string.indexOf("[sumValue]") >=0)
				{
					// sumValue is recognized but not forwarded
				}
				else if(string.indexOf("[currency]") >=0)
				{
					currency = string.replace("[currency]", "");
				}	
				else if(string.indexOf("[customerUserID]") >=0)
				{
					customerUserID = string.replace("[customerUserID]", "");
				}
						
			}
			
			
			Map<String,Object> eventValue = new HashMap<String,Object>();
			if(!allKeysString.equals("") && !allValuesString.equals(""))
			{
				String[] allKeys = TextUtils.split(allKeysString, ";");
				String[] allValues = TextUtils.split(allValuesString, ";");
				// Keys and values are paired by position only when the counts match. "a;b" with
				// "1" adds no pairs, but currency and customerUserID are still added.
				if(allKeys.length > 0 && allValues.length > 0 && allKeys.length == allValues.length)
				{
					for (int i = 0; i < allValues.length; i++) {
						eventValue.put(allKeys[i], allValues[i]);
					}
				}
			}
			
			// Added after the pairs, so these overwrite a pair with the same key.
			if(!customerUserID.equals(""))
			{
				eventValue.put("customerUserID", customerUserID);
			}
			if(!currency.equals(""))
			{
				eventValue.put("currency", currency);
			}
			
			// channels is comma-separated. Each "AF" entry sends one event, so a repeated "AF" sends
			// it twice. Other entries do nothing.
			String[] s = TextUtils.split(channels, ",");
			for (int i = 0; i < s.length; i++) {
				String string = s[i];
				if (string.equals("AF"))
				{
					WAEvent.Builder eBuilder = new WAEvent.Builder()
							.setDefaultEventName(strpName);

					eBuilder.setChannelEventName("APPSFLYER", strpName);
					eBuilder.setChannelEventValues("APPSFLYER", eventValue);
					
					WAEvent event = eBuilder.build();
					
					WATrackProxy.trackEvent(_gameActivity,event);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static pass-throughs to the core proxy, also reachable without an instance.
	 */
	public static void setGameUserId(String userId) {
		WACoreProxy.setGameUserId(userId);
	}

	public static void setServerId(String serverId) {
		WACoreProxy.setServerId(serverId);
	}

	/**
	 * Account changes made in the manager reach native code through the static
	 * mSwitchAccountCallback.
	 */
	public static void openAccountManager() {
		WAUserProxy.openAccountManager(_gameActivity, mSwitchAccountCallback);
	}

	/**
	 * Only a login change is reported to native code. m_loginType is left as it was, and
	 * bound-account changes are ignored.
	 */
	private static WAAccountCallback mSwitchAccountCallback = new WAAccountCallback() {
		@Override
		public void onLoginAccountChanged(WALoginResult waLoginResult) {

			((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
				public void run() {
					JniCallback.nativeSwitchAccountCallback();
				}
			});

		}

		@Override
		public void onBoundAccountChanged(boolean bound, WABindResult result) {

		}
	};
	// Ghw平台Login接口
	private WACallback<WALoginResult> mLoginGhwCallback = new WACallback<WALoginResult>() {

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(final int code, final String message, WALoginResult result, Throwable throwable) {
		}

		@Override
		public void onSuccess(int code, final String message, final WALoginResult result) {
			if (code == 200) {
				// Set before posting, so the runnable and later binding or friends calls see the
				// new platform. A null user id or token becomes "", while the platform token is
				// passed as it is.
				m_loginType = result.getPlatform();
				((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("SetChannel", m_loginType);
						JniCallback.nativeLoginCallback(true, result.getUserId() == null ? "" : result.getUserId(), result.getToken() == null ? "" : result.getToken(), result.getPlatformToken());
					}

				});
				
				 // Only "VK" logins start the linked-group lookup, which ends in mAppLinkCallback.
				 if("VK".equals(m_loginType)){
					 queryAppLinkGroup(m_loginType,"",mAppLinkCallback);
				 }
			}

		}
	};

	/**
	 * strpvalue is a JSON object whose values are each added as strings, so {"gold":5} adds "5". A
	 * parse failure is ignored, and the event is still sent with whatever values were added before
	 * it.
	 */
	public static void sendGhwTrankEvent(String strpName, float value, String strpvalue) {

		WAEvent.Builder builder = new WAEvent.Builder().setDefaultEventName(strpName);

		try {
			if (!strpvalue.isEmpty()) {
				Map<String, Object> eventValue = new HashMap<String, Object>();
				JSONObject jObject = new JSONObject(strpvalue);
				for (@SuppressWarnings("unchecked")
				Iterator<String> iter = jObject.keys(); iter.hasNext();) {
					String key = iter.next();
					eventValue.put(key, jObject.getString(key));
					builder.addDefaultEventValue(key, jObject.getString(key));
				}
			}

		} catch (Exception e) {
		}

		// For the level event the float is cast to int, so 12.9 sets level 12.
		if ("ghw_level_achieved".equals(strpName)) {
			WACoreProxy.setLevel((int) value);
		}
		
		WAEvent event = builder.build();

		WATrackProxy.trackEvent(_gameActivity,event);
	}

	private static final int RC_SIGN_IN = 9001;
	/**
	 * Comma-terminated group ids followed by the membership answer, built by the group callbacks
	 * and sent to Lua.
	 */
	private String m_curAppGroupId="";
        
	/**
	 * Only "level_achieved" acts. {"level":20} unlocks the id mapped to 20, while {"level":21}
	 * maps to null and does nothing. A missing "level" key throws and goes to the catch.
	 */
	public static void sendGgsTrankEvent(String strpName, String strpvalue) 
	{	
	 try {
		 if (!strpvalue.isEmpty()) 
		 {
				JSONObject jObject = new JSONObject(strpvalue);
				if(strpName.equals("level_achieved"))
				{
					int level = jObject.getInt("level");
					String id = levelMap.get(level);
					log("level_achieved level = "+level
							+", id = "+id);
					
					if(id != null && !id.isEmpty()){
				        log( "achieve !!!!!!!!!!!!!!!!!!!!!!");
				        // Sign-in is only started here, not awaited, and the unlock request
				        // follows at once.
				        if(!isSignInGoogleService){
				        	googleServiceSingIn();
				        }
				        
						WASocialProxy.unlockAchievement("GOOGLE",id, new WACallback<WAUpdateAchievementResult>() {
							
							@Override
							public void onSuccess(int code, String message, WAUpdateAchievementResult result) {
								achievements.add(id);
								log("google achievement onError code = "+code +", message = "+message);
							}
							
							@Override
							public void onError(int code, String message, WAUpdateAchievementResult result, Throwable throwable) {
								log("google achievement onError code = "+code +", message = "+message);
							}
							
							@Override
							public void onCancel() {
								log("google achievement onCancel");
							}
						});
					}
				}
		 }
		} catch (Exception e) {
			log("sendGgsTrankEvent Exception "+strpName+" "+strpvalue);
		}

	}

	public static void googleServiceSingIn(){
		SignInGameService("GOOGLE");
	}
	
	
	/**
	 * Only success changes state: it sets isSignInGoogleService, whatever the platform passed in.
	 */
	public static void SignInGameService(String platform){
		do {
		    WASocialProxy.signInGame(_gameActivity, platform, new WACallback<WAPlayer>() {
				
				@Override
				public void onSuccess(int code, String message, WAPlayer result) {
					log( "SignInGameService success ! code = "+code +", message = "+message+", result = "+result.toString());
					isSignInGoogleService = true;
				}
				
				@Override
				public void onError(int code, String message, WAPlayer result, Throwable throwable) {
					log( "SignInGameService onError ! code = "+code +", message = "+message);		
				}
				
				@Override
				public void onCancel() {
					log( "SignInGameService onCancel !");
				}
			});
		} while (false);
	}

	/**
	 * isSignInGoogleService is left unchanged by this call.
	 */
	public static void SignOutGameService(String platform){		
		do {
		    WASocialProxy.signOutGame(platform);
		} while (false);
	}

	
	/**
	 * The sign-in test uses the Google flag for any platform. The display call follows at once
	 * without waiting for that sign-in.
	 */
	public static void displayAchievement(String platform){
		do {
			if(!isSignInGoogleService)
			{
				googleServiceSingIn();
			}
		    WASocialProxy.displayAchievement(_gameActivity,platform);
		} while (false);
	}
	
   
	
	public static void showGoogleAchievement(){
		log( "showGoogleAchievement ~~~~~~~~~~~~~~");
		 displayAchievement("GOOGLE");
	 }


	 // ========================social ===============================
	 
	 public static void queryGroupId(String platform,String[] groupids,String extInfo, WACallback<WAGroupResult> callback){
		 
		 // Pass-throughs that hand the caller's callback straight to the social proxy.
		 WASocialProxy.getGroupByGid(platform, groupids, extInfo,callback);
	}
	 
	 /**
	  * Login uses this with mAppLinkCallback after a "VK" login.
	  */
	 public static void queryAppLinkGroup(String platform,String extInfo, WACallback<WAGroupResult> callback){
		 WASocialProxy.getCurrentAppLinkedGroup(_gameActivity, platform, extInfo, callback);
	}
	 
	 public static void queryUserGroup(String platform,String extInfo, WACallback<WAGroupResult> callback){
		 WASocialProxy.getCurrentUserGroup(platform, extInfo, callback);
	}


     /**
      * Queries with the fixed platform "VK". callback is a Lua function handle that receives
      * {"success","msg"} JSON, where success is the string "false" on error but a boolean on
      * success.
      */
     public static void queryIsGroupMember(String platform,String groupId,String extInfo,final int callback){

		 try{
			 WASocialProxy.isCurrentUserGroupMember("VK", groupId,extInfo,new WACallback<Boolean>(){
	
				@Override
				public void onCancel() {
					log("WASocialProxy.isCurrentUserGroupMember onCancel");
				}
	
				@Override
				public void onError(int code, String message, Boolean result, Throwable throwable) {
					log("WASocialProxy.isCurrentUserGroupMember onError code = "+code +", message =" +message+ ", result = "+result);
					
					try{
						final JSONObject obj = new JSONObject();
						obj.put("success", "false");
						obj.put("msg", message);
						((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, obj.toString());
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onSuccess(int code, String message, Boolean result) {
					log( "WASocialProxy.isCurrentUserGroupMember onSuccess! result " + result);
					try{
						final JSONObject obj = new JSONObject();
						obj.put("success", result);
						obj.put("msg", message);
						isInGroup = result;
						
						 ((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						        public void run() {
						        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, obj.toString());
						        }
						 });
			
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				 
			 });
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
     

	 /**
	  * Joins under "VK" whatever platform is passed. Lua gets boolean success and the message, and
	  * a successful join also sets isInGroup.
	  */
	 public static void joinGroup(String platform,String groupId,String extInfo,final int callback){
		 log("WASocialProxy.joinGroup platform = "+platform+", groupId = "+groupId+", extInfo = "+extInfo);
		 try{
		WASocialProxy.joinGroup("VK",groupId,extInfo, new WACallback<WAResult>(){

			@Override
			public void onCancel() {
				log("WASocialProxy.joinGroup onCancel");
			}

			@Override
			public void onError(int code, String message, WAResult result, Throwable throwable) {
				log("WASocialProxy.joinGroup onError , code = "+code +", message = "+message);
				try{
					final JSONObject js = new JSONObject();
					js.put("success", false);
					js.put("msg", message);
					 ((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					        public void run() {
					        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, js.toString());
					        }
					 });
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int code, String message, WAResult result) {
				log("WASocialProxy.joinGroup onSuccess , code = "+code +", message = "+message);
				isInGroup = true;
				try{
					final JSONObject js = new JSONObject();
					js.put("success", true);
					js.put("msg", message);
					 ((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					        public void run() {
					        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, js.toString());
					        }
					 });
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			 
		 });
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	 
	public static void log(String s){
	}
	 
	 /**
	  * When not yet a member, a join starts with callback handle 0, and the group page opens at
	  * once without waiting for that join.
	  */
	 public static void openGroup(String platform,String groupUri,String extInfo){
		 log("openGroup platform = "+platform+", groupUri = "+groupUri+", extInfo = "+extInfo);
		 
		 try{
			 if(!isInGroup)
				 joinGroup(platform , groupUri, extInfo,0);
			 WASocialProxy.openGroupPage(_gameActivity, "VK", groupUri, extInfo);
			 
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
	 }
	 
	 
	 
	 /**
	  * Queries under m_loginType rather than the platform argument. On success Lua receives a JSON
	  * array with one object per friend. On error it receives {"success":"false","msg":...}.
	  */
	 public static void getInvitableFriends(String platform,final int callback){
		 try{
	    WASocialProxy.queryInvitableFriends(_gameActivity, m_loginType,0L, new WACallback<WAFriendsResult>(){

			@Override
			public void onCancel() {
				log("GetInvitableFriends onCancel !");
			}

			@Override
			public void onError(int code, String message, WAFriendsResult result, Throwable throwable) {
				log("GetInvitableFriends onError ! code = "+code +", message = "+message);
				try{
					final JSONObject obj = new JSONObject();
					obj.put("success", "false");
					obj.put("msg", message);
					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, obj.toString());
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int code, String message, WAFriendsResult result) {
				log("GetInvitableFriends onSuccess ! code = "+code +", message = "+message);
				
				try{
					final JSONArray arr = new JSONArray();
					List<WAUser> ls =  result.getFriends();
					
					for (WAUser tmp : ls) {
						JSONObject obj = new JSONObject();
						obj.put("name", tmp.getName());
						obj.put("objectID", tmp.getId());
						obj.put("ghwUserId", tmp.getGhwUserId());
						obj.put("group", tmp.getGroup());
						obj.put("phone", tmp.getPhone());
						obj.put("picture_link", tmp.getPicture());
						obj.put("platform", tmp.getPlatform());
						obj.put("inviteLastTime", tmp.getLastInvitedTime());
						arr.put(obj);
					}
					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, arr.toString());
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
	    	
	    });
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	 
	
	 /**
	  * Same result shapes as getInvitableFriends, using m_loginType. A cancel reports nothing to
	  * Lua.
	  */
	 public static void getFriends(String platform,final int callback){

	    WASocialProxy.queryFriends(_gameActivity, m_loginType, new WACallback<WAFriendsResult>(){

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(int code, String message, WAFriendsResult result, Throwable throwable) {
				
				try{
					final JSONObject obj = new JSONObject();
					obj.put("success", "false");
					obj.put("msg", message);
					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, obj.toString());
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int code, String message, WAFriendsResult result) {
				log("GetInvitableFriends onSuccess ! code = "+code +", message = "+message);
				
				try{
					final JSONArray arr = new JSONArray();
					List<WAUser> ls =  result.getFriends();
					
					for (WAUser tmp : ls) {
						JSONObject obj = new JSONObject();
						obj.put("name", tmp.getName());
						obj.put("objectID", tmp.getId());
						obj.put("ghwUserId", tmp.getGhwUserId());
						obj.put("group", tmp.getGroup());
						obj.put("phone", tmp.getPhone());
						obj.put("picture_link", tmp.getPicture());
						obj.put("platform", tmp.getPlatform());
						obj.put("inviteLastTime", tmp.getLastInvitedTime());
						arr.put(obj);
					}
					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, arr.toString());
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
	    	
	    });
	}

	 
	 public static void sendRequest(String platform,String requestType, String title, String content,String objectID,String receipts,String extinfo,final int callback){
		 try{
			 // receipts is comma-separated, so "a,b" becomes [a, b] and "" becomes a list holding
			 // one empty string.
			 List<String> list = Arrays.asList(receipts.split(","));
			 
			 log("sendRequest platfom "+platform+", requestType = "+requestType+", title = "+title+", msg = "+content +", objId = "+objectID+", receiptIds = "+receipts+", extInfo = "+extinfo);
		 WASocialProxy.sendRequest(_gameActivity, platform, requestType, title, content, objectID, list, new WACallback<WARequestSendResult>(){

			@Override
			public void onCancel() {
				log("sendRequest onCancel");
			}

			@Override
			public void onError(int code, String message, WARequestSendResult result, Throwable throwable) {
				log("sendRequest onError code = "+code +", message = "+message);
				try{
					JSONObject js = new JSONObject();
					js.put("success", "false");
					js.put("msg", message);
					final String ret = js.toString();
					log("sendRequest onError ret = "+ret);
					 ((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					        public void run() {
					        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, ret);
					        }
					 });
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int code, String message, WARequestSendResult result) {
				log("sendRequest onSuccess code = "+code +", message = "+message);
				try{
					JSONObject js = new JSONObject();
					js.put("requestId", result.getRequestId());
					String recList="";
					// The recipients become a comma-terminated string, so "a" and "b" give "a,b,".
					for (String tmp : result.getRecipients()) {
						recList += tmp+",";
					}	
					js.put("recipients", recList);
					js.put("success", "true");
					js.put("msg", message);
					final String ret = js.toString();
					log("sendRequest onSuccess ret = "+ret);
					 ((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					        public void run() {
					        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, ret);
					        }
					 });
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}}	 
					 , extinfo);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}


	/**
	 * Downloads from the SDK's update link when it returns a non-empty one. A cancel, an error, or
	 * a null or empty link falls back to url. uninstall chooses between downloadAndUninstall and
	 * downloadApk, and the download runs on the GL thread.
	 */
	public static void openUpdateLink(final String url, final boolean uninstall){
		
		WACommonProxy.getAppUpdateLink(new WACallback<String>() {
			@Override
			public void onCancel() {
				log(" openUpdateLink onCancel");
				((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					public void run() {
					  if(uninstall){
					    AppJniHelper.downloadAndUninstall(url);
					  }
					  else{
						AppJniHelper.downloadApk(url);
					  }
				    }
			    });
			}

			@Override
			public void onError(int code, String message, String result,
					Throwable throwable) {
				log(" openUpdateLink onError "+message);
				((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
					public void run() {
					  if(uninstall){
					    AppJniHelper.downloadAndUninstall(url);
					  }
					  else{
						AppJniHelper.downloadApk(url);
					  }
				    }
				});
			}

			@Override
			public void onSuccess(int code, String message, final String result) {
				log(" openUpdateLink onSuccess "+result == null? "null" : result);
				if(result == null || result.isEmpty()){
					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
						  if(uninstall){
						    AppJniHelper.downloadAndUninstall(url);
						  }
						  else{
							AppJniHelper.downloadApk(url);
						  }
					    }
				    });
				}else{
					((Cocos2dxActivity) _gameActivity).runOnGLThread(new Runnable() {
						public void run() {
						  if(uninstall){
						    AppJniHelper.downloadAndUninstall(result);
						  }
						  else{
							AppJniHelper.downloadApk(result);
						  }
					    }
				    });
				}
			}
		});
	}

}
