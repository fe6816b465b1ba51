package com.melbeza.SoundFX;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SoundListActivityTest {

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
		assertTrue(Launcher.show().endsWith("-- dialog\nClose\ndog\nPlay\nPause (disabled)\nStop (disabled)\nSave"));
		Launcher.tap("Play");
		assertTrue(Launcher.show().endsWith("Playing : dog\nPlay (disabled)\nPause\nStop\nSave"));
		Launcher.tap("Pause");
		assertTrue(Launcher.show().endsWith("Pause : dog\nPlay\nPause (disabled)\nStop (disabled)\nSave"));
		Launcher.tap("Play");
		Launcher.tap("Stop");
		assertTrue(Launcher.show().endsWith("Stop Play : dog\nPlay\nPause (disabled)\nStop (disabled)\nSave"));
	}
}
