/*
 * onCreate shows the text at once, then a worker thread runs readLog and upload, since network
 * calls are not allowed on the main thread. Each step catches its own failures and only logs them,
 * so nothing thrown reaches the player.
 */
package utils.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.widget.TextView;

import com.peldenia.ddtank.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shown after a native crash: tells the player the game stopped and posts this process's log to
 * the "url" extra.
 */
public class CrashActivity extends Activity {
	private static final String TAG = "CrashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(R.string.crash_message);
		setContentView(message);
		final String url = getIntent().getStringExtra("url");
		// Without a URL nothing is read or sent.
		if (url == null || url.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(url, readLog());
			}
		}).start();
	}

	private static byte[] readLog() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		try {
			java.lang.Process logcat = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d", "--pid=" + Process.myPid() });
			try (InputStream in = logcat.getInputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					log.write(buffer, 0, n);
				}
			}
		} catch (Exception e) {
			// A failed logcat still returns whatever bytes were read, possibly none, and those are
			// uploaded.
			Log.w(TAG, "logcat unavailable", e);
		}
		return log.toByteArray();
	}

	private static void upload(String url, byte[] log) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(log);
			}
			// Reading the response code completes the request and waits for the server's answer.
			Log.i(TAG, "log upload answered " + conn.getResponseCode());
			conn.disconnect();
		} catch (Exception e) {
			Log.e(TAG, "log upload to " + url + " failed", e);
		}
	}
}
