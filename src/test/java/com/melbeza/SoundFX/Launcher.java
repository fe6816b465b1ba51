// The start: Robolectric hosts the app as a phone does. It launches the app's launcher activity with the stand-in
// sound server running, lets the splash delay pass, follows each activity that the app starts, prints what each
// screen shows, and taps, in order, the texts given as -Dtaps=a,b,c. Allow and Deny answer the system's permission
// dialog. Run: mvn -q test -Dtest=Launcher -Dtaps=Animals,dog,Play
package com.melbeza.SoundFX;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import soundserver.SoundServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/**
	 * static so other test classes share this server, activity and screen state
	 */
	static HttpServer server;
	static Activity current;
	static Intent asked;
	static int toasts;
	static String shown;

	@Test
	public void start() throws Exception {
		host();
		Context app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// shows the screen each second for five seconds, past the splash delay; print repeats no
		// unchanged screen
		for (int second = 0; second <= 4; second++) {
			print();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// with no taps given, split yields one empty text, which is skipped
		for (String text : System.getProperty("taps", "").split(",")) {
			if (!text.isEmpty()) {
				System.out.println("> tap " + text);
				tap(text);
				System.out.println(shown = show());
			}
		}
	}

	//the host's part: the stand-in server behind the HTTP proxy settings, and the media info that a device decodes,
	//with a player that fails as a device's does when it is called in the wrong state
	static void host() throws IOException {
		// server and proxy are set once per JVM; the rest runs on every call, so each test gets
		// its own provider and toast count
		if (server == null) {
			server = SoundServer.start(new File("stubs/sounds"));
			// HttpURLConnection honours these properties, so the app's http URLs reach the
			// loopback server whatever host they name
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
			System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
		}
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// a default MediaInfo for every source, so any sound URL the app sets can be
				// prepared
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		// baseline, so show reports only toasts shown after this call
		toasts = ShadowToast.shownToastCount();
	}

	@SuppressWarnings("unchecked")
	static void open(Intent intent) throws Exception {
		current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	//waits for the app's background work, runs what it handed to the main thread, and follows the activities it started
	static void settle() throws Exception {
		// SERIAL_EXECUTOR runs tasks in order, so once the latch task runs, earlier ones are done;
		// round two catches work queued by what the first idle ran
		for (int round = 0; round < 2; round++) {
			final CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					done.countDown();
				}
			});
			done.await(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		Intent started;
		while ((started = shadowOf(current).getNextStartedActivity()) != null) {
			// an intent with no component, such as a permission request, has no activity to build;
			// it is kept for Allow and Deny
			if (started.getComponent() != null) {
				open(started);
			} else {
				asked = started;
				System.out.println("opens " + started.getAction());
			}
		}
	}

	//what is on screen: the activity's texts, each open dialog's, and a new toast
	static String show() throws Exception {
		settle();
		StringBuilder screen = new StringBuilder("== " + current.getClass().getSimpleName());
		List<View> windows = windows();
		for (View window : windows) {
			screen.append(window == windows.get(0) ? "" : "\n-- dialog");
			for (TextView text : texts(window, new ArrayList<TextView>())) {
				screen.append("\n").append(text.getText()).append(text.isEnabled() ? "" : " (disabled)");
			}
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			screen.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
		}
		return screen.toString();
	}

	static void print() throws Exception {
		String screen = show();
		if (!screen.equals(shown)) {
			System.out.println(shown = screen);
		}
	}

	//the activity's window, then each dialog that is showing: the last is on top
	static List<View> windows() {
		List<View> windows = new ArrayList<View>();
		windows.add(current.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also holds dismissed dialogs
			if (dialog.isShowing()) {
				windows.add(dialog.getWindow().getDecorView());
			}
		}
		return windows;
	}

	static List<TextView> texts(View view, List<TextView> texts) {
		if (view.getVisibility() == View.VISIBLE) {
			// empty texts are left out; an invisible or gone view hides its whole subtree
			if (view instanceof TextView && ((TextView) view).length() > 0) {
				texts.add((TextView) view);
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}

	//a tap on the top window's text, or Allow or Deny on the system's dialog for the last permission request
	static void tap(String text) {
		// needs a request caught in asked by an earlier show; Deny marks each permission as one
		// whose rationale should be shown, as after a denial
		if (text.equals("Allow") || text.equals("Deny")) {
			String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
			for (String permission : names) {
				if (text.equals("Allow")) {
					shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
				} else {
					shadowOf(current.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
				}
			}
			int[] results = new int[names.length];
			Arrays.fill(results, text.equals("Allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			shadowOf(current).receiveResult(asked, Activity.RESULT_OK, new Intent()
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
			return;
		}
		List<View> windows = windows();
		for (TextView view : texts(windows.get(windows.size() - 1), new ArrayList<TextView>())) {
			if (view.getText().toString().equals(text) && view.isEnabled()) {
				// a list row has no click listener of its own, so the tap goes through the
				// AdapterView's item click
				if (view.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					list.performItemClick(view, list.getPositionForView(view), 0);
				} else {
					view.performClick();
				}
				return;
			}
		}
		throw new AssertionError("nothing to tap on screen says " + text);
	}
}
