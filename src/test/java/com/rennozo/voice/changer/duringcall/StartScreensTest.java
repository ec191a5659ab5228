/*
 * Checks the screens before ChangeVoiceActivity: the splash's requests and its back handling, the
 * home buttons, and the recorder's file, label and hand-off. The splash test waits in real time.
 * The recorder tests press the real btnStart and, through Phone.record, feed the microphone a
 * known byte pattern.
 */
package com.rennozo.voice.changer.duringcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The splash, the home screen and the recorder. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Test
	public void splashLoadsTheSavedListThenOpensHomeAfterFiveSeconds() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash first requests StorePhoneData with Id "savedvoicelist", before any delay.
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(StorePhoneData.class.getName(), store.getComponent().getClassName());
		assertEquals("savedvoicelist", store.getStringExtra("Id"));

		long start = System.nanoTime();
		Intent home = null;
		// Polls every 100 ms, for up to 8 s of wall-clock time, for the home screen request.
		while (home == null && System.nanoTime() - start < 8_000_000_000L) {
			Thread.sleep(100);
			home = shadowOf(splash).getNextStartedActivity();
		}
		// At least 4.5 s must have passed, leaving 0.5 s of slack under the splash's 5 s.
		assertTrue((System.nanoTime() - start) / 1_000_000 >= 4500);
		assertEquals(MainScreenActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void splashBackExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.onBackPressed();
		assertEquals("Press one time again to exit!", ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());
		// 1500 ms falls inside the two-second window, so the second press finishes the splash.
		SystemClock.sleep(1500);
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeButtonsOpenTheRecorderAndTheSavedVoices() {
		MainScreenActivity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		// button2 opens the recorder and Button02 opens the saved voices.
		home.findViewById(R.id.button2).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.Button02).performClick();
		assertEquals(SavedVoiceList.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recorderWritesTheMicrophoneSamplesAsWaveAndOpensChangeVoice() throws Exception {
		// 4410 bytes are 2205 samples at 11025 Hz, the 0.2 s checked below.
		byte[] voice = Phone.voice(4410);
		MainActivity recorder = Phone.record(voice);
		Button start = recorder.findViewById(R.id.btnStart);
		// After the second press the button is back to green.
		assertEquals(R.drawable.recording_green, shadowOf(start.getBackground()).getCreatedFromResId());

		byte[] wav = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
				"AudioRecorder/myvoice.wav").toPath());
		// Offsets follow MainActivity.WaveHeader: 22 is the channel count, 24 the sample rate, 34
		// the bits per sample and 40 the data length, with samples from 44.
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4));
		assertEquals("WAVE", new String(wav, 8, 4));
		assertEquals(1, header.getShort(22));
		assertEquals(11025, header.getInt(24));
		assertEquals(16, header.getShort(34));
		assertEquals(voice.length, header.getInt(40));
		assertArrayEquals(voice, Arrays.copyOfRange(wav, 44, wav.length));
		assertEquals("0.2 sec", ((TextView) recorder.findViewById(R.id.text_time)).getText().toString());
		assertEquals(ChangeVoiceActivity.class.getName(),
				shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recorderShowsRedWhileRecording() {
		MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button start = recorder.findViewById(R.id.btnStart);
		start.performClick();
		assertEquals(R.drawable.recording_red, shadowOf(start.getBackground()).getCreatedFromResId());
		// Stops the recording the first click started, ending its thread.
		start.performClick();
	}
}
