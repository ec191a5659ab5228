/*
 * Drives SavedVoiceList against files written by ChangeVoiceActivity's save flow, the
 * MySQLiteHelper database and the StorePhoneData slots. saveThreeVoices makes a real recording and
 * saves it under three effects. open builds the list and idles the main looper, and click performs
 * an item click on the visible row at a position. Row 0 is the database's seed row file0 for as
 * long as it exists.
 */
package com.rennozo.voice.changer.duringcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The saved voices screen, its database, and the call that opens it. */
@RunWith(RobolectricTestRunner.class)
public class SavedVoiceListTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private List<Phone.Played> played;
	private SavedVoiceList list;

	@Before
	public void setUp() {
		// AsyncTask bodies run on the calling thread, so any task the screens start has finished
		// when the call that started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		played = Phone.catchPlayback();
	}

	/** Saves the recording as "prank" (8000 Hz), "low" (low pitch) and "high" (high pitch). */
	private void saveThreeVoices() throws Exception {
		Phone.record(Phone.voice(2000));
		ChangeVoiceActivity changer = Robolectric.buildActivity(ChangeVoiceActivity.class).setup().get();
		int[] effects = {R.id.imageView10, R.id.imageView11, R.id.imageView12};
		String[] names = {"prank", "low", "high"};
		for (int i = 0; i < 3; i++) {
			changer.findViewById(effects[i]).performClick();
			Phone.saveAs(names[i]);
			// Each save only requests StorePhoneData; running it here fills slots 0, 1 and 2 in
			// save order, with high stored as 20.
			Robolectric.buildActivity(StorePhoneData.class, shadowOf(changer).getNextStartedActivity()).setup();
		}
	}

	private ListView open() {
		list = Robolectric.buildActivity(SavedVoiceList.class).setup().get();
		// Idled so that work the screen posted during creation has run before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewById(R.id.listView1);
	}

	private View click(int pos) {
		ListView rows = list.findViewById(R.id.listView1);
		View row = rows.getChildAt(pos);
		// Position and id are both the row index.
		rows.performItemClick(row, pos, pos);
		return row;
	}

	private static String names(ListView rows) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++)
			shown.append(((TextView) rows.getChildAt(i).findViewById(R.id.TextView01)).getText()).append(' ');
		return shown.toString().trim();
	}

	private static File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), "AudioRecorder2/" + name + ".wav");
	}

	@Test
	public void databaseStartsWithTheSeedRowAddsAndDeletesByName() {
		MySQLiteHelper db = new MySQLiteHelper(app);
		assertEquals(Arrays.asList("file0"), db.GetFileNames());
		assertEquals(Arrays.asList("value0"), db.GetFileValues());
		db.AddFile("a", "8000");
		db.AddFile("b", "10");
		db.AddFile("a", "20");
		// Deletion goes by name: both "a" rows go, whatever their values.
		db.DeleteFile("a");
		assertEquals(Arrays.asList("file0", "b"), db.GetFileNames());
		assertEquals(Arrays.asList("value0", "10"), db.GetFileValues());
	}

	@Test
	public void listShowsTheSavedNamesOrSaysThereAreNone() throws Exception {
		assertEquals("file0", names(open()));
		// file0 has no file on disk, so clicking it removes its row; with the table empty, the
		// next open shows the toast.
		click(0);
		open();
		assertEquals("Sorry, There is no record voice found", ShadowToast.getTextOfLatestToast());

		saveThreeVoices();
		// Only the three saved names remain, because the seed row was dropped above.
		assertEquals("prank low high", names(open()));
	}

	@Test
	public void aRowWithoutItsFileIsDroppedAndTheOthersPlayTheirOwnFiles() throws Exception {
		saveThreeVoices();
		ListView rows = open();
		// The file is removed after the list is built, so its row still shows until clicked.
		saved("low").delete();
		// Row 2 is "low", after file0 and prank; clicking it drops both the row and its database
		// entry.
		click(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("file0 prank high", names(rows));
		assertEquals(Arrays.asList("file0", "prank", "high"), new MySQLiteHelper(app).GetFileNames());

		// The positions have shifted: row 2 is now "high", played through SoundPool at 1.2.
		click(2);
		assertEquals(1.2f, Phone.pitchRate(list, saved("high").getPath()), 0f);
		// file0 has no file either, so it goes the same way.
		click(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("prank high", names(rows));
		assertEquals(Arrays.asList("prank", "high"), new MySQLiteHelper(app).GetFileNames());
	}

	@Test
	public void clickingARowPlaysItSharesItAndItsImageStopsIt() throws Exception {
		saveThreeVoices();
		open();
		// Row 1 is prank, played through AudioTrack at 8000 Hz with the saved file's bytes; its
		// image turns into the stop button.
		View row = click(1);
		View play = row.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.stop_button, shadowOf(play.getBackground()).getCreatedFromResId());
		Phone.Played prank = played.get(played.size() - 1);
		assertEquals(8000, prank.rate);
		assertArrayEquals(Files.readAllBytes(saved("prank").toPath()), prank.bytes);
		// The image stops the track and switches back to the play button.
		play.performClick();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, prank.track.getPlayState());
		assertEquals(R.drawable.play_button, shadowOf(play.getBackground()).getCreatedFromResId());

		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share this voice type", shadowOf(share).getMessage());
		Phone.press(share, AlertDialog.BUTTON_POSITIVE);
		assertSharedFile(shadowOf(list).getNextStartedActivity(), "prank");

		click(2);
		assertEquals(0.5f, Phone.pitchRate(list, saved("low").getPath()), 0f);
		ListView rows = list.findViewById(R.id.listView1);
		// The long-click listener is called directly for row 3, "high", and starts a share chooser
		// for its file.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(3), 3, 3);
		assertSharedFile(shadowOf(list).getNextStartedActivity(), "high");
	}

	private static void assertSharedFile(Intent chooser, String name) {
		// The chooser wraps ACTION_SEND with the file's Uri as EXTRA_STREAM.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved(name)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesTheFileTheRowAndTheSlot() throws Exception {
		saveThreeVoices();
		open();
		// imageView1 in row 2, "low", asks for confirmation before deleting.
		click(2).findViewById(R.id.imageView1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to delete it?", shadowOf(ask).getMessage());
		Phone.press(ask, AlertDialog.BUTTON_POSITIVE);

		assertFalse(saved("low").exists());
		assertTrue(saved("high").exists());
		assertEquals(Arrays.asList("file0", "prank", "high"), new MySQLiteHelper(app).GetFileNames());
		// The confirmation starts two activities in this order: SavedVoiceList again, then
		// StorePhoneData with Id "deleting_file".
		Intent reopen = shadowOf(list).getNextStartedActivity();
		Intent store = shadowOf(list).getNextStartedActivity();
		assertEquals("deleting_file", store.getStringExtra("Id"));
		Robolectric.buildActivity(StorePhoneData.class, store).setup();
		// Slot 1 held low and is cleared to 0; slot 2, high's 20, stays.
		assertEquals(0, app.getSharedPreferences("StorePhoneData", 0).getInt("value1", -1));
		assertEquals(20, app.getSharedPreferences("StorePhoneData", 0).getInt("value2", -1));
		assertEquals(SavedVoiceList.class.getName(), reopen.getComponent().getClassName());
		assertEquals("file0 prank high", names(open()));
	}

	@Test
	public void anOffHookCallTurnsTheSpeakerOnAndOpensTheSavedVoicesOnce() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Sent the way the system announces a call state change; idling the looper then runs the
		// receiver.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals("PLEASE TURN ON SPEAKER", ShadowToast.getTextOfLatestToast());
		// Recorded on the application's shadow, since the receiver starts the screen from the
		// application, not from an activity.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SavedVoiceList.class.getName(), opened.getComponent().getClassName());

		// The listener of that broadcast does not act on later calls.
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
