/*
 * Drives SoundListActivity through the Launcher helpers, which open activities, settle background
 * work and report the screen as text, so most checks compare the tail of that text: the top
 * dialog's labels with a (disabled) mark, then any new toast. Every test starts in the player
 * dialog for dog in the Animals category. The cases cover the play, pause and stop states, slow
 * and failing loads, saving with the ad shown on every third save, and the storage permission
 * paths with and without a rationale.
 */
package com.melbeza.SoundFX;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundListActivityTest {

	/**
	 * The screen's tail while the app's own dialog explaining the storage permission is on top.
	 */
	static final String PERMISSION_DIALOG = "-- dialog\nSoundFX Need access\nMemory usage to save audio files.\nCancel\nGrant";

	@Before
	public void openAnimalsAndDog() throws Exception {
		Launcher.host();
		Launcher.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Launcher.tap("Animals");
		assertEquals("== SoundListActivity\nAnimals\ncat\ndog", Launcher.show());
		Launcher.tap("dog");
	}

	@Test
	public void playPauseAndStopSetTheDialog() throws Exception {
		// Right after opening, only Play and Save are enabled, and the status line shows the bare
		// sound name.
		assertTrue(Launcher.show().endsWith("-- dialog\nClose\ndog\nPlay\nPause (disabled)\nStop (disabled)\nSave"));
		Launcher.tap("Play");
		assertTrue(Launcher.show().endsWith("Playing : dog\nPlay (disabled)\nPause\nStop\nSave"));
		Launcher.tap("Pause");
		assertTrue(Launcher.show().endsWith("Pause : dog\nPlay\nPause (disabled)\nStop (disabled)\nSave"));
		Launcher.tap("Play");
		Launcher.tap("Stop");
		assertTrue(Launcher.show().endsWith("Stop Play : dog\nPlay\nPause (disabled)\nStop (disabled)\nSave"));
		Launcher.tap("Play");
		Launcher.tap("Close");
		Launcher.show();
		// mediaPlayer is read by reflection, so renaming that field breaks this check; closing the
		// dialog must leave it not playing.
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(Launcher.current, "mediaPlayer")).isPlaying());
		Launcher.tap("dog");
		Launcher.show();
		Launcher.tap("Play");
		((SoundListActivity) Launcher.current).onDestroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void aSlowSoundLoadsBehindTheDialogAndAFailedOneSaysSo() throws Exception {
		Launcher.tap("Close");
		// MediaInfo(1000, 5000) is a 1000 ms sound that takes 5000 ms to prepare, so Play stays
		// disabled until the looper has been idled five seconds; the key must equal the URL the
		// app hands the player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://sounds.example/soundfx/file/cat.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 5000));
		Launcher.tap("cat");
		assertTrue(Launcher.show().endsWith("-- dialog\nClose\ncat\nPlay (disabled)\nPause (disabled)\nStop (disabled)\nSave"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(Launcher.show().endsWith("-- dialog\nClose\ncat\nPlay\nPause (disabled)\nStop (disabled)\nSave"));
		Launcher.tap("Close");
		// A preparation delay of -1 keeps dog from ever finishing preparation, so only the
		// injected error below changes the dialog.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://sounds.example/soundfx/file/dog.mp3"), new ShadowMediaPlayer.MediaInfo(1000, -1));
		Launcher.tap("dog");
		//the device can't load dog, as when the server has lost the file
		shadowOf((MediaPlayer) ReflectionHelpers.getField(Launcher.current, "mediaPlayer")).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		assertTrue(Launcher.show().endsWith("-- dialog\nClose\nCan not play : dog\nPlay (disabled)\nPause (disabled)\nStop (disabled)\nSave"));
	}

	@Test
	public void grantedSavesDownloadAndEveryThirdWaitsForTheAd() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		File saved = new File(Environment.getExternalStorageDirectory(), "SoundFX/dog.mp3");
		for (int save = 1; save <= 6; save++) {
			saved.delete();
			Launcher.tap("Save");
			// Checked before show() settles the work: on saves 1, 2, 4 and 5 the download's dialog
			// is already up, while on 3 and 6 save % 3 is 0 and the download waits for the ad to
			// close.
			assertEquals(save % 3 != 0, ShadowDialog.getLatestDialog().isShowing());
			assertTrue(Launcher.show().endsWith("toast: File saved to " + saved.getPath()));
			// Deleting the file at the top of each round means these bytes come from this round's
			// download.
			assertArrayEquals(Files.readAllBytes(new File("stubs/sounds/1/dog.mp3").toPath()), Files.readAllBytes(saved.toPath()));
		}
	}

	@Test
	public void saveAsksAndADenialWithRationaleAsksAgainThroughTheDialog() throws Exception {
		Launcher.tap("Save");
		Launcher.show();
		// Without a prior grant, Save asks for the permissions with request code 100.
		assertEquals(100, shadowOf(Launcher.current).getLastRequestedPermission().requestCode);
		// Deny also marks the rationale as due, which is what makes the app show its own dialog.
		Launcher.tap("Deny");
		assertTrue(Launcher.show().endsWith(PERMISSION_DIALOG));
		Launcher.tap("Cancel");
		Launcher.tap("Save");
		assertTrue(Launcher.show().endsWith(PERMISSION_DIALOG));
		Intent denied = Launcher.asked;
		Launcher.tap("Grant");
		Launcher.show();
		// A different intent object proves Grant sent a fresh system request.
		assertTrue(Launcher.asked != denied);
		Launcher.tap("Allow");
		assertTrue(Launcher.show().endsWith("Save\ntoast: All permissions ready to use"));
	}

	@Test
	public void aDenialWithoutRationaleToastsAndTheDialogOpensSettings() throws Exception {
		Launcher.tap("Save");
		SoundListActivity activity = (SoundListActivity) Launcher.current;
		// Answering directly leaves the rationale flag unset, the case where the app can only
		// point to the settings screen.
		activity.onRequestPermissionsResult(100, activity.permissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertTrue(Launcher.show().endsWith("Save\ntoast: Can not access permissions"));
		Launcher.tap("Save");
		assertTrue(Launcher.show().endsWith(PERMISSION_DIALOG));
		Launcher.tap("Grant");
		// Read straight from the activity, because tap does not settle or follow started
		// activities.
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.melbeza.SoundFX", settings.getDataString());
	}
}
