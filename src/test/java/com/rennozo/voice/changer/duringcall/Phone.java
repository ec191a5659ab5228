package com.rennozo.voice.changer.duringcall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;

/** Test helper, the phone's side: feeds the microphone, catches what AudioTrack plays, touches Back. */
final class Phone {

	/** Each write to an AudioTrack: the track, its sample rate and the bytes. */
	static final class Played {
		final AudioTrack track;
		final int rate;
		final byte[] bytes;

		Played(AudioTrack track, int rate, byte[] bytes) {
			this.track = track;
			this.rate = rate;
			this.bytes = bytes;
		}
	}

	static List<Played> catchPlayback() {
		// The listener fills this list as writes happen; callers keep it and read new entries
		// after each click.
		final List<Played> played = new ArrayList<>();
		ShadowAudioTrack.addAudioDataListener(
				(track, bytes, format) -> played.add(new Played(track, format.getSampleRate(), bytes)));
		return played;
	}

	/** Presses btnStart, lets the microphone deliver voice, presses it again. */
	static MainActivity record(final byte[] voice) throws InterruptedException {
		// A one-element array, so the anonymous source can advance the count it shares with the
		// waiting loop below.
		final int[] fed = {0};
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Once all bytes are handed out n is 0, and MainActivity skips reads of 0, so the
				// take holds exactly voice.
				int n = Math.min(size, voice.length - fed[0]);
				System.arraycopy(voice, fed[0], data, offset, n);
				fed[0] += n;
				return n;
			}
		});
		MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button start = recorder.findViewById(R.id.btnStart);
		start.performClick();
		// The recording thread is a real thread, so this waits in real time until the source is
		// drained, then presses stop.
		while (fed[0] < voice.length)
			Thread.sleep(10);
		start.performClick();
		return recorder;
	}

	static byte[] voice(int length) {
		byte[] voice = new byte[length];
		for (int i = 0; i < length; i++)
			voice[i] = (byte) (i * 7);
		return voice;
	}

	/** Clicks the screen's "Back" control. */
	static void touchBack(Activity screen) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view whose text contains "Back"; if there is none, get(0) throws.
		found.get(0).performClick();
	}

	/** Presses a dialog's button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without idling, the listener the dialog posts would not run before the caller's asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the name into the latest "Save File as:" dialog and presses Save. */
	static void saveAs(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * The rate at which the screen's latest SoundPool, kept in its field sp, plays the file once the
	 * pool reports it loaded; nothing may play before, as a device would not hear it.
	 */
	static float pitchRate(Activity screen, String path) throws Exception {
		Field sp = screen.getClass().getDeclaredField("sp");
		sp.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) sp.get(screen));
		assertTrue(pool.getPathPlaybacks(path).isEmpty());
		// Reports the load as successful, which lets the screen's load listener start playing.
		pool.notifyPathLoaded(path, true);
		return pool.getPathPlaybacks(path).get(0).rate;
	}
}
