/*
 * Robolectric tests of the splash screen's start-up work. The splash unpacks the bundled web
 * content into the package's www folder, asks a local hot-fix server for a newer patch zip and
 * installs it, then counts down to MainActivity with the login URL. HotFixServer serves zips
 * written to a temporary folder, and the check URL points at it before each test. Several tests
 * call start() more than once, so later starts see the files and preferences that earlier ones
 * left.
 */
package com.selnotro.chameleon.phone.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.melrefen.dove.android.activity.MainActivity;
import com.melrefen.dove.hotFix.HotFixCheckTask;
import com.melrefen.dovehome.R;
import com.selnotro.chameleon.Application;
import com.selnotro.chameleon.URL;
import com.selnotro.chameleon.stub.HotFixServer;
import com.selnotro.chameleon.util.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Rule
	public TemporaryFolder patches = new TemporaryFolder();
	private HotFixServer server;
	/**
	 * www is where the web content is unpacked, and download is where a fetched patch zip is kept.
	 */
	private File www, download;

	@Before
	public void setUp() throws Exception {
		server = new HotFixServer(0, patches.getRoot());
		// The check URL is static, so each test resets it here. failedCheckGoesStraightToCountdown
		// also changes it partway through.
		URL.checkHotFixUpdateUrl = server.checkUrl();
		www = new File(URL.getPackagePath(RuntimeEnvironment.getApplication()), "www");
		download = new File(RuntimeEnvironment.getApplication().getFilesDir(), "www.zip");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the splash, waits for its countdown, runs it down and checks that the main page opens. */
	private void start() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		View bar = activity.findViewById(R.id.roundProgressBar);
		// The wait is up to about ten seconds of real time for the progress ring, which marks the
		// start of the countdown.
		for (int i = 0; i < 1000 && bar.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Advancing the main looper by four seconds of fake time runs the countdown to its end.
		// The splash must then have started MainActivity with the login URL and be finishing.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(URL.PHONE_LOGIN_URL, next.getStringExtra("url"));
		assertTrue(activity.isFinishing());
	}

	private void patch(String name, String... entries) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(patches.newFile(name)))) {
			// The entries alternate between name and content, so they must come in pairs. Each
			// content is written as UTF-8.
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry(entries[i]));
				zip.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(www, name).toPath()), "UTF-8");
	}

	@Test
	public void firstStartInstallsBundleOnce() throws Exception {
		start();
		// The first start unpacks the bundle and sets the login URL to its index page as a file
		// URL.
		assertTrue(read("index.html").contains("<html"));
		assertEquals("file://" + www + "/index.html", URL.PHONE_LOGIN_URL);
		// The file is deleted and the app started again, which shows the bundle is not unpacked a
		// second time.
		new File(www, "index.html").delete();
		start();
		assertFalse(new File(www, "index.html").exists());
	}

	@Test
	public void newerPatchIsInstalledAndNotFetchedAgain() throws Exception {
		start();
		// The patch replaces CubeModule.json with build 2 and adds js/patch.js. After install, no
		// CubeModuleTemp.json may be left behind.
		patch("2-1.0.0.zip", "CubeModule.json", "{\"build\":2,\"version\":\"1.0.0\"}", "js/patch.js", "v2");
		start();
		assertEquals("v2", read("js/patch.js"));
		assertTrue(read("CubeModule.json").contains("\"build\":2"));
		assertFalse(new File(www, "CubeModuleTemp.json").exists());
		// The fetched zip stays on disk. Once it is deleted, a further start with build 2
		// installed must not fetch it again.
		assertTrue(download.delete());
		start();
		assertFalse(download.exists());
	}

	@Test
	public void failedCheckGoesStraightToCountdown() throws Exception {
		start();
		patch("2-1.0.0.zip", "CubeModule.json", "{\"build\":2}");
		// The server does not answer this URL, and the start must still reach the countdown.
		URL.checkHotFixUpdateUrl = "http://127.0.0.1:" + server.port() + "/missing";
		start();
		// After the rename, the next start downloads nothing and the module stays at build 1.
		new File(patches.getRoot(), "2-1.0.0.zip").renameTo(new File(patches.getRoot(), "2-9.9.zip"));
		URL.checkHotFixUpdateUrl = server.checkUrl();
		start();
		assertFalse(download.exists());
		assertTrue(read("CubeModule.json").contains("\"build\":1"));
	}

	@Test
	public void patchEntryOutsideWwwIsRefusedAndModuleRestored() throws Exception {
		start();
		patch("3-1.0.0.zip", "CubeModule.json", "{\"build\":3}", "../evil.txt", "x");
		start();
		assertFalse(new File(www.getParentFile(), "evil.txt").exists());
		assertTrue(read("CubeModule.json").contains("\"build\":1"));
		assertFalse(new File(www, "CubeModuleTemp.json").exists());
	}

	@Test
	public void failedUnzipIsRetried() throws Exception {
		// A directory at this path blocks the copy that unpacking makes, so the first unpack
		// fails.
		File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "opcnet/www.zip");
		assertTrue(copy.mkdirs());
		// the copy fails until the failure has been reported
		new Thread(() -> {
			// This thread busy-waits until the first toast, then removes the empty blocking
			// directory so the retry can succeed.
			while (ShadowToast.shownToastCount() == 0) {
				Thread.yield();
			}
			copy.delete();
		}).start();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		for (int i = 0; i < 1000 && !new File(www, "index.html").exists(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		// The latest toast must be the retry message, and the retry must have produced the index
		// page.
		assertEquals("文件升级没有成功，正在尝试重新升级", ShadowToast.getTextOfLatestToast());
		assertTrue(read("index.html").contains("<html"));
	}

	private static void idleUntil(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void persistentUnzipFailureStopsRetryingAndRestoresContent() throws Exception {
		start();
		// Setting the first-time flag again is expected to make the next start unpack once more.
		// The blocking directory is never removed this time.
		Preferences.saveFirsttime(true, Application.sharePref);
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "opcnet/www.zip").mkdirs());
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		idleUntil(() -> splash.get().findViewById(R.id.roundProgressBar).getVisibility() == View.VISIBLE);
		// Three failure toasts show that retrying stops before the countdown, and the content from
		// the first start is still in place.
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(read("index.html").contains("<html"));
	}

	@Test
	public void checkEndingAfterSplashIsGoneIsIgnored() throws Exception {
		// A task given null must still reach FINISHED. idleUntil fails after about ten seconds if
		// it does not.
		AsyncTask<String, Integer, Boolean> task = new HotFixCheckTask.HotFixCheckTaskInner(null).execute();
		idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}
}
