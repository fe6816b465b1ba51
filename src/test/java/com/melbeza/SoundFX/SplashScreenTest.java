/*
 * Checks SplashScreen's timed hand-off and its no-network branch, advancing Robolectric's paused
 * main looper by hand so each checkpoint falls at an exact time. With a network, the welcome view
 * turns visible after two seconds, and after four MainActivity has been started and the splash is
 * finishing. Leaving and destroying the splash during the delay must start nothing. With no active
 * network an error dialog appears instead, and its exit button finishes the splash without
 * starting anything.
 */
package com.melbeza.SoundFX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void withNetworkWelcomesThenOpensCategories() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		View welcome = splash.findViewById(R.id.t_welcome);
		assertEquals(View.INVISIBLE, welcome.getVisibility());
		// Time moves only through idleFor, so two seconds here lands right at the reveal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, welcome.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingDuringTheDelayOpensNothing() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		// Back, then pause, stop and destroy, all before any of the delay has been idled.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Four seconds covers the whole hand-off time seen in the first test, so any start still
		// pending would have run by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkShowsErrorAndOkCloses() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The system then reports no active network, which ConnectivityChecker.isConnected treats
		// as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Error !", ((TextView) dialog.findViewById(R.id.t_titile)).getText().toString());
		assertEquals("Please connect to the Internet", ((TextView) dialog.findViewById(R.id.t_info)).getText().toString());
		dialog.findViewById(R.id.btn_exit).performClick();
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
