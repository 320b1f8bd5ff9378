package utils.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Where the updated native libraries live, and the loading dialog.
 */
public class AppHelper {
	private static final String PREFS = "clib";
	private static final String KEY_CLIB_PATH = "clib_path";
	private static final AppHelper sInstance = new AppHelper();
	private ProgressDialog mLoading;

	public static AppHelper getInstance() {
		return sInstance;
	}

	/**
	 * The ";"-separated paths of the updated native libraries, or "" when none is stored.
	 */
	public String getClibPath(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIB_PATH, "");
	}

	public void setClibPath(Context context, String clibPath) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CLIB_PATH, clibPath).commit();
	}

	/**
	 * The updated libraries' folder below the writable path.
	 */
	public String getClibAdddir() {
		return "/clib/";
	}

	public void showLoading(Context context, int titleId, String message) {
		hideLoading();
		mLoading = ProgressDialog.show(context, context.getString(titleId), message, true, false);
	}

	public void hideLoading() {
		if (mLoading != null) {
			mLoading.dismiss();
			mLoading = null;
		}
	}
}
