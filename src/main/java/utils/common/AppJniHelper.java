/*
 * Static entry points the native game calls. Most forward to the IApp given to init, so init must
 * run first or those calls throw NullPointerException. The two download methods fetch an APK on a
 * worker thread, then start the installer through the same IApp on the main thread.
 */
package utils.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The native game's entry points into the activity it was handed in init.
 */
public class AppJniHelper {
	private static final String TAG = "AppJniHelper";
	private static IApp sApp;
	private static String sLogUploadUrl = "";

	public static void init(IApp app) {
		sApp = app;
	}

	public static void showLoading() {
		sApp.showLoading();
	}

	public static void hideLoading() {
		sApp.hideLoading();
	}

	public static void updateCLib(String clibPath, String version) {
		sApp.updateCLib(clibPath, version);
	}

	public static void installApk(String path) {
		sApp.installApk(path);
	}

	public static void exitGame() {
		sApp.exitGame();
	}

	public static void onNativeCrashed() {
		sApp.onNativeCrashed();
	}

	public static void payCallback(boolean isSuccess) {
		sApp.payCallback(isSuccess);
	}

	public static void setLogUploadUrl(String url) {
		sLogUploadUrl = url;
	}

	public static String getLogUploadUrl() {
		return sLogUploadUrl;
	}

	public static void downloadApk(String url) {
		download(url, false);
	}

	/**
	 * Downloads the update like downloadApk, and also asks to uninstall the installed package.
	 */
	public static void downloadAndUninstall(String url) {
		download(url, true);
	}

	private static void download(final String url, final boolean uninstall) {
		// The IApp must also be a Context, or this cast throws ClassCastException.
		final Context context = (Context) sApp;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = context.getExternalFilesDir(null);
				// Falls back to internal storage when external files are unavailable, and each
				// download overwrites the same update.apk.
				final File apk = new File(dir != null ? dir : context.getFilesDir(), "update.apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					// Any failure, from connecting to writing, is only logged: nothing is
					// installed and the game is not told.
					Log.e(TAG, "download " + url + " failed", e);
					return;
				}
				// Activities are started from the main thread. With uninstall set, the delete
				// screen is started before the installer.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (uninstall) {
							Intent intent = new Intent(Intent.ACTION_DELETE,
									Uri.parse("package:" + context.getPackageName()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						sApp.installApk(apk.getAbsolutePath());
					}
				});
			}
		}).start();
	}
}
