/*
 * Exercises the activity jobs the native game calls through AppJniHelper and GameSdkActivity:
 * library updates, APK download and install, the crash screen with its log upload, exit, and the
 * loading dialog. A local HttpServer on a free loopback port answers every path with a short body.
 * It records the method, URI and body length of the latest request in received, which tests poll.
 * Started activities are read from the activity's Robolectric shadow.
 */
package utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.fenvotix.gamesdk.GameSdkActivity;
import com.peldenia.ddtank.GameTest;
import com.peldenia.ddtank.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The activity's jobs for the native game, reached through AppJniHelper.
 */
public class AppJobsTest extends GameTest {
	private HttpServer server;
	private volatile String received;

	@Before
	public void webServer() throws Exception {
		// Port 0 lets the system choose a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read fully so its length can be recorded: 0 for the download GET, and
			// any length for the crash POST.
			byte[] body = exchange.getRequestBody().readAllBytes();
			received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.length;
			byte[] apk = "PK-apk".getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private Intent started() throws InterruptedException {
		// The download runs off the test thread, so the test waits until an intent has been
		// started before taking it.
		await("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void libraryUpdateCopiesTheLibrariesAndRestarts() throws Exception {
		File a = new File(activity.getCacheDir(), "libgame.so");
		File b = new File(activity.getCacheDir(), "libddtank.so");
		Files.write(a.toPath(), new byte[] { 1 });
		Files.write(b.toPath(), new byte[] { 2 });
		// The middle path does not exist and is skipped. Each existing library is copied into
		// files/clib with the version added before .so, e.g. libgame.so with version 2 becomes
		// libgame2.so. The paths are joined by semicolons, the originals are deleted, and the
		// activity finishes with its process killed.
		AppJniHelper.updateCLib(a + ";/missing/libx.so;" + b, "2");

		String dir = activity.getFilesDir().getAbsolutePath() + "/clib/";
		assertEquals(dir + "libgame2.so;" + dir + "libddtank2.so", AppHelper.getInstance().getClibPath(activity));
		assertEquals(2, Files.readAllBytes(new File(dir, "libddtank2.so").toPath())[0]);
		assertFalse(a.exists() || b.exists());
		assertTrue(activity.isFinishing() && org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void noLibraryNoPathNoRestart() {
		// With no copied library the stored path is empty; an update naming only missing files
		// leaves it empty and does not restart.
		assertEquals("", AppHelper.getInstance().getClibPath(activity));
		AppJniHelper.updateCLib("/missing/liba.so", "3");
		assertEquals("", AppHelper.getInstance().getClibPath(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void updateLinkDownloadsAndInstalls() throws Exception {
		// With false no uninstall is asked for; the VIEW intent points at the downloaded file,
		// whose bytes must equal the server's answer.
		GameSdkActivity.openUpdateLink(url("/game.apk"), false);
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("PK-apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.US_ASCII));
		assertEquals("GET /game.apk 0", received);
	}

	@Test
	public void updateLinkWithUninstallAlsoRemovesTheInstalledGame() throws Exception {
		GameSdkActivity.openUpdateLink(url("/game.apk"), true);
		// The two intents may start in either order, so the DELETE one is picked by its action.
		Intent first = started(), second = shadowOf(activity).getNextStartedActivity();
		Intent uninstall = Intent.ACTION_DELETE.equals(first.getAction()) ? first : second;
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.welneza.ddtankrussia", uninstall.getDataString());
		assertEquals(Intent.ACTION_VIEW, (uninstall == first ? second : first).getAction());
	}

	@Test
	public void installApkOpensTheInstaller() {
		// A local path needs no download: the intent's data is the file URI of that path.
		AppJniHelper.installApk("/sdcard/ddtank.apk");
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("file:///sdcard/ddtank.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void nativeCrashShowsTheCrashScreenWhichUploadsTheLog() throws Exception {
		// The upload URL is set before the crash; the crash screen then posts the log, which the
		// test sees through received.
		AppJniHelper.setLogUploadUrl(url("/crash"));
		AppJniHelper.onNativeCrashed();
		Intent crash = shadowOf(activity).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
		CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
		TextView message = (TextView) shadowOf(screen).getContentView();
		assertEquals(screen.getString(R.string.crash_message), message.getText().toString());
		await("the log upload", () -> received != null);
		assertTrue(received, received.startsWith("POST /crash "));
	}

	@Test
	public void exitEndsTheProcessAfterLeavingTheForeground() {
		// Idling the main looper inside catchExit lets the posted exit work run. Since the
		// preference defaults to true, reading false shows the flag was written.
		catchExit(() -> {
			AppJniHelper.exitGame();
			idle(0);
		});
		assertFalse(activity.getSharedPreferences("data", 0).getBoolean("isEnterForeground", true));
	}

	@Test
	public void loadingDialogShowsFromTheStartUntilTheGameHidesIt() {
		// The dialog shows from the start. After hiding it, showLoading is checked through the
		// latest dialog shown.
		assertTrue(loading.isShowing());
		AppJniHelper.hideLoading();
		idle(0);
		assertFalse(loading.isShowing());
		AppJniHelper.showLoading();
		idle(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
