/*
 * Wraps a Google Play Games client for a Cocos2d-x game: it connects, signs out, shows
 * achievements, unlocks achievements by level and reports connection state to Lua. setActivity
 * must run before init, which builds the shared static client with this instance as its callback.
 * AutoSignIn then connects once per instance, unless a stored preference flag opts out. A failed
 * connection starts a resolution flow under RC_SIGN_IN, and the host activity passes its outcome
 * to activityResult. Unlocks asked for while disconnected are queued in achievements and sent on
 * the GL thread when onConnected fires.
 */
package com.sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GoogleServicesHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Static so that showGoogleAchievement, unlockGoogleAchievement and getApiClient use the one
	 * client built by init; it stays null until init runs.
	 */
	private static GoogleApiClient mGoogleApiClient = null;
	private static final int RC_SIGN_IN = 9001;
	public static final int RESULT_OK = -1;
	public static final int RESULT_CANCELED = 0;
	private static Activity _gameActivity;
	/**
	 * Only the listed levels have an achievement; for example, level 12 gets null and
	 * unlockGoogleAchievement returns without doing anything.
	 */
	private static final Map<Integer,String> levelMap = new LinkedHashMap<Integer, String>() {{
	    // achievement ids by level
	    put(10,"CgkI8NzyweMEEAIQAQ");
	    put(15,"CgkI8NzyweMEEAIQAg");
	    put(20,"CgkI8NzyweMEEAIQAw");
	    put(25,"CgkI8NzyweMEEAIQBA");
	    put(30,"CgkI8NzyweMEEAIQBQ");
	    put(35,"CgkI8NzyweMEEAIQBg");
	    put(40,"CgkI8NzyweMEEAIQBw");
	    put(45,"CgkI8NzyweMEEAIQCA");
	    put(50,"CgkI8NzyweMEEAIQCQ");
	    put(55,"CgkI8NzyweMEEAIQCg");
	    put(60,"CgkI8NzyweMEEAIQCw");
	}};
	/**
	 * Keys requested while disconnected; changeServicesStatus unlocks each of them when a
	 * connection succeeds.
	 */
	private static ArrayList<String> achievements = new ArrayList<String>();
	private boolean isSignInGoogleService = false;
	/**
	 * True only while a sign-in started by AutoSignIn is pending, so that cancelling that attempt,
	 * not a manual one, stores the opt-out flag.
	 */
	private boolean isAutoSignIn = false;

	public void init(){

		// Needs _gameActivity, so setActivity has to be called first.
		mGoogleApiClient = new GoogleApiClient.Builder(_gameActivity)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	public void setActivity(Activity act){
		_gameActivity = act;
	}

	public void AutoSignIn(){
		// This guard makes the method act at most once per instance, even when the stored flag
		// skips connecting.
		if(isSignInGoogleService)
			return;
		isSignInGoogleService = true;
		SharedPreferences spf  = _gameActivity.getSharedPreferences("GOOGLESERVICE", 0);
		// A missing key reads as 0, so auto sign-in stays on until setDonotAutoSignIn stores 1.
		int iNotAutoSignIn = spf.getInt("DONOTAUTOSIGNIN",0);
		if(iNotAutoSignIn == 0){
			isAutoSignIn = true;
			googleServiceSignIn();
		}
	}


	void setDonotAutoSignIn(){
		SharedPreferences spf  = _gameActivity.getSharedPreferences("GOOGLESERVICE", 0);
		SharedPreferences.Editor ed = spf.edit();
		ed.putInt("DONOTAUTOSIGNIN",1);
		ed.commit();
	}

	public void googleServiceSignIn(){
		// Needs init to have built the client first.
		if(!mGoogleApiClient.isConnected()){
			mGoogleApiClient.connect();
		}
	}

	public void googleServiceSignOut(){
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			setDonotAutoSignIn();
			changeServicesStatus(false);
		}
	}

	public void activityResult(int requestCode, int resultCode, Intent intent){
		Log.d("GoogleApiClient", "activityResult requestCode: "+requestCode+" resultCode: "+resultCode);
    	// Request 1 is the achievements screen opened by showGoogleAchievement; result 10001 from
    	// it is handled like a sign-out.
    	if(requestCode == 1 && resultCode == 10001 ){
			mGoogleApiClient.disconnect();
			setDonotAutoSignIn();
			changeServicesStatus(false);
    	}
    	
    	if (requestCode == RC_SIGN_IN) {
            if (resultCode == RESULT_OK) {
            	// The resolution succeeded, so connect again; onConnected then reports the status
            	// to Lua.
            	mGoogleApiClient.connect();
            	isAutoSignIn = false;
            } else {
        		Log.d("GoogleApiClient", "sing fail "+resultCode);
        		// Only a cancel during an automatic attempt opts out: if the user dismisses the
        		// auto prompt, 1 is stored and later AutoSignIn calls skip connecting.
        		if(isAutoSignIn && resultCode ==  RESULT_CANCELED ){
        			setDonotAutoSignIn();
        		}
            	isAutoSignIn = false;
            }
        }
	}
    public static void showGoogleAchievement(){
        if (mGoogleApiClient.isConnected()) 
        {
            _gameActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
        } else{
			Log.d("GoogleApiClient", "GoogleApiClient no connect when open ahcievement");
			// Avoids starting a second connect while one is already in progress.
			if(!mGoogleApiClient.isConnecting()){
				mGoogleApiClient.connect();
			}
		}
    }


    public static void unlockGoogleAchievement(int level) {
		String key = levelMap.get(level);
		if(key == null || key.isEmpty())
			return;

        if (mGoogleApiClient.isConnected()) {
			Log.d("GoogleApiClient","unlock google achievement "+key+" "+String.valueOf(level));
            Games.Achievements.unlock(mGoogleApiClient, key);
			return;
        }

		// Both branches queue the key; only the idle branch starts a connection, and onConnected
		// then unlocks the queue.
		if (mGoogleApiClient.isConnecting()){
			achievements.add(key);
			return;
		}else{
			achievements.add(key);
			mGoogleApiClient.connect();
		}

	}


    public static GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }



	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("GoogleApiClient", "onConnectionFailed " + result.getErrorMessage() + " " + result.getErrorCode()+ " "+result.toString());

        if (result.hasResolution()) {
        	try {
        		 // The outcome arrives in activityResult under RC_SIGN_IN.
        		 result.startResolutionForResult(_gameActivity, RC_SIGN_IN);
			 } catch (Exception e) {
				 // If the resolution cannot be started, fall back to retrying the connection.
				 mGoogleApiClient.connect();
			 }
			 
        } else {
             // show Error dialog.
            int errorCode = result.getErrorCode();
            Log.e("GameSdkActivity", "onConnectionFailed errorCode = "+errorCode);

            Dialog errorDialog = null;
            try {
                // The dialog may be null or creation may throw; the toast below covers both cases.
                errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, _gameActivity, RC_SIGN_IN);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (errorDialog != null) {
                errorDialog.show();
            } else {
                Toast.makeText(_gameActivity, "There was an issue with sign in. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
	}

	@Override
	public void onConnected(Bundle connectionHint) {  
		Log.d("GoogleApiClient", "onConnected");

		changeServicesStatus(true);
	}
	
	@Override
	public void onConnectionSuspended(int cause) {  
		Log.d("GoogleApiClient", "onConnectionSuspended");
	}
	
	public void changeServicesStatus(final boolean bConnect)  
    {  

		Log.d("GoogleApiClient", "changeServicesStatus ");
        ((Cocos2dxActivity)_gameActivity).runOnGLThread(new Runnable() { 
            public void run() {  
            	if(bConnect){
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("googleService","connected");
					// Unlocks every queued key each time the client connects.
					for(int i=0;i<achievements.size();i++){
						Log.d("GoogleApiClient","unlock google achievement 2"+achievements.get(i));
						Games.Achievements.unlock(mGoogleApiClient, achievements.get(i));
					}
					isAutoSignIn = false;
            	}else{
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("googleService","disconnected");
            	}
            }  
        });  
    }

}
