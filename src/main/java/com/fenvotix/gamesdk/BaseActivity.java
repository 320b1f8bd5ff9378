/*
 * Base activity that shows a blocking, non-cancelable spinner dialog and removes it again. The
 * dialog is built on the static activity set through setCurrentActivity, which must run first.
 */
package com.fenvotix.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.vk.sdk.R;

public class BaseActivity extends Activity{
	protected static Activity _gameActivity ;
	public static void setCurrentActivity(Activity activity) {
		_gameActivity = activity;
	}
	
	private Dialog progressDialog;
	
	protected void showLoading(){
		// Any earlier dialog is cancelled first, so at most one spinner is tracked.
		hideLoading();
		ProgressBar pb = new ProgressBar(_gameActivity);
		progressDialog = new Dialog(_gameActivity,R.style.peldenia_loading_dialog);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(pb);
		progressDialog.show();
	}
	protected void showLoading(String tips){
		showLoading();
	}
	protected void hideLoading(){
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
