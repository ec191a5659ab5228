/*
 * Drives ChangeVoiceActivity with a real recording made through MainActivity. Setup records 2000
 * generated bytes, keeps the whole WAV file including its header, and opens the screen with
 * playback captured. Each test clicks an effect image, the save dialog or Back, then checks the
 * AudioTrack writes, the SoundPool rate, the label, the icon, the saved copy and StorePhoneData's
 * SharedPreferences slots name<i>/value<i>. StorePhoneData is run by hand from the intent the
 * screen starts, and its Id extra selects the action.
 */
package com.rennozo.voice.changer.duringcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

/** The change voice screen, its save dialog, and StorePhoneData's slots. */
@RunWith(RobolectricTestRunner.class)
public class ChangeVoiceActivityTest {
	private List<Phone.Played> played;
	private byte[] recording;
	private ChangeVoiceActivity screen;

	@Before
	public void recordAndOpen() throws Exception {
		// Runs AsyncTask bodies inline on the calling thread, so playback started while the screen
		// is created has happened by the time setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registered before recording and opening, so the first write at creation is caught.
		played = Phone.catchPlayback();
		Phone.record(Phone.voice(2000));
		recording = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
				"AudioRecorder/myvoice.wav").toPath());
		screen = Robolectric.buildActivity(ChangeVoiceActivity.class).setup().get();
	}

	@Test
	public void openingPlaysTheBabyVoiceAndAsksToSave() {
		assertEquals("Baby Voice", text(R.id.textView2));
		assertEquals(R.drawable.baby_girl_icon, playingImage());
		assertEquals(1, played.size());
		assertEquals(18500, played.get(0).rate);
		// The AudioTrack receives the file bytes unchanged, header included; only the rate differs
		// between effects.
		assertArrayEquals(recording, played.get(0).bytes);
		assertEquals("Save File as:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void rateEffectsPlayTheSameBytesAtTheirRates() {
		// Each row holds the clicked image, the expected AudioTrack rate and the icon; ending on
		// ImageView01 shows the first effect can be chosen again.
		int[][] effects = {{R.id.imageView6, 15800, R.drawable.ten_year_girl_icon},
				{R.id.imageView7, 14499, R.drawable.sixteen_year_girl_icon},
				{R.id.imageView8, 13999, R.drawable.twenty_five_year_girl_icon},
				{R.id.imageView9, 13155, R.drawable.thirty_five_year_girl_icon},
				{R.id.imageView10, 8000, R.drawable.prank_icon},
				{R.id.ImageView01, 18500, R.drawable.baby_girl_icon}};
		String[] names = {"10 Years Girl Voice", "16 Years Girl Voice", "25 Years Girl Voice",
				"35 Years Girl Voice", "Prank Voice", "Baby Voice"};
		for (int i = 0; i < effects.length; i++) {
			// Taken before the click so the check below proves each effect stops the previous
			// track before playing.
			AudioTrack before = played.get(played.size() - 1).track;
			screen.findViewById(effects[i][0]).performClick();
			Phone.Played now = played.get(played.size() - 1);
			assertEquals(AudioTrack.PLAYSTATE_STOPPED, before.getPlayState());
			assertEquals(effects[i][1], now.rate);
			assertArrayEquals(recording, now.bytes);
			assertEquals(names[i], text(R.id.textView2));
			assertEquals(effects[i][2], playingImage());
		}
	}

	@Test
	public void pitchEffectsPlayTheRecordingThroughSoundPool() throws Exception {
		String path = Environment.getExternalStorageDirectory().getPath() + "/AudioRecorder/myvoice.wav";
		screen.findViewById(R.id.imageView11).performClick();
		// The low and high pitch effects play through SoundPool at rates 0.5 and 1.2 instead of
		// through AudioTrack.
		assertEquals(0.5f, Phone.pitchRate(screen, path), 0f);
		assertEquals("Low-Pitch Girl Voice", text(R.id.textView2));
		assertEquals(R.drawable.low_pitch_girl, playingImage());
		screen.findViewById(R.id.imageView12).performClick();
		assertEquals(1.2f, Phone.pitchRate(screen, path), 0f);
		assertEquals("High-Pitch Girl Voice", text(R.id.textView2));
		assertEquals(R.drawable.high_pitch, playingImage());
	}

	@Test
	public void savingCopiesTheRecordingAndStoresNameAndValue() throws Exception {
		// High pitch is selected first, so the stored value is 20, both as the database string and
		// as the slot int.
		screen.findViewById(R.id.imageView12).performClick();
		Phone.saveAs("hello");
		File copy = new File(Environment.getExternalStorageDirectory(), "AudioRecorder2/hello.wav");
		// The saved copy is the recorded file byte for byte; no effect is applied to the file.
		assertArrayEquals(recording, Files.readAllBytes(copy.toPath()));
		MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		// A fresh database already holds the seed row file0/value0, so the saved name comes
		// second.
		assertEquals(Arrays.asList("file0", "hello"), db.GetFileNames());
		assertEquals(Arrays.asList("value0", "20"), db.GetFileValues());
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals("storedata", store.getStringExtra("Id"));
		// Saving only requests StorePhoneData; the slot is written when that activity runs with Id
		// "storedata".
		Robolectric.buildActivity(StorePhoneData.class, store).setup();
		SharedPreferences slots = slots();
		assertEquals("hello", slots.getString("name0", null));
		assertEquals(20, slots.getInt("value0", 0));
	}

	@Test
	public void emptyNameAsksAgainCancelDiscardsAndLongPressAsksToSave() {
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's name field is still empty, so Save is refused and a new dialog replaces it.
		Phone.press(first, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Please write proper name:", ShadowToast.getTextOfLatestToast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertEquals("Save File as:", shadowOf(again).getMessage());
		Phone.press(again, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("File Discarded.", ShadowToast.getTextOfLatestToast());

		// A long click offers to save that effect: a toast and a new dialog that is showing.
		screen.findViewById(R.id.imageView6).performLongClick();
		assertEquals("Save 10 years girl Voice ?", ShadowToast.getTextOfLatestToast());
		assertNotSame(again, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void backStopsReloadsTheListAndCloses() {
		AudioTrack track = played.get(0).track;
		// Back stops the track, requests an activity with Id "savedvoicelist" and finishes the
		// screen.
		screen.onBackPressed();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
		assertEquals("savedvoicelist", shadowOf(screen).getNextStartedActivity().getStringExtra("Id"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void goBackAndTheDialogsStopStopTheTrack() {
		screen.show_dialog();
		// The neutral button of show_dialog's dialog stops the playing track.
		Phone.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, played.get(0).track.getPlayState());

		screen.findViewById(R.id.imageView7).performClick();
		// The screen's Back control stops the track started by imageView7 and finishes, like the
		// system Back.
		Phone.touchBack(screen);
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, played.get(played.size() - 1).track.getPlayState());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void adaptersShowEachItemInItsRow() {
		ArrayList<String> items = new java.util.ArrayList<>();
		for (int i = 0; i < 9; i++)
			items.add("voice " + i);
		Adapter_Show_Change_Voice_list_Adapter adapter = new Adapter_Show_Change_Voice_list_Adapter(screen, 0, items);
		// Nine rows take nine backgrounds in position order; the expected list goes from style_5
		// straight to style_7.
		int[] backs = {R.drawable.layout_back_style_1, R.drawable.layout_back_style_2,
				R.drawable.layout_back_style_3, R.drawable.layout_back_style_4, R.drawable.layout_back_style_5,
				R.drawable.layout_back_style_7, R.drawable.layout_back_style_8, R.drawable.layout_back_style_9,
				R.drawable.layout_back_style_10};
		for (int i = 0; i < 9; i++) {
			View row = adapter.getView(i, null, new ListView(screen));
			assertEquals("voice " + i, ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
			assertEquals(backs[i], shadowOf(row.findViewById(R.id.relMainnnn22).getBackground()).getCreatedFromResId());
		}
		// CustomListAdapter is an inner class, so it is created through the screen instance.
		ChangeVoiceActivity.CustomListAdapter names = screen.new CustomListAdapter(screen,
				new String[] {"one", "two"}, null);
		assertEquals("two", ((TextView) names.getView(1, null, null).findViewById(R.id.rowTextView)).getText().toString());
	}

	@Test
	public void storeDataWritesTheFirstFreeSlot() {
		// Slots 0 and 2 are filled and slot 1 is not, so the data lands in slot 1 and slot 2 keeps
		// 7.
		slots().edit().putString("name0", "a").putInt("value0", 5).putInt("value2", 7).commit();
		SingletonClass.getInstance().StoreData("b", 9);
		runStorePhoneData("storedata");
		assertEquals("b", slots().getString("name1", null));
		assertEquals(9, slots().getInt("value1", 0));
		assertEquals(7, slots().getInt("value2", 0));
	}

	@Test
	public void deletingClearsOnlyTheFirstSlotWithTheValue() {
		// Slots 0 and 3 both hold 7; only slot 0 is reset, to value 0 and name "empty".
		slots().edit().putString("name0", "a").putInt("value0", 7).putString("name3", "b").putInt("value3", 7).commit();
		SingletonClass.getInstance().SetDeleting_value(7);
		runStorePhoneData("deleting_file");
		assertEquals(0, slots().getInt("value0", -1));
		assertEquals("empty", slots().getString("name0", null));
		assertEquals(7, slots().getInt("value3", 0));
	}

	@Test
	public void theListKeepsTheUsedSlotsInOrder() {
		// Slots 2 and 7 are used, with gaps around them; the arrays list them in slot order
		// without the gaps.
		slots().edit().putString("name2", "x").putInt("value2", 8000).putString("name7", "y").putInt("value7", 10).commit();
		runStorePhoneData("savedvoicelist");
		assertArrayEquals(new String[] {"x", "y"}, SingletonClass.getInstance().getVoiceFileNames());
		assertArrayEquals(new int[] {8000, 10}, SingletonClass.getInstance().getVoiceFileValues());
	}

	private void runStorePhoneData(String id) {
		Robolectric.buildActivity(StorePhoneData.class,
				new Intent(RuntimeEnvironment.getApplication(), StorePhoneData.class).putExtra("Id", id)).setup();
	}

	private static SharedPreferences slots() {
		// The same preferences file StorePhoneData's slots live in; mode 0 is private.
		return RuntimeEnvironment.getApplication().getSharedPreferences("StorePhoneData", 0);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int playingImage() {
		// imageView3 shows the icon of the effect now playing.
		return shadowOf(((ImageView) screen.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId();
	}
}
